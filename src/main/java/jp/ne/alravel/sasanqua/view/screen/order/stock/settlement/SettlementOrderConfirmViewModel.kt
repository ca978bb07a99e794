/*
 * Holds the reactive state of a settlement order confirmation screen, mostly derived from the
 * single order-input subject. The confirm result inside that input drives the reserved flag and,
 * through isInsiderCheckNeeded, the submit gate, which also waits on the checked state of
 * loadingState. Expiry and execution-condition texts are mapped from the same input.
 * validateDoubleRequest attaches a rule to the token field, and doubleRequestError reads that
 * field's errors synchronously.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import android.content.Context
import tuple.DateFormatter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.models.SettlementOrderInput
import jp.ne.alravel.sasanqua.models.extensions.settlementOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import app.util.getLocalizedName
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createEmptyOptionalSubject
import simplex.laguna.core.rx.createEmptyStringOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrFalse
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrNull
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.views.CheckBoxViewModel

abstract class SettlementOrderConfirmViewModel(
    context: Context
) : StockOrderViewModel(context) {

    /**
     * Kept so the mapping lambdas below can resolve string resources and localized names.
     */
    val appContext: Context = context

    open val orderInputSubject: BehaviorSubject<RxOptional<SettlementOrderInput>> = createEmptyOptionalSubject()
    val orderInput get() = orderInputSubject

    val loadingState = CheckBoxViewModel()

    /**
     * Absent results and null flags pass through mapBooleanOrFalse.
     */
    val reserved: Observable<Boolean> =
        orderInputSubject.settlementOrderConfirmResult().mapOptional { result ->
            result?.isReserved
        }.mapBooleanOrFalse()

    /**
     * 二重発注防止用トークン
     */
    @RxState
    val doubleRequestTokenSubject: BehaviorSubject<RxOptional<String>> = createEmptyStringOptionalSubject()

    @RxState
    val insiderCheckBoxTextSubject: BehaviorSubject<RxOptional<String>> = createEmptyStringOptionalSubject()
    /** 警告文 (the confirm result's warning message, held in insiderCheckBoxTextSubject) */
    val warningMessage get() = insiderCheckBoxTextSubject

    /** チェック済み、またはインサイダーチェック不要のときに有効 */
    val submitEnabled: Observable<Boolean> =
        Observable.combineLatest(
            loadingState.checkedSubject,
            isInsiderCheckNeeded(),
            ValidityCombiner()
        )

    /** 有効期限の日付テキスト */
    val expirationDateText: Observable<String> = orderInputSubject.mapOptional { input ->
        when (input?.expDateType) {
            // DAY orders show the fixed today string; every other type, and an empty input, falls
            // through to formatting expDate as YYMMDD.
            OrderExpDateType.DAY -> appContext.getString(R.string.stock_order_format_expiration_today)
            else -> DateFormatter.format(input?.expDate, DateFormatType.YYMMDD, appContext)
        }
    }.mapStringOrNull()

    /** 注文条件 */
    val orderExecCondText: Observable<String>
        get() = orderInputSubject.mapOptional { input ->
            input?.orderExecCondType?.getLocalizedName(appContext)
                ?: appContext.getString(R.string.label_format_default)
        }.mapStringOrNull()

    /**
     * Falls back to an empty string when the stock or its quantity unit is missing.
     */
    fun quantityUnitText(): String =
        tradeStockSubject.requireValue().value?.quantityUnit?.getLocalizedName(appContext) ?: ""

    /**
     * 二重発注エラーテキスト
     */
    fun doubleRequestError(): String? {
        // Blocks for the latest error list of the token field; an empty list returns null.
        if (validator.errorsOf("doubleRequestToken")
                .map { it.isEmpty() }.blockingLatestNonNull()) return null
        // Two errors with messages A and B yield A, the common_newline string, then B.
        return validator.errorsOf("doubleRequestToken")
            .map {
                it.map { error -> error.message }.joinToString(appContext.getString(R.string.common_newline))
            }
            .blockingLatestNonNull()
    }

    /**
     * 二重発注防止コード用
     */
    fun validateDoubleRequest() {
        // Uses the same field key that doubleRequestError reads.
        validator.field(doubleRequestTokenSubject, "doubleRequestToken")
            .addRequiredRule(StringResources.formatMessage(appContext, R.string.M0119))
    }

    /**
     * With checked=false and needed=true the result is false; with checked=false and needed=false
     * it is true.
     */
    private class ValidityCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(
            t1: Boolean,
            t2: Boolean
        ): Boolean = t1 || !t2
    }

}
