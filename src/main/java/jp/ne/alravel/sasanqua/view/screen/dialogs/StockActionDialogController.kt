package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.view.components.ModalEventMixinDelegate
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator

class SelectStockActionModalPresenter(
        private val vm: SelectStockActionModalViewModel,
        private val router: Navigator?,
        private val delegate: ModalEventMixinDelegate,
        override val kodein: Kodein)
        : KodeinAware {

    // Hands the chosen action back through the modal event delegate, then closes the modal.
    private fun presentAction(action: SelectStockAction) {
        val state = ProjectSemiModalFragment.ModalState.PayloadState(action)
        delegate.sendModalEvent(state)
        router?.dismiss()
    }

    /**
     * Later show* calls read this stored cell, so they do nothing until openDetail has run.
     */
    fun invokeCellModel(cellModel: CyveTraCellModel) {
        cellModel.detailOpened = true
        onNextOptional(vm.cellModel, cellModel)
    }

    /**
     * Every action below needs each field it uses, apart from the optional short name. If any
     * required field is null, it returns without sending or
     * dismissing.
     */
    fun showCodeActions() {
        val model = currentOptionalValue(vm.cellModel) ?: return
        val code = model.data.code ?: return
        presentAction(SelectStockAction.ByCode(code))
    }

    fun showCodeAndNameActions() {
        val model = currentOptionalValue(vm.cellModel) ?: return
        val name = model.data.shortName
        val code = model.data.code ?: return
        // The name may be null here, which ByCodeAndName accepts.
        presentAction(SelectStockAction.ByCodeAndName(code, name))
    }

    fun showDepositActions() {
        val model = currentOptionalValue(vm.cellModel) ?: return
        val code = model.data.code ?: return
        val depositType = model.data.depositType ?: return
        presentAction(SelectStockAction.ByCodeAndDepositType(code, depositType))
    }
}
