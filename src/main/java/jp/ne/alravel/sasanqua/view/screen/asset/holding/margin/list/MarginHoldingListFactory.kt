package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list

import android.content.Context
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty.MarginEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.MarginInfoCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.measureRowHeight
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.showAdditionalDeposit
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingSegmentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingSortFilterCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingStatementCellModel
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder

class MarginHoldingListFactory(vm: BindingListViewModel<MarginHoldingDataCellModel>, context: Context) :
    ListSectionBinder(vm, context) {

  /**
   * Must match MarginHoldingAdapter.createCell; -1 marks an unsupported model.
   */
  override fun getViewTypeForModel(model: DiffableModel): Int {
    return when (model) {
      is MarginSummaryCellModel          -> 0
      is MarginHoldingCellModel          -> 1
      is MarginInfoCellModel             -> 2
      is MarginEmptyCellModel            -> 3
      is MarginHoldingStatementCellModel -> 4
      is MarginHoldingSegmentCellModel   -> 5
      is MarginHoldingSortFilterCellModel -> 6
      else                               -> -1
    }
  }

  /**
   * Fixed heights are given in dp and converted to pixels. Only the info cell height is computed.
   */
  override fun getHeightForModel(model: DiffableModel): Int {
    return when (model) {
      is MarginSummaryCellModel          -> context.dpToPx(252)
      is MarginHoldingCellModel          -> context.dpToPx(252)
      is MarginInfoCellModel             -> {
        infoCellHeight(model)
      }
      is MarginEmptyCellModel            -> context.dpToPx(52)
      is MarginHoldingStatementCellModel -> context.dpToPx(50)
      is MarginHoldingSegmentCellModel   -> context.dpToPx(62)
      is MarginHoldingSortFilterCellModel -> context.dpToPx(40)
      else                               -> -1
    }
  }

  private fun infoCellHeight(model: MarginInfoCellModel): Int {
    val isOpened = model.detailOpened
    // The height is needed synchronously, so the latest deposit flag is read by blocking.
    val showAdditionalDeposit = model.showAdditionalDeposit().blockingLatestNonNull()
    // Without the type segment, the opened state is ignored.
    return if (model.showMarginHoldingTypeSegment) expandedInfoHeight(isOpened, showAdditionalDeposit,
        model.measureRowHeight(context))
    else collapsedInfoHeight(showAdditionalDeposit)
  }

  private fun collapsedInfoHeight(showAdditionalDeposit: Boolean): Int {
    // The additional-deposit block adds 80 dp, giving 273 dp instead of 193.
    return if (showAdditionalDeposit) context.dpToPx(193 + 80)
    else context.dpToPx(193)
  }

  private fun expandedInfoHeight(isOpened: Boolean,
      showAdditionalDeposit: Boolean,
      additionalMarginDisclaimerCalcHeight: Int): Int {
    // Opened with deposit gives 233 + 185 + 150 = 568 plus the measured disclaimer height. That
    // measured height is added before dpToPx, so it is taken as dp. Opened without deposit gives
    // 418 dp. Closed gives 233 dp whatever the deposit flag is.
    return if (isOpened) if (showAdditionalDeposit) context.dpToPx(233 + 185 + 150 + additionalMarginDisclaimerCalcHeight)
    else context.dpToPx(233 + 185)
    else context.dpToPx(233)
  }
}
