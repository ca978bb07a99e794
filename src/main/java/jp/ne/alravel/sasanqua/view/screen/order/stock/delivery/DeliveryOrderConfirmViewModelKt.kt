/*
 * Both extensions read insiderCheckType from the confirm result derived from orderInputSubject and
 * treat a missing result like NO_INSIDER_CHECKBOX, so the label is null exactly when
 * isInsiderCheckNeeded emits false.
 */
@file:JvmName("DeliveryOrderConfirmViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.InsiderCheckType
import jp.ne.alravel.sasanqua.models.extensions.deliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import simplex.laguna.core.rx.mapOptional

fun DeliveryOrderConfirmViewModel.insiderCheckBoxText(context: Context) =
    orderInputSubject
        .deliveryOrderConfirmResult()
        .mapOptional {
            when (it?.insiderCheckType) {
                InsiderCheckType.SHOW_INSIDER_CHECKBOX ->
                    StringResources.instance.formatMessage(context, R.string.M0932)
                InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX ->
                    StringResources.instance.formatMessage(context, R.string.M0933)
                null, InsiderCheckType.NO_INSIDER_CHECKBOX -> null
            }
        }

/**
 * Each when covers the enum plus null exhaustively, so a new check type must be mapped both here
 * and in insiderCheckBoxText; true keeps confirmEnabled off until the checkbox is checked.
 */
fun DeliveryOrderConfirmViewModel.isInsiderCheckNeeded() =
    orderInputSubject.deliveryOrderConfirmResult()
        .map {
            when (it.value?.insiderCheckType) {
                InsiderCheckType.SHOW_INSIDER_CHECKBOX -> true
                InsiderCheckType.INSTITUTIONAL_INVESTOR_CHECKBOX -> true
                null, InsiderCheckType.NO_INSIDER_CHECKBOX -> false
            }
        }
