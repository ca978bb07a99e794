/*
 * Adds a stock-information panel to any ViewManager. The panel has rounded clipping and an outline
 * border. Its name, code, exchange, flag and price fields are bound to the given streams. The
 * subscriptions go into the caller's CompositeDisposable, so disposing it ends the bindings.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.StockPrice
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyle
import io.reactivex.Observable
import kc.ViewStyler

fun ViewManager.layoutStockInfoForAlertRegister(
        displayName: Observable<String>,
        code: Observable<String>,
        exchangeType: Observable<String>,
        stockPrice: Observable<StockPrice>,
        disposable: CompositeDisposable
) {
    // The context comes from the parent ViewManager.
    val view = UiContainerView(AnkoInternals.getContext(this), StockInfoForAlertRegisterUI())
    view.apply {
        ViewStyler.of(this).setClipToRadius(true)
        mergeStyle {
            setBorder(Border.from(it).outline().build())
        }
        // The fourth argument is always a new subject that holds false. The binding is added to
        // the caller's disposable, so the caller decides how long it lasts.
        ui.vm.bind(displayName, code, exchangeType, createBooleanSubject(false), stockPrice).addTo(disposable)
    }
    // The view is added to its parent only after it has been styled and bound.
    AnkoInternals.addView(this, view)
}
