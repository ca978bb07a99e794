package jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister

import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as d_2
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.StockPrice
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyle
import io.reactivex.Observable as e_2
import kc.ViewStyler

fun ViewManager.layoutStockInfoForAlertRegister(
        displayName: e_2<String>,
        code: e_2<String>,
        exchangeType: e_2<String>,
        stockPrice: e_2<StockPrice>,
        disposable: CompositeDisposable
) {
    val view = UiContainerView(d_2.c(this), StockInfoForAlertRegisterUI())
    view.apply {
        ViewStyler.of(this).setClipToRadius(true)
        mergeStyle {
            setBorder(Border.from(it).outline().build())
        }
        // The fourth argument is a fixed false subject, so it never changes from here. The binding
        // lives until the caller's CompositeDisposable is disposed.
        ui.vm.bind(displayName, code, exchangeType, createBooleanSubject(false), stockPrice).addTo(disposable)
    }
    d_2.b(this, view)
}
