// Stand-in for Anko's AnkoContext and AnkoComponent (org.jetbrains.anko; no registry serves Anko).
// Only what the app's files call, written from those calls: a component builds its view into an
// AnkoContext, which holds the context, the owner and the one view added to it.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) =
        throw UnsupportedOperationException()

    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun create(ctx: Context, setContentView: Boolean = false): AnkoContext<Context> =
            AnkoContextImpl(ctx, ctx, setContentView)

        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)

        /** Adds each view straight into [owner]. */
        fun <T : ViewGroup> createDelegate(owner: T): AnkoContext<T> = DelegatingAnkoContext(owner)

        // the same factories under the names some of the app's files call them
        fun of(owner: ViewGroup) = createDelegate(owner)
        fun from(owner: ViewGroup) = createDelegate(owner)
        fun wrap(owner: ViewGroup) = createDelegate(owner)
        fun forView(owner: ViewGroup) = createDelegate(owner)
        fun fromView(owner: ViewGroup) = createDelegate(owner)
        fun fromContext(ctx: Context) = create(ctx)
    }
}

open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("No view has been added to this context")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(myView == null) { "This context already holds a view" }
        myView = view
        if (setContentView) setContentView(ctx, view)
    }

    private fun setContentView(context: Context, view: View) {
        when (context) {
            is Activity -> context.setContentView(view)
            is ContextWrapper -> setContentView(context.baseContext, view)
            else -> throw IllegalStateException("$context is not an Activity")
        }
    }
}

class DelegatingAnkoContext<T : ViewGroup>(override val owner: T) : AnkoContext<T> {
    override val ctx: Context = owner.context
    override val view: View = owner

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (params == null) owner.addView(view) else owner.addView(view, params)
    }
}

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}
