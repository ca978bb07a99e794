/*
 * Turns the selected tab of a GeneralOrderActionTabs into Observable streams of visibility,
 * enabled state and label text for order buttons and the spacers between them. Every stream maps
 * tabSelect.selectedItem, except isSegmentVisible, which maps tabSelect.itemList. The button
 * objects and selectedTabs are read inside each map at emission time, so changing them alone does
 * not re-emit. The space and dummy streams join two of the per-tab streams with combineLatest, so
 * they emit nothing until both inputs have emitted once.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab.DOMESTIC_STOCKS
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab.FOREIGN_STOCKS
import jp.ne.alravel.sasanqua.extensions.isNotDisabled
import jp.ne.alravel.sasanqua.extensions.isVisible
import io.reactivex.Observable

//買付ボタンと売付ボタンが両方表示されるときの間隔
fun GeneralOrderActionTabs.showMainTradeBuyAndSellButtonSpace(): Observable<Boolean> = Observable.combineLatest(
    showMainTradeBuyButton(),
    showMainTradeSellButton()
) { a, b -> a && b }

//【国内株式】、【外国株式】、または【国内投資信託】の買付注文ボタンの表示
fun GeneralOrderActionTabs.showMainTradeBuyButton(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        // There is no else branch, so this when must cover the three tab constants plus null.
        // Adding a tab constant stops this from compiling until the constant is handled here,
        // while the else-based mappings below silently fall back.
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.buyOrder.isVisible
            FOREIGN_STOCKS -> foreignStockButtons.buyOrder.isVisible
            DOMESTIC_INVESTMENTS -> investmentButtons.buyOrder.isVisible
            null -> false
        }
    }

//【国内株式】、【外国株式】、または【国内投資信託】の売付注文ボタンの表示
fun GeneralOrderActionTabs.showMainTradeSellButton(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.sellOrder.isVisible
            FOREIGN_STOCKS -> foreignStockButtons.sellOrder.isVisible
            DOMESTIC_INVESTMENTS -> investmentButtons.sellOrder.isVisible
            null -> false
        }
    }

//【国内株式】**の受渡注文ボタンの表示**
fun GeneralOrderActionTabs.showReceiptDeliveryOrderButton(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        // Receipt delivery exists only on the domestic stocks tab; every other tab, and no
        // selection, maps to false.
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.receiptDeliveryOrder.isVisible
            else -> false
        }
    }

/**
 * Both inputs derive from the same selectedItem, so one tab change makes combineLatest emit twice.
 * The first of those emissions pairs the new settlement value with the old receipt-delivery value.
 * The result is true only when both buttons show, e.g. domestic stocks with both visible.
 */
fun GeneralOrderActionTabs.showSettlementAndReceiptDeliveryButtonSpace(): Observable<Boolean> = Observable.combineLatest(
    showSettlementOrderButton(),
    showReceiptDeliveryOrderButton()
) { a, b -> a && b }

/**
 * True when either button shows; false on every tab but domestic stocks, since both inputs map
 * those tabs to false.
 */
fun GeneralOrderActionTabs.showSettlementOrReceiptDeliveryButtonSpace(): Observable<Boolean> = Observable.combineLatest(
    showSettlementOrderButton(),
    showReceiptDeliveryOrderButton()
) { a, b -> a || b }

//【国内株式】**の決済注文ボタンの表示**
fun GeneralOrderActionTabs.showSettlementOrderButton(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.settlementOrder.isVisible
            else -> false
        }
    }

//外国株式：照会・取消
//その他：照会・訂正・取消
fun GeneralOrderActionTabs.inquiryButtonLabel(context: Context): Observable<String> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            FOREIGN_STOCKS -> R.string.general_order_action_button_inquiry_cancel
            else -> R.string.general_order_action_button_inquiry_correct_cancel
        }
    }
    .map { context.getString(it) }

/**
 * True when either the margin-order filler or the inquiry-button filler is needed; e.g.
 * investments selected gives true from the inquiry side whatever the margin setting.
 */
fun GeneralOrderActionTabs.isDummyVisible(): Observable<Boolean> = Observable.combineLatest(
    isMarginDummyVisible(),
    isInquiryButtonsDummyVisible()
) { a, b -> a || b }

//【国内投資信託】選択時のみ照会ボタン群のダミー領域を表示
fun GeneralOrderActionTabs.isInquiryButtonsDummyVisible(): Observable<Boolean> = tabSelect
    .selectedItem
    .map { it.value == DOMESTIC_INVESTMENTS }

