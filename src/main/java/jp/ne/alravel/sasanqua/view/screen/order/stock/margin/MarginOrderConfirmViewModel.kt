/*
 * Holds the shared state for a margin order confirmation screen. The order input and its confirm
 * result flow from inputSubject into derived text and flag streams. confirmEnabled allows
 * confirming when the progressView checkbox is ticked or no insider check is needed.
 * bindValidators registers the double-request token subject with the validator, and
 * doubleRequestError later reads that validator's errors for the same key synchronously.
 * quantityUnitText and doubleRequestError read current values directly instead of emitting
 * streams.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.models.extensions.marginOrderConfirmResult
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOptionalInputSubject
import simplex.laguna.core.rx.createOptionalStringSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel
import jp.ne.alravel.sasanqua.utils.StringResources
import tuple.DateFormatter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Base view model for the margin order confirm screen.
 */
abstract class MarginOrderConfirmViewModel(val context: Context) : StockOrderViewModel(context) {

    /* <Inputs> */

    val progressView = CheckBoxViewModel()

    /**
     * Open so a subclass can supply its own subject; reserved, the text streams and confirmEnabled
     * all derive from it.
     */
    open val inputSubject: BehaviorSubject<RxOptional<MarginOrderInput>> = createOptionalInputSubject()
    val orderInput get() = inputSubject

    /* <Helpers> */

    val reserved = inputSubject.marginOrderConfirmResult().mapOptional {
        // A null confirm result or a null flag falls through to the default supplied by
        // mapBooleanOrDefault.
        it?.isReserved
    }.mapBooleanOrDefault()

    /**
     * Computed on each read. requireValue expects tradeStockSubject to hold a value, and a missing
     * stock or unit yields an empty string.
     */
    val quantityUnitText: String
        get() = tradeStockSubject.requireValue().value?.let { stock ->
            stock.quantityUnit?.let { unit ->
                unit.getLocalizedName(context)
            }
        }.orEmpty()

    /* <Result Handlers> */

    @RxState val doubleRequestSubject: BehaviorSubject<RxOptional<String>> = createOptionalStringSubject()

    @RxState val confirmationSubject: BehaviorSubject<RxOptional<String>> = createOptionalStringSubject()
    val warningMessage get() = confirmationSubject

    /* <Outputs> */

    val confirmEnabled: Observable<Boolean> = Observable.combineLatest(
        progressView.checkedSubject,
        isInsiderCheckNeeded(), ConfirmEnabledCombiner()
    )

    val expirationDateText: Observable<String> = inputSubject.mapOptional {
        // Day orders show the fixed "today" text. Anything else, including a null input, goes to
        // DateFormatter with expDate in YYMMDD format.
        if (it?.expDateType === OrderExpDateType.DAY) {
            context.getString(R.string.stock_order_format_expiration_today)
        } else DateFormatter.formatDate(
            it?.expDate,
            DateFormatType.YYMMDD,
            context
        )
    }.mapStringOrDefault()

    fun doubleRequestError(): String? {
        // Blocks until the validator's error list for the token key has a value; an empty list
        // means there is no error.
        if (!validator.errors("doubleRequestToken").map {
                it.isEmpty()
            }.blockingLatestNonNull()
        ) {
            // Reads the list again and joins every message with the newline resource, so two
            // errors become two lines.
            return validator.errors("doubleRequestToken").map { list ->
                list.map { it.message }.joinToString(context.getString(R.string.common_newline))
            }.blockingLatestNonNull()
        }
        return null
    }

    /**
     * Falls back to the default label when the input or its execution condition type is null.
     */
    fun orderExecCondText(): Observable<String> = inputSubject.mapOptional {
        it?.orderExecCondType?.let { type ->
            type.getLocalizedName(context)
        } ?: context.getString(R.string.label_format_default)
    }.mapStringOrDefault()

    /**
     * Registers the key that doubleRequestError reads, with a required rule whose message is
     * M0119.
     */
    fun bindValidators() {
        /* <Validators> */
        // Double request
        validator.register(
            doubleRequestSubject,
            "doubleRequestToken"
        ).addRequiredRule(
            StringResources.formatMessage(
                context, R.string.M0119
            )
        )
    }

    // Enabled when the checkbox is checked or no insider check is needed
    private class ConfirmEnabledCombiner : BiFunction<Boolean, Boolean, Boolean> {
        /**
         * Example: with the checkbox unticked (false) and an insider check needed (true), the
         * result is false || false = false, so confirm stays disabled.
         */
        override fun apply(t1: Boolean, t2: Boolean): Boolean = t1 || !t2
    }
}
