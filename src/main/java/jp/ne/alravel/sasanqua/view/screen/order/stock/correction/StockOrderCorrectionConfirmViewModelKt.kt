/*
 * Derives the insider-check UI for the correction confirm screen from the correction result in
 * `orderInput`. `insiderCheckBoxText` supplies the check box label, and `isInsiderCheckNeeded`
 * feeds the view model's `submitEnabled`. Both branch on the same two `InsiderCheckType` values,
 * so the label is non-null exactly when a check is needed.
 */
@file:JvmName("StockOrderCorrectionConfirmViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.models.extensions.correctStockOrderResult
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun StockOrderCorrectionConfirmViewModel.insiderCheckBoxText(
        context: Context
): Observable<RxOptional<String?>> {
    // Any other check type, or a missing result, yields an empty optional, so no label is shown.
    return orderInput.correctStockOrderResult().mapOptional {
        when (it?.insiderCheckType) {
            InsiderCheckType.SHOW_INSIDER_CHECKBOX -> {
                StringResources.instance.formatMessage(context, R.string.M0932)
            }
            InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> {
                StringResources.instance.formatMessage(context, R.string.M0933)
            }
            else -> null
        }
    }
}

/**
 * Emits false for any other type or a missing result, which lets submit enable regardless of the
 * check box.
 */
fun StockOrderCorrectionConfirmViewModel.isInsiderCheckNeeded() = orderInput.correctStockOrderResult()
        .map {
            when (it.value?.insiderCheckType) {
                InsiderCheckType.SHOW_INSIDER_CHECKBOX,
                InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> true
                else -> false
            }
        }
