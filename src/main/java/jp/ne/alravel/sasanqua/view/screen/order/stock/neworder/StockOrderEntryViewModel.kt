/*
 * Backs a new stock order entry screen by holding the pickers for market, account, order
 * condition, price type, unit price, quantity, trigger price, execution condition, expiration date
 * and delivery, and by keeping their options consistent with one another. onEnter adds Rx
 * subscriptions to the shared disposable, so a change in one picker rebuilds or re-enables the
 * options of the pickers that depend on it. onClear reloads the option lists and resets the
 * inputs. setValidate registers the input rules on the shared validator. buildOrderInput reads
 * every current selection into an OrderInput and throws IllegalArgumentException naming the first
 * required value that is missing.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import simplex.laguna.ui.views.setValue
import android.content.Context
import java.lang.System.currentTimeMillis
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DeliveryType
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderConditionType
import jp.ne.alravel.sasanqua.enums.OrderExecCondType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.extensions.addUpperLimitValidation
import jp.ne.alravel.sasanqua.extensions.addRoundToMultipleValidation
import jp.ne.alravel.sasanqua.extensions.addUpperAndLowerLimitValidation
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.PricePickerProvider
import jp.ne.alravel.sasanqua.view.components.TradeStockAmountPickerProvider
import jp.ne.alravel.sasanqua.view.screen.order.common.validateOrderPrice
import jp.ne.alravel.sasanqua.view.screen.order.common.validateQuotePrice
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.ExpirationSelectDate
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.ExpirationSelectViewModel
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import app.util.getLocalizedName
import app.mapping.enums.isBuy
import app.mapping.enums.selectableExchangeTypes
import app.mapping.enums.selectableExecConds
import app.mapping.enums.toBuySellType
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberInputPresenter
import simplex.laguna.util.cache.LocalCacheViewModel
import java.math.BigDecimal

/**
 * 株式新規注文入力の共通ViewModel
 */
abstract class StockOrderEntryViewModel(val context: Context) : StockOrderViewModel(context) {
    /**
     * Market picker whose label adds a primary-market suffix when the value equals the
     * primaryMarketType of the stock currently held in tradeStock; a null value is shown as an
     * empty string.
     */
    @RxState
    val orderMarketTypePicker = EnumSelectViewModel(
        ExchangeType.selectableExchangeTypes(),
        itemToStringConverter = { context, value ->
            if (value == null) ""
            else {
                var name = value.getLocalizedName(context)
                // tradeStock is read each time a label is built, so labels follow the current
                // stock; with no stock the primary market is null and no market gets the suffix.
                if (value == tradeStock.currentValue().value?.primaryMarketType) {
                    name += context.getString(R.string.stock_order_label_primary_market)
                }
                name
            }
        }
    )
    @RxState
    var marketTypeSubject: BehaviorSubject<RxOptional<ExchangeType>> = BehaviorSubject.createDefault(RxOptional(null))
        private set

    /** 口座区分 */
    @RxState
    val accountType = EnumSelectViewModel(
        arrayOf<DepositType>(),
        itemToStringConverter = { context, value ->
            if (value == null) context.getString(R.string.common_empty)
            else {
                // Only the buy screen gives NISA_GROWTH_QUOTA its own growth-quota label; every
                // other value, and that value on other screens, uses the "short" localized name.
                if (viewType == OrderViewType.STOCK_BUY && value == DepositType.NISA_GROWTH_QUOTA) {
                    context.getString(R.string.stock_order_buy_entry_segment_growth_quota)
                } else {
                    value.getLocalizedName(context, "short")
                }
            }
        }
    )

    /** 注文条件 */
    @RxState
    val conditionTypeSelect = EnumSelectViewModel(arrayOf<OrderConditionType>())
    /**
     * Fallback market that loadMarketTypes selects before the stock's primary market when the
     * picker has no selection.
     */
    val savedMarketType: BehaviorSubject<RxOptional<ExchangeType>> = BehaviorSubject.createDefault(RxOptional(null))
    /**
     * Source of the unit price that resetPriceSelection writes back; while it holds null, the
     * reset leaves the price field empty.
     */
    val tradeStockSubject2: BehaviorSubject<RxOptional<BigDecimal>> = BehaviorSubject.createDefault(RxOptional(null))

