/*
 * Drives an order entry screen that closes existing positions, built on the new-order entry view
 * model it extends, and assembles a SettlementOrderInput from the screen's pickers and selects.
 * onClear resets the screen from viewParam: it picks a default general-contract term, publishes
 * the enable amount and, in batch mode, locks the quantity. setValidate registers rules on the
 * quantity, price and trigger-price fields, several of which apply only under a condition.
 * buildOrderInput reads the current selections and throws IllegalArgumentException when a required
 * one is empty, while submitEnabled gates submission on the warning checkbox.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import simplex.laguna.ui.views.updateValue
import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginSettlementBatchType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.extensions.addRoundToMultipleValidation
import jp.ne.alravel.sasanqua.extensions.addUpperAndLowerLimitValidation
import jp.ne.alravel.sasanqua.extensions.addUpperLimitValidation
import jp.ne.alravel.sasanqua.models.SettlementOrderInput
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.common.validateOrderPrice
import jp.ne.alravel.sasanqua.view.screen.order.common.validateQuotePrice
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryViewModel
import app.mapping.enums.isBuy
import app.mapping.enums.toBuySellType
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.latestValue
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberInputPresenter

abstract class SettlementOrderEntryViewModel(
    context: Context,
    override val kodein: Kodein
) : StockOrderEntryViewModel(context) {

    /**
     * Checkbox the user ticks to acknowledge an order warning; its checked stream is one of the
     * two inputs to submitEnabled.
     */
    val amountField = CheckBoxViewModel()

    /**
     * Holds the maximum quantity allowed for the order, set in onClear from viewParam and empty
     * when viewParam has no amount; the quantity upper-limit rule reads it.
     */
    @RxState
    val orderEnableAmountSubject: BehaviorSubject<RxOptional<Long>> = createOptionalSubject(null)

    /**
     * 注文警告の有無
     */
    val hasOrderWarning = tradeStockSubject.mapOptional { it?.orderWarning != null }
        .mapBooleanOrDefault()

    /**
     * 注文警告の説明テキスト
     */
    val explanationText = tradeStockSubject.mapOptional {
        it?.orderWarning?.explanationText
    }.mapStringOrDefault()

    /**
     * combineLatest emits only after both the checkbox and the warning flag have emitted, and then
     * again on every change to either; for example, a warning with the box unticked gives false,
     * and no warning gives true.
     */
    val submitEnabled: Observable<Boolean> = Observable.combineLatest(
        amountField.checkedSubject,
        hasOrderWarning,
        SubmitEnabledCombiner()
    )

    @RxState
    val generalContractSelect = EnumSelectViewModel(arrayOf<GeneralContractType>())

    /**
     * Each createFieldValidation call binds rules to one input's value stream under a field key,
     * and each rule carries its own localized message.
     */
    override fun setValidate() {
        validator.createFieldValidation(quantityPicker.value, "orderQuantity").apply {
            addRequiredRule(StringResources.formatAppMessage(context, R.string.M0100))
            // The quantity must be a multiple of the trade stock's lot, read from
            // tradeStockSubject when these rules are registered.
            addRoundToMultipleValidation(
                "tradingUnit",
                StringResources.formatAppMessage(context, R.string.M0101),
                tradeStockSubject.latestValue().value?.lot
            )
            // The limit is passed as a stream mapped from orderEnableAmountSubject rather than as
            // a fixed number, so the amount published in onClear is the one this rule sees.
            addUpperLimitValidation(
                "maximumAmount",
                StringResources.formatAppMessage(context, R.string.M0120),
                orderEnableAmountSubject.mapOptional { it?.toBigDecimal() }
            )
        }

        validator.createFieldValidation(priceUnitPicker.value, "orderPrice").apply {
            // A price is required only for limit orders; other price types may leave it empty.
            addRequiredRule(StringResources.formatAppMessage(context, R.string.M0102)) {
                priceTypeSelect.selectedValue == OrderPriceType.LIMIT
            }
            addUpperAndLowerLimitValidation(
                "priceRange",
                StringResources.formatAppMessage(context, R.string.M0104),
                tradeStockSubject.latestValue().value?.maxPriceLimit,
                tradeStockSubject.latestValue().value?.minPriceLimit
            ) {
                // The upper and lower price-limit range is enforced only when the expiry type is
                // DAY.
                expDateSelect.selectedValue?.dateType == OrderExpDateType.DAY
            }
            validateQuotePrice(
                "quotePrice",
                StringResources.formatAppMessage(context, R.string.M0103),
                tradeStockSubject.latestValue().value?.quotePrices
            )
        }

        // The trigger price is required and checked against the order price only while the trigger
        // area is visible, and viewType.isBuy is passed so the comparison can depend on the side.
        validator.createFieldValidation(triggerPricePicker.value, "triggerPrice").apply {
            addRequiredRule(StringResources.formatAppMessage(context, R.string.M0106)) {
                triggerPriceAreaVisible.evaluateValue()
            }
            validateOrderPrice("trigger",
                StringResources.formatAppMessage(context, R.string.M0108),
                StringResources.formatAppMessage(context, R.string.M0113),
                priceUnitPicker.value, viewType.isBuy
            ) {
                triggerPriceAreaVisible.evaluateValue()
            }
            validateQuotePrice(
                "triggerQuotePrice",
                StringResources.formatAppMessage(context, R.string.M0107),
                tradeStockSubject.latestValue().value?.quotePrices
            )
        }
    }

    /**
     * The batch type, selected position ids and enable amount come from the caller and are copied
     * as given; every other value is read from the screen, and requireValue throws for any
     * required one that is unset.
     */
    fun buildOrderInput(
        batchType: MarginSettlementBatchType,
        selectedPositionIds: List<String>,
        orderEnableAmount: Long
    ): SettlementOrderInput {
        // The expiry selection is read once so that expDateType and expDate come from the same
        // selected item.
        val expDate = requireValue(expDateSelect.selectedItem, "expDate")
        return SettlementOrderInput(
            stockCode = requireValue(tradeStockSubject, "tradeStock").stockCode
                ?: throw IllegalArgumentException("stockCode is not initialized"),
            buySellType = viewType.toBuySellType(),
            orderQuantity = requireQuantity(quantityPicker, "orderQuantity"),
            orderPriceType = getSelectedEnum(priceTypeSelect, "orderPriceType"),
            orderExecCondType = getSelectedEnum(execCondSelect, "orderExecCond"),
            marketType = getSelectedEnum(orderMarketTypePicker, "orderMarketTypePicker"),
            bestExecutionMarketType = requireValue(tradeStockSubject, "tradeStock").primaryMarketType,
            expDateType = expDate.dateType,
            expDate = expDate.date,
            depositType = getSelectedEnum(accountType, "accountType"),
            orderConditionType = getSelectedEnum(conditionTypeSelect, "orderConditionType"),
            generalContractType = getSelectedEnum(generalContractSelect, "generalContractType"),
            batchType = batchType,
            selectedPositionIds = selectedPositionIds,
            orderEnableAmount = orderEnableAmount
        ).apply {
            // Prices and the PIN are assigned after construction without requireValue, so empty
            // values here do not throw.
            orderPrice = priceUnitPicker.value.currentOptionalValue()
            triggerPrice = triggerPricePicker.value.currentOptionalValue()
            pinNo = orderComponent.searchQuery.latestValue()
        }
    }

    /**
     * super.onClear runs first so that the steps below override its reset, notably the batch-mode
     * quantity.
     */
    override fun onClear() {
        super.onClear()
        selectDefaultGeneralContract()
        orderEnableAmountSubject.onNextOptional(viewParam.orderEnableAmount)
        // 発注方法 - 一括選択時
        // 注文数量は代り金充足数量を自動セットし、修正不可とする
        if (viewParam.settlementBatchType == MarginSettlementBatchType.BATCH) {
            // When viewParam has no enable amount, the quantity is updated with null while the
            // controls are still disabled.
            quantityPicker.updateValue(viewParam.orderEnableAmount?.toBigDecimal())
            quantityPicker.setControlsEnabled(false)
        }
    }

    /**
     * The default is the first entry in the list's own order that is SIX_MONTHS or NEVER_EXPIRES;
     * for example, a list of [A, NEVER_EXPIRES, SIX_MONTHS] selects NEVER_EXPIRES.
     */
    private fun selectDefaultGeneralContract() {
        // 一般信用 - 返済期限
        viewParam?.tradeStock?.generalContractList?.let {
            generalContractSelect.setItems(it)
            val defaultOption = it.firstOrNull { type ->
                type in arrayOf(
                    GeneralContractType.SIX_MONTHS,
                    GeneralContractType.NEVER_EXPIRES
                )
            }

            // Falls back to the first entry, and an empty list leaves the selection empty. A null list
            // leaves the selection untouched.
            (defaultOption ?: it.firstOrNull())?.let { option -> generalContractSelect.select(option) }
        }
    }

    /**
     * Reads the select's current item and fails with the given field name when nothing is
     * selected.
     */
    private fun <T : Enum<T>> getSelectedEnum(selection: EnumSelectViewModel<T>, name: String): T =
        requireValue(selection.selectedItem, name)

    /**
     * Takes the observable's current optional value and throws IllegalArgumentException naming the
     * field when it holds no value.
     */
    private fun <T> requireValue(observable: Observable<RxOptional<T>>, name: String): T = observable.evaluateValue().value
        ?: throw IllegalArgumentException("$name is not initialized")

    private fun requireQuantity(picker: NumberInputPresenter, name: String): BigDecimal = requireValue(picker.value, name)

    /**
     * Generic only in form: submitEnabled pairs it with the Boolean checked and warning streams,
     * and the body casts to Boolean.
     */
    private class SubmitEnabledCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
        // 注文警告がない場合、またはチェック済みの場合に有効
        @Suppress("UNCHECKED_CAST")
        override fun apply(t1: T1, t2: T2): R {
            // t1 is the checkbox state and t2 the warning flag, so t2=true with t1=false yields
            // false and every other pair yields true.
            return (!(t2 as Boolean) || (t1 as Boolean)) as R
        }
    }
}
