/*
 * Data-free model for the empty-state cell; it names the button's click event and uses its class
 * name as diff identifier, so all instances count as one item.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.unregisteredemptystate

import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel

class AlertListUnRegisteredEmptyStateCellModel : AlertListParentCellModel() {
    companion object {
        const val CLICK_STOCK_SEARCH = "ClickAlertListStockSearch"
    }

    override val diffIdentifier: Any get() = javaClass.simpleName
}
