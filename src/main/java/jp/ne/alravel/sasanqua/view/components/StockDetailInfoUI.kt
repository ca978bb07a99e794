/*
 * Builds the stock info block by wrapping a StockInfoUIWithAnimation in a UiContainerView and
 * giving it the theme's standard border. The container's view model is bound to the caller's name,
 * code, exchange type and regulation streams, and the container is then added to the ViewManager.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyle
import io.reactivex.Observable

fun ViewManager.layoutStockInfoWithAnimation(quickDetailViewModel: QuickDetailChannelViewModel, animated: Boolean, displayName: Observable<String>, code: Observable<String>, exchangeType: Observable<String>, isRegulated: Observable<Boolean>, disposable: CompositeDisposable, onTapRegulation: (View) -> Unit) {
    // The regulation callback is wrapped in a lambda that forwards the tapped View unchanged.
    val animation = StockInfoUIWithAnimation(quickDetailViewModel, animated = animated, onTapRegulation = { onTapRegulation(it) })
    val container = UiContainerView(AnkoInternals.getContext(this), animation)
    kc.ViewStyler.of(container).setEnabled(true)
    container.mergeStyle {
        border = Border.of(it).theme.standard.value
    }
    // The view model comes from the UI hosted by the container, so binding happens only after the
    // container exists.
    val model = container.ui.vm
    // The four given streams are bound, with Observable.empty<StockPrice>() in the price position, together
    // with the caller's disposable.
    model.bind(displayName, code, exchangeType, isRegulated, Observable.empty<StockPrice>()).addTo(disposable)
    AnkoInternals.addView(this, container)
}
