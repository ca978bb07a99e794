/*
 * RecyclerView holder that keeps the wrapper view, the bound cell, a dynamic-height flag and its
 * view type.
 */
package simplex.laguna.ui.views.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class CellViewHolder(val cellWrapper: View, val cell: BindingListCell<*>, val enableDynamicCellHeight: Boolean, private val viewType: Int) : RecyclerView.ViewHolder(cellWrapper)
