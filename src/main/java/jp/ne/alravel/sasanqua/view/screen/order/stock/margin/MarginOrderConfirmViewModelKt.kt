/*
 * Extension functions that turn the confirm result's insider check type into two things: the
 * checkbox label and the flag that decides whether the checkbox must be ticked. Both treat a
 * missing type the same as NO_INSIDER_CHECKBOX.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.models.extensions.marginOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.core.rx.mapOptional

fun MarginOrderConfirmViewModel.insiderCheckBoxText(context: Context) =
    inputSubject.marginOrderConfirmResult().mapOptional {
        // Yields null, meaning no label, when there is nothing to show; each checkbox type gets
        // its own message.
        when (it?.insiderCheckType) {
            null, InsiderCheckType.NO_INSIDER_CHECKBOX -> null
            InsiderCheckType.SHOW_INSIDER_CHECKBOX -> StringResources.formatMessage(
                context, R.string.M0932
            )
            InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> StringResources.formatMessage(
                context, R.string.M0933
            )
        }
    }

fun MarginOrderConfirmViewModel.isInsiderCheckNeeded() =
    inputSubject.marginOrderConfirmResult().map {
        // Reads the optional's value directly and maps every type to a plain Boolean, which
        // confirmEnabled combines with the checkbox state.
        when (it.value?.insiderCheckType) {
            null, InsiderCheckType.NO_INSIDER_CHECKBOX -> false
            InsiderCheckType.SHOW_INSIDER_CHECKBOX, InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> true
        }
    }
