/*
 * Row model pairing an order status with a checked flag for a binding list, where diffing keys
 * rows by the status value.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list

import jp.ne.alravel.sasanqua.enums.OrderStatusType
import simplex.laguna.ui.views.list.BindingListItemModel

class OrderStatusSelectItem(
  val data: OrderStatusType,
  val isChecked: Boolean
) : BindingListItemModel {

  /** The status this row stands for. */
  val status: OrderStatusType get() = data

  override val diffIdentifier: Any get() {
    return data
  }

  /**
   * Matches only the same instance, so a rebuilt row with equal values still counts as changed.
   */
  override fun isEqualsToObject(another: Any): Boolean {
    return this === another
  }

}