    /** 執行条件 */
    val execConditionType = EnumSelectViewModel(OrderExecCondType.selectableExecConds())
    /**
     * Alias that returns the same execConditionType instance, so both names observe and change one
     * selection.
     */
    val execCondSelect get() = execConditionType

    /** 期日選択 */
    val expDateSelect = ExpirationSelectViewModel()

    // 注文数入力
    @RxState
    val quantityPicker = NumberInputPresenter(
        provider = TradeStockAmountPickerProvider(),
        placeHolderText = context.getString(R.string.stock_order_label_placeholder_quantity)
    ).also {
        // The quantity picker starts with its loading flag already set to true.
        it.loading.onNext(true)
    }

    // 単価区分（未選択なら指値を選択する）
    @RxState
    val priceTypeSelect = EnumSelectViewModel(OrderPriceType.values()).also {
        // A selectedIndex of -1 means nothing is selected, so a freshly built selector defaults to
        // LIMIT.
        if (it.selectedIndex.currentValue() == -1) {
            it.selectItem(OrderPriceType.LIMIT)
        }
    }

    // 単価入力
    @RxState
    val priceUnitPicker = NumberInputPresenter(
        provider = PricePickerProvider(context),
        placeHolderText = context.getString(R.string.stock_order_label_placeholder_unit_price)
    )

    // 執行その他の条件
    var execConditionEnabled: Observable<Boolean> = execConditionType.selectedItem.map {
        // True only while the selected execution condition is NONE_VALUE; an empty selection gives
        // false.
        it.value == OrderExecCondType.NONE_VALUE
    }
        private set

    // 保護自動振替
    @RxState
    val deliverySelect = EnumSelectViewModel(arrayOf<DeliveryType>())

    // トリガー価格
    @RxState
    val triggerPricePicker = NumberInputPresenter(
        provider = PricePickerProvider(context, PricePickerProvider.PriceType.TRIGGER),
        placeHolderText = context.getString(R.string.stock_order_label_placeholder_unit_price)
    )

    /** トリガーエリアの表示フラグ */
    val triggerPriceAreaVisible = createBooleanSubject()

    /** 株価の値幅制限 */
    val orderPriceLimitText: Observable<String> = tradeStock.map {
        // A missing stock passes null bounds to the formatter rather than skipping the emission,
        // so the text is still produced.
        val stock = it.value
        context.getString(
            R.string.stock_order_format_price_width_limit,
            OrderDisplayFormatter.formatPriceRange(context, stock?.minPriceLimit, stock?.maxPriceLimit)
        )
    }
    var isMarginAvailable: Boolean = false
    /**
     * While false, each new expiration list moves the selection to index 0 and resets the
     * execution condition to NONE_VALUE; once true, a reloaded stock keeps the user's date and
     * condition.
     */
    var isExpDateLoaded: Boolean = false
    var isTradingPowerLoaded: Boolean = false
    // 有効期限は1日後
    @RxState
    val localCache = LocalCacheViewModel(currentTimeMillis() + 86400000L)

    /**
     * Two paths recompute the execution condition options. A change of expiration date reapplies
     * the rules but resets the choice only before the expiration dates are loaded. A change of
     * order condition or price type always resets the choice.
     */
    private fun bindExecCondType() {
        // 注文条件、株価条件、期日からの執行その他の条件を計算する
        expDateSelect.selectedItem.subscribe {
            val condition = conditionTypeSelect.selectedValue
            val price = priceTypeSelect.selectedValue
            val expDate = it.value
            applyExecCondRules(condition, price, expDate)
            if (!isExpDateLoaded) {
                execConditionType.selectItem(OrderExecCondType.NONE_VALUE)
            }
        }.addTo(disposable)
        // combineLatest emits only after both selectors have emitted once, and then again on every
        // later change of either one.
        Observables.combineLatest(
            conditionTypeSelect.selectedItem,
            priceTypeSelect.selectedItem
        ).subscribe { (conditionItem, priceItem) ->
            val condition = conditionItem.value
            val price = priceItem.value
            val expDate = expDateSelect.selectedValue
            applyExecCondRules(condition, price, expDate)
            // The previous choice may just have been disabled by the new rules, so the choice
            // falls back to NONE_VALUE.
            execConditionType.selectItem(OrderExecCondType.NONE_VALUE)
        }.addTo(disposable)
    }

