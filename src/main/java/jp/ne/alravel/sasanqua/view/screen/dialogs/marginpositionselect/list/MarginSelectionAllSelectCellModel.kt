/*
 * Mappers that turn the all-select cell model stream into the label's string id and the icon's
 * color attribute for MarginSelectionAllSelectCell.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R

fun Observable<MarginSelectionAllSelectCellModel>.checkAllButtonText(): Observable<Int> =
  map { cellModel ->
    when {
      // isChecked is checked first, so a model that is both checked and exceeded still shows the
      // clear text.
      cellModel.isChecked -> R.string.marginHoldingSelection_settlementSelection_button_select_clear
      cellModel.isExceeded -> R.string.marginHoldingSelection_settlementSelection_button_select_topTen
      else -> R.string.marginHoldingSelection_settlementSelection_button_select_all
    }
  }

fun Observable<MarginSelectionAllSelectCellModel>.iconColor(): Observable<Int> =
  map {
    if (it.isChecked) R.attr.lg_color_primary_text
    else R.attr.lg_color_check_box_normal
  }

class MarginSelectionAllSelectCellModel(
  val isChecked: Boolean,
  val isExceeded: Boolean
) : BaseMarginHoldingSelectionCellModel() {
  /**
   * A fixed identifier, so every instance has the same diff identity.
   */
  override val diffIdentifier: Any get() = "MarginSelectionAllSelectCellModel"
}