//【国内株式】、【外国株式】、または【国内投資信託】の買付注文ボタンの有効無効
fun GeneralOrderActionTabs.isMainTradeBuyButtonEnabled(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        // Same tab mapping as showMainTradeBuyButton but reads isNotDisabled; no selection gives
        // disabled.
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.buyOrder.isNotDisabled
            FOREIGN_STOCKS -> foreignStockButtons.buyOrder.isNotDisabled
            DOMESTIC_INVESTMENTS -> investmentButtons.buyOrder.isNotDisabled
            null -> false
        }
    }

//【国内株式】、【外国株式】、または【国内投資信託】の売付注文ボタンの有効無効
fun GeneralOrderActionTabs.isMainTradeSellButtonEnabled(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.sellOrder.isNotDisabled
            FOREIGN_STOCKS -> foreignStockButtons.sellOrder.isNotDisabled
            DOMESTIC_INVESTMENTS -> investmentButtons.sellOrder.isNotDisabled
            null -> false
        }
    }

//【外国株式】、【国内投資信託】でマージン注文の領域をダミーで埋めるかどうか
fun GeneralOrderActionTabs.isMarginDummyVisible(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        // Branch order matters: the single-tab check runs first, so with only one selected tab no
        // filler shows, even for foreign stocks.
        when {
            selectedTabs.size == 1 -> false //選択タブが1つの場合は非表示
            it.value == null -> false //何も選択してないときは非表示
            // Example: two tabs, foreign stocks selected and domestic showMarginOrder true gives
            // true. The filler then occupies the area that isMarginOrderVisible fills only on the
            // domestic tab.
            it.value == FOREIGN_STOCKS -> domesticStockButtons.showMarginOrder //国内株のマージン注文の表示非表示と同じ
            it.value == DOMESTIC_INVESTMENTS -> domesticStockButtons.showMarginOrder //国内株のマージン注文の表示非表示と同じ
            else -> false
        }
    }

//マージン注文表示非表示
fun GeneralOrderActionTabs.isMarginOrderVisible(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.showMarginOrder //国内株のみ表示
            else -> false
        }
    }

//発注照会ボタンの有効無効
fun GeneralOrderActionTabs.isOrderInquiryEnabled(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        // Investments and no selection are disabled regardless of any button state.
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.orderInquiry.isNotDisabled
            FOREIGN_STOCKS -> foreignStockButtons.orderInquiry.isNotDisabled
            DOMESTIC_INVESTMENTS -> false
            null -> false
        }
    }

//発注照会表示非表示
fun GeneralOrderActionTabs.isOrderInquiryVisible(): Observable<Boolean> = tabSelect
    .selectedItem
    .map {
        // Unlike isOrderInquiryEnabled, no selection yields true here, so with nothing selected
        // the inquiry button shows but is disabled. Investments hides it and gets the inquiry
        // filler instead.
        when (it.value) {
            DOMESTIC_STOCKS -> domesticStockButtons.orderInquiry.isVisible
            FOREIGN_STOCKS -> foreignStockButtons.orderInquiry.isVisible
            DOMESTIC_INVESTMENTS -> false
            null -> true
        }
    }

//選択タブが複数あるときのみセグメントを表示
fun GeneralOrderActionTabs.isSegmentVisible(): Observable<Boolean> = tabSelect.itemList.map { selectedTabs.size > 1 }

/**
 * Only investments gets its own buy wording; foreign stocks and no selection share the domestic
 * stock string, resolved per emission against the given context.
 */
fun GeneralOrderActionTabs.mainTradeBuyButtonLabel(context: Context): Observable<String> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_INVESTMENTS -> R.string.general_order_action_button_domestic_investments_buy
            else -> R.string.general_order_action_button_domestic_stock_buy
        }
    }
    .map { context.getString(it) }

//取引区分のラベル
fun GeneralOrderActionTabs.mainTradeCategoryLabel(context: Context): Observable<String> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_INVESTMENTS -> R.string.general_order_action_label_domestic_investments
            else -> R.string.general_order_action_label_stock
        }
    }
    .map { context.getString(it) }

/**
 * Mirrors mainTradeBuyButtonLabel with the sell strings; every non-investment case, null included,
 * gets the stock sell label.
 */
fun GeneralOrderActionTabs.mainTradeSellButtonLabel(context: Context): Observable<String> = tabSelect
    .selectedItem
    .map {
        when (it.value) {
            DOMESTIC_INVESTMENTS -> R.string.general_order_action_button_domestic_investments_sell
            else -> R.string.general_order_action_button__domestic_stock_sell
        }
    }
    .map { context.getString(it) }
