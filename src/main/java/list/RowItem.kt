/*
 * A diffable list row identified by its index. Its diff equality is object identity only.
 */
package list

import simplex.laguna.ui.views.list.DiffableModel

abstract class RowItem(private val rowIndex: Int) : DiffableModel {
    override val diffIdentifier: Any get() {
        return rowIndex
    }

    override fun isEqualsToObject(o1: Any): Boolean {
        return this === o1
    }
}
