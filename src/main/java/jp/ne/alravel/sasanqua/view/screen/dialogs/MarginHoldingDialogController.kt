/*
 * Turns taps in the margin holding action modal into results sent back to whoever opened it, or
 * into a further expenses modal. openDetail must run first for a cell kind: it stores the tapped
 * cell in the view model's holding or summary subject, and showCellActions later reads that stored
 * cell back. Each show method that produces a result goes through presentAction, which sends a
 * payload event through the delegate and then dismisses via the router.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.models.ExpensesDetail
import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.MarginHoldingTypeCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class SelectMarginActionModalPresenter(
        private val vm: SelectMarginActionModalViewModel,
        private val router: Navigator?,
        private val delegate: ModalEventMixinDelegate,
        override val kodein: Kodein)
        : KodeinAware {

    // Hands the chosen action back through the modal event delegate, then closes the modal.
    private fun presentAction(action: MarginHoldingSelection) {
        val state = ProjectSemiModalFragment.ModalState.PayloadState(action)
        // The payload is sent before dismissal; with a null router the event still goes out but
        // the modal is not closed.
        delegate.sendModalEvent(state)
        router?.dismiss()
    }

    fun openDetail(cellModel: MarginHoldingTypeCellModel) {
        // Every cell is flagged, even a subtype matching neither branch below, which is flagged
        // but stored nowhere.
        cellModel.detailOpened = true
        when (cellModel) {
            is MarginHoldingCellModel -> onNextOptional(vm.holdingSubject, cellModel)
            is MarginSummaryCellModel -> onNextOptional(vm.summarySubject, cellModel)
        }
    }

    // The passed cell only selects the kind; the data comes from the model stored by openDetail.
    fun showCellActions(cellModel: MarginHoldingTypeCellModel) {
        when (cellModel) {
            is MarginHoldingCellModel -> {
                // If openDetail has not stored a holding cell yet, or shortName or code is null,
                // nothing is sent and the modal stays open.
                val model = currentOptionalValue(vm.holdingSubject) ?: return
                val name = model.data.shortName ?: return
                val code = model.data.code ?: return
                presentAction(MarginHoldingSelection.NamedCode(code, name))
            }
            is MarginSummaryCellModel -> {
                val model = currentOptionalValue(vm.summarySubject) ?: return
                val name = model.data.shortName ?: return
                val code = model.data.code ?: return
                presentAction(MarginHoldingSelection.NamedCode(code, name))
            }
        }
    }

    fun showExpenses(detail: ExpensesDetail?) {
        // A holding without an expenses breakdown has nothing to show.
        val parameters = mapOf("expenseDetail" to (detail ?: return))
        // The detail is passed under the key "expenseDetail" and shown over the full screen
        // without closing this modal.
        router?.showModal("modal/margin_expenses", parameters, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun showCodeDialog(cellModel: MarginHoldingTypeCellModel) {
        // The code is read from the passed cell itself rather than the stored one; a null code
        // sends nothing.
        val code = cellModel.data.code ?: return
        presentAction(MarginHoldingSelection.Code(code))
    }

    fun showCodeDetail(cellModel: MarginHoldingTypeCellModel) {
        val code = cellModel.data.code ?: return
        presentAction(MarginHoldingSelection.CodeSelection(code))
    }

    fun showCellDetail(cellModel: MarginHoldingTypeCellModel) {
        // No field checks here: the whole cell is sent as given.
        presentAction(MarginHoldingSelection.CellModel(cellModel))
    }

    fun showCellMenu(cellModel: MarginHoldingTypeCellModel) {
        presentAction(MarginHoldingSelection.CellModelSelection(cellModel))
    }
}
