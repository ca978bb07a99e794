package jp.ne.alravel.sasanqua.view.mixin

import android.os.Bundle
import jp.ne.alravel.sasanqua.app.LifecycleCallbacks

/**
 * Calls onRestored once on the first start after the fragment is rebuilt from saved state.
 * saveState reads a flag from the incoming bundle, and restoreState writes it into the outgoing
 * one.
 */
open class RestorableFragmentMixin : LifecycleCallbacks {
    private var restoreKey: String? = null
    private var restored = false
    override fun start() {
        // The flag is cleared before the call, so later starts don't repeat it.
        if (restored) {
            restored = false
            onRestored()
        }
    }

    override fun stop() {
    }

    override fun restoreState(outState: Bundle) {
        // Nothing is written until saveState has set the key.
        restoreKey?.let {
            outState.putBoolean(it, true)
        }
    }

    override fun saveState(savedState: Bundle?) {
        // For a subclass named Foo the key is "Foo:isRestored", so instances of one class share
        // it.
        restoreKey = "${this::class.java.simpleName}:isRestored"
        // A null bundle or a missing key yields false.
        restored = savedState?.getBoolean(restoreKey!!) ?: false
    }

    // Called on the first start after the fragment was recreated from saved state.
    protected open fun onRestored() {
    }


    override fun onDestroy() {

    }
}
