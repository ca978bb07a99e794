/*
 * Supplies the footer of the sell settlement confirmation screen and reuses the shared
 * confirmation layout for everything else.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import android.view.ViewManager
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleRule

/**
 * 清算注文注文確認 画面用 FragmentUI クラス
 */
class SettlementOrderSellConfirmFragmentUI(
    vm: SettlementOrderSellConfirmViewModel, presenter: SettlementOrderSellConfirmPresenter,
    urlOpenable: UrlOpener?
) : SettlementOrderConfirmFragmentUI<SettlementOrderSellConfirmViewModel>(vm, presenter, urlOpenable) {
    /**
     * The passed title and style are ignored, so the footer always shows the
     * settlement_order_sell_confirm_button string with the project's primary button style.
     */
    override fun ViewManager.layoutFooter(title: String, style: StyleRule?) =
        layoutFooterView(
            context.getString(R.string.settlement_order_sell_confirm_button),
            ProjectButtonStyle.primaryStyle
        )
}
