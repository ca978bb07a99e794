/*
 * Wraps one holding and its checked flag as a list row model; rows are matched by holding name but
 * equal only to themselves.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list

import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import simplex.laguna.ui.views.list.DiffableModel

class ForeignStockHoldingItem(val data: ForeignStockHoldingInfo, val isChecked: Boolean) : DiffableModel {
    override val diffIdentifier get() = data.name
    override fun isEqualsToObject(o1: Any) = this === o1
}
