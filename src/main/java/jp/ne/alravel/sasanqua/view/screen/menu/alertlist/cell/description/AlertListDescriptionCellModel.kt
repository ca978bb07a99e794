package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.description

import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel

/**
 * 説明Cellのモデルクラス
 */
class AlertListDescriptionCellModel(
        /**
         * 登録アラート件数。nullの場合は件数なしの表記になる
         */
        val registeredCount: Int?
) : AlertListParentCellModel() {
    /**
     * diff識別子
     */
    override val diffIdentifier: Any get() = this.javaClass.simpleName
}
