/*
 * Holds the state behind the quarterly results charts: a record pushed into performanceInfo feeds
 * derived streams for series titles and for whether each metric has no data at all.
 * updateSalesChart and updateProfitChart read those flags at call time and publish legend item
 * lists into salesSeries and profitSeries, leaving out metrics whose values are all null. Because
 * the flags are read once per call, the update methods must be called again after each new
 * performanceInfo value for the legends to match it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.QuarterlyJournalType
import jp.ne.alravel.sasanqua.models.QuarterlyJournalPerformanceInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapToOptionalString

/**
 * 決算推移グラフのViewModel
 */
public class QuarterlyJournalPerformanceInfoViewModel(override val kodein: Kodein) : ContextHolder,
  KodeinAware {

  /**
   * Resolved through the Kodein container on first access; it loads the fixed operating-margin
   * legend string.
   */
  override val applicationContext: Context by instance<Context>()

  /**
   * Starts with an empty RxOptional, so subscribers and the derived flags get a value at once,
   * before any record is pushed.
   */
  public val performanceInfo:
    BehaviorSubject<RxOptional<QuarterlyJournalPerformanceInfo?>> = BehaviorSubject
    .createDefault<RxOptional<QuarterlyJournalPerformanceInfo?>>(RxOptional(null))

  public val journalType:
    BehaviorSubject<RxOptional<QuarterlyJournalType?>> = BehaviorSubject
    .createDefault<RxOptional<QuarterlyJournalType?>>(RxOptional(null))

  /**
   * Starts empty and is replaced as a whole list by updateSalesChart.
   */
  public val salesSeries: BehaviorSubject<List<ChartLegendItem>> =
    createListSubject(emptyList())

  public val profitSeries: BehaviorSubject<List<ChartLegendItem>> =
    createListSubject(emptyList())

  /**
   * True when there is no record, or when every entry lacks net sales; an empty performance list
   * also gives true, since all on an empty list is true. For net sales of null, 120, null the
   * result is false.
   */
  public val isAllNullNetSales: Observable<RxOptional<Boolean>> =
    performanceInfo.mapOptional { value ->

      value?.performance?.all { it.netSales == null } ?: true
    }

  public val isAllNullOperatingIncome: Observable<RxOptional<Boolean>> =
    performanceInfo.mapOptional { value ->
      value?.performance?.all { it.operatingIncome == null } ?: true
    }

  public val isAllNullOrdinaryIncome: Observable<RxOptional<Boolean>> =
    performanceInfo.mapOptional { value ->
      value?.performance?.all { it.ordinaryIncome == null } ?: true
    }

  public val isAllNullNetIncome: Observable<RxOptional<Boolean>> =
    performanceInfo.mapOptional { value ->
      value?.performance?.all { it.netIncome == null } ?: true
    }

  /**
   * Only a null margin counts as missing here.
   */
  public val isAllNullOperatingMargin: Observable<RxOptional<Boolean>> =
    performanceInfo.mapOptional { value ->
      value?.performance?.all { it.operatingMargin?.toDouble() == null } ?: true
    }

  /**
   * Legend order is operating income, ordinary income, net income, then the operating margin item
   * marked isBarChartLegend = false. The filter drops items whose flag is true, so with no
   * ordinary income data the list has three items.
   */
  public fun updateProfitChart() {
    // A missing flag result falls back to true, which hides that item.
    this.profitSeries.onNext(listOf(
      ChartLegendItem.create(
        colorAttr = R.attr.lg_color_chart_profit_transition_operating_income,
        title = this.operatingIncomeTitle,
        isAllNullData = this.isAllNullOperatingIncome.blockingLatestNonNull().value ?: true
      ),
      ChartLegendItem.create(
        colorAttr = R.attr.lg_color_chart_profit_transition_ordinary_income,
        title = this.ordinaryIncomeTitle,
        isAllNullData = this.isAllNullOrdinaryIncome.blockingLatestNonNull().value ?: true
      ),
      ChartLegendItem.create(
        colorAttr = R.attr.lg_color_chart_profit_transition_net_income,
        title = this.netIncomeTitle,
        isAllNullData = this.isAllNullNetIncome.blockingLatestNonNull().value ?: true
      ),
      ChartLegendItem.create(
        colorAttr = R.attr.lg_color_chart_profit_transition_operating_margin,
        title = createStringSubject(
          this.applicationContext.getString(R.string.stock_detail_profit_legend_operatingMargin)
        ),
        isAllNullData = this.isAllNullOperatingMargin.blockingLatestNonNull().value ?: true,
        isBarChartLegend = false
      )
    ).filter { it.isAllNullData != true })
  }

  private val settlementMonth: Observable<String> by lazy {
    this.performanceInfo.mapOptional { info ->
      info?.performance?.firstOrNull()?.settlementMonth
    }.mapToOptionalString()
  }

  /**
   * Titles stay live streams mapped from performanceInfo, so a legend item's title follows later
   * records even though its visibility flag was fixed when the list was built.
   */
  public val netSalesTitle: Observable<String> by lazy {
    this.performanceInfo.map { localize(it.value?.netSalesTitle) }
  }

  public val operatingIncomeTitle: Observable<String> =
    this.performanceInfo.map { localize(it.value?.operatingIncomeTitle) }

  public val ordinaryIncomeTitle: Observable<String> =
    this.performanceInfo.map { localize(it.value?.ordinaryIncomeTitle) }

  public val netIncomeTitle: Observable<String> by lazy {
    this.performanceInfo.map { localize(it.value?.netIncomeTitle) }
  }

  public fun updateSalesChart() {
    // Builds at most two items, net sales then operating income; if all net sales are null, only
    // the operating income item remains.
    this.salesSeries.onNext(listOf(
      ChartLegendItem.create(
        colorAttr = R.attr.lg_color_chart_sales_amount_transition_trading_volume,
        title = this.netSalesTitle,
        isAllNullData = this.isAllNullNetSales.blockingLatestNonNull().value ?: true),
      ChartLegendItem.create(
        colorAttr = R.attr.lg_color_chart_sales_amount_transition_operating_income,
        title = this.operatingIncomeTitle,
        isAllNullData = this.isAllNullOperatingIncome.blockingLatestNonNull().value ?: true)
    ).filter { it.isAllNullData != true })
  }
}
