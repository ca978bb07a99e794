/*
 * Creates the sell settlement entry screen's view model, presenter and UI component, then copies
 * the isNavigate flag from the router parameter into the view model, where the UI reads it to
 * choose the toolbar.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

/**
 * 清算売り注文入力 画面用 Fragment クラス
 */
class SettlementOrderSellEntryFragment :
    SettlementOrderEntryFragment<SettlementOrderSellEntryViewModel, SettlementOrderSellEntryPresenter, SettlementOrderSellEntryFragmentUI>() {
    override fun createViewModel(kodein: Kodein): SettlementOrderSellEntryViewModel = SettlementOrderSellEntryViewModel(
        requireContext(), kodein
    )

    /**
     * The fragment serves as the ApiLoadingSupport handler, and modalResultKeySubject is passed as
     * the order book modal ID subject.
     */
    override fun createPresenter(kodein: Kodein) =
        SettlementOrderSellEntryPresenter(
            context, viewModel, findRouter?.bindRouter(this), this, modalResultKeySubject, createUrlOpener(), kodein
        )

    override fun createComponent(kodein: Kodein) =
        SettlementOrderSellEntryFragmentUI(viewModel, presenter, createUrlOpener())

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ルーター経由で渡された画面パラメータを取得する
        val param = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        } as? StockOrderViewParam
        // A missing argument or a value of another type leaves navigate at its default of false.
        if (param != null) {
            viewModel.navigate = param.isNavigate
        }
    }
}
