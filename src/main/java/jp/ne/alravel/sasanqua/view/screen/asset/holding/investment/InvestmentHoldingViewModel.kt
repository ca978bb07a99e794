/*
 * Holds the state of the investment holdings screen and turns the latest position result into the
 * rows the list shows. updateCellModels reads assetResult and actionType to choose either all
 * holdings or only sellable ones. It then applies the name filter and sort order held by the info
 * cell and pushes the rows into cellModels. Because it reads those inputs once per call, the rows
 * reflect them only as of the last call. The comparators at the end back sortCellModels, and the
 * total profit/loss streams are plain maps over assetResult.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment

import androidx.annotation.StringRes
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.evaluateValue
import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.models.DomesticInvestmentPositionResultV2
import jp.ne.alravel.sasanqua.models.InvestmentHoldingSearchCondition
import jp.ne.alravel.sasanqua.models.InvestmentHoldingStockInfo
import jp.ne.alravel.sasanqua.models.InvestmentPositionResult
import jp.ne.alravel.sasanqua.models.extensions.formattedInvestmentTotalProfitLoss
import jp.ne.alravel.sasanqua.models.extensions.investmentTotalProfitLossColor
import jp.ne.alravel.sasanqua.service.InvestmentHoldingRefinementConditionCacheHolder
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.empty.InvestmentHoldingEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info.InvestmentHoldingInfoCellModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import java.math.BigDecimal
import java.util.Comparator

/**
 * Provides a message to display if the holding list is empty, depending on context.
 */
@StringRes
fun InvestmentHoldingViewModel.emptyStateMessage(): Int {
    // Maps the current asset result to a message id. The sell message appears only in sell mode
    // when there are holdings but none of them is sellable. An empty or null result, and every
    // other case, gets the general message. For example, three holdings with none sellable give
    // M0232 under ORDER_SELL but M0019 under ASSET.
    return assetResult.map {
        val details = it.value?.details ?: emptyList()
        when {
            details.isEmpty() -> R.string.M0019 // no assets
            isSellMode() && !hasSellableDetails(details) -> R.string.M0232 // no sellable assets
            else -> R.string.M0019 // no assets
        }
    }.evaluateValue()
}

class InvestmentHoldingViewModel(override val kodein: Kodein) : KodeinAware {

  /**
   * Kodein resolves this from the container when it is first accessed.
   */
  val cacheHolder: InvestmentHoldingRefinementConditionCacheHolder by instance()

  enum class ActionType {
    ASSET,
    ORDER_SELL
  }

  /**
   * Defaults to ASSET. The toolbar and updateCellModels read its current value rather than
   * subscribing to it.
   */
  val actionType = BehaviorSubject.createDefault<ActionType>(ActionType.ASSET)
  val cellModels = SectionedBindingListViewModel<InvestmentHoldingDataCellModel>()
  val loading = createBooleanSubject()
  /**
   * Starts empty, so updateCellModels returns early until a result is pushed.
   */
  val assetResult = createOptionalSubject<DomesticInvestmentPositionResultV2>(null)

  val holdingStockInfos: List<InvestmentHoldingStockInfo>
    get() {
      // Holdings with no name are dropped, so this list can be shorter than details. A missing
      // result gives an empty list.
      val holdings = assetResult.currentOptionalValue?.details.orEmpty()
      return holdings.filter { it.name != null }.map {
        InvestmentHoldingStockInfo(it.name!!)
      }
    }
  private val existCyveTraList = cellModels.list.map { it.isNotEmpty() }.distinctUntilChanged()

  private val sortType = BehaviorSubject.createDefault(InvestmentSortType.VALUE_ORDER_DESC)

  var totalProfitLossEnabled = false
  /**
   * totalProfitLossEnabled is read on each emission, so changing it has no effect until
   * assetResult emits again. The value is true only when that flag is set and either the current
   * value or the total profit/loss is present.
   */
  val showDomesticInvestmentAsset = assetResult.map { result ->
    totalProfitLossEnabled && (result.value?.currentValue != null || result.value?.totalProfitLoss != null)
  }

  private val searchCondition = BehaviorSubject.createDefault(
    InvestmentHoldingSearchCondition()
  )

  val infoCell = InvestmentHoldingInfoCellModel()

  // The presenter reads the totals under these names.
  fun displayTotalProfitLoss(context: Context) = displayDomesticInvestmentTotalProfitLoss(context)
  fun displayTotalProfitLossColor(context: Context) = displayDomesticInvestmentTotalProfitLossColor(context)
  val showTotalProfitLoss get() = showDomesticInvestmentAsset

