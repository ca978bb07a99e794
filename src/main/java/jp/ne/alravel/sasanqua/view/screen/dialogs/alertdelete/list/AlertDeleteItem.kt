/*
 * Models one alert row: the row index is its diff identity, equality is reference identity only,
 * and its TriggerAreaItem is built once from data at construction, not on each access.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list

import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.view.components.alert.triggerArea.TriggerAreaItem
import simplex.laguna.ui.views.list.DiffableModel

class AlertDeleteItem(
        private val rowIndex: Int,
        val data: StockPriceAlertResultV2) : DiffableModel {
    override val diffIdentifier: Any?
        get() = rowIndex

    override fun isEqualsToObject(other: Any) = this === other

    val triggerAreaViewModel = TriggerAreaItem(data, false)
}
