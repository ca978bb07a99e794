package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import org.kodein.di.bindings.NoArgSimpleBindingKodein as k_2

/** シングルトンバインディングで使うファクトリ */
internal object AnalyticsTrackerFactory :
        (k_2<*>) -> AnalyticsTracker {
    override fun invoke(
            ctx: k_2<*>
    ): AnalyticsTracker {
        // Passes the container itself; nothing is looked up beforehand.
        return AnalyticsTracker(ctx.kodein)
    }
}