    /**
     * The full list is restored and every item is re-enabled first, so that restrictions from an
     * earlier combination do not pile up. Example: TRIGGER with MARKET and an OTHER date disables
     * OPENING, CLOSING and LIMIT_OR_CLOSING_MARKET. NORMAL with LIMIT and a DAY date leaves every
     * item enabled. Disabling the same item twice has the same effect as disabling it once.
     */
    private fun applyExecCondRules(
        condition: OrderConditionType?,
        price: OrderPriceType?,
        expDate: ExpirationSelectDate?
    ) {
        // 執行条件を仕様に従って選択可否を切り替える
        // 選択対象を元に戻す
        execConditionType.setItems(OrderExecCondType.selectableExecConds().toList())
        execConditionType.setAllEnabled(true)
        if (condition == OrderConditionType.TRIGGER) {
            // 逆指値のときは寄指・引指を選択不可とする
            execConditionType.setItemEnabled(false, OrderExecCondType.OPENING)
            execConditionType.setItemEnabled(false, OrderExecCondType.CLOSING)
        }
        if (price == OrderPriceType.MARKET) {
            // 成行のとき指値or大引注文を選択不可とする
            execConditionType.setItemEnabled(false, OrderExecCondType.LIMIT_OR_CLOSING_MARKET)
        }
        if (expDate?.dateType == OrderExpDateType.OTHER) {
            // 期間指定の時、寄指・引指・指値or大引注文を選択不可とする
            execConditionType.setItemEnabled(false, OrderExecCondType.OPENING)
            execConditionType.setItemEnabled(false, OrderExecCondType.CLOSING)
            execConditionType.setItemEnabled(false, OrderExecCondType.LIMIT_OR_CLOSING_MARKET)
        }
    }

    /**
     * The DAY entry comes first when expDateForToday is set, followed by one OTHER entry per
     * period date. Example: a today date plus three period dates gives four items, with DAY at
     * index 0. Without a today date, index 0 is the first period date. With neither, the list is
     * empty.
     */
    private fun updateExpirationDates(condition: OrderConditionType, stock: TradeStock) {
        val daysForToday = stock.expDateForToday
        // Because `when` is used as an expression over the enum, it must cover every
        // OrderConditionType, so adding a constant requires a branch here.
        val dates = when (condition) {
            OrderConditionType.NORMAL -> stock.expDateInDesignatedPeriodList
            OrderConditionType.TRIGGER -> stock.triggerExpDateInDesignatedPeriodList
        }
        val expDates = mutableListOf<ExpirationSelectDate>()
        daysForToday?.let { expDates.add(ExpirationSelectDate(OrderExpDateType.DAY, it)) }
        dates?.forEach {
            expDates.add(ExpirationSelectDate(OrderExpDateType.OTHER, it))
        }
        expDateSelect.setItems(expDates)
    }

    private fun bindOrderPrice() {
        // Switching to MARKET clears the unit price, and price entry is enabled only for LIMIT; an
        // empty selection changes nothing.
        priceTypeSelect.selectedItem.subscribe {
            val price = it.value
            price?.let {
                if (price == OrderPriceType.MARKET) {
                    priceUnitPicker.setValue(null)
                }
                priceUnitPicker.setControlsEnabled(price == OrderPriceType.LIMIT)
            }
        }.addTo(disposable)
    }

    /**
     * Reads the deposit types from viewParam rather than from the tradeStock stream. GENERAL or
     * SPECIAL is preferred, whichever comes first; otherwise the last entry is chosen. Example:
     * [NISA, SPECIAL, GENERAL] selects SPECIAL, and [NISA, NISA_GROWTH_QUOTA] selects
     * NISA_GROWTH_QUOTA. A non-null list is expected to contain at least one entry, because last()
     * needs one.
     */
    open fun loadDepositTypes() {
        val depositTypes = viewParam.tradeStock?.depositTypes
        if (depositTypes != null) {
            accountType.setItems(depositTypes)
            // 登録している口座一覧のなかで「一般」または「特定」を優先して選択する
            var selectedAccountType = depositTypes.firstOrNull {
                it == DepositType.GENERAL || it == DepositType.SPECIAL
            }
            // 選ばれなかったら末尾のものを選ぶ
            if (selectedAccountType == null) {
                selectedAccountType = depositTypes.last()
            }
            accountType.selectItem(selectedAccountType)
        }
    }

