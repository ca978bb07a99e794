/*
 * Backs the confirmation screen for correcting a stock order, turning the `orderInput` subject
 * into screen state: which input area shows, whether the order is reserved and when submit is
 * enabled. Submit gating combines `progressState`'s checked state with the insider-check need
 * derived in the companion extension file. The double-request token is checked through the shared
 * `validator` under the key "doubleRequestToken". `validateDoubleRequestToken` must run before
 * `doubleRequestError` so that errors exist under that key.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CorrectionDisplayType
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.models.extensions.correctStockOrderResult
import jp.ne.alravel.sasanqua.models.extensions.isBuy
import jp.ne.alravel.sasanqua.utils.StringResources
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel

class StockOrderCorrectionConfirmViewModel(
        private val appContext: Context,
        override val kodein: Kodein
): StockOrderCorrectionBaseViewModel(appContext) {

    val progressState = CheckBoxViewModel()

    val orderInput = createOptionalSubject<CorrectionOrderInput>()
    /**
     * Takes `isReserved` from the correction result in `orderInput`, and `mapBooleanOrDefault`
     * turns the optional into a plain Boolean when the result or flag is missing.
     */
    val reserved = orderInput.correctStockOrderResult().mapOptional { it?.isReserved }.mapBooleanOrDefault()

    @RxState
    val doubleRequestSubject = createStringOptionalSubject()

    @RxState
    val messageSubject = createStringOptionalSubject()

    // Enabled when the check box is checked or no insider check is required
    val submitEnabled = Observable.combineLatest(
            progressState.checkedSubject,
            isInsiderCheckNeeded(),
            BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 || !t2 }
    )

    /**
     * Each of the three area flags compares against a different `CorrectionDisplayType`, so at
     * most one area shows at a time, and an empty `orderInput` hides all three.
     */
    val orderQuantityAreaVisible = orderInput.map {
        it.value?.correctionDisplayType == CorrectionDisplayType.AMOUNT
    }

    val orderPriceAreaVisible = orderInput.map {
        it.value?.correctionDisplayType == CorrectionDisplayType.PRICE
    }

    val triggerPriceAreaVisible = orderInput.map {
        it.value?.correctionDisplayType == CorrectionDisplayType.TRIGGER_PRICE
    }

    /**
     * The order's buy flag picks one of the two trigger-price labels.
     */
    val triggerPriceUnitLabel = orderDetailSubject.isBuy()
            .formatBoolean(
                    appContext.getString(R.string.stock_order_label_trigger_price_upper),
                    appContext.getString(R.string.stock_order_label_trigger_price_lower)
            )
            .map {
                // The yen unit string is placed before the chosen label.
                appContext.getString(R.string.unit_yen) + it
            }

    /**
     * Registers the required rule under the same key that `doubleRequestError` reads, so it must
     * be called first for any error to appear.
     */
    fun validateDoubleRequestToken() {
        validator.bindSubject(doubleRequestSubject, "doubleRequestToken")
                .addRequiredRule(StringResources.instance.formatMessage(appContext, R.string.M0119))
    }

    /**
     * Blocks for the latest error list and returns null when it is empty; otherwise it re-reads
     * the errors and joins their messages with the newline resource, so errors "A" and "B" give
     * "A", newline, "B".
     */
    fun doubleRequestError() = validator.errors("doubleRequestToken")
            .map { it.isEmpty() }
            .blockingLatestNonNull()
            .takeIf { it.not() }
            ?.let { validator.errors("doubleRequestToken") }
            ?.map { it.map { it.message }.joinToString(appContext.getString(R.string.common_newline)) }
            ?.blockingLatestNonNull()
}
