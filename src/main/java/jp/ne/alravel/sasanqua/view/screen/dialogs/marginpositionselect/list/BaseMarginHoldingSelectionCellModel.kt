/*
 * Shared base for the selection list's cell models: it reports no match for any object and has one
 * fixed diff identifier unless a subclass overrides it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import simplex.laguna.ui.views.list.DiffableModel

open class BaseMarginHoldingSelectionCellModel : DiffableModel {
  override fun isEqualsToObject(o1: Any): Boolean = false

  override val diffIdentifier: Any
    get() = "BaseMarginHoldingSelectionCellModel"
}
