/*
 * Fills the selection list from a holdings summary and turns a tap on a holding into navigation to
 * the sell-order entry screen. The fragment calls observe once, which stores the price in the
 * shared view data and registers two lifecycle effects, one to load items and one to listen for
 * selections.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import android.content.Context
import androidx.lifecycle.Lifecycle
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelSelectionEvents

class SingleStockSellSelectionPresenter(
    private val context: Context,
    private val vm: StockSellSelectionData,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : KodeinAware {
    private val stockOrderRouter: StockOrderRouter by instance()

    /**
     * A null positions list leaves the current items untouched; otherwise each position becomes
     * one CyveTraCellModel cell.
     */
    private fun updateHoldings(v: StockAssetSummaryResultV2) {
        v.positions?.let { positions ->
            vm.items.setItems(positions.map(::CyveTraCellModel))
        }
    }

    fun observe(lifecycle: Lifecycle, assetSummary: StockAssetSummaryResultV2, price: BigDecimal?) {
        // The total is stored here and read again at tap time, so navigation receives whatever
        // value vm.total holds then.
        vm.total = price
        lifecycle.useEffect({
            updateHoldings(assetSummary)
            null
        }, listOf())
        lifecycle.useEffect({
            vm.items.modelSelectionEvents().subscribe {
                // Taps are dropped silently when the cell is not a CyveTraCellModel, its code or
                // deposit type is null, or no router was supplied.
                val target = it.target as? CyveTraCellModel
                    ?: return@subscribe
                val code = target.data.code ?: return@subscribe
                val depositType: DepositType = target.data.depositType ?: return@subscribe
                val router = this.router ?: return@subscribe
                // 売り注文選択画面から画面遷移
                stockOrderRouter.navigateSellEntry(code,
                    depositType,
                    context,
                    apiHandler,
                    router,
                    false,
                    vm.total)

            }
        }, listOf())
    }
}
