package simplex.laguna.ui.views.list

/**
 * Splits models into sections and supplies each model's span, view type and height.
 */
interface SectionController {
    /**
     * Controls how models are sectioned.
     */
    fun getItemsForSection(section: BindingListItemModel): List<BindingListItemModel>

    var currentSection: BindingListItemModel
    var fixedCellHeight: Int?

    fun getSpanForModel(model: BindingListItemModel): Int
    fun getViewTypeForModel(model: BindingListItemModel): Int

    fun getHeightForModel(model: BindingListItemModel): Int

    // The rows this controller produced for its section, in cell order
    var sections: List<BindingListItemModel>
    var columnSpan: Int
}
