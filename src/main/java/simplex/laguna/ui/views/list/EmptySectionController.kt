package simplex.laguna.ui.views.list

import android.content.Context
import util.DimensionUtils

/**
 * Shows exactly one cell, the empty model, whatever section is asked for.
 */
class EmptySectionController(
    private val context: Context,
    emptyCellModel: EmptyItemModel,
    private var fixedCellHeight: Int?,
    private val colSpan: Int
) : SectionController {
    private val emptyCell = emptyCellModel
    private var columnSpan = colSpan

    override var currentSection: BindingListItemModel = emptyCellModel
        set(value) {
            field = value
        }

    private var sections: List<BindingListItemModel> = listOf(emptyCellModel)

    fun getFixedCellHeight(): Int? = fixedCellHeight

    fun getColumnSpan(): Int = columnSpan

    /**
     * The section argument is ignored; the result is always the single empty model.
     */
    override fun getItemsForSection(section: BindingListItemModel): List<BindingListItemModel> {
        return listOf(emptyCell)
    }

    override fun setFixedCellHeight(fixedHeight: Int?) {
        fixedCellHeight = fixedHeight
    }

    override fun getSpanForModel(model: BindingListItemModel): Int {
        return getColumnSpan()
    }

    /**
     * Every model shares the same fixed view type.
     */
    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        return 9998
    }

    /**
     * Falls back to 50dp, converted to pixels, when no fixed height is set.
     */
    override fun getHeightForModel(model: BindingListItemModel): Int {
        return getFixedCellHeight() ?: DimensionUtils.dpToPx(context, 50)
    }

    override fun setSections(sections: List<BindingListItemModel>) {
        this.sections = sections
    }

    /**
     * Replaces the colSpan given at construction for later getSpanForModel calls.
     */
    override fun setColumnSpan(span: Int) {
        this.columnSpan = span
    }
}
