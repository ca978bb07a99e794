/*
 * Invoking this function object puts the term string it was built with into the supplied
 * TrackingParams under the key term, without conversion.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import jp.ne.alravel.sasanqua.view.utils.TrackingParams

/**
 * カスタムイベント：管理期間の変更
 *
 * @param term 変更後の管理期間
 */
class TrackingEventChangeManagementTerm (
    private val term: String
    ) : (TrackingParams, Context) -> Unit {
    override fun invoke(trackingParam: TrackingParams, context: Context) {
        trackingParam.run {
            putString("term", term)
        }
    }
}
