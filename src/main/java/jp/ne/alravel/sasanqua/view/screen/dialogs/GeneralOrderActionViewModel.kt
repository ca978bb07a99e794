/*
 * Drives an order-action dialog with product tabs for domestic stocks, foreign stocks and domestic
 * investments, exposing Rx streams for the labels, visibility and enabled state of its buy, sell,
 * inquiry and margin controls. Most streams map the tab selected in orderActionType and combine it
 * with permission flags read once at construction and with values pushed in by
 * onTradeStateChanged. A caller feeds the dialog through onTradeStateChanged, which updates the
 * subjects and a plain field, resets the tab to domestic stocks and then publishes the result.
 * Because the mapped streams read fields and subject values only when a selection arrives, new
 * values show up only on a later tab emission.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.utils.isMarginTradeEnabled
import jp.ne.alravel.sasanqua.utils.isDomesticStockBuyRestricted
import jp.ne.alravel.sasanqua.utils.isDomesticStockTradeRestricted
import jp.ne.alravel.sasanqua.utils.isDomesticStockInquiryEnabled
import jp.ne.alravel.sasanqua.utils.isForeignStockTradeEnabled
import jp.ne.alravel.sasanqua.utils.isForeignStockInquiryEnabled
import jp.ne.alravel.sasanqua.utils.isInvestmentBuyEnabled
import jp.ne.alravel.sasanqua.utils.isInvestmentSellEnabled
import jp.ne.alravel.sasanqua.utils.isInvestmentInquiryEnabled
import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.EnumSelectViewModel

@RxStateful
class GeneralOrderActionViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {

    /**
     * A plain field, not a subject, so changing it alone emits nothing; isOrderInquiryVisible
     * reads it only when a tab selection arrives.
     */
    private var orderInquiryVisible = false

    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val applicationContext: Context by instance()

    val resultSubject = createOptionalSubject<Any>()

    /**
     * The tabs offered depend on isLoginOrderEnabled: when it is true, every enum value is
     * offered; otherwise only domestic stocks and domestic investments are.
     */
    @RxState
    val orderActionType = EnumSelectViewModel(
        if (applicationPropertyRepository.isLoginOrderEnabled.get()) {
            GeneralOrderActionStateForTab.values()
        } else {
            arrayOf(
                GeneralOrderActionStateForTab.DOMESTIC_STOCKS,
                GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS
            )
        }
    )

    /**
     * Seeded with true so that requireValue in isSellButtonEnabled and isBuyButtonEnabled has a
     * value before onTradeStateChanged is first called.
     */
    val sellAvailableSubject = createBooleanSubject(true)
    val buyAvailableSubject = createBooleanSubject(true)

    val showSellButtonSubject = createBooleanSubject()
    val showBuyButtonSubject = createBooleanSubject()
    /**
     * Emits true only while the latest buy and sell values are both true; combineLatest emits
     * nothing until each subject has produced at least one value.
     */
    val showBothButton: Observable<Boolean> = Observable.combineLatest(
        showBuyButtonSubject,
        showSellButtonSubject,
        BiFunction { buy: Boolean, sell: Boolean -> buy && sell }
    )

    val marginBothVisibleSubject = createBooleanSubject()
    val marginVisibleSubject = createBooleanSubject()
    val marginOrderSubject = createBooleanSubject()
    val marginDummySubject = createBooleanSubject()

    /**
     * Every real tab returns the value held in orderInquiryVisible at the moment of emission; only
     * a null selection forces true.
     */
    val isOrderInquiryVisible: Observable<Boolean> = orderActionType.selectedItem.map {
        when (it.value) {
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> orderInquiryVisible
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> orderInquiryVisible
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> orderInquiryVisible
            null -> true
        }
    }

    val additionalOptionSubject = createBooleanSubject()

    /**
     * Only the domestic-stock tab can show the real margin control, and only if
     * marginOrderVisibleFlag is set.
     */
    var isMarginOrderVisible: Observable<Boolean> = orderActionType.selectedItem.map {
        when (it.value) {
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> marginOrderVisibleFlag
            else -> false
        }
    }
        private set

    /**
     * Complements isMarginOrderVisible: with the flag set, foreign stocks and investments show the
     * dummy and domestic stocks show the real control, so exactly one is visible for a non-null
     * tab.
     */
    var isMarginDummyVisible: Observable<Boolean> = orderActionType.selectedItem.map {
        when (it.value) {
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> marginOrderVisibleFlag
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> marginOrderVisibleFlag
            else -> false
        }
    }
        private set

    /**
     * Each label stream picks a string resource per tab, then resolves it through the application
     * context; null and foreign stocks reuse the stock resource.
     */
    var mainTradeCategoryLabel: Observable<String> = orderActionType.selectedItem.map {
        when (it.value) {
            null -> R.string.general_order_action_label_stock
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> R.string.general_order_action_label_stock
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> R.string.general_order_action_label_stock
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> R.string.general_order_action_label_domestic_investments
        }
    }.map { applicationContext.getString(it) }
        private set

    var mainTradeBuyButtonLabel: Observable<String> = orderActionType.selectedItem.map {
        when (it.value) {
            null -> R.string.general_order_action_button_domestic_stock_buy
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> R.string.general_order_action_button_domestic_stock_buy
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> R.string.general_order_action_button_domestic_stock_buy
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> R.string.general_order_action_button_domestic_investments_buy
        }
    }.map { applicationContext.getString(it) }
        private set

    var mainTradeSellButtonLabel: Observable<String> = orderActionType.selectedItem.map {
        when (it.value) {
            null -> R.string.general_order_action_button__domestic_stock_sell
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> R.string.general_order_action_button__domestic_stock_sell
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> R.string.general_order_action_button__domestic_stock_sell
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> R.string.general_order_action_button_domestic_investments_sell
        }
    }.map { applicationContext.getString(it) }
        private set

    /**
     * For domestic stocks the cached permission is ANDed with the latest pushed availability, e.g.
     * canBuyDomesticStock true and buyAvailable false gives false; other tabs use only their
     * cached permission, and null disables the button.
     */
    var isBuyButtonEnabled: Observable<Boolean> = orderActionType.selectedItem.map {
        when (it.value) {
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> canBuyDomesticStock && buyAvailableSubject.requireValue()
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> canBuyForeignStock
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> canBuyInvestment
            null -> false
        }
    }
        private set

    /**
     * Same pattern as the buy button, using sellAvailableSubject for domestic stocks only.
     */
    var isSellButtonEnabled: Observable<Boolean> = orderActionType.selectedItem.map {
        when (it.value) {
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> canSellDomesticStock && sellAvailableSubject.requireValue()
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> canSellForeignStock
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> canSellInvestment
            null -> false
        }
    }
        private set

    /**
     * Domestic stocks and null get the correct-or-cancel inquiry label; the other two tabs get the
     * cancel-only label.
     */
    var inquiryButtonLabel: Observable<String> = orderActionType.selectedItem.map {
        when (it.value) {
            null -> R.string.general_order_action_button_inquiry_correct_cancel

            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> R.string.general_order_action_button_inquiry_correct_cancel

            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> R.string.general_order_action_button_inquiry_cancel
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> R.string.general_order_action_button_inquiry_cancel
        }
    }.map { applicationContext.getString(it) }
        private set

    var isOrderInquiryEnabled: Observable<Boolean> = orderActionType.selectedItem.map {
        when (it.value) {
            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> canInquireDomesticStock
            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> canInquireForeignStock
            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> canInquireInvestment
            null -> false
        }
    }
        private set

    // Availability per product tab, evaluated once when the view model is created
    private var marginOrderVisibleFlag = applicationPropertyRepository.isMarginOpen.get() && isMarginTradeEnabled()
    /**
     * Buying domestic stock requires both the buy restriction and the general trade restriction to
     * be off, while selling only checks the trade restriction, so a buy-only restriction leaves
     * selling enabled.
     */
    private var canBuyDomesticStock = !isDomesticStockBuyRestricted() && !isDomesticStockTradeRestricted()
    private var canSellDomesticStock = !isDomesticStockTradeRestricted()
    private var canInquireDomesticStock = isDomesticStockInquiryEnabled()
    /**
     * Foreign buy and sell come from the same check, so they are always enabled or disabled
     * together.
     */
    private var canBuyForeignStock = isForeignStockTradeEnabled()
    private var canSellForeignStock = isForeignStockTradeEnabled()
    private var canInquireForeignStock = isForeignStockInquiryEnabled()
    private var canBuyInvestment = isInvestmentBuyEnabled()
    private var canSellInvestment = isInvestmentSellEnabled()
    private var canInquireInvestment = isInvestmentInquiryEnabled()

    /**
     * Applies a new trade state in one pass; the subjects and orderInquiryVisible are written
     * before the tab is selected, so any selection emission this causes is mapped with the fresh
     * values.
     */
    fun onTradeStateChanged(
        showBuyButton: Boolean,
        showSellButton: Boolean,
        sellAvailable: Boolean,
        buyAvailable: Boolean,
        showMarginOrder: Boolean,
        showMarginDummy: Boolean,
        showOrderInquiry: Boolean,
        showAdditionalOption: Boolean,
        result: Any?
    ) {
        showSellButtonSubject.onNext(showSellButton)
        showBuyButtonSubject.onNext(showBuyButton)

        sellAvailableSubject.onNext(sellAvailable)
        buyAvailableSubject.onNext(buyAvailable)

        marginOrderSubject.onNext(showMarginOrder)
        marginDummySubject.onNext(showMarginDummy)
        // Derived pair, e.g. showMarginOrder true and showMarginDummy false gives visible true and
        // both false.
        marginVisibleSubject.onNext(showMarginOrder || showMarginDummy)
        marginBothVisibleSubject.onNext(showMarginOrder && showMarginDummy)
        orderInquiryVisible = showOrderInquiry

        // The tab is always reset to domestic stocks, whatever tab was showing before.
        orderActionType.selectItem(GeneralOrderActionStateForTab.DOMESTIC_STOCKS)
        additionalOptionSubject.onNext(showAdditionalOption)

        // Published last, so observers reacting to the result see every subject and the tab
        // already updated.
        resultSubject.onNextOptional(result)
    }
}