  fun displayDomesticInvestmentTotalProfitLoss(context: Context) =
    assetResult.map { result ->
      result.formattedInvestmentTotalProfitLoss(context)
    }

  fun displayDomesticInvestmentTotalProfitLossColor(context: Context) =
    assetResult.map { result ->
      result.investmentTotalProfitLossColor(context)
    }

  /**
   * Returns false when actionType holds no value, as well as for ASSET.
   */
  fun isSellMode(): Boolean {
    return actionType.value == ActionType.ORDER_SELL
  }

  /**
   * Null or empty input gives false. Otherwise the result is true when at least one detail has
   * isSellable exactly true; a null flag counts as not sellable.
   */
  fun hasSellableDetails(details: List<InvestmentPositionResult>?): Boolean {
    if (details.isNullOrEmpty()) {
      return false
    }
    val sellableDetails = details.mapNotNull { detail ->
      if (detail.isSellable == true) InvestmentHoldingCellModel(detail) else null
    }
    return sellableDetails.isNotEmpty()
  }

  /**
   * Does nothing until both a result and an action type are present.
   */
  fun updateCellModels() {
    val result = assetResult.currentOptionalValue ?: return
    val action = actionType.value ?: return
    var cellModels = when (action) {
      ActionType.ASSET -> result.toCellModels()
      ActionType.ORDER_SELL -> result.toSellableCellModels()
    }

    // With nothing to list, the picker and the select message are hidden. The info cell stays
    // above the empty message only when the latest value of showDomesticInvestmentAsset is true.
    if (cellModels.isEmpty()) {
      infoCell.showPicker.onNext(false)
      infoCell.showSelectMessage.onNext(false)
      if (showDomesticInvestmentAsset.blockingLatestOrNull() == true) {
        this.cellModels.setItems(
          listOf(
            infoCell,
            InvestmentHoldingEmptyCellModel(emptyStateMessage())
          )
        )
      } else {
        this.cellModels.setItems(listOf(InvestmentHoldingEmptyCellModel(emptyStateMessage())))
      }
      return
    }

    infoCell.showPicker.onNext(true)
    // The select message is shown only in the sell flow.
    infoCell.showSelectMessage.onNext(isSellMode())
    // requireValue means the info cell must already hold a search condition at this point.
    val searchCondition = infoCell.searchCondition.requireValue()

    // A non-default condition keeps only holding cells whose name is in the chosen list, and drops
    // every other cell type. For example, chosen names A and B over holdings A and C keep only A.
    if (!searchCondition.isDefault()) {
      val nameList = searchCondition.investmentHoldingStockInfoList.map { it.name }
      cellModels = cellModels.filter {
        if (it is InvestmentHoldingCellModel) {
          val stockName = it.data.name
          nameList.contains(stockName)
        } else {
          false
        }
      }
    }

    // Holdings existed, but the filter removed all of them. The info cell therefore stays visible
    // together with the filter-specific empty message.
    if (cellModels.isEmpty()) {
      this.cellModels.setItems(
        listOf(
          infoCell,
          InvestmentHoldingEmptyCellModel(R.string.M0233)
        )
      )
      return
    }

    val sortedCellModels = sortCellModels(cellModels)
    // The info cell always comes first, ahead of the sorted holdings.
    this.cellModels.setItems(listOf(infoCell) + sortedCellModels)
  }

  /**
   * With no sort type chosen, the list is returned unchanged. Otherwise only
   * InvestmentHoldingCellModel items are kept and sorted, so any other cell type passed in is
   * dropped.
   */
  fun sortCellModels(result: List<InvestmentHoldingDataCellModel>): List<InvestmentHoldingDataCellModel> {
    val sortKind = infoCell.sortTypePicker.currentOptionalValue ?: return result

    val filteredList = result.filterIsInstance<InvestmentHoldingCellModel>()

    // Items without a value are placed last in both directions.
    return when (sortKind) {
      // The descending comparators swap their arguments and wrap nullsFirst, which puts nulls at
      // the end. For example, values 300, null and 100 sort to 300, 100, null.
      InvestmentSortType.VALUE_ORDER_DESC -> filteredList.sortedWith(
        CurrentValueDescComparator(
          nullsFirst(naturalOrder<Long>())
        )
      )

      // The ascending comparators keep the argument order and wrap nullsLast. For example, values
      // 300, null and 100 sort to 100, 300, null.
      InvestmentSortType.VALUE_ORDER_ASC -> filteredList.sortedWith(
        CurrentValueAscComparator(
          nullsLast(naturalOrder<Long>())
        )
      )

      InvestmentSortType.PROFIT_LOSS_RATIO_ORDER_DESC -> filteredList.sortedWith(
        ProfitLossRatioDescComparator(
          nullsFirst(naturalOrder<BigDecimal>())
        )
      )

      InvestmentSortType.PROFIT_LOSS_RATIO_ORDER_ASC -> filteredList.sortedWith(
        ProfitLossRatioAscComparator(
          nullsLast(naturalOrder<BigDecimal>())
        )
      )

      InvestmentSortType.PROFIT_LOSS_ORDER_DESC -> filteredList.sortedWith(
        ProfitLossDescComparator(
          nullsFirst(naturalOrder<Long>())
        )
      )

      InvestmentSortType.PROFIT_LOSS_ORDER_ASC -> filteredList.sortedWith(
        ProfitLossAscComparator(
          nullsLast(naturalOrder<Long>())
        )
      )
    }
  }

