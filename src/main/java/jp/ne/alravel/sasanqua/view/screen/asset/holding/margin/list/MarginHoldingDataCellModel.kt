/*
 * Base model for the margin holding list cells: every instance reports the same diff identifier
 * and counts as equal only to itself, never to another instance.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list

import simplex.laguna.ui.views.list.DiffableModel
import java.io.Serializable

open class MarginHoldingDataCellModel : DiffableModel, Serializable {

  override val diffIdentifier: Any get() {
    return ""
  }

  override fun isEqualsToObject(o: Any): Boolean {
    return this === o
  }

  companion object {
    const val OPEN_DETAIL = "MarginHoldingTypeOpenDetail"
  }

  var detailOpened : Boolean = false
}
