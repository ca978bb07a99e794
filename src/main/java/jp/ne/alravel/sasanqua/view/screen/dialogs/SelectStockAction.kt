package jp.ne.alravel.sasanqua.view.screen.dialogs

import jp.ne.alravel.sasanqua.enums.DepositType

sealed class SelectStockAction {
    class ByCode(val code: String) : SelectStockAction()
    /**
     * The name may be null, but SelectStockActionModalPresenter only passes a non-null one.
     */
    class ByCodeAndName(val code: String, val name: String?) : SelectStockAction()
    class ByCodeAndDepositType(val code: String, val depositType: DepositType) : SelectStockAction()
}
