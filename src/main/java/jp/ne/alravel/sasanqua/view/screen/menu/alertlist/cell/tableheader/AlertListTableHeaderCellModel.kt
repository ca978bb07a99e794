/*
 * Model for the alert list's header row, whose diff identity is its class's simple name.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.tableheader

import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel

class AlertListTableHeaderCellModel : AlertListParentCellModel() {
    override val diffIdentifier: Any
        get() = this.javaClass.simpleName
}
