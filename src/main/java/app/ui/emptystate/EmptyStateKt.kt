/*
 * Builds a flex container holding one label and ties its visibility to a Boolean stream. The
 * caller's disposable owns that subscription. The container is then attached to the receiving view
 * manager.
 */
package app.ui.emptystate

import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.views.addLabel
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler

fun ViewManager.addEmptyState(text: String, showEmptyState: Observable<Boolean>,
                              disposable: CompositeDisposable) {
    // The context comes from the receiver, so callers pass no Context.
    val context = ViewBuilder.getContext(this)
    val container = LgView(context)
    ViewStyler.of(container).setFlexItems(true)
    container.applyStyleRule(null)
    container.setStyleClasses("pt-xs pb-md items-center")
    container.addLabel(text)

    // The container is only visible while showEmptyState emits true
    showEmptyState
        .subscribe(container.yogaVisibility())
        .addTo(disposable)
    // Attaching comes last, so the container joins the hierarchy already styled, labelled and
    // subscribed.
    ViewBuilder.addView(this, container)
}