  /**
   * Every detail becomes a row, and a null details list gives no rows.
   */
  private fun DomesticInvestmentPositionResultV2.toCellModels(): List<InvestmentHoldingDataCellModel> {
    return this.details?.map { detail ->
      InvestmentHoldingCellModel(detail)
    } ?: listOf()
  }

  /**
   * Only details with isSellable exactly true become rows, and a null details list gives no rows.
   */
  private fun DomesticInvestmentPositionResultV2.toSellableCellModels(): List<InvestmentHoldingDataCellModel> {
    return this.details?.mapNotNull { detail ->
      if (detail.isSellable == true) InvestmentHoldingCellModel(detail) else null
    } ?: listOf()
  }

  class CurrentValueAscComparator(private val comparator: Comparator<Long?>) :
    Comparator<InvestmentHoldingCellModel> {
    override fun compare(o1: InvestmentHoldingCellModel, o2: InvestmentHoldingCellModel): Int {
      // Both current values go through toLong before the comparison. A null value reaches the
      // wrapped comparator unchanged, so that comparator decides where it is placed.
      return comparator.compare(o1.data.currentValue?.toLong(), o2.data.currentValue?.toLong())
    }
  }

  class CurrentValueDescComparator(private val comparator: Comparator<Long?>) :
    Comparator<InvestmentHoldingCellModel> {
    override fun compare(o1: InvestmentHoldingCellModel, o2: InvestmentHoldingCellModel): Int {
      // Passing o2 before o1 reverses the wrapped comparator's order.
      return comparator.compare(o2.data.currentValue?.toLong(), o1.data.currentValue?.toLong())
    }
  }

  class ProfitLossRatioAscComparator(private val comparator: Comparator<BigDecimal?>) :
    Comparator<InvestmentHoldingCellModel> {
    override fun compare(o1: InvestmentHoldingCellModel, o2: InvestmentHoldingCellModel): Int {
      // Each ratio is turned into a BigDecimal so the ratios compare by numeric value. Null is
      // passed through to the wrapped comparator.
      return comparator.compare(
        o1.data.profitLossRatio?.let { BigDecimal(it) },
        o2.data.profitLossRatio?.let { BigDecimal(it) })
    }
  }

  class ProfitLossRatioDescComparator(private val comparator: Comparator<BigDecimal?>) :
    Comparator<InvestmentHoldingCellModel> {
    override fun compare(o1: InvestmentHoldingCellModel, o2: InvestmentHoldingCellModel): Int {
      // Passing o2 before o1 reverses the order, as in the other descending comparators.
      return comparator.compare(
        o2.data.profitLossRatio?.let { BigDecimal(it) },
        o1.data.profitLossRatio?.let { BigDecimal(it) })
    }
  }

  class ProfitLossAscComparator(private val comparator: Comparator<Long?>) :
    Comparator<InvestmentHoldingCellModel> {
    override fun compare(o1: InvestmentHoldingCellModel, o2: InvestmentHoldingCellModel): Int {
      // Profit/loss goes through toLong, and null is handed to the wrapped comparator as is.
      return comparator.compare(o1.data.profitLoss?.toLong(), o2.data.profitLoss?.toLong())
    }
  }

  class ProfitLossDescComparator(private val comparator: Comparator<Long?>) :
    Comparator<InvestmentHoldingCellModel> {
    override fun compare(o1: InvestmentHoldingCellModel, o2: InvestmentHoldingCellModel): Int {
      // Passing o2 before o1 reverses the order. Together with nullsFirst, this places missing
      // values last.
      return comparator.compare(o2.data.profitLoss?.toLong(), o1.data.profitLoss?.toLong())
    }
  }
}
