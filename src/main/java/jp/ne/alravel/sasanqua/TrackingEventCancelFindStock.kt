/*
 * Holds one keyword and, when invoked, writes it into the supplied TrackingParams under the key
 * faild_keyword, matching the property name.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント : 銘柄検索をキャンセルする
 *
 * @param faildKeyword 失敗キーワード
 */
class TrackingEventCancelFindStock(private val faildKeyword: String) : (TrackingParams, Context) -> Unit {
    override fun invoke(p1: TrackingParams, p2: Context) {
        p1.run { putString("faild_keyword", faildKeyword)}
    }
}
