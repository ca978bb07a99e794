/*
 * Stores the search keyword given at construction and, each time it is invoked, puts that keyword
 * into the TrackingParams under searched_keyword.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：海外株の検索をキャンセルする
 *
 * @param searchedKeyword 検索キーワード
 */
class TrackingEventCancelSearchedForeignStock(
    private val searchedKeyword: String
) : (TrackingParams, Context) -> Unit {
    override fun invoke(param1: TrackingParams, param2: Context) {
        param1.run {
            putString("searched_keyword", searchedKeyword)
        }
    }
}
