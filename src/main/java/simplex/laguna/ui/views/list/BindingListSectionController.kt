/*
 * Serves a BindingListViewModel through the SectionController interface. Items come from the view
 * model's sectionsOf, and cell events are wrapped as ActionCellEvent, tagged with currentSection,
 * and pushed onto one of two view-model subjects. Layout queries return one span, one view type
 * and one height for every model.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import org.jetbrains.anko.DimensionUtils

open class BindingListSectionController(
    private val viewModel: BindingListViewModel<*>,
    val context: Context,
    ) : SectionController, CellEventDelegate {
    
  override var fixedCellHeight: Int? = null
  override var columnSpan: Int = 12
  
  override lateinit var sections: List<BindingListItemModel>
  
  /**
   * Read by onCellEvent. Because it is lateinit, it must be assigned before any cell event
   * arrives, or that access throws.
   */
  override lateinit var currentSection: BindingListItemModel
  
  override fun getItemsForSection(section: BindingListItemModel): List<BindingListItemModel> {
    return viewModel.sectionsOf(section)
  }
  
  override fun onCellEvent(owner: DelegateOwner, event: String, userObject: Any?, target: BindingListItemModel) {
    // "selected" events go to cellEvents, every other action to footerEvents
    if (event == "selected") {
      viewModel.cellEvents.onNext(ActionCellEvent(event, currentSection, target, userObject))
    } else {
      viewModel.footerEvents.onNext(ActionCellEvent(event, currentSection, target, userObject))
    }
  }
  
  override fun getSpanForModel(model: BindingListItemModel): Int {
    // The model is ignored, so with the default of 12 every item gets span 12.
    return columnSpan
  }

  override fun getViewTypeForModel(model: BindingListItemModel): Int {
    return -1
  }
  
  override fun getHeightForModel(model: BindingListItemModel): Int {
    // Falls back to 44dp when no fixed height is set
    return fixedCellHeight ?: DimensionUtils.dip(context, 44.0f)
  }
}

/**
 * The section controller under the names some adapters give it.
 */
typealias ListSectionBinder = BindingListSectionController
typealias BaseLayoutResolver = BindingListSectionController
typealias LayoutResolver = SectionController