    /**
     * Selecting NORMAL also reaches the subscribers of conditionTypeSelect once onEnter has bound
     * them: the trigger area is hidden, and the expiration dates and execution conditions are
     * rebuilt.
     */
    open fun loadConditionTypes() {
        conditionTypeSelect.setItems(OrderConditionType.values().toList())
        conditionTypeSelect.selectItem(OrderConditionType.NORMAL)
    }

    /**
     * 数量を初期化
     */
    open fun resetQuantity() {
        quantityPicker.setValue(null)
    }

    /**
     * Returns the price type to LIMIT, which keeps price entry enabled, and then restores the unit
     * price from tradeStockSubject2.
     */
    open fun resetPriceSelection() {
        priceTypeSelect.selectItem(OrderPriceType.LIMIT)
        priceUnitPicker.setValue(tradeStockSubject2.currentOptionalValue)
    }

    open fun resetTriggerPrice() {
        triggerPricePicker.setValue(null)
    }

    /**
     * Does nothing when there is no stock or when its market list is null or empty. A selection
     * the picker still reports after setItems is kept. Otherwise the saved market wins over the
     * stock's primary market, and with neither the picker stays empty.
     */
    open fun loadMarketTypes() {
        val stock = tradeStock.currentValue().value ?: return
        val marketList = stock.marketList
        if (marketList.isNullOrEmpty()) {
            return
        }
        orderMarketTypePicker.setItems(marketList)
        if (orderMarketTypePicker.selectedItem.evaluateValue().value == null) {
            if (savedMarketType.currentOptionalValue != null) {
                orderMarketTypePicker.selectItem(savedMarketType.currentOptionalValue!!)
            } else {
                stock.primaryMarketType?.let { orderMarketTypePicker.selectItem(it) }
            }
        }
    }

    /**
     * Values passed directly, such as lot, the price limits and quotePrices, are read from
     * tradeStock once at call time. This method therefore needs the stock to be present already,
     * and a later stock change does not update those limits. The sellable amount is passed as a
     * mapped stream, and the lambda conditions are evaluated when validation runs.
     */
    open fun setValidate() {
        val messages = StringResources

        // 注文数量
        val orderQuantity = validator.field(quantityPicker.value, "orderQuantity")
        // Quantity is required, must be a multiple of the stock's lot, and may not exceed the
        // sellable position amount.
        orderQuantity.addRequiredRule(messages.formatMessage(context, R.string.M0100))
        orderQuantity.addRoundToMultipleValidation(
            "tradingUnit",
            messages.formatMessage(context, R.string.M0101),
            tradeStock.currentValue().value?.lot
        )
        orderQuantity.addUpperLimitValidation(
            "maximumAmount",
            messages.formatMessage(context, R.string.M0112),
            stockPositionSubject.mapOptional { it?.sellablePositionAmount?.toBigDecimal() }
        )

        // 単価
        val orderPrice = validator.field(priceUnitPicker.value, "orderPrice")
        // 指値の時のみ価格を必須とする
        orderPrice.addRequiredRule(messages.formatMessage(context, R.string.M0102)) {
            // Price is required only for LIMIT, so an empty price passes under MARKET.
            priceTypeSelect.selectedValue == OrderPriceType.LIMIT
        }
        // 期日が当日の場合、値幅制限(上限・下限)の範囲内とする
        orderPrice.addUpperAndLowerLimitValidation(
            "priceRange",
            messages.formatMessage(context, R.string.M0104),
            tradeStock.currentValue().value?.maxPriceLimit,
            tradeStock.currentValue().value?.minPriceLimit
        ) {
            // The price-limit range applies only to a DAY expiration; an OTHER date skips it.
            expDateSelect.selectedValue?.dateType == OrderExpDateType.DAY
        }
        orderPrice.validateQuotePrice(
            "quotePrice",
            messages.formatMessage(context, R.string.M0103),
            tradeStock.currentValue().value?.quotePrices
        )

        // トリガー価格
        val trigger = validator.field(triggerPricePicker.value, "triggerPrice")

        // 逆指値を利用する場合はトリガー価格を必須とする
        trigger.addRequiredRule(messages.formatMessage(context, R.string.M0106)) {
            // The trigger area is visible only for a TRIGGER condition, so the trigger price is
            // required only then; the consistency check between order price and trigger price
            // below depends on the same flag and on the buy or sell side.
            triggerPriceAreaVisible.evaluateValue()
        }

        // 発注価格とトリガー価格の整合性チェック
        trigger.validateOrderPrice(
            "trigger",
            messages.formatMessage(context, R.string.M0108),
            messages.formatMessage(context, R.string.M0113),
            priceUnitPicker.value,
            viewType.isBuy()
        ) { triggerPriceAreaVisible.evaluateValue() }

        // The quote-price check applies the same quotePrices table to the trigger price as to the
        // unit price.
        trigger.validateQuotePrice(
            "triggerQuotePrice",
            messages.formatMessage(context, R.string.M0107),
            tradeStock.currentValue().value?.quotePrices
        )
    }

