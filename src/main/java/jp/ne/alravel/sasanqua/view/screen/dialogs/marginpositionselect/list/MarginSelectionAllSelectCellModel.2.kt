package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

class MarginSelectionAllSelectCellModel(
  val isChecked: Boolean,
  val isExceeded: Boolean
) : BaseMarginHoldingSelectionCellModel() {
  /**
   * A constant identifier makes every all-select cell diff as one item.
   */
  override fun getDiffIdentifier(): Any = "MarginSelectionAllSelectCellModel"
}
