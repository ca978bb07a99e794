/*
 * Extension helpers for the search screens: one colours a navigation toolbar from theme
 * attributes, and the others register lifecycle observers. Two of them return a new
 * CompositeDisposable that is disposed when the lifecycle reaches destroy or stop.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.colorFromTheme
import simplex.laguna.ui.style.mergeStyle

/**
 * Both arguments are theme attribute ids resolved through `colorFromTheme`; the foreground colour
 * is used for both the icons and the title.
 */
internal fun DefaultNavigationToolbar.changeToolbarColor(foregroundColor: Int, backgroundColor: Int) {
    setBackgroundColor(context.colorFromTheme(backgroundColor))

    val color = context.colorFromTheme(foregroundColor)
    setIconColor(color)
    setTitleTextColor(color)

    rightButtonArea.mergeStyle {
        // An integer colour of 0 is fully transparent, so the toolbar background shows through the
        // button area.
        this.backgroundColor = 0
    }
}

/**
 * Once disposed, a CompositeDisposable immediately disposes anything added to it later, so this
 * must be called again for each new lifecycle.
 */
internal fun Lifecycle.disposeOnDestroy()  = CompositeDisposable().also { d ->
    addDestroyObserver(object : OnDestroyObserver {
        override fun onDestroy() {
            d.dispose()
        }
    })
}

/**
 * Disposed at stop, so subscriptions added here do not come back after a restart.
 */
internal fun Lifecycle.disposeOnStop() = CompositeDisposable().also { d ->
    addStopObserver(object : OnPauseObserver {
        override fun onViewPaused() {
            d.dispose()
        }
    })
}

/**
 * These three wrappers only call `addObserver`; which event triggers the callback depends on the
 * observer type passed in.
 */
internal fun Lifecycle.addDestroyObserver(observer: OnDestroyObserver) {
    this.addObserver(observer)
}

internal fun Lifecycle.addStopObserver(observer: OnPauseObserver) {
    this.addObserver(observer)
}

internal fun Lifecycle.addStartObserver(observer: OnResumeObserver) {
    this.addObserver(observer)
}

/** The toolbar colouring above under the name the search screens call it by. */
internal fun DefaultNavigationToolbar.styleToolbar(foregroundColor: Int, backgroundColor: Int) =
    changeToolbarColor(foregroundColor, backgroundColor)

/** The owning fragment's view lifecycle, or null when the owner is not a fragment. */
internal fun AnkoContext<*>.getViewLifecycle(): Lifecycle? = (owner as? Fragment)?.viewLifecycleOwner?.lifecycle
