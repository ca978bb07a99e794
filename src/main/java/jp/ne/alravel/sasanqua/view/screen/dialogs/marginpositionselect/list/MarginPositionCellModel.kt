/*
 * Holds the display data for one margin position row and converts three kinds of selection result
 * into it. Each factory parses the same fields in the same way and differs only in how longShort
 * is set: a delivery result always becomes SHORT, a receipt result always becomes LONG, and a
 * settlement result takes its side from the caller. The caller passes in the selection flag, since
 * the result does not supply it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.LongShortType
import jp.ne.alravel.sasanqua.models.DeliverySelectionResult
import jp.ne.alravel.sasanqua.models.ReceiptSelectionResult
import jp.ne.alravel.sasanqua.models.SettlementSelectionResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import tuple.DateFormatter
import tuple.DecimalFormatter

/**
 * Decimal amounts become FixedFractionDecimal, profit and loss becomes a BigDecimal, and the final
 * limit date becomes a Date, while limitedDate, openDate and previousProfitLoss keep their raw
 * strings.
 */
data class MarginPositionCellModel(
  val expenses: FixedFractionDecimal?,
  val finalLimitedDate: Date?,
  val generalContractType: GeneralContractType?,
  val marginValue: FixedFractionDecimal?,
  val orderAmount: Long?,
  val orderEnableAmount: Long?,
  val positionAmount: Long?,
  val positionId: String?,
  val positionPrice: FixedFractionDecimal?,
  val profitLoss: BigDecimal?,
  val longShort: LongShortType?,
  val isSelected: Boolean,
  val limitedDate: String?,
  val openDate: String?,
  val previousProfitLoss: String?
) : BaseMarginHoldingSelectionCellModel() {
  /**
   * Rows are identified by position ID, and a null ID falls back to an empty string.
   */
  override val diffIdentifier: Any get() = positionId ?: ""
  override fun isEqualsToObject(o1: Any): Boolean = false

  companion object Factory {
    /**
     * finalLimitedDate is read with the pattern yyyy-MM-dd, and the arguments are positional, so
     * they must follow the constructor's field order.
     */
    fun fromDeliverySelection(data: DeliverySelectionResult, isSelected: Boolean): MarginPositionCellModel =
      MarginPositionCellModel(
        FixedFractionDecimal.parse(data.expenses),
        DateFormatter.parse(data.finalLimitedDate, "yyyy-MM-dd"),
        data.generalContractType,
        FixedFractionDecimal.parse(data.marginValue),
        data.orderAmount,
        data.orderEnableAmount,
        data.positionAmount,
        data.positionId,
        FixedFractionDecimal.parse(data.positionPrice),
        DecimalFormatter.parse(data.profitLoss),
        LongShortType.SHORT,
        isSelected,
        data.limitedDate,
        data.openDate,
        data.previousProfitLoss
      )

    fun fromReceiptSelection(data: ReceiptSelectionResult, isSelected: Boolean): MarginPositionCellModel =
      MarginPositionCellModel(
        FixedFractionDecimal.parse(data.expenses),
        DateFormatter.parse(data.finalLimitedDate, "yyyy-MM-dd"),
        data.generalContractType,
        FixedFractionDecimal.parse(data.marginValue),
        data.orderAmount,
        data.orderEnableAmount,
        data.positionAmount,
        data.positionId,
        FixedFractionDecimal.parse(data.positionPrice),
        DecimalFormatter.parse(data.profitLoss),
        LongShortType.LONG,
        isSelected,
        data.limitedDate,
        data.openDate,
        data.previousProfitLoss
      )

    /**
     * Unlike the other two factories, this one takes the side from the longShort argument instead
     * of fixing it.
     */
    fun fromSettlementSelection(data: SettlementSelectionResult, longShort: LongShortType, isSelected: Boolean): MarginPositionCellModel =
      MarginPositionCellModel(
        FixedFractionDecimal.parse(data.expenses),
        DateFormatter.parse(data.finalLimitedDate, "yyyy-MM-dd"),
        data.generalContractType,
        FixedFractionDecimal.parse(data.marginValue),
        data.orderAmount,
        data.orderEnableAmount,
        data.positionAmount,
        data.positionId,
        FixedFractionDecimal.parse(data.positionPrice),
        DecimalFormatter.parse(data.profitLoss),
        longShort,
        isSelected,
        data.limitedDate,
        data.openDate,
        data.previousProfitLoss
      )
  }
}
