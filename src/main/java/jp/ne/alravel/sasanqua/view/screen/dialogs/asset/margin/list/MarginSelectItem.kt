/*
 * A list row model that pairs stock info with a checked flag. Diffing identifies rows by stock
 * code, but contents match only for the same instance.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list

import jp.ne.alravel.sasanqua.models.MarginStockInfo
import simplex.laguna.ui.views.list.DiffableModel

class MarginSelectItem(
    val data: MarginStockInfo,
    val checked: Boolean
) : DiffableModel {
    override val diffIdentifier: Any
        get() = data.code

    fun isChecked() = checked

    override fun isEqualsToObject(other: Any): Boolean {
        return this === other
    }
}
