package jp.ne.alravel.sasanqua.view.screen.dialogs.foreignstockorder.action

import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class SelectForeignStockActionModalPresenter(
    private val vm: SelectForeignStockActionModalViewModel,
    private val router: Navigator?,
    private val delegate: ModalEventMixinDelegate,
    override val kodein: Kodein,
) : KodeinAware {

    /**
     * The payload is sent before the dismiss, so the event goes out while this modal is still
     * open. With no navigator, the event is still sent but the modal is not closed.
     */
    private fun showActionModal(action: ForeignStockOrderAction) {
        delegate.sendModalEvent(ProjectSemiModalFragment.ModalState.PayloadState(action))

        router?.dismiss()
    }

    /**
     * Records the selection without sending an event or closing the modal.
     */
    fun selectCell(cellModel: ForeignStockHoldingCellModel) {
        vm.selectedCell.onNextOptional(cellModel)
    }

    fun showBuyOrder(cellModel: ForeignStockHoldingCellModel) {
        showActionModal(ForeignStockOrderAction.BuyOrderAction(cellModel))
    }

    /**
     * The receiver of the payload opens the sell order (after its sellable-amount check) for
     * BothOrderAction, the case the holding list itself sends for a sell.
     */
    fun showSellOrder(cellModel: ForeignStockHoldingCellModel) {
        showActionModal(ForeignStockOrderAction.BothOrderAction(cellModel))
    }

    /** The receiver opens the stock detail for SellOrderAction. */
    fun showStockDetail(cellModel: ForeignStockHoldingCellModel) {
        showActionModal(ForeignStockOrderAction.SellOrderAction(cellModel))
    }
}
