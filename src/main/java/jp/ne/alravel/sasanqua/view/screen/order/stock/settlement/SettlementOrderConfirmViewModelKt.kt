/*
 * Derives two insider-check values from the confirm result in orderInputSubject: whether a
 * checkbox is required, which gates submitEnabled, and its message text. A missing result or
 * NO_INSIDER_CHECKBOX means no check and no text.
 */
@file:JvmName("SettlementOrderConfirmViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.models.extensions.settlementOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional

fun SettlementOrderConfirmViewModel.isInsiderCheckNeeded(): Observable<Boolean> =
    orderInputSubject.settlementOrderConfirmResult().map {
        // Used as an expression over the enum plus null, so a new InsiderCheckType constant fails
        // compilation until it is handled here and below.
        when (it.value?.insiderCheckType) {
            null -> false
            InsiderCheckType.NO_INSIDER_CHECKBOX -> false
            InsiderCheckType.SHOW_INSIDER_CHECKBOX -> true
            InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> true
        }
    }

fun SettlementOrderConfirmViewModel.insiderCheckBoxText(context: Context): Observable<RxOptional<String>> =
    orderInputSubject.settlementOrderConfirmResult().mapOptional {
    when (it?.insiderCheckType) {
        null -> null
        InsiderCheckType.NO_INSIDER_CHECKBOX -> null
        // Each checkbox type gets its own message, formatted with the passed context rather than
        // appContext.
        InsiderCheckType.SHOW_INSIDER_CHECKBOX ->
            StringResources.formatMessage(context, R.string.M0932)
        InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX ->
            StringResources.formatMessage(context, R.string.M0933)
    }
}
