package simplex.laguna.ui.views.list

import android.content.Context

/**
 * Routes cell events into the view model's subjects and gives every model the same span, view type
 * and height.
 */
open class BindingListSectionController(
    private val viewModel: BindingListViewModel<*>,
    val context: Context,
    ) : SectionController, ActionCellDelegate {
    
  override var fixedCellHeight: Int? = null
  override var columnSpan: Int = 12
  
  override lateinit var sections: List<BindingListItemModel>
  
  /**
   * Must be assigned before any cell event arrives; onCellEvent reads it, and reading a lateinit
   * before assignment throws.
   */
  override lateinit var sectionModel: BindingListItemModel
  
  override fun itemsForSection(section: BindingListItemModel): List<BindingListItemModel> {
    return viewModel.sectionsOf(section)
  }
  
  override fun onCellEvent(actionCell: CellEvent, identifier: String, value: Any?, model: BindingListItemModel) {
    // "selected" events go to cellEvents, every other action to footerEvents
    if (identifier == "selected") {
      viewModel.cellEvents.onNext(ActionCellEvent(identifier, sectionModel, model, value))
    } else {
      viewModel.footerEvents.onNext(ActionCellEvent(identifier, sectionModel, model, value))
    }
  }
  
  override fun getSpanForModel(model: BindingListItemModel): Int {
    return columnSpan
  }

  override fun getViewTypeForModel(model: BindingListItemModel): Int {
    return -1
  }
  
  override fun getHeightForModel(model: BindingListItemModel): Int {
    // Falls back to 44dp when no fixed height is set
    return fixedCellHeight ?: gc.c_2.b(context, 44.0f)
  }
}
