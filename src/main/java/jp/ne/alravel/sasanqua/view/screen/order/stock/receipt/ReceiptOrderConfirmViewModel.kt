/*
 * View model for the receipt-order confirmation screen, built on StockOrderViewModel.
 * orderInputSubject is the source: its confirm result yields the reserved flag here and the
 * insider-check streams in the extension file. submitEnabled joins the checkbox state with whether
 * an insider check is needed. The double-request token goes through the inherited validator under
 * the key "doubleRequestToken". validateDoubleRequestToken binds that key, and doubleRequestError
 * reads it back.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import android.content.Context
import app.util.toLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.models.ReceiptOrderInput
import jp.ne.alravel.sasanqua.models.extensions.receiptOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction as BiCombiner

class ReceiptOrderConfirmViewModel(
    val context: Context,
    override val kodein: Kodein
) : StockOrderViewModel(context) {

    /**
     * Its checkedSubject is one of the two inputs to submitEnabled.
     */
    val busyState = CheckBoxViewModel()

    val orderInputSubject = createOptionalSubject<ReceiptOrderInput>()

    /**
     * If the confirm result is absent or its isReserved is null, the value falls back to whatever
     * mapBooleanOrDefault supplies.
     */
    val reserved =
        orderInputSubject.receiptOrderConfirmResult().mapOptional { it?.isReserved }
            .mapBooleanOrDefault()

    @RxState
    val doubleRequestTokenSubject = createOptionalStringSubject()

    @RxState
    val messageSubject = createOptionalStringSubject()

    fun validateDoubleRequestToken() {
        // The key string must match the one read in doubleRequestError, or errors will never be
        // found there.
        validator.bindSubject<String>(
            doubleRequestTokenSubject,
            "doubleRequestToken"
        ).addRequiredRule(StringResources.formatMessage(context, R.string.M0119))
    }

    /**
     * Returns null when the error list for the token is empty. Otherwise it joins every error
     * message with the common_newline resource, so two errors A and B give A, newline, B. Both
     * reads block until the validator's stream has a non-null value.
     */
    fun doubleRequestError(): String? {
        val errors = validator.observeErrors("doubleRequestToken").map { it.isEmpty() }
        return if (!errors.blockingLatestNonNull()) {
            validator.observeErrors("doubleRequestToken").map {
                it.map { it.message }.joinToString(context.getString(R.string.common_newline))
            }.blockingLatestNonNull()
        } else null
    }

    override val viewType: OrderViewType
        get() = OrderViewType.RECEIPT

    /**
     * Gives an empty string when the trade stock has no value or no quantity unit.
     */
    fun getQuantityUnitLabel(): String =
        tradeStockSubject.requireValue().value?.quantityUnit?.toLocalizedName(context).orEmpty()

    // Enabled when the checkbox is checked or no insider check is required
    val submitEnabled: Observable<Boolean> =
        Observable.combineLatest(
            busyState.checkedSubject,
            isInsiderCheckNeeded(),
            BooleanCombiner()
        )

    fun getReservedSubject() = reserved

    /**
     * Combiner for submitEnabled: t1 is the checkbox state, t2 is whether an insider check is
     * needed.
     */
    private class BooleanCombiner : BiCombiner<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean {
            // Worked cases: unchecked with a check needed (false, true) gives false; unchecked
            // with no check needed (false, false) gives true; checked gives true either way.
            return t1 || t2.not()
        }
    }
}
