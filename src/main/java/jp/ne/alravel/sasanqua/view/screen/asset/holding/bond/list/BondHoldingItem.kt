/*
 * Wraps one domestic bond position as a binding list row; diffing matches rows by name plus
 * deposit type, while content equality holds only for the same instance.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list

import jp.ne.alravel.sasanqua.models.DomesticBondPositionResult
import simplex.laguna.ui.views.list.BindingListItemModel

/**
 * 保有状況画面国内債券のCellModel
 *
 * CellViewの表示するデータクラスを定義する
 *
 */

class BondHoldingItem(val data: DomesticBondPositionResult) : BindingListItemModel {

    override val diffIdentifier: Any
        get() = "${data.name}:${data.depositType}"

    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }

}
