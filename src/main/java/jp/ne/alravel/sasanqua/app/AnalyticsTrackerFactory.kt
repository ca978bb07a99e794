/*
 * Builds an AnalyticsTracker whenever Kodein invokes this object as a no-argument binding
 * function.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/** シングルトンバインディングで使うファクトリ */
internal object AnalyticsTrackerFactory :
        (NoArgSimpleBindingKodein<*>) -> AnalyticsTracker {
    override fun invoke(
            ctx: NoArgSimpleBindingKodein<*>
    ): AnalyticsTracker {
        // Passes the whole container, not resolved dependencies, to the tracker.
        return AnalyticsTracker(ctx.kodein)
    }
}
