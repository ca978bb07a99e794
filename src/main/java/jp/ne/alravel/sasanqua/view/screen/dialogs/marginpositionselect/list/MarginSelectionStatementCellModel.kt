/*
 * Statement row model, and every instance shares one constant diff identifier.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

class MarginSelectionStatementCellModel(
  var messageId: Int = -1
) : BaseMarginHoldingSelectionCellModel() {
  override val diffIdentifier: Any get() = "MarginSelectionStatementCellModel"
}
