/*
 * Model for the empty filtered-result cell; the diff identifier is the class simple name, so all
 * instances compare as one item.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.filteredemptystate

import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel

/**
 * アラート一覧で絞り込み結果が空の場合に表示されるCellのモデルクラス
 */
class AlertListFilteredEmptyStateCellModel: AlertListParentCellModel() {
    override val diffIdentifier: Any get() {
        return this.javaClass.simpleName
    }
}
