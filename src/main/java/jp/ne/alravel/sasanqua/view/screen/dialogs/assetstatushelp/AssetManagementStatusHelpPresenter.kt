/*
 * Passes the dialog's data to the view model through setResult, and dismisses the dialog through
 * the router when close is called.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.router.Navigator

class AssetManagementStatusHelpPresenter(
    override val kodein: Kodein,
    private val vm: AssetManagementStatusHelpViewModel,
    private val router: Navigator?
) : KodeinAware {

    fun close() {
        // When no router was bound, this call does nothing.
        router?.dismiss()
    }

    fun setResult(result: ProfitLossDepositResult?) {
        vm.result = result
    }
}
