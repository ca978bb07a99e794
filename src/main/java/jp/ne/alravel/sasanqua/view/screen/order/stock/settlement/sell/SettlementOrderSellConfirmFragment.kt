/*
 * Creates the sell-side settlement confirmation screen's view model, presenter and UI component,
 * and the presenter and the component share the same view model.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

/**
 * 清算注文注文確認 画面用 Fragment クラス
 */
class SettlementOrderSellConfirmFragment :
    SettlementOrderConfirmFragment<SettlementOrderSellConfirmViewModel, SettlementOrderSellConfirmPresenter, SettlementOrderSellConfirmFragmentUI>() {
    override fun createViewModel(kodein: Kodein): SettlementOrderSellConfirmViewModel =
        SettlementOrderSellConfirmViewModel(requireContext(), kodein)

    /**
     * The fragment itself is passed as the ApiLoadingSupport handler, and the router is null when
     * findRouter finds none.
     */
    override fun createPresenter(
        kodein: Kodein
    ) =
        SettlementOrderSellConfirmPresenter(
            viewModel, findRouter?.bindRouter(this), this, tradePinInputPresenter, createUrlOpener(), kodein
        )

    /**
     * createUrlOpener() is called again here, separately from the call in createPresenter.
     */
    override fun createComponent(kodein: Kodein) =
        SettlementOrderSellConfirmFragmentUI(viewModel, presenter, createUrlOpener())
}
