/*
 * Holds the state behind the delivery order confirm screen. The optional DeliveryOrderInput in
 * orderInputSubject is the source that the reserved flag and the insider-check streams derive
 * from. confirmEnabled combines that insider check with busyState's checked state.
 * validateDoubleRequestToken binds the token to the validator under the key "doubleRequestToken",
 * and doubleRequestError reads errors under that same key, so the two must keep the key in step.
 */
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
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel

class DeliveryOrderConfirmViewModel(
    val context: Context,
    override val kodein: Kodein
) : StockOrderViewModel(context) {

    val busyState = CheckBoxViewModel()

    /**
     * Optional input whose confirm result drives reserved, the insider-check extensions and,
     * through them, confirmEnabled.
     */
    val orderInputSubject = createOptionalSubject<DeliveryOrderInput>()

    /** A missing confirm result or a null isReserved counts as not reserved. */
    val reserved = orderInputSubject
        .deliveryOrderConfirmResult()
        .mapOptional { it?.isReserved }
        .mapBooleanOrDefault()

    /** Token the order post must carry; a business error replaces it with a fresh one. */
    @RxState
    val doubleRequestTokenSubject = createOptionalStringSubject()

    /** Warning from the confirm result, shown above the rows. */
    @RxState
    val messageSubject = createOptionalStringSubject()

    override val viewType: OrderViewType
        get() = OrderViewType.DELIVERY

    // Enabled once the checkbox is checked, or when no insider check is required.
    val confirmEnabled = Observables.combineLatest(busyState.checkedSubject, isInsiderCheckNeeded()) { t1, t2 ->
        t1 || !t2
    }

    /**
     * Blocks for the latest error list of the token field and returns null when it is empty;
     * otherwise it joins every message with the localized newline, so errors "A" and "B" give "A",
     * a newline, then "B".
     */
    fun doubleRequestError(): String? {
        if (!validator.observeErrors("doubleRequestToken").map { it.isEmpty() }.blockingLatestNonNull()) {
            return validator.observeErrors("doubleRequestToken")
                .map { list -> list.map { it.message }.joinToString(context.getString(R.string.common_newline)) }
                .blockingLatestNonNull()
        }
        return null
    }

    /**
     * The required rule carries message M0119, so a missing token reports that message through
     * doubleRequestError.
     */
    fun validateDoubleRequestToken() {
        validator.bindSubject<String>(doubleRequestTokenSubject, "doubleRequestToken")
            .addRequiredRule(StringResources.formatMessage(context, R.string.M0119))
    }

    /**
     * A missing stock value or quantity unit yields an empty string instead of null.
     */
    fun quantityUnitText(): String =
        tradeStock.requireValue().value?.quantityUnit?.getLocalizedName(context) ?: ""
}
