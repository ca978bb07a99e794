/*
 * Base for every row model in this list; diffing pairs rows by class name and treats a row as
 * unchanged only when it is the very same instance.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list

import java.io.Serializable
import simplex.laguna.ui.views.list.DiffableModel

abstract class CyveTraParentCellModel : DiffableModel, Serializable {
    /**
     * All instances of one subclass share one identifier; for example, every CyveTraCellModel row
     * reports "CyveTraCellModel".
     */
    override val diffIdentifier: Any get() {
        return this::class.java.simpleName
    }

    /**
     * Compares by reference, so a new instance holding equal data still counts as changed.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }
}
