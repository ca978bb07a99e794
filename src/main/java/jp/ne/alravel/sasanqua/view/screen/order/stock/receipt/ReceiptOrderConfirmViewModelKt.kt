/*
 * Extensions that turn the confirm result of orderInputSubject into insider-checkbox output. One
 * returns the label text and one returns whether a check is needed. Both sort the enum the same
 * way: SHOW_INSIDER_CHECKBOX and INSTITUTIONAL_INVESTOR_CHECKBOX get a label and true, while
 * NO_INSIDER_CHECKBOX and null get null and false.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.models.extensions.receiptOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.core.rx.mapOptional
import io.reactivex.Observable

fun ReceiptOrderConfirmViewModel.insiderCheckBoxText(context: Context) =
    orderInputSubject.receiptOrderConfirmResult().mapOptional {
        when (it?.insiderCheckType) {
            InsiderCheckType.SHOW_INSIDER_CHECKBOX -> StringResources.formatMessage(
                context,
                R.string.M0932
            )

            InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> StringResources.formatMessage(
                context,
                R.string.M0933
            )

            // A null text tells the UI there is no checkbox label to show.
            InsiderCheckType.NO_INSIDER_CHECKBOX, null -> null
        }
    }

/**
 * Feeds submitEnabled, so false here lets submit through without the checkbox.
 */
fun ReceiptOrderConfirmViewModel.isInsiderCheckNeeded(): Observable<Boolean> =
    orderInputSubject.receiptOrderConfirmResult().map {
        // The result is an optional wrapper, so an absent result counts the same as
        // NO_INSIDER_CHECKBOX.
        when (it.value?.insiderCheckType) {
            InsiderCheckType.NO_INSIDER_CHECKBOX, null -> false
            InsiderCheckType.SHOW_INSIDER_CHECKBOX,
            InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> true
        }
    }