    /**
     * Wires the amount, price-type and price pickers through base-class binders, then adds this
     * class's trigger, price, delivery, expiration and execution-condition subscriptions.
     */
    override fun onEnter() {
        super.onEnter()
        bindAmountPicker(quantityPicker)
        bindPriceType(priceTypeSelect, orderMarketTypePicker.selectedItem)
        bindPricePicker(priceUnitPicker)
        bindPricePicker(triggerPricePicker)
        bindTrigger()
        bindOrderPrice()
        bindProtectionSubstitute()
        bindExpirationDates()
        bindExecCondType()
    }

    /**
     * A new stock rebuilds the date list but moves the selection to index 0 only until the dates
     * are loaded. A condition change always rebuilds the list and selects index 0, because the
     * list itself depends on the condition. Each path returns early when the condition or the
     * stock is absent.
     */
    open fun bindExpirationDates() {
        tradeStock.subscribe {
            val condition = conditionTypeSelect.selectedValue ?: return@subscribe
            val stock = it.value ?: return@subscribe
            updateExpirationDates(condition, stock)
            if (!isExpDateLoaded) {
                expDateSelect.updateSelectedIndex(0)
            }
        }.addTo(disposable)
        conditionTypeSelect.selectedItem.subscribe {
            val condition = it.value ?: return@subscribe
            val stock = tradeStock.currentValue().value ?: return@subscribe
            updateExpirationDates(condition, stock)
            expDateSelect.updateSelectedIndex(0)
        }.addTo(disposable)
    }

    /**
     * 保護自動振替のボタン状態を有効/無効を制御する
     */
    open fun bindProtectionSubstitute() {
        // 口座区分を選択したタイミングで保護自動振替のボタン有効・無効を切り替える
        accountType.selectedItem.subscribe {
            // An empty account selection returns early and leaves the delivery options as they
            // were.
            val depositType = it.value ?: return@subscribe
            deliverySelect.setItems(DeliveryType.values().toList())
            deliverySelect.setAllEnabled(true)
            deliverySelect.selectItem(DeliveryType.PROTECT)
            // PROTECT is selected before SUBSTITUTE is gated. Example: a NISA account leaves
            // PROTECT selected and SUBSTITUTE disabled, while GENERAL keeps both enabled.
            deliverySelect.setItemEnabled(isProtectionAllowed(depositType), DeliveryType.SUBSTITUTE)
        }.addTo(disposable)
    }

    /**
     * Every condition change clears the trigger price, including a switch into TRIGGER, so a stale
     * trigger value never carries over.
     */
    open fun bindTrigger() {
        conditionTypeSelect.selectedItem.subscribe {
            triggerPriceAreaVisible.onNext(it.value == OrderConditionType.TRIGGER)
            triggerPricePicker.setValue(null)
        }.addTo(disposable)
    }

    /**
     * Markets are loaded first, from the current stock. Selecting NORMAL in loadConditionTypes
     * then drives the trigger, expiration and execution-condition subscribers before the account,
     * quantity, price and trigger inputs are reset.
     */
    override fun onClear() {
        super.onClear()
        loadMarketTypes()
        loadConditionTypes()
        loadDepositTypes()
        resetQuantity()
        resetPriceSelection()
        resetTriggerPrice()
    }

