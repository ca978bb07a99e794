package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs a block on the view's next global layout pass, then unregisters the listener, so each call
 * fires the block only once.
 */
inline fun View.doOnceOnGlobalLayout(crossinline block: (listener: ViewTreeObserver.OnGlobalLayoutListener) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The block receives the listener itself, so it can refer to it.
            block(this)
            // The listener is removed after the block has run, so later layout passes do not call
            // it again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}
