package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list

import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import simplex.laguna.ui.views.list.DiffableModel

class InvestmentHoldingSelectItem(
    val data : InvestmentHoldingStockInfo,
    val isChecked : Boolean)
  : DiffableModel {
  /** The holding, under the name the presenter and cell read it by. */
  val stockInfo get() = data

  /**
   * Rows are matched by holding name, so two holdings sharing a name share one identity.
   */
  override val diffIdentifier: Any get() = data.name

  /**
   * Reference equality: any new instance counts as changed, even with equal fields.
   */
  override fun isEqualsToObject(o1: Any) = o1 === this
}