    /**
     * 売買タイプに応じた発注入力データを構築する
     */
    fun buildOrderInput(): OrderInput {
        // Each requireValue or getSelectedEnum call throws IllegalArgumentException naming the
        // first missing value. Unit price, trigger price and bestExecutionMarketType may be null,
        // which allows MARKET and NORMAL orders. pinNo is taken from the current search query of
        // orderComponent.
        val expDate = requireValue(expDateSelect.selectedItem, "expDate")
        val input = OrderInput(
            stockCode = requireValue(tradeStock, "tradeStock").stockCode
                ?: throw IllegalArgumentException("stockCode is not initialized"),
            buySellType = viewType.toBuySellType(),
            orderQuantity = requireQuantity(quantityPicker, "orderQuantity"),
            orderPriceType = getSelectedEnum(priceTypeSelect, "orderPriceType"),
            orderExecCondType = getSelectedEnum(execConditionType, "orderExecCond"),
            deliveryType = getSelectedEnum(deliverySelect, "deliveryType"),
            marketType = getSelectedEnum(orderMarketTypePicker, "orderMarketTypePicker"),
            bestExecutionMarketType = requireValue(tradeStock, "tradeStock").primaryMarketType,
            depositType = getSelectedEnum(accountType, "accountType"),
            orderConditionType = getSelectedEnum(conditionTypeSelect, "orderConditionType"),
            expDate = expDate.date,
            expDateType = expDate.dateType
        )
        input.orderPrice = priceUnitPicker.value.currentOptionalValue
        input.triggerPrice = triggerPricePicker.value.currentOptionalValue
        input.pinNo = orderComponent.searchQuery.currentValue()
        return input
    }

    /**
     * 売買タイプに応じた発注入力データを構築する
     */
    fun buildOrderInputWithExecCond(): OrderInput {
        // Builds the same OrderInput as buildOrderInput; the only difference is the name reported
        // when the execution condition is missing.
        val expDate = requireValue(expDateSelect.selectedItem, "expDate")
        val input = OrderInput(
            stockCode = requireValue(tradeStock, "tradeStock").stockCode
                ?: throw IllegalArgumentException("stockCode is not initialized"),
            buySellType = viewType.toBuySellType(),
            orderQuantity = requireQuantity(quantityPicker, "orderQuantity"),
            orderPriceType = getSelectedEnum(priceTypeSelect, "orderPriceType"),
            orderExecCondType = getSelectedEnum(execConditionType, "execConditionType"),
            deliveryType = getSelectedEnum(deliverySelect, "deliveryType"),
            marketType = getSelectedEnum(orderMarketTypePicker, "orderMarketTypePicker"),
            bestExecutionMarketType = requireValue(tradeStock, "tradeStock").primaryMarketType,
            depositType = getSelectedEnum(accountType, "accountType"),
            orderConditionType = getSelectedEnum(conditionTypeSelect, "orderConditionType"),
            expDate = expDate.date,
            expDateType = expDate.dateType
        )
        input.orderPrice = priceUnitPicker.value.currentOptionalValue
        input.triggerPrice = triggerPricePicker.value.currentOptionalValue
        input.pinNo = orderComponent.searchQuery.currentValue()
        return input
    }

    /**
     * Decides whether SUBSTITUTE delivery is offered: null, GENERAL and SPECIAL allow it, while
     * the NISA types and CONTINUATION_MANAGE do not. The exhaustive `when` forces a decision for
     * any new DepositType.
     */
    fun isProtectionAllowed(depositType: DepositType?) = when (depositType) {
        null -> true
        DepositType.GENERAL, DepositType.SPECIAL -> true
        DepositType.NISA, DepositType.LIMITED_NISA, DepositType.NISA_GROWTH_QUOTA,
        DepositType.NISA_ACCUMULATED_QUOTA, DepositType.CONTINUATION_MANAGE -> false
    }

    /**
     * 取引余力の初期時刻キャッシュを読み込む
     */
    fun loadCacheTradingPowerInitialTime() {
        // Runs on the main thread against localCache, which was created with an expiry of
        // currentTimeMillis plus 86,400,000 ms, that is 24 hours, and passes an empty block.
        launchOnMain {
            localCache.execIfNeed { }
        }
    }

    /**
     * Reads the current selection of an enum selector through requireValue.
     */
    private fun <T : Enum<T>> getSelectedEnum(selectModel: EnumSelectViewModel<T>, name: String): T {
        return requireValue(selectModel.selectedItem, name)
    }

    /**
     * Takes the current value of the stream; a null value throws IllegalArgumentException with the
     * message "<name> is not initialized".
     */
    private fun <T> requireValue(observable: Observable<RxOptional<T>>, name: String): T {
        return observable.evaluateValue().value ?: throw IllegalArgumentException("$name is not initialized")
    }

    /**
     * Reads the current quantity value under the same rule, so an empty quantity field throws.
     */
    private fun requireQuantity(model: NumberInputPresenter, name: String): BigDecimal {
        return requireValue(model.value, name)
    }
}
