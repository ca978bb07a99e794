/*
 * Lets an implementer react to one lifecycle event only: the default onStateChanged forwards
 * ON_DESTROY to onDestroy.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * ON_DESTROYで[onDestroy]を呼ぶObserver
 */
interface OnDestroyObserver: LifecycleEventObserver {
    fun onDestroy()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other events are ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy()
        }
    }
}
