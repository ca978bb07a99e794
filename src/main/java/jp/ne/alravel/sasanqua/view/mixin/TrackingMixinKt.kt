/*
 * Adds TrackingMixin listeners to fragments, taking the screen name from the fragment or the
 * caller.
 */
package jp.ne.alravel.sasanqua.view.mixin

import jp.ne.alravel.sasanqua.view.BaseFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.common.LGFragment

fun BaseFragment.attachTracking() {
    // Only fragments with back enabled are tracked here.
    if (isBackEnabled) {
        listeners.add(TrackingMixin(this, this.kodein, screenName))
    }
}

fun LGFragment.attachTrackingToFragment(kodein: Kodein, screenName: String? = null) {
    listeners.add(TrackingMixin(this, kodein, screenName))
}
