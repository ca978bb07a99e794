package jp.ne.alravel.sasanqua.view.components

import android.view.View
import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as d_2
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyle
import io.reactivex.Observable as e_2

fun ViewManager.layoutStockInfoWithAnimation(quickDetailViewModel: QuickDetailChannelViewModel, animated: Boolean, displayName: e_2<String>, code: e_2<String>, exchangeType: e_2<String>, isRegulated: e_2<Boolean>, disposable: CompositeDisposable, onTapRegulation: (View) -> Unit) {
    // Taps on the regulation mark are forwarded to onTapRegulation.
    val animation = StockInfoUIWithAnimation(quickDetailViewModel, animated = animated, onTapRegulation = { onTapRegulation(it) })
    val container = UiContainerView(d_2.c(this), animation)
    kc.e_2.a(container).g(true)
    container.mergeStyle {
        // The border comes from the theme's standard value.
        border = Border.of(it).theme.standard.value
    }
    val model = container.ui.vm
    // The four given streams are bound, with e_2.empty<StockPrice>() in the price position, together
    // with the caller's disposable.
    model.bind(displayName, code, exchangeType, isRegulated, e_2.empty<StockPrice>()).addTo(disposable)
    d_2.b(this, container)
}
