/*
 * Holds the single result that the presenter sets and the text helpers read.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult

class AssetManagementStatusHelpViewModel {
    var result: ProfitLossDepositResult? = null
}
