/*
 * Adds an empty-state caption row to the current Anko view manager. It creates an LgView, styles
 * it as a flex root and adds the caption. It then binds the row's visibility to the Boolean stream
 * and runs the caller's init block before attaching the view.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import kc.LgView
import kc.yogaNode as style
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.addCaptionLabelText
import io.reactivex.Observable

/**
 * Builds a centred caption row with a fixed height of 70 dip whose visibility follows
 * showEmptyState.
 */
fun ViewManager.emptyStateView(
    text: String,
    showEmptyState: Observable<Boolean>,
    disposable: CompositeDisposable,
    containerInit: LgView.() -> Unit = {},
) {
    val ctx = ViewBuilder.getContext(this)
    val view = LgView(ctx).apply {
        style().flexRoot = true
        applyStyle(null)

        setFixedHeight(context.dip(70))
        applyClasses("justify-center items-center")

        addCaptionLabelText(text)
        // The subscription is held only by the caller's CompositeDisposable, so disposing that
        // container is what stops visibility updates.
        showEmptyState
            .subscribe(yogaVisibility())
            .addTo(disposable)

        // containerInit runs last, so the caller can override the height, classes and caption set
        // above.
        containerInit()
    }
    ViewBuilder.addView(this, view)
}
