/*
 * Lets an implementer react to one lifecycle event only: the default onStateChanged forwards
 * ON_RESUME to onViewResumed.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * ON_RESUMEで[onViewResumed]を呼ぶObserver
 */
interface OnResumeObserver: LifecycleEventObserver {
    fun onViewResumed()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            onViewResumed()
        }
    }
}
