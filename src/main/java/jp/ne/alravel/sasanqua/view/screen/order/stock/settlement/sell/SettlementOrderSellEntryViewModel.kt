/*
 * Sell settlement entry view model that holds the navigate flag the toolbar uses.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryViewModel
import org.kodein.di.Kodein

/**
 * 清算売り注文入力 画面用 ViewModel クラス
 */
class SettlementOrderSellEntryViewModel(context: Context, override val kodein: Kodein) :
    SettlementOrderEntryViewModel(context, kodein) {
    override val viewType: OrderViewType
        get() = OrderViewType.SETTLEMENT_SELL

    /**
     * Set from the router parameter's isNavigate; false keeps the close button in the toolbar.
     */
    var navigate: Boolean = false
}
