package jp.ne.alravel.sasanqua.app

import android.os.Bundle

/**
 * A part of MainActivity that follows its lifecycle. MainActivity keeps these in its mixins and
 * forwards each of its own lifecycle calls to them in the order they were added.
 */
interface LifecycleCallbacks {
    fun onCreate(savedInstanceState: Bundle?) {
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun onDestroy()

    /** Called from onStart, after [onStart]. */
    fun start()

    /** Called from onStop, after [onStop]. */
    fun stop()

    /** Called from onCreate with the bundle the activity was recreated from (null when new). */
    fun saveState(savedState: Bundle?)

    /** Called from onSaveInstanceState with the bundle being saved. */
    fun restoreState(outState: Bundle)
}
