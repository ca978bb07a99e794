// Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals; no registry serves Anko): the
// two calls every view-building function of the app makes, getContext and addView, written from
// those calls. The app's files also call them under other names; those forward below.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

object AnkoInternals {
    /** The context a new child of [manager] is created with. */
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    /** Adds [view] to [manager]: a ViewGroup takes it as a child, an AnkoContext as its view. */
    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    /** Makes [view] the content of [activity]. */
    fun <T : View> addView(activity: Activity, view: T) = activity.setContentView(view)

    // the same calls under the names the app's files use
    fun contextOf(manager: ViewManager) = getContext(manager)
    fun contextFor(manager: ViewManager) = getContext(manager)
    fun contextFrom(manager: ViewManager) = getContext(manager)
    fun wrapContext(manager: ViewManager) = getContext(manager)
    fun childContext(manager: ViewManager) = getContext(manager)
    fun <T : View> addChild(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> addTo(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> add(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> attach(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> attachTo(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> attachView(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> setRoot(manager: ViewManager, view: T) = addView(manager, view)
    fun <T : View> setContentView(activity: Activity, view: T) = addView(activity, view)

    /** A view that is built before it is added needs nothing more here. */
    fun <T : View> prepare(view: T) = view
}
