/*
 * Records a screen view each time the tracked fragment stops. It uses the name passed in, or falls
 * back to the fragment's title.
 */
package jp.ne.alravel.sasanqua.view.mixin

import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import app.fragment.BaseLifecycleDelegate
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.common.LGFragment

class TrackingMixin(
    fragment: Fragment,
    override val kodein: Kodein,
    private val screenName: String?) : BaseLifecycleDelegate(fragment), KodeinAware {
    /**
     * Resolved lazily from the supplied Kodein on first use in onStop.
     */
    private val trackingUtil: TrackingUtil by instance()

    override fun onStop() {
        super.onStop()
        // If the weakly held fragment is gone, nothing is tracked.
        val fragment = fragmentRef.get() ?: return
        // With no name given, the fragment must be an LGFragment or the cast throws; a null title
        // skips tracking.
        val screenName = screenName ?: (fragment as LGFragment).title ?: return
        val className = fragment::class.java.simpleName
        trackingUtil.trackScreenView(screenName, className)
    }
}
