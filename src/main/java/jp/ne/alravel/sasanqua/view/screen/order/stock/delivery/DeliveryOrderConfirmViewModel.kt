package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.rxkotlin.Observables
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.models.DeliveryOrderInput
import jp.ne.alravel.sasanqua.models.extensions.deliveryOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.optionalStateSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel

class DeliveryOrderConfirmViewModel(
    val context: Context,
    override val kodein: Kodein
) : StockOrderViewModel(context) {

    val busyState = CheckBoxViewModel()

    override val orderInputSubject = optionalSubject<DeliveryOrderInput>()
    val reserved = orderInputSubject
        .deliveryOrderConfirmResult()
        .mapOptional { it?.isReserved }
        .unwrapOptional()

    @RxState
    val messageSubject = optionalStateSubject<String>()

    @RxState
    val secondaryMessageSubject = optionalStateSubject<String>()

    override fun getViewType(): OrderViewType = OrderViewType.DELIVERY

    // Enabled once the checkbox is checked, or when no insider check is required.
    val confirmEnabled = Observables.combineLatest(busyState.checkedSubject, isInsiderCheckNeeded()) { t1, t2 ->
        t1 || !t2
    }

    fun doubleRequestError(): String? {
        // The error list for "doubleRequestToken" is read twice. The result is null when the list
        // is empty, otherwise all messages joined with the common newline string.
        if (!validator.errors("doubleRequestToken").map { it.isEmpty() }.blockingLatestNonNull()) {
            return validator.errors("doubleRequestToken")
                .map { list -> list.map { it.message }.joinToString(context.getString(R.string.common_newline)) }
                .blockingLatestNonNull()
        }
        return null
    }

    fun addValidations() {
        // This key must match the one doubleRequestError reads. If either is renamed, the
        // required-message error is never shown on screen.
        validator.bind(messageSubject, "doubleRequestToken")
            .addRequiredRule(StringResources.instance.formatMessage(context, R.string.M0119))
    }

    fun quantityUnitText(): String =
        tradeStock.requireValue().value?.quantityUnit?.getLocalizedName(context) ?: ""
}
