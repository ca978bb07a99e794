/*
 * Wraps one PriceAlertStockInfo with a checked flag as a list row that the diffing list identifies
 * by the stock's code.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.list

import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import simplex.laguna.ui.views.list.DiffableModel

class PriceAlertStockItem(
    val data: PriceAlertStockInfo,
    val isChecked: Boolean,
) : DiffableModel {

    val stockInfo get() = data

    override val diffIdentifier: Any get() = data.code

    /**
     * Equality is reference identity, so a new item with the same data and flag still counts as
     * changed content and the row gets rebound.
     */
    override fun isEqualsToObject(o1: Any): Boolean = this === o1
}
