package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import java.io.Serializable
import simplex.laguna.ui.views.list.DiffableModel

abstract class HomeSettlementAndEventCellModel(private val rowIndex: Int) : DiffableModel, Serializable
{
    // The row index is the diff identity, so items at the same index are matched across updates.
    override val diffIdentifier: Any get() = rowIndex

    // Content comparison is left to each concrete cell model.
    abstract override fun isEqualsToObject(o1: Any): Boolean
}
