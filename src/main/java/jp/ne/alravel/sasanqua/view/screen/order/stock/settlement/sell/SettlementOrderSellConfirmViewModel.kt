/*
 * Fixes the settlement confirmation view model to the sell view type and exposes the Kodein
 * container it is built with.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import android.content.Context
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmViewModel
import org.kodein.di.Kodein

/**
 * 清算注文 発注画面 ViewModel クラス
 */
class SettlementOrderSellConfirmViewModel(context: Context, override val kodein: Kodein) :
    SettlementOrderConfirmViewModel(context) {
    /**
     * Same value as the sell entry view model.
     */
    override val viewType: OrderViewType
        get() = OrderViewType.SETTLEMENT_SELL
}
