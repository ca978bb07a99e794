/*
 * Drives a screen that corrects an existing stock order. The user picks one correction kind
 * (price, trigger price or quantity), and the matching picker is pre-filled from the current
 * order. Subscriptions made in onEnter connect the order-detail stream, the correction-kind
 * selector and the price-type selector to the pickers' values, enabled states, visibility flags
 * and allowed execution conditions; each subscription is added to the shared disposable.
 * setValidate registers rules whose guards read the visibility flags. buildCorrectionOrderInput
 * then assembles the request, and when price is being corrected it derives the execution type from
 * the selected price type and condition.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import simplex.laguna.ui.views.updateValue
import android.content.Context
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CorrectionDisplayType
import jp.ne.alravel.sasanqua.enums.ExecutionType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.extensions.addRoundToMultipleValidation
import jp.ne.alravel.sasanqua.extensions.addUpperAndLowerLimitValidation
import jp.ne.alravel.sasanqua.extensions.addUpperLimitValidation
import jp.ne.alravel.sasanqua.models.CorrectionOrderInput
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.extensions.isBuy
import jp.ne.alravel.sasanqua.models.extensions.orderAmount
import jp.ne.alravel.sasanqua.models.extensions.orderTriggerPrice
import jp.ne.alravel.sasanqua.models.extensions.rawOrderPrice
import jp.ne.alravel.sasanqua.models.extensions.triggerNotActivated
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.PricePickerProvider
import jp.ne.alravel.sasanqua.view.components.TradeStockAmountPickerProvider
import jp.ne.alravel.sasanqua.view.screen.order.common.validateOrderPrice
import jp.ne.alravel.sasanqua.view.screen.order.common.validateQuotePrice
import jp.ne.alravel.sasanqua.view.screen.order.common.validateTriggerPrice
import app.mapping.enums.selectableExecConds
import app.mapping.enums.toOrderExecCond
import app.mapping.enums.toOrderPriceType
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.formatBoolean
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberPickerViewModel
import tuple.DateFormatter
import app.util.isZeroOrNull
import app.util.toEnumString
import java.math.BigDecimal

class StockOrderCorrectionEntryViewModel(private val context: Context,
                                         override val kodein: Kodein
) : StockOrderCorrectionBaseViewModel(context) {

    // trueの間は、発注情報の更新時に執行条件を選び直さない
    var execCondLocked = false

    @RxState
    val quantityPicker = NumberPickerViewModel(
            TradeStockAmountPickerProvider(),
            placeHolderText = context.getString(R.string.stock_order_label_placeholder_quantity)
    ).apply {
        // The quantity picker is in the loading state from the moment it is constructed.
        loading.onNext(true)
    }

    /**
     * Offers every OrderPriceType value; bindOrderPrice and bindExecCondType both react to changes
     * in this selection.
     */
    @RxState
    val priceTypeSelect = EnumSelectViewModel(OrderPriceType.values()).apply {
        // 未選択の場合は指値を選択状態にしておく
        if (selectedIndex.requireValue() == -1) {
            this.selectItem(OrderPriceType.LIMIT)
        }
    }

    /**
     * The option list starts from selectableExecConds, and updateExecCondOptions rebuilds it and
     * its enabled states each time the price type or the order changes.
     */
    @RxState
    val execCondSelect =
            EnumSelectViewModel(OrderExecCondType.selectableExecConds())

    @RxState
    val unitPricePicker = NumberPickerViewModel(
            PricePickerProvider(context),
            placeHolderText = context.getString(R.string.stock_order_label_placeholder_unit_price)
    )

    /**
     * Builds the price-limit text from the order's lower and upper limits; a limit string that
     * does not parse becomes null before formatting, and "--" is shown while no order detail is
     * present.
     */
    val orderPriceLimitText = orderDetail.map { it.value?.let {
        context.getString(
            R.string.stock_order_format_price_width_limit,
            OrderDisplayFormatter.formatPriceRange(context, it.lowerLimit?.toBigDecimalOrNull(), it.upperLimit?.toBigDecimalOrNull())
        )
    } ?: "--" }

    @RxState
    val triggerPricePicker = NumberPickerViewModel(
            PricePickerProvider(context, PricePickerProvider.PriceType.TRIGGER),
            placeHolderText = context.getString(R.string.stock_order_label_placeholder_unit_price)
    )

    /**
     * Only bindCorrectionType sets these three flags, and each selection sets exactly one of them
     * to true; validation guards and valueBeforeCorrection read them.
     */
    val orderQuantityAreaVisible = createBooleanSubject()
    val orderPriceAreaVisible = createBooleanSubject()
    val triggerPriceAreaVisible = createBooleanSubject()
    /**
     * Builds the trigger-price unit label: the yen unit text followed by the upper or lower
     * trigger label, chosen by whether the order is a buy.
     */
    private val triggerPriceUnitLabel = orderDetail.isBuy().formatBoolean(
            context.getString(R.string.stock_order_label_trigger_price_upper),
            context.getString(R.string.stock_order_label_trigger_price_lower)
    ).map { context.getString(R.string.unit_yen) + it }
    // 訂正前
    val valueBeforeCorrection =
            Observables.combineLatest(orderQuantityAreaVisible, orderPriceAreaVisible, triggerPriceAreaVisible,
                    triggerPriceUnitLabel) { first, second, third, forth ->
                when {
                    // The combined value emits only after all four sources have emitted. The first
                    // true flag decides the text, checked in the order quantity, price, trigger;
                    // for example, a quantity correction shows the current amount followed by the
                    // unit type's text, and if no flag is true the text is "--".
                    first -> orderDetail.orderAmount()
                            .map { "$it${viewParam.stockOrderDetail?.unitType?.toEnumString(context)}" }
                            .evaluateValue()
                    // For a price correction, the pre-correction value is the order's raw price
                    // text.
                    second -> orderDetail.rawOrderPrice(context).evaluateValue()
                    // For a trigger correction, the label from triggerPriceUnitLabel is appended
                    // to the current trigger price.
                    third -> orderDetail.orderTriggerPrice().map { s -> s + forth }.evaluateValue()
                    else -> "--"
                }
            }
    /**
     * The pre-correction trigger price is shown only during a price correction, and only while the
     * order's trigger has not been activated.
     */
    val beforeCorrectTriggerPriceVisible =
            Observables.combineLatest(orderPriceAreaVisible, orderDetail.triggerNotActivated()).map {
                it.first && it.second
            }

    /**
     * bindCorrectionType is bound last. When it pre-fills the pickers it calls
     * priceTypeSelect.selectItem, and the price and execution-condition subscriptions must already
     * exist to react to that call.
     */
    override fun onEnter() {
        super.onEnter()
        bindPricePicker(unitPricePicker)
        bindPricePicker(triggerPricePicker)
        bindAmountPicker(quantityPicker)
        bindOrderPrice()
        bindExecCondType()
        bindCorrectionType()
    }

    // 訂正対象の発注情報と表示対象を同期させる
    override fun onClear() {
        super.onClear()
        // Runs after the base class has cleared its state, so the correction-kind list is rebuilt
        // from the view parameters.
        applyDisplayTypes()
    }

    /**
     * When the view parameters hold no order, the kind list is left unchanged. A TRIGGER order
     * gets a trigger-price kind only if its trigger price is neither zero nor null; for example, a
     * trigger price of "0" yields just PRICE and AMOUNT.
     */
    private fun applyDisplayTypes() {
        viewParam.stockOrderDetail?.let {
            val displayTypes = when (it.orderConditionType) {
                OrderConditionType.TRIGGER -> {
                    if (!it.triggerPrice?.toBigDecimal().isZeroOrNull()) {
                        listOf(
                                CorrectionDisplayType.PRICE,
                                CorrectionDisplayType.TRIGGER_PRICE,
                                CorrectionDisplayType.AMOUNT
                        )
                    } else {
                        listOf(CorrectionDisplayType.PRICE, CorrectionDisplayType.AMOUNT)
                    }
                }
                else -> listOf(CorrectionDisplayType.PRICE, CorrectionDisplayType.AMOUNT)
            }
            displayTypeSelect.setItems(displayTypes)
            // Price correction is always the initial kind, and this selection is what drives
            // bindCorrectionType's first pass.
            displayTypeSelect.selectItem(CorrectionDisplayType.PRICE)
        }
    }

    /**
     * For a price correction, the execution type comes from the selected price type and condition;
     * for other kinds the order's own type is kept. A combination that toExecutionType cannot map,
     * such as MARKET with LIMIT_OR_CLOSING_MARKET, makes requireNotNull throw
     * IllegalArgumentException.
     */
    private fun resolveExecutionType(order: StockOrderDetail): ExecutionType =
            if (displayTypeSelect.selectedValue == CorrectionDisplayType.PRICE) {
                requireNotNull(toExecutionType(execCondSelect.selectedValue, priceTypeSelect.selectedValue))
            } else {
                requireNotNull(order.executionType)
            }

    private fun bindCorrectionType() {
        // On every kind change, all pickers and selectors are reset to the order's current values,
        // so edits made under the previous kind are discarded.
        displayTypeSelect.selectedItem.subscribe { selected ->
            orderQuantityAreaVisible.onNext(selected.value == CorrectionDisplayType.AMOUNT)
            orderPriceAreaVisible.onNext(selected.value == CorrectionDisplayType.PRICE)
            triggerPriceAreaVisible.onNext(selected.value == CorrectionDisplayType.TRIGGER_PRICE)

            // 訂正前の発注内容を各入力欄に反映する
            quantityPicker.updateValue(orderDetail.requireValue().value?.orderAmount?.toBigDecimal())
            unitPricePicker.updateValue(orderDetail.requireValue().value?.orderPrice?.toBigDecimal())
            // Selecting the price type here fires bindOrderPrice and bindExecCondType, which may
            // change the condition. The next line then selects the order's own condition
            // explicitly.
            orderDetail.requireValue().value?.executionType?.toOrderPriceType()?.let { priceTypeSelect.selectItem(it) }
            orderDetail.requireValue().value?.executionType?.toOrderExecCond()?.let { execCondSelect.selectItem(it) }
            triggerPricePicker.updateValue(orderDetail.requireValue().value?.triggerPrice?.toBigDecimal())
            // Validation runs only after every field has been restored, so the errors it reports
            // match the restored values.
            validator.validateAll()
        }.addTo(disposable)
    }

    private fun bindExecCondType() {
        // On a price-type change, the condition options are rebuilt first so that the selection
        // below applies to the current option list. For example, an original LIMIT_CLOSING order
        // shows CLOSING under LIMIT, but switching to MARKET selects NONE_VALUE.
        priceTypeSelect.selectedItem.subscribe { priceType ->
            val order = orderDetail.requireValue().value
            updateExecCondOptions(priceType.value, order)

            // 元注文と同じ値段区分の場合のみ、元注文の執行条件を選択状態にする
            execCondSelect.selectItem(
                    if (order?.executionType?.toOrderPriceType() == priceType.value) {
                        // Falls back to NONE_VALUE when the original execution type maps to no
                        // condition.
                        order?.executionType?.toOrderExecCond() ?: OrderExecCondType.NONE_VALUE
                    } else {
                        OrderExecCondType.NONE_VALUE
                    }
            )
        }.addTo(disposable)

        // The options are refreshed on every order update, but while execCondLocked is true the
        // user's current condition is kept.
        orderDetail.subscribe {
            val priceType = priceTypeSelect.selectedValue
            updateExecCondOptions(priceType, it.value)
            if (!execCondLocked) {
                // 元注文と同じ値段区分の場合のみ、元注文の執行条件を選択状態にする
                execCondSelect.selectItem(
                        if (it.value?.executionType?.toOrderPriceType() == priceType) {
                            it.value?.executionType?.toOrderExecCond() ?: OrderExecCondType.NONE_VALUE
                        } else {
                            OrderExecCondType.NONE_VALUE
                        }
                )
            }
        }.addTo(disposable)

    }

    private fun bindOrderPrice() {
        // A null price type is ignored, so the picker's value and enabled state stay as they were.
        priceTypeSelect.selectedItem.subscribe {
            it.value?.let { type ->
                when (type) {
                    OrderPriceType.LIMIT -> {
                        // 指値に切り替わった場合、初期値を設定する
                        unitPricePicker.updateValue(orderDetail.requireValue().value?.orderPrice?.toBigDecimal())
                    }
                    OrderPriceType.MARKET -> {
                        // A market order has no price, so the picker value is cleared.
                        unitPricePicker.updateValue(null)
                    }
                }
                // 指値の時のみ、入力可能とする
                unitPricePicker.setControlsEnabled(type == OrderPriceType.LIMIT)
            }
        }.addTo(disposable)
    }

    /**
     * Values such as tradingUnit, the limits and quotePrices are read from orderDetail once, at
     * call time, so call this only after the order detail is present. The mapOptional arguments,
     * by contrast, stay live streams.
     */
    fun setValidate() {
        // Each quantity rule applies only while quantity correction is visible. The rounding rule
        // gets the order's trading unit, and the upper limit is the current order amount.
        validator.addField(quantityPicker.value, "orderQuantity").apply {
            addRequiredRule(
                StringResources.formatMessage(context, R.string.M0100)) { orderQuantityAreaVisible.evaluateValue() }
            addRoundToMultipleValidation(
                "tradingUnit",
                StringResources.formatMessage(context, R.string.M0101),
                orderDetail.requireValue().value?.tradingUnit?.toBigDecimal()
            ) { orderQuantityAreaVisible.evaluateValue() }
            addUpperLimitValidation(
                    "maximumAmount",
                    StringResources.formatMessage(context, R.string.M0115),
                orderDetail.mapOptional { it?.orderAmount?.toBigDecimal() }
            ) { orderQuantityAreaVisible.evaluateValue() }
        }

        validator.addField(unitPricePicker.value, "orderPrice").apply {
            // This rule's guard depends only on the price type being LIMIT.
            addRequiredRule(StringResources.formatMessage(context, R.string.M0102)) {
                priceTypeSelect.selectedValue == OrderPriceType.LIMIT
            }
            // 当日限りの注文の場合、値幅制限の範囲をチェックする
            addUpperAndLowerLimitValidation(
                "priceRange",
                StringResources.formatMessage(context, R.string.M0104),
                orderDetail.requireValue().value?.upperLimit?.toBigDecimalOrNull(),
                orderDetail.requireValue().value?.lowerLimit?.toBigDecimalOrNull()
            ) { orderPriceAreaVisible.evaluateValue() &&
                (orderDetail.requireValue().value?.isTodayExpiring ?: false)
            }
            // 買い注文
            validateTriggerPrice(
                "compareToTriggerPrice",
                StringResources.formatMessage(context, R.string.M0118),
                StringResources.formatMessage(context, R.string.M0117),
                orderDetail.mapOptional { it?.triggerPrice?.toBigDecimal() },
                true
            ) { orderPriceAreaVisible.evaluateValue() && orderDetail.isBuy().evaluateValue() }
            // 売り注文
            validateTriggerPrice(
                "compareToTriggerPrice",
                StringResources.formatMessage(context, R.string.M0118),
                StringResources.formatMessage(context, R.string.M0117),
                orderDetail.mapOptional { it?.triggerPrice?.toBigDecimal() },
                false
            ) { orderPriceAreaVisible.evaluateValue() && !orderDetail.isBuy().evaluateValue() }
            // The entered price is checked against the order's quote prices, captured at setup.
            validateQuotePrice(
                "quotePrice",
                StringResources.formatMessage(context, R.string.M0103),
                orderDetail.requireValue().value?.quotePrices)
            { orderPriceAreaVisible.evaluateValue() }
        }

        // The trigger-price rules mirror the price rules: they compare the entry with the order's
        // current order price, and they apply only while trigger correction is visible.
        validator.addField(triggerPricePicker.value, "triggerPrice").apply {
            addRequiredRule(
                StringResources.formatMessage(context, R.string.M0106)) { triggerPriceAreaVisible.evaluateValue() }
            // 買い注文
            validateOrderPrice(
                "trigger",
                StringResources.formatMessage(context, R.string.M0108),
                StringResources.formatMessage(context, R.string.M0113),
                orderDetail.mapOptional { it?.orderPrice?.toBigDecimal() },
                true
            ) { triggerPriceAreaVisible.evaluateValue() && orderDetail.isBuy().evaluateValue() }
            // 売り注文
            validateOrderPrice(
                "trigger",
                StringResources.formatMessage(context, R.string.M0108),
                StringResources.formatMessage(context, R.string.M0113),
                orderDetail.mapOptional { it?.orderPrice?.toBigDecimal() },
                false
            ) { triggerPriceAreaVisible.evaluateValue() && !orderDetail.isBuy().evaluateValue() }
            // The entered trigger is checked against the same quote-price snapshot as the order
            // price.
            validateQuotePrice(
                "triggerQuotePrice",
                StringResources.formatMessage(context, R.string.M0107),
                orderDetail.requireValue().value?.quotePrices)
            { triggerPriceAreaVisible.evaluateValue() }
        }
    }

    // 発注パラメータ構築
    fun buildCorrectionOrderInput(): CorrectionOrderInput {
        // Each requireNotNull throws IllegalArgumentException when the order or a required field
        // is missing. The expiration date must parse with the yyyy-MM-dd pattern.
        val order = orderDetail.requireValue().value
        val abType = requireNotNull(order?.abType)
        val buySellType = requireNotNull(order?.buySellType)
        val code = requireNotNull(order?.code)
        val expirationDate = requireNotNull(DateFormatter.parseDate(order?.expirationDate, "yyyy-MM-dd"))
        val orderConditionType = requireNotNull(order?.orderConditionType)
        val orderNo = requireNotNull(order?.orderNo)
        val displayType = requireNotNull(displayTypeSelect.selectedValue)
        val isTriggerCorrection = displayTypeSelect.selectedValue == CorrectionDisplayType.TRIGGER_PRICE
        // Quantity is required for every correction kind; bindCorrectionType fills it with the
        // current amount when another kind is being corrected.
        val quantity = requireNotNull(quantityPicker.value.requireValue().value)
        val detail = requireNotNull(order)
        return CorrectionOrderInput(
                abType,
                buySellType,
                code,
                displayType,
                resolveExecutionType(detail),
                expirationDate,
                isTriggerCorrection,
                quantity,
                orderConditionType = orderConditionType,
                orderNo = orderNo
        ).apply {
            // Fields set after construction are passed as they stand, so orderPrice is null after
            // switching to MARKET, and triggerPrice holds the restored original when trigger is
            // not being corrected.
            this.receivedOrderNo = detail.receivedOrderNo
            // The trade PIN is taken from the order component's current search query.
            this.tradePin = orderComponent.searchQuery.requireValue()

            // 注文条件
            this.triggerCondType = detail.triggerConditionType
            // 注文値段
            this.orderPrice = unitPricePicker.value.requireValue().value
            // 停止設定値段
            this.triggerPrice = triggerPricePicker.value.requireValue().value
        }
    }

    override fun bindAmountPicker(picker: NumberPickerViewModel) {
        // On each order update, the trading unit and unit type are passed to the amount provider.
        // Pickers whose provider is of another type are skipped by the safe cast.
        orderDetail.subscribe { optional ->
            (picker.provider as? TradeStockAmountPickerProvider)?.let { provider ->
                optional.value?.tradingUnit?.let { provider.setCurrentAmount(BigDecimal(it)) }
                optional.value?.unitType?.let { provider.setUnitType(it) }
            }
        }.addTo(disposable)
    }

    override fun bindPricePicker(picker: NumberPickerViewModel) {
        // The picker's provider receives the order's quote prices on each update, and the last
        // value from priceSubject becomes its selected price.
        orderDetail.subscribe { optional ->
            (picker.provider as? PricePickerProvider)?.setQuotePrices(optional.value?.quotePrices)
        }.addTo(disposable)
        priceSubject.subscribe { optional ->
            (picker.provider as? PricePickerProvider)?.setSelectedPrice(optional.value?.last)
        }.addTo(disposable)
    }

    private fun updateExecCondOptions(
            priceType: OrderPriceType?,
            stockOrderDetail: StockOrderDetail?
    ) {
        // The full list is restored and everything re-enabled before the restrictions are applied,
        // so a restriction left over from an earlier call never lingers. For example, a MARKET
        // order with a trigger price ends with OPENING, CLOSING and LIMIT_OR_CLOSING_MARKET all
        // disabled.
        execCondSelect.setItems(OrderExecCondType.selectableExecConds().toList())
        execCondSelect.setAllEnabled(true)
        // 停止訂正の場合、寄付・引けの条件が使用できない
        if (stockOrderDetail?.triggerPrice != null) {
            execCondSelect.setItemEnabled(false, OrderExecCondType.OPENING)
            execCondSelect.setItemEnabled(false, OrderExecCondType.CLOSING)
        }

        // 値段区分が成行のときは、指成を選択不可にする
        if (priceType == OrderPriceType.MARKET) {
            execCondSelect.setItemEnabled(false, OrderExecCondType.LIMIT_OR_CLOSING_MARKET)
        }
    }

    /**
     * Maps a price type and condition to an execution type. MARKET has no LIMIT_OR_CLOSING_MARKET
     * case, which matches that option being disabled under MARKET. A null price type or an
     * unmapped condition returns null.
     */
    private fun toExecutionType(execCond: OrderExecCondType?, priceType: OrderPriceType?): ExecutionType? {
        return if (priceType == OrderPriceType.LIMIT) {
            when (execCond) {
                OrderExecCondType.NONE_VALUE -> ExecutionType.LIMIT
                OrderExecCondType.LIMIT_OR_CLOSING_MARKET -> ExecutionType.LIMIT_OR_CLOSING_MARKET
                OrderExecCondType.OPENING -> ExecutionType.LIMIT_OPENING
                OrderExecCondType.CLOSING -> ExecutionType.LIMIT_CLOSING
                else -> null
            }
        } else if (priceType == OrderPriceType.MARKET) {
            when (execCond) {
                OrderExecCondType.NONE_VALUE -> ExecutionType.MARKET
                OrderExecCondType.OPENING -> ExecutionType.MARKET_OPENING
                OrderExecCondType.CLOSING -> ExecutionType.MARKET_CLOSING
                else -> null
            }
        } else {
            null
        }
    }
}
