/*
 * Section controller for an empty list. Its one section and one row are both the given
 * empty-message model, which spans colSpan columns, has a fixed view type and is fixedCellHeight
 * or 50dp tall.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import org.jetbrains.anko.DimensionUtils

class EmptySectionController(
    private val context: Context,
    emptyCellModel: EmptyItemModel,
    override var fixedCellHeight: Int?,
    private val colSpan: Int
) : SectionController {
    private val emptyCell = emptyCellModel
    override var columnSpan = colSpan

    override var currentSection: BindingListItemModel = emptyCellModel
        set(value) {
            field = value
        }

    override var sections: List<BindingListItemModel> = listOf(emptyCellModel)

    override fun getItemsForSection(section: BindingListItemModel): List<BindingListItemModel> {
        // The section argument is ignored; every section yields the single empty row.
        return listOf(emptyCell)
    }

    override fun getSpanForModel(model: BindingListItemModel): Int {
        return columnSpan
    }

    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        return 9998
    }

    override fun getHeightForModel(model: BindingListItemModel): Int {
        // When fixedCellHeight is null, 50dp is converted to pixels for this context's density.
        return fixedCellHeight ?: DimensionUtils.dpToPx(context, 50)
    }

}
