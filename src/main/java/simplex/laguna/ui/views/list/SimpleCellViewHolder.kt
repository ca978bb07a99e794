/*
 * Plain CellViewHolder subclass with no added behavior, giving ordinary cells their own holder
 * type.
 */
package simplex.laguna.ui.views.list

import android.view.View

class SimpleCellViewHolder(cellWrapper: View, cell: BindingListCell<*>, enableDynamicCellHeight: Boolean, viewType: Int)
    : CellViewHolder(cellWrapper, cell, enableDynamicCellHeight, viewType)
