/*
 * Lets an implementer react to one lifecycle event only: the default onStateChanged forwards
 * ON_PAUSE to onViewPaused.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * ON_PAUSEで[onViewPaused]を呼ぶObserver
 */
interface OnPauseObserver: LifecycleEventObserver {
    fun onViewPaused()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other events are ignored.
        if (event == Lifecycle.Event.ON_PAUSE) {
            onViewPaused()
        }
    }
}
