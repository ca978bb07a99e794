/*
 * Builds the domestic stock detail summary screen in code as a tree of Yoga-laid-out views, and
 * binds every label text and visibility to RxJava observables from the view model. createView
 * builds the frame, a pull-to-refresh layout and a scroll view. It then fills one content column
 * with the price rows and the chart, the market and asset sections in the order the presenter's
 * settings give, and the disclaimer link. Most builders are ViewManager extensions that create a
 * child, style and fill it, and then add it to the container they were called on, so call order
 * decides on-screen order. The chart header and both chart pairs share the class-level selection
 * and scale subjects. Taps and refreshes go to the presenter. Subscriptions are kept in the
 * class-wide disposable, or in the disposable a dynamic layout hands its builder.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import io.reactivex.rxkotlin.addTo
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.StockDetailSectionType
import jp.ne.alravel.sasanqua.router.summarySectionsOf
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.ColumnFourObservables as FourColumnRowModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.layoutMarginSummaryInfoCard
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.toggleDetailOpened
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.layoutStockInfoCard
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.layoutBarChartView
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.layoutCandleStickChartView
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.layoutCandleStickChartDataWindow as layoutChartHeaderInfo
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.layoutLineChartDataWindow as layoutChartSelectedInfo
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.layoutLineChartView
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.extensions.setYogaFlexGrow
import simplex.laguna.ui.extensions.setYogaHeight
import simplex.laguna.ui.extensions.setYogaWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.styleView
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addTitleLabel
import simplex.laguna.ui.views.lgDynamicLayout
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter as SegmentView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.DimensionUtils
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.view.RxView

/**
 * Builds the whole screen once in createView from the given view model and presenter. The private
 * layout helpers only add views to their receiver and register subscriptions, and the class keeps
 * no other per-view state apart from the chart subjects and the chart height below.
 */
class DomesticStockDetailSummaryUI(
  vm: DomesticStockDetailSummaryViewModel,
  presenter: DomesticStockDetailSummaryPresenter
) : LifecycleDisposables() {
  /**
   * Every layout helper reads its observables through this reference. It is the same object that
   * was passed to the constructor.
   */
  private val viewModel = vm
  /**
   * Internal, so code elsewhere in the module can reach it, including the binder and click classes
   * that are handed this UI instance in layoutDomesticStockPositions and
   * layoutMarginTradePositions.
   */
  internal val presenter = presenter
  /**
   * This is the main chart height. It is passed through DimensionUtils.dip when each chart pair is built, so
   * changing it afterwards does not resize charts already built.
   */
  private var chartSpacing = 131

  /**
   * Scale subjects shared by the line chart pair and the candle chart pair. Both builders pass
   * these same two subjects, so the two pairs work on one shared pair of scale values, while each
   * pair also gets its own local scaleX and scaleY. Both subjects start at 0f.
   */
  private val scaleXSubject = BehaviorSubject.createDefault(0f)
  private val scaleYSubject = BehaviorSubject.createDefault(0f)
  /**
   * Optional selected chart value. Both ChartSynchronizer bridges and both data windows in the
   * chart header receive this one subject, so a selection made in either chart pair reaches the
   * header. It starts empty.
   */
  private val selectionSubject = createOptionalSubject<Float>()

  // 資産セクション表示
  private fun ViewManager.layoutAsset(ui: AnkoContext<Any>, isMarginOpened: Boolean) {
    // Nests views as section, then tabArea, then assetArea. The header and tab segment sit above
    // both asset containers, and each child is attached to its parent only after it has been
    // filled, ending with the whole section being added to the receiver.
    val section = LgView(AnkoInternals.getContext(this))
    yogaNode(section).setLayoutEnabled(true)
    section.styleView(null)
    val title = section.context.getString(R.string.stock_detail_section_header_asset)
    section.layoutSectionHeader(createStringSubject(title))

    val tabArea = LgView(AnkoInternals.getContext(section))
    yogaNode(tabArea).setLayoutEnabled(true)
    tabArea.styleView(null)
    // Adds the domestic/margin tab segment. isMarginOpened only decides whether this segment is
    // shown, not which asset container is visible.
    tabArea.layoutAssetTabs(isMarginOpened)
    tabArea.setClasses("pb-sm")
    tabArea.mergeStyle { backgroundColor(simplex.laguna.ui.R.attr.lg_color_default) }

    val assetArea = LgView(AnkoInternals.getContext(tabArea))
    yogaNode(assetArea).setLayoutEnabled(true)
    assetArea.styleView(null)
    // The top padding of 10 dp is converted to pixels here. At a display density of 2.0 it becomes
    // 20 px.
    assetArea.setPaddingTop(DimensionUtils.dip(assetArea.context, 10))
    // Both asset containers are always built. The domestic one is shown while domesticTab is true
    // and the margin one while it is false, so at most one of them is visible for any single
    // value.
    assetArea.layoutDomesticAsset(ui)
    assetArea.layoutMarginAsset(ui)
    AnkoInternals.addView(tabArea, assetArea)
    AnkoInternals.addView(section, tabArea)
    AnkoInternals.addView(this, section)
  }

  /**
   * Builds the candle chart above a volume bar chart. Both take the same ChartSynchronizer and the
   * same local scaleX and scaleY, so the two charts of this pair share one scale state. The
   * class-level scale subjects link this pair to the line pair.
   */
  private fun ViewManager.layoutCandleChartWithVolume() {
    val scaleX = BehaviorSubject.createDefault(0f)
    val scaleY = BehaviorSubject.createDefault(0f)
    val bridge = ChartSynchronizer(selectionSubject, presenter)
    layoutCandleStickChartView(viewModel, bridge, scaleXSubject, scaleYSubject, scaleX, scaleY, disposable) {
      // Only the candle chart gets the chartSpacing height, through this block. At a display
      // density of 2.0, 131 dp becomes 262 px. The bar chart call below passes no sizing block.
      it.setYogaHeight(DimensionUtils.dip(it.context, chartSpacing))
    }
    layoutBarChartView(viewModel, bridge, scaleXSubject, scaleYSubject, scaleX, scaleY, disposable)

    // An absolutely positioned overlay with a secondary background, added last so it sits on top
    // of both charts of the pair while there is no candle data.
    val noDataView = LgView(AnkoInternals.getContext(this))
    yogaNode(noDataView).setLayoutEnabled(true)
    noDataView.styleView(null)
    noDataView.setClasses("bg-secondary justify-center items-center")
    noDataView.mergeStyle { positionAbsolute() }
    // RxBinding's visibility consumer sets VISIBLE for true and GONE for false. The overlay
    // follows noCandleData, while the line pair uses noData.
    val noDataSubscription = viewModel.chartViewModel.noCandleData.subscribe(RxView.visibility(noDataView))
    noDataSubscription.addTo(disposable)
    noDataView.addTitleLabel(StringResources.formatMessage(noDataView.context, R.string.M0003))
    AnkoInternals.addView(this, noDataView)
  }

  // Chart
  private fun ViewManager.layoutChart() {
    // Stacks the chart header, the chart body and the interval/chart-type controls inside a single
    // area with the default background colour.
    val chartArea = LgView(AnkoInternals.getContext(this))
    yogaNode(chartArea).setLayoutEnabled(true)
    chartArea.styleView(null)
    chartArea.mergeStyle { backgroundColor(simplex.laguna.ui.R.attr.lg_color_default) }
    // Turning off clipping lets children such as the data windows draw past this area's bounds
    // instead of being cut at its edge.
    chartArea.clipChildren = false

    val chartHeader = LgView(AnkoInternals.getContext(chartArea))
    yogaNode(chartHeader).setLayoutEnabled(true)
    chartHeader.styleView(null)
    chartHeader.mergeStyle { marginTop(DimensionUtils.dip(chartHeader.context, 8)) }
    chartHeader.clipChildren = false
    // The header has a fixed height of 50 dp and holds both data windows, the candlestick one and
    // the line one. Both receive selectionSubject, so what they show follows the current chart
    // selection.
    chartHeader.setYogaHeight(DimensionUtils.dip(chartHeader.context, 50))
    chartHeader.layoutChartHeaderInfo(viewModel, selectionSubject, disposable)
    chartHeader.layoutChartSelectedInfo(viewModel, selectionSubject, disposable)
    AnkoInternals.addView(chartArea, chartHeader)

    val chartBody = LgView(AnkoInternals.getContext(chartArea))
    yogaNode(chartBody).setLayoutEnabled(true)
    chartBody.styleView(null)
    chartBody.setClasses("p-md")

    val lineChart = LgView(AnkoInternals.getContext(chartBody))
    yogaNode(lineChart).setLayoutEnabled(true)
    lineChart.styleView(null)
    // Both chart pairs are built up front inside chartBody. Switching the chart type only flips
    // yoga visibility through isLineChart and isCandleChart and never rebuilds a chart.
    lineChart.layoutLineChartWithVolume()
    val lineVisibility = viewModel.chartViewModel.isLineChart.subscribe(lineChart.yogaVisibility())
    lineVisibility.addTo(disposable)
    AnkoInternals.addView(chartBody, lineChart)

    val candleChart = LgView(AnkoInternals.getContext(chartBody))
    yogaNode(candleChart).setLayoutEnabled(true)
    candleChart.styleView(null)
    candleChart.layoutCandleChartWithVolume()
    val candleVisibility = viewModel.chartViewModel.isCandleChart.subscribe(candleChart.yogaVisibility())
    candleVisibility.addTo(disposable)
    AnkoInternals.addView(chartBody, candleChart)

    // The interval segment and the chart-type buttons are added last, below both chart containers.
    chartBody.layoutSelectCharts()
    AnkoInternals.addView(chartArea, chartBody)
    AnkoInternals.addView(this, chartArea)
  }

  // 国内株式タブ描画
  private fun ViewManager.layoutDomesticAsset(ui: AnkoContext<Any>) {
    val assetVM = viewModel.assetViewModel
    // Chooses the empty-state message from the margin feature flag. The choice is made once, when
    // this container is built.
    val message = if (assetVM.isMarginFeatureEnabled) {
      R.string.M0004
    } else {
      R.string.M0012
    }

    val container = LgView(AnkoInternals.getContext(this))
    yogaNode(container).setLayoutEnabled(true)
    container.styleView(null)
    // Builds the domestic asset content from each emission of domesticCards. Subscriptions made
    // inside the builder go into dynamicDisposable rather than the class-wide disposable, and the
    // disposable returned by lgDynamicLayout is added to the class-wide one. A null list creates
    // no cards, but the empty state, spacer and loading view are still built.
    val dynamicLayout = container.lgDynamicLayout(viewModel.assetViewModel.domesticCards) { list: List<CyveTraCellModel>?, dynamicDisposable ->
      list?.forEach { card ->
        val cell = BehaviorSubject.createDefault(RxOptional(card))
        // Each card gets two subjects. One holds the card itself, and the other holds the model
        // that toggleDetailOpened returns for that card. Both are handed to
        // layoutDomesticStockPositions.
        val position2 = BehaviorSubject.createDefault(RxOptional(card.toggleDetailOpened()))
        layoutDomesticStockPositions(card, cell, position2, dynamicDisposable)
      }
      // The empty-state message is 38 dp tall and is visible only while domesticEmptyState is
      // true.
      layoutEmptyState(
        StringResources.formatMessage(container.context, message),
        assetVM.domesticEmptyState,
        38,
        dynamicDisposable
      )

      val emptySpace = LgView(AnkoInternals.getContext(this))
      yogaNode(emptySpace).setLayoutEnabled(true)
      emptySpace.styleView(null)
      emptySpace.setYogaHeight(DimensionUtils.dip(emptySpace.context, 60))
      emptySpace.setClasses("bg-default")
      // The 60 dp spacer uses the negated empty state, so it appears exactly when the empty-state
      // message is hidden, and the reverse.
      val emptySpaceVisibility = assetVM.domesticEmptyState.negate().subscribe(emptySpace.yogaVisibility())
      emptySpaceVisibility.addTo(dynamicDisposable)
      AnkoInternals.addView(this, emptySpace)

      // The spinner is bound only when ui.owner is an ApiLoadingHost; otherwise it stays in the
      // layout unbound. The key names which loading state drives it, and the keys in this file
      // differ in prefix and separator, so copy them exactly.
      val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
      yogaNode(loadingView).setLayoutEnabled(true)
      loadingView.styleView(null)
      (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
        val loadingSubscription = apiMixinAware
          .loadingObservable("DomesticStockDetailPresenter:loadingAssetSummary")
          .subscribe(loadingView.loadingVisible::onNext)
        loadingSubscription.addTo(dynamicDisposable)
      }
      AnkoInternals.addView(this, loadingView)
    }
    // Adding the dynamic layout's disposable here ties the whole builder subscription to the
    // screen's lifetime.
    dynamicLayout.addTo(disposable)
    // The domestic container is visible while domesticTab emits true. layoutMarginAsset binds the
    // negation of the same stream.
    val tabVisibility = assetVM.domesticTab.subscribe(container.yogaVisibility())
    tabVisibility.addTo(disposable)
    AnkoInternals.addView(this, container)
  }

  /**
   * Stacks two stock info cards for one holding in a single container. The first is bound to cell
   * and the second to position2. The header binders of both cards take cell, which links the two
   * cards' visibility to the same subject.
   */
  private fun ViewManager.layoutDomesticStockPositions(
    model: CyveTraCellModel,
    cell: BehaviorSubject<RxOptional<CyveTraCellModel>>,
    position2: BehaviorSubject<RxOptional<CyveTraCellModel>>,
    disposables: CompositeDisposable
  ) {
    val container = LgView(AnkoInternals.getContext(this))
    yogaNode(container).setLayoutEnabled(true)
    container.styleView(null)
    // Each card header is 72 dp, which is 216 px at a display density of 3.0. The footer binder of
    // this first card also receives this UI instance and the original model.
    container.layoutStockInfoCard(
      DimensionUtils.dip(container.context, 72),
      cell,
      disposable = disposables,
      footer = StockInfoCardCloseBinder(cell, disposables, this@DomesticStockDetailSummaryUI, model),
      header = CloseCardVisibilityBinder(cell, disposables, this@DomesticStockDetailSummaryUI)
    )
    // The footer of this second card is bound to position2 but also receives cell and the model,
    // so its action can work with the first card's subject.
    container.layoutStockInfoCard(
      DimensionUtils.dip(container.context, 72),
      position2,
      disposable = disposables,
      footer = StockInfoCardOpenBinder(position2, disposables, model, cell),
      header = OpenCardVisibilityBinder(cell, disposables, this@DomesticStockDetailSummaryUI, position2)
    )
    AnkoInternals.addView(this, container)
  }

  /**
   * Builds a centered message of the given height, shown only while showEmptyState emits true. Its
   * visibility subscription is kept in the given disposables.
   */
  private fun ViewManager.layoutEmptyState(
    text: String,
    showEmptyState: Observable<Boolean>,
    height: Int,
    disposables: CompositeDisposable
  ) {
    val container = LgView(AnkoInternals.getContext(this))
    yogaNode(container).setLayoutEnabled(true)
    container.styleView(null)
    // The height is given in dp by the caller. Both callers pass 38, which is 76 px at a display
    // density of 2.0.
    container.setYogaHeight(DimensionUtils.dip(container.context, height))
    container.setClasses("justify-center items-center")

    val rule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor, null)
    val label = AppCompatTextView(AnkoInternals.getContext(container))
    yogaNode(label).setLayoutEnabled(true)
    label.styleView(rule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = text
    label.setClasses("text-2xs text-align-center")
    label.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
    // Long messages wrap onto at most two lines inside the fixed height.
    label.maxLines = 2
    AnkoInternals.addView(container, label)

    val visibility = showEmptyState.subscribe(container.yogaVisibility())
    visibility.addTo(disposables)
    AnkoInternals.addView(this, container)
  }

  /**
   * Builds one 56 dp row of two cells separated by a 15 dp spacer. Each cell has a small label
   * column on the left and a right-aligned number column on the right, each with an optional
   * second line. The expand flags let either side's columns grow.
   */
  private fun ViewManager.layoutFourColumnRow(
    left: FourColumnRowModel,
    right: FourColumnRowModel,
    showBorder: Boolean = true,
    expandLeft: Boolean = false,
    expandRight: Boolean = false,
    disposables: CompositeDisposable
  ) {
    // Builds one cell for a FourColumnRowModel and adds it to the receiver, which is the outer
    // row. The left column and the right column sit at opposite ends through justify-between.
    fun ViewManager.col(obs: FourColumnRowModel, expand: Boolean) {
      val cell = LgView(AnkoInternals.getContext(this))
      yogaNode(cell).setLayoutEnabled(true)
      cell.styleView(null)
      cell.setClasses("flex-grow")

      val row = FlexRowView(AnkoInternals.getContext(cell))
      yogaNode(row).setLayoutEnabled(true)
      row.styleView(null)
      row.setClasses("flex-grow justify-between items-center")

      val leftColumn = ColumnView(AnkoInternals.getContext(row))
      yogaNode(leftColumn).setLayoutEnabled(true)
      leftColumn.styleView(null)
      leftColumn.setClasses("justify-center")
      // When expand is set, the label column gets flexGrow 1 and takes spare width instead of
      // keeping only its content width.
      if (expand) {
        leftColumn.mergeStyle { flexGrow(1f) }
      }

      val leftUpRule = combineRules(
        LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
        combineRules(LabelStyle.small, null)
      )
      val leftUpLabel = AppCompatTextView(AnkoInternals.getContext(leftColumn))
      yogaNode(leftUpLabel).setLayoutEnabled(true)
      leftUpLabel.styleView(leftUpRule)
      leftUpLabel.isHorizontalScrollBarEnabled = false
      leftUpLabel.isVerticalScrollBarEnabled = false
      leftUpLabel.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
      leftUpLabel.applyAutoResize(true)
      // Text subscriptions go into the caller's disposables, which in this file is the class-wide
      // disposable passed down from createView.
      val leftUpSubscription = obs.leftUp.subscribe(RxTextView.text(leftUpLabel))
      leftUpSubscription.addTo(disposables)
      AnkoInternals.addView(leftColumn, leftUpLabel)

      // A null leftDown means no lower label is created, so the left column shows only one line.
      val leftDown = obs.leftDown
      if (leftDown != null) {
        val leftDownRule = combineRules(
          LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
          combineRules(LabelStyle.small, null)
        )
        val leftDownLabel = AppCompatTextView(AnkoInternals.getContext(leftColumn))
        yogaNode(leftDownLabel).setLayoutEnabled(true)
        leftDownLabel.styleView(leftDownRule)
        leftDownLabel.isHorizontalScrollBarEnabled = false
        leftDownLabel.isVerticalScrollBarEnabled = false
        // Unlike the upper label's fixed dark grey, the lower label's colour comes from the model.
        // layoutMarket passes lg_color_text for the ask and bid rows and dark grey for the yearly
        // rows.
        leftDownLabel.mergeStyle { textColor(obs.leftDownFontColor) }
        leftDownLabel.applyAutoResize(true)
        val leftDownSubscription = leftDown.subscribe(RxTextView.text(leftDownLabel))
        leftDownSubscription.addTo(disposables)
        AnkoInternals.addView(leftColumn, leftDownLabel)
      }
      AnkoInternals.addView(row, leftColumn)

      val rightColumn = ColumnView(AnkoInternals.getContext(row))
      yogaNode(rightColumn).setLayoutEnabled(true)
      rightColumn.styleView(null)
      rightColumn.setClasses("justify-center")
      if (expand) {
        rightColumn.mergeStyle { flexGrow(1f) }
      }

      // The upper value uses the medium size with the number style, and the lower value below uses
      // the small size, so the primary figure stands out.
      val rightUpRule = combineRules(
        LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
        combineRules(LabelStyle.medium, LabelStyle.number.merge(null))
      )
      val rightUpLabel = AppCompatTextView(AnkoInternals.getContext(rightColumn))
      yogaNode(rightUpLabel).setLayoutEnabled(true)
      rightUpLabel.styleView(rightUpRule)
      rightUpLabel.isHorizontalScrollBarEnabled = false
      rightUpLabel.isVerticalScrollBarEnabled = false
      // Values are aligned to the end edge, so the figures line up on the right of each cell.
      rightUpLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
      rightUpLabel.applyAutoResize(true)
      val rightUpSubscription = obs.rightUp.subscribe(RxTextView.text(rightUpLabel))
      rightUpSubscription.addTo(disposables)
      AnkoInternals.addView(rightColumn, rightUpLabel)

      val rightDown = obs.rightDown
      // Rows built with null for this optional observable, such as the yearly high and low rows
      // and the limit rows, get a single-line right column.
      if (rightDown != null) {
        val rightDownRule = combineRules(
          LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
          combineRules(LabelStyle.small, LabelStyle.number.merge(null))
        )
        val rightDownLabel = AppCompatTextView(AnkoInternals.getContext(rightColumn))
        yogaNode(rightDownLabel).setLayoutEnabled(true)
        rightDownLabel.styleView(rightDownRule)
        rightDownLabel.isHorizontalScrollBarEnabled = false
        rightDownLabel.isVerticalScrollBarEnabled = false
        rightDownLabel.applyAutoResize(true)
        val rightDownSubscription = rightDown.subscribe(RxTextView.text(rightDownLabel))
        rightDownSubscription.addTo(disposables)
        AnkoInternals.addView(rightColumn, rightDownLabel)
      }
      AnkoInternals.addView(row, rightColumn)
      AnkoInternals.addView(cell, row)
      // The bottom border is added only when showBorder is true, which is the default.
      if (showBorder) {
        cell.setClasses("border-b-0.5 border-light")
      }
      AnkoInternals.addView(this, cell)
    }

    val row = FlexRowView(AnkoInternals.getContext(this))
    yogaNode(row).setLayoutEnabled(true)
    row.styleView(null)
    row.setClasses("mx-md")
    // The fixed height of 56 dp is 112 px at a display density of 2.0. The two cells share the
    // width left after the 15 dp spacer and the mx-md margins.
    row.setYogaHeight(DimensionUtils.dip(row.context, 56))
    row.col(left, expandLeft)

    val spacer = LgView(AnkoInternals.getContext(row))
    yogaNode(spacer).setLayoutEnabled(true)
    spacer.styleView(null)
    spacer.setYogaWidth(DimensionUtils.dip(spacer.context, 15))
    AnkoInternals.addView(row, spacer)

    row.col(right, expandRight)
    AnkoInternals.addView(this, row)
  }

  @SuppressLint("CheckResult")
  private fun ViewManager.layoutLineChartWithVolume() {
    // Builds the line chart pair in the same way as the candle pair, with its own bridge and local
    // scale subjects. The no-data overlay follows noData instead of noCandleData.
    val scaleX = BehaviorSubject.createDefault(0f)
    val scaleY = BehaviorSubject.createDefault(0f)
    val bridge = ChartSynchronizer(selectionSubject, presenter)
    layoutLineChartView(viewModel, bridge, scaleXSubject, scaleYSubject, scaleX, scaleY, disposable) {
      // The line chart gets the chartSpacing height in the same way as the candle chart.
      it.setYogaHeight(DimensionUtils.dip(it.context, chartSpacing))
    }
    layoutBarChartView(viewModel, bridge, scaleXSubject, scaleYSubject, scaleX, scaleY, disposable)

    val noDataView = LgView(AnkoInternals.getContext(this))
    yogaNode(noDataView).setLayoutEnabled(true)
    noDataView.styleView(null)
    noDataView.setClasses("bg-secondary justify-center items-center")
    noDataView.mergeStyle { positionAbsolute() }
    val noDataSubscription = viewModel.chartViewModel.noData.subscribe(RxView.visibility(noDataView))
    noDataSubscription.addTo(disposable)
    noDataView.addTitleLabel(StringResources.formatMessage(noDataView.context, R.string.M0003))
    AnkoInternals.addView(this, noDataView)
  }

  // 信用建玉タブ描画
  private fun ViewManager.layoutMarginAsset(ui: AnkoContext<Any>) {
    // Mirrors layoutDomesticAsset for margin positions, with a fixed empty-state message and the
    // margin loading key.
    val assetVM = viewModel.assetViewModel

    val container = LgView(AnkoInternals.getContext(this))
    yogaNode(container).setLayoutEnabled(true)
    container.styleView(null)
    // Each emitted MarginSummaryCellModel gets its own subject and card. A null list builds no
    // cards, but still builds the empty state, the spacer and the loading view.
    val dynamicLayout = container.lgDynamicLayout(viewModel.assetViewModel.marginCards) { list: List<MarginSummaryCellModel>?, dynamicDisposable ->
      list?.forEach { model ->
        val marginCard = BehaviorSubject.createDefault(RxOptional(model))
        layoutMarginTradePositions(marginCard, dynamicDisposable)
      }
      layoutEmptyState(
        StringResources.formatMessage(container.context, R.string.M0013),
        assetVM.marginEmptyState,
        38,
        dynamicDisposable
      )

      val emptySpace = LgView(AnkoInternals.getContext(this))
      yogaNode(emptySpace).setLayoutEnabled(true)
      emptySpace.styleView(null)
      emptySpace.setYogaHeight(DimensionUtils.dip(emptySpace.context, 60))
      emptySpace.setClasses("bg-default")
      // The spacer is shown only while the margin empty state is false, the complement of the 38
      // dp message above it.
      val emptySpaceVisibility = assetVM.marginEmptyState.negate().subscribe(emptySpace.yogaVisibility())
      emptySpaceVisibility.addTo(dynamicDisposable)
      AnkoInternals.addView(this, emptySpace)

      val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
      yogaNode(loadingView).setLayoutEnabled(true)
      loadingView.styleView(null)
      (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
        val loadingSubscription = apiMixinAware
          .loadingObservable("DomesticStockDetailPresenter:loadingMarginSummary")
          .subscribe(loadingView.loadingVisible::onNext)
        loadingSubscription.addTo(dynamicDisposable)
      }
      AnkoInternals.addView(this, loadingView)
    }
    dynamicLayout.addTo(disposable)
    // Visible while domesticTab is false, so this container and the domestic one take turns on the
    // same stream.
    val tabVisibility = assetVM.domesticTab.negate().subscribe(container.yogaVisibility())
    tabVisibility.addTo(disposable)
    AnkoInternals.addView(this, container)
  }

  /**
   * Wraps one margin summary card in a container, stores the card's subject in the disposables
   * given by the dynamic layout, and makes the card tappable.
   */
  private fun ViewManager.layoutMarginTradePositions(
    marginCard: BehaviorSubject<RxOptional<MarginSummaryCellModel>>,
    disposables: CompositeDisposable
  ) {
    val container = LgView(AnkoInternals.getContext(this))
    yogaNode(container).setLayoutEnabled(true)
    container.styleView(null)
    container.layoutMarginSummaryInfoCard(marginCard, disposable = disposables) {
      // The subject is read at tap time; an empty optional opens nothing.
      it.setExclusiveOnClick(onClick = MarginTradePositionsClick(this@DomesticStockDetailSummaryUI, marginCard))
    }
    AnkoInternals.addView(this, container)
  }

  /**
   * Builds the market section: a header, then a 4-row block of bid/ask, volume/VWAP, unit/price,
   * yearly high/upper limit and yearly low/lower limit, then PER/PBR and ROE/market-cap rows. A
   * loading view and a notice footer follow. Its subscriptions go to the disposables passed in.
   */
  private fun ViewManager.layoutMarket(ui: AnkoContext<Any>, disposables: CompositeDisposable) {
    val stockPriceVM = viewModel.priceViewModel

    val section = LgView(AnkoInternals.getContext(this))
    yogaNode(section).setLayoutEnabled(true)
    section.styleView(null)
    val title = section.context.getString(R.string.stock_detail_section_header_market)
    section.layoutSectionHeader(createStringSubject(title))

    val market = LgView(AnkoInternals.getContext(section))
    yogaNode(market).setLayoutEnabled(true)
    market.styleView(null)
    market.mergeStyle { backgroundColor(simplex.laguna.ui.R.attr.lg_color_default) }

    // The ask price and ask volume sit next to their labels, and the colour argument lg_color_text
    // sets the colour of the model's lower-left label. The bid row on the right is built in the
    // same way.
    val askRow = FourColumnRowModel(
      createStringSubject(market.context.getString(R.string.stock_detail_label_ask_price)),
      stockPriceVM.askPrice,
      createStringSubject(market.context.getString(R.string.stock_detail_label_quantity)),
      R.attr.lg_color_text,
      stockPriceVM.askVolume(market.context)
    )
    market.layoutFourColumnRow(
      askRow,
      FourColumnRowModel(
        createStringSubject(market.context.getString(R.string.stock_detail_label_bid_price)),
        stockPriceVM.bidPrice,
        createStringSubject(market.context.getString(R.string.stock_detail_label_quantity)),
        R.attr.lg_color_text,
        stockPriceVM.bidVolume(market.context)
      ),
      disposables = disposables
    )

    // A Triple gives the label observable, the value observable and an optional third line for
    // layoutTwoColumnRow.
    val tradingVolumeRow = Triple(
      createStringSubject(market.context.getString(R.string.stock_detail_label_trading_volume)),
      stockPriceVM.tradingVolume,
      null
    )
    market.layoutTwoColumnRow(
      tradingVolumeRow,
      Triple(
        createStringSubject(market.context.getString(R.string.stock_detail_label_vwap)),
        stockPriceVM.vwap,
        null
      ),
      disposables = disposables
    )

    val tradingUnitRow = Triple(
      createStringSubject(market.context.getString(R.string.stock_detail_label_trading_unit)),
      viewModel.tradingUnit,
      null
    )
    market.layoutTwoColumnRow(
      tradingUnitRow,
      Triple(
        createStringSubject(market.context.getString(R.string.stock_detail_label_trading_price)),
        stockPriceVM.tradingPrice,
        null
      ),
      disposables = disposables
    )

    // The yearly high row carries the date of the high as its second line, coloured dark grey.
    val yearlyHighRow = FourColumnRowModel(
      createStringSubject(market.context.getString(R.string.stock_detail_label_yearly_high_price)),
      stockPriceVM.yearlyHighPrice,
      stockPriceVM.yearlyHighPriceDate(market.context),
      R.attr.lg_color_dark_gray,
      null
    )
    market.layoutFourColumnRow(
      yearlyHighRow,
      FourColumnRowModel(
        createStringSubject(market.context.getString(R.string.stock_detail_label_upper_limit)),
        stockPriceVM.upperLimit,
        null,
        R.attr.lg_color_text,
        null
      ),
      disposables = disposables
    )

    val yearlyLowRow = FourColumnRowModel(
      createStringSubject(market.context.getString(R.string.stock_detail_label_yearly_low_price)),
      stockPriceVM.yearlyLowPrice,
      stockPriceVM.yearlyLowPriceDate(market.context),
      R.attr.lg_color_dark_gray,
      null
    )
    market.layoutFourColumnRow(
      yearlyLowRow,
      FourColumnRowModel(
        createStringSubject(market.context.getString(R.string.stock_detail_label_lower_limit)),
        stockPriceVM.lowerLimit,
        null,
        R.attr.lg_color_text,
        null
      ),
      disposables = disposables
    )

    // The labels in these rows come from the corporation view model as observables rather than
    // fixed strings, so they can change along with the data.
    val sharesRow = Triple(
      viewModel.corporationViewModel.perType,
      viewModel.corporationViewModel.per,
      null
    )
    market.layoutTwoColumnRow(
      sharesRow,
      Triple(
        viewModel.corporationViewModel.pbrType,
        viewModel.corporationViewModel.pbr,
        null
      ),
      disposables = disposables
    )

    val capitalRow = Triple(
      viewModel.corporationViewModel.roeType,
      viewModel.corporationViewModel.roe,
      null
    )
    // Passing false as showBorder leaves the last row of the block without a bottom border.
    market.layoutTwoColumnRow(
      capitalRow,
      Triple(
        createStringSubject(market.context.getString(R.string.stock_detail_label_market_cap)),
        viewModel.corporationViewModel.marketCap,
        null
      ),
      false,
      disposables = disposables
    )

    // The loading view is added to market after all the rows. It follows the presenter's stock
    // price summary loading state only when ui.owner is an ApiLoadingHost.
    val loadingView = LoadingView(AnkoInternals.getContext(market), LoadingViewUI())
    yogaNode(loadingView).setLayoutEnabled(true)
    loadingView.styleView(null)
    (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
      val loadingVisible = loadingView.loadingVisible
      val loadingSubscription = apiMixinAware
        .loadingObservable("DomesticStockDetailSummaryPresenter.loadingStockPriceSummary")
        .subscribe(loadingVisible::onNext)
      loadingSubscription.addTo(disposables)
    }
    AnkoInternals.addView(market, loadingView)
    AnkoInternals.addView(section, market)

    val footer = LgView(AnkoInternals.getContext(section))
    yogaNode(footer).setLayoutEnabled(true)
    footer.styleView(null)
    // The footer notice sits under the market block, in caption style and dark grey, with small
    // left and top margins.
    val notice = StringResources.formatMessage(footer.context, R.string.M0016)
    val noticeRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.caption, null)
    )
    val noticeLabel = AppCompatTextView(AnkoInternals.getContext(footer))
    yogaNode(noticeLabel).setLayoutEnabled(true)
    noticeLabel.styleView(noticeRule)
    noticeLabel.isHorizontalScrollBarEnabled = false
    noticeLabel.isVerticalScrollBarEnabled = false
    noticeLabel.text = notice
    noticeLabel.setClasses("ml-md mt-sm")
    noticeLabel.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
    AnkoInternals.addView(footer, noticeLabel)
    AnkoInternals.addView(section, footer)
    AnkoInternals.addView(this, section)
  }

  /**
   * Builds two 20 dp rows with a 15 dp top padding. The first holds the close label, its date and
   * the close price, then a 35 dp spacer, then the high price. The second holds the open price, a
   * spacer and the low price.
   */
  private fun ViewManager.layoutOHLC() {
    val stockPriceVM = viewModel.priceViewModel

    val container = LgView(AnkoInternals.getContext(this))
    yogaNode(container).setLayoutEnabled(true)
    container.styleView(null)
    container.setPaddingTop(DimensionUtils.dip(container.context, 15))
    container.setClasses("px-md")
    container.mergeStyle { backgroundColor(simplex.laguna.ui.R.attr.lg_color_default) }

    val firstRow = FlexRowView(AnkoInternals.getContext(container))
    yogaNode(firstRow).setLayoutEnabled(true)
    firstRow.styleView(null)
    firstRow.setClasses("items-center")
    firstRow.setYogaHeight(DimensionUtils.dip(firstRow.context, 20))

    val closeCell = FlexRowView(AnkoInternals.getContext(firstRow))
    yogaNode(closeCell).setLayoutEnabled(true)
    closeCell.styleView(null)
    // flex-grow together with flex-basis-0 makes the close cell and the price items share the
    // row's width equally, whatever their content, so the two rows' columns line up.
    closeCell.setClasses("flex-grow flex-basis-0")

    val closeLabels = FlexRowView(AnkoInternals.getContext(closeCell))
    yogaNode(closeLabels).setLayoutEnabled(true)
    closeLabels.styleView(null)

    val closeLabelRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, null)
    )
    val closeLabel = AppCompatTextView(AnkoInternals.getContext(closeLabels))
    yogaNode(closeLabel).setLayoutEnabled(true)
    closeLabel.styleView(closeLabelRule)
    closeLabel.isHorizontalScrollBarEnabled = false
    closeLabel.isVerticalScrollBarEnabled = false
    closeLabel.setText(R.string.stock_detail_label_close_price)
    closeLabel.setClasses("text-dark-gray")
    AnkoInternals.addView(closeLabels, closeLabel)

    val closeDateRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, null)
    )
    val closeDateLabel = AppCompatTextView(AnkoInternals.getContext(closeLabels))
    yogaNode(closeDateLabel).setLayoutEnabled(true)
    closeDateLabel.styleView(closeDateRule)
    closeDateLabel.isHorizontalScrollBarEnabled = false
    closeDateLabel.isVerticalScrollBarEnabled = false
    closeDateLabel.setClasses("text-dark-gray")
    // The close date text depends on a context because the view model formats it with resources.
    // Its subscription goes to the class-wide disposable.
    val closeDateSubscription = stockPriceVM.closePriceDate(closeDateLabel.context)
      .subscribe(closeDateLabel.textWithLayout())
    closeDateSubscription.addTo(disposable)
    AnkoInternals.addView(closeLabels, closeDateLabel)
    AnkoInternals.addView(closeCell, closeLabels)

    val closePriceRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, LabelStyle.number.merge(null))
    )
    val closePriceLabel = AppCompatTextView(AnkoInternals.getContext(closeCell))
    yogaNode(closePriceLabel).setLayoutEnabled(true)
    closePriceLabel.styleView(closePriceRule)
    closePriceLabel.isHorizontalScrollBarEnabled = false
    closePriceLabel.isVerticalScrollBarEnabled = false
    val closePriceSubscription = stockPriceVM.closePrice.subscribe(RxTextView.text(closePriceLabel))
    closePriceSubscription.addTo(disposable)
    // The value label also grows from a zero basis, so within the close cell the labels keep their
    // content width and the price takes the rest.
    closePriceLabel.setClasses("flex-grow flex-basis-0 text-dark-gray")
    closePriceLabel.applyAutoResize(true)
    AnkoInternals.addView(closeCell, closePriceLabel)
    AnkoInternals.addView(firstRow, closeCell)

    val firstSpacer = LgView(AnkoInternals.getContext(firstRow))
    yogaNode(firstSpacer).setLayoutEnabled(true)
    firstSpacer.styleView(null)
    firstSpacer.setYogaWidth(DimensionUtils.dip(firstSpacer.context, 35))
    AnkoInternals.addView(firstRow, firstSpacer)

    // The high price item is appended after the 35 dp spacer and mirrors the close cell's width.
    firstRow.layoutPriceItem(R.string.stock_detail_label_high_price, stockPriceVM.highPrice)
    AnkoInternals.addView(container, firstRow)

    val secondRow = FlexRowView(AnkoInternals.getContext(container))
    yogaNode(secondRow).setLayoutEnabled(true)
    secondRow.styleView(null)
    secondRow.setClasses("items-center")
    secondRow.setYogaHeight(DimensionUtils.dip(secondRow.context, 20))
    // The second row repeats the pattern: the open price, a 35 dp spacer, and then the low price.
    secondRow.layoutPriceItem(R.string.stock_detail_label_open_price, stockPriceVM.openPrice)

    val secondSpacer = LgView(AnkoInternals.getContext(secondRow))
    yogaNode(secondSpacer).setLayoutEnabled(true)
    secondSpacer.styleView(null)
    secondSpacer.setYogaWidth(DimensionUtils.dip(secondSpacer.context, 35))
    AnkoInternals.addView(secondRow, secondSpacer)

    secondRow.layoutPriceItem(R.string.stock_detail_label_low_price, stockPriceVM.lowPrice)
    AnkoInternals.addView(container, secondRow)
    AnkoInternals.addView(this, container)
  }

  /**
   * Adds a label and value pair that grows from a zero basis. The label text is a fixed string
   * resource, and the value follows price through the class-wide disposable.
   */
  private fun ViewManager.layoutPriceItem(labelRes: Int, price: Observable<String>) {
    val item = FlexRowView(AnkoInternals.getContext(this))
    yogaNode(item).setLayoutEnabled(true)
    item.styleView(null)
    item.setClasses("flex-grow flex-basis-0")

    val labelRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, null)
    )
    val label = AppCompatTextView(AnkoInternals.getContext(item))
    yogaNode(label).setLayoutEnabled(true)
    label.styleView(labelRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setText(labelRes)
    label.setClasses("text-dark-gray")
    AnkoInternals.addView(item, label)

    val valueRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, LabelStyle.number.merge(null))
    )
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(item))
    yogaNode(valueLabel).setLayoutEnabled(true)
    valueLabel.styleView(valueRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    val priceSubscription = price.subscribe(RxTextView.text(valueLabel))
    priceSubscription.addTo(disposable)
    valueLabel.setClasses("flex-grow flex-basis-0 text-dark-gray")
    valueLabel.applyAutoResize(true)
    AnkoInternals.addView(item, valueLabel)
    AnkoInternals.addView(this, item)
  }

  /**
   * Builds a section header row with a bold growing title and an optional tappable action area
   * made of a text and an icon. With the defaults, the action area is hidden and a tap does
   * nothing, and both callers in this file pass only the title.
   */
  private fun ViewManager.layoutSectionHeader(
    title: Observable<String>,
    actionAreaVisibility: Observable<Boolean> = rxBool(false),
    actionTextRes: Int = R.string.stock_detail_show_more_card,
    icon: String = "SS_CHEVRON",
    onClick: (View) -> Unit = {}
  ) {
    val header = LgView(AnkoInternals.getContext(this))
    yogaNode(header).setLayoutEnabled(true)
    header.styleView(null)
    // The header has horizontal padding, a secondary background and a larger top padding than
    // bottom padding, which separates sections in the scroll view.
    header.setClasses("flex-row px-md bg-secondary pt-xl pb-sm")

    val titleRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, null)
    )
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(header))
    yogaNode(titleLabel).setLayoutEnabled(true)
    titleLabel.styleView(titleRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setClasses("flex-grow font-text-bold")
    val titleSubscription = title.subscribe(titleLabel.textWithLayout())
    titleSubscription.addTo(disposable)
    AnkoInternals.addView(header, titleLabel)

    val actionArea = MaskedRippleFrameLayout(AnkoInternals.getContext(header))
    yogaNode(actionArea).setLayoutEnabled(true)
    actionArea.styleView(null)
    actionArea.setClasses("flex-row")
    val actionText = actionArea.context.getString(actionTextRes)

    val actionRule = combineRules(
      LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
      combineRules(LabelStyle.small, null)
    )
    val actionLabel = AppCompatTextView(AnkoInternals.getContext(actionArea))
    yogaNode(actionLabel).setLayoutEnabled(true)
    actionLabel.styleView(actionRule)
    actionLabel.isHorizontalScrollBarEnabled = false
    actionLabel.isVerticalScrollBarEnabled = false
    actionLabel.text = actionText
    actionLabel.setClasses("text-primary")
    AnkoInternals.addView(actionArea, actionLabel)

    val iconRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor, null)
    val iconLabel = AppCompatTextView(AnkoInternals.getContext(actionArea))
    yogaNode(iconLabel).setLayoutEnabled(true)
    iconLabel.styleView(iconRule)
    iconLabel.isHorizontalScrollBarEnabled = false
    iconLabel.isVerticalScrollBarEnabled = false
    iconLabel.setClasses("icon")
    AnkoInternals.addView(actionArea, iconLabel)
    // Wraps the icon name in braces for the icon-text setter. The default "SS_CHEVRON" becomes
    // "{SS_CHEVRON}".
    iconLabel.setIconicsText("{" + icon + "}")

    // The action area's visibility uses RxBinding, so a false value makes it GONE.
    val actionVisibility = actionAreaVisibility.subscribe(RxView.visibility(actionArea))
    actionVisibility.addTo(disposable)
    // An exclusive click handler forwards the tapped view to the onClick passed by the caller.
    actionArea.setExclusiveOnClick { onClick(it) }
    AnkoInternals.addView(header, actionArea)
    AnkoInternals.addView(this, header)
  }

  /**
   * Builds the row under the charts: the interval segment grows to fill the space, and an 80 dp
   * button area holds the chart-type buttons.
   */
  private fun ViewManager.layoutSelectCharts() {
    val row = FlexRowView(AnkoInternals.getContext(this))
    yogaNode(row).setLayoutEnabled(true)
    row.styleView(null)
    row.mergeStyle { marginTop(DimensionUtils.dip(row.context, 8)) }

    val chartSelectModel = viewModel.chartViewModel.intervalSelect
    // The segment is driven by intervalSelect from the chart view model.
    val segment = SegmentView(AnkoInternals.getContext(row), SegmentUI(chartSelectModel))
    yogaNode(segment).setLayoutEnabled(true)
    segment.styleView(null)
    segment.setClasses("bg-secondary flex-grow mr-xs")
    AnkoInternals.addView(row, segment)

    val buttons = FlexRowView(AnkoInternals.getContext(row))
    yogaNode(buttons).setLayoutEnabled(true)
    buttons.styleView(null)
    buttons.setClasses("justify-around")
    buttons.mergeStyle { width(DimensionUtils.dip(buttons.context, 80)) }

    // The candlestick button and the line button sit in the same 80 dp area, and each is visible
    // only while the other chart type is active.
    val candleButton = MaskedRippleFrameLayout(AnkoInternals.getContext(buttons))
    yogaNode(candleButton).setLayoutEnabled(true)
    candleButton.styleView(null)
    val candleIconRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor, null)
    val candleIcon = AppCompatTextView(AnkoInternals.getContext(candleButton))
    yogaNode(candleIcon).setLayoutEnabled(true)
    candleIcon.styleView(candleIconRule)
    candleIcon.isHorizontalScrollBarEnabled = false
    candleIcon.isVerticalScrollBarEnabled = false
    candleIcon.setClasses("text-xl text-primary")
    AnkoInternals.addView(candleButton, candleIcon)
    candleIcon.setIconicsText("{SS_CANDLESTICK}")
    // Tapping asks the presenter to leave line mode. The presenter, not this view, then changes
    // isLineChart and isCandleChart, which swaps the charts and the buttons.
    candleButton.setExclusiveOnClick {
      presenter.applyLineChartMode(false)
    }
    // Visible while the line chart is shown, so it offers the switch back to candles.
    val candleButtonVisibility = viewModel.chartViewModel.isLineChart.subscribe(candleButton.yogaVisibility())
    candleButtonVisibility.addTo(disposable)
    AnkoInternals.addView(buttons, candleButton)

    val lineButton = MaskedRippleFrameLayout(AnkoInternals.getContext(buttons))
    yogaNode(lineButton).setLayoutEnabled(true)
    lineButton.styleView(null)
    val lineIconRule = combineRules(LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor, null)
    val lineIcon = AppCompatTextView(AnkoInternals.getContext(lineButton))
    yogaNode(lineIcon).setLayoutEnabled(true)
    lineIcon.styleView(lineIconRule)
    lineIcon.isHorizontalScrollBarEnabled = false
    lineIcon.isVerticalScrollBarEnabled = false
    lineIcon.setClasses("text-xl text-primary")
    AnkoInternals.addView(lineButton, lineIcon)
    lineIcon.setIconicsText("{SS_CHART}")
    // Tapping asks the presenter for line mode.
    lineButton.setExclusiveOnClick {
      presenter.applyLineChartMode(true)
    }
    // Visible while the candle chart is shown.
    val lineButtonVisibility = viewModel.chartViewModel.isCandleChart.subscribe(lineButton.yogaVisibility())
    lineButtonVisibility.addTo(disposable)
    AnkoInternals.addView(buttons, lineButton)
    AnkoInternals.addView(row, buttons)
    AnkoInternals.addView(this, row)
  }

  /**
   * Builds a 40 dp row of two cells with a 15 dp spacer between them. Each cell shows the Triple's
   * first element as a dark grey label, an optional third element under it, and the second element
   * as a right-aligned number.
   */
  private fun ViewManager.layoutTwoColumnRow(
    left: Triple<Observable<String>, Observable<String>, Observable<String>?>,
    right: Triple<Observable<String>, Observable<String>, Observable<String>?>,
    showBorder: Boolean = true,
    expandLeft: Boolean = false,
    expandRight: Boolean = false,
    disposables: CompositeDisposable
  ) {
    // Unlike the four-column cell, the value label here sits directly in the row rather than in
    // its own column. Only the label side has the optional second line.
    fun ViewManager.col(obs: Triple<Observable<String>, Observable<String>, Observable<String>?>, expand: Boolean) {
      val cell = LgView(AnkoInternals.getContext(this))
      yogaNode(cell).setLayoutEnabled(true)
      cell.styleView(null)
      cell.setClasses("flex-grow")

      val row = FlexRowView(AnkoInternals.getContext(cell))
      yogaNode(row).setLayoutEnabled(true)
      row.styleView(null)
      row.setClasses("flex-grow justify-between items-center")

      val leftColumn = ColumnView(AnkoInternals.getContext(row))
      yogaNode(leftColumn).setLayoutEnabled(true)
      leftColumn.styleView(null)
      leftColumn.setClasses("justify-center")
      if (expand) {
        leftColumn.mergeStyle { flexGrow(1f) }
      }

      val firstRule = combineRules(
        LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
        combineRules(LabelStyle.small, null)
      )
      val firstLabel = AppCompatTextView(AnkoInternals.getContext(leftColumn))
      yogaNode(firstLabel).setLayoutEnabled(true)
      firstLabel.styleView(firstRule)
      firstLabel.isHorizontalScrollBarEnabled = false
      firstLabel.isVerticalScrollBarEnabled = false
      firstLabel.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
      firstLabel.applyAutoResize(true)
      val firstSubscription = obs.first.subscribe(RxTextView.text(firstLabel))
      firstSubscription.addTo(disposables)
      AnkoInternals.addView(leftColumn, firstLabel)

      // A null third element leaves the label column with a single line.
      val option = obs.third
      if (option != null) {
        val optionRule = combineRules(
          LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
          combineRules(LabelStyle.small, null)
        )
        val optionLabel = AppCompatTextView(AnkoInternals.getContext(leftColumn))
        yogaNode(optionLabel).setLayoutEnabled(true)
        optionLabel.styleView(optionRule)
        optionLabel.isHorizontalScrollBarEnabled = false
        optionLabel.isVerticalScrollBarEnabled = false
        optionLabel.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
        optionLabel.applyAutoResize(true)
        val optionSubscription = option.subscribe(RxTextView.text(optionLabel))
        optionSubscription.addTo(disposables)
        AnkoInternals.addView(leftColumn, optionLabel)
      }
      AnkoInternals.addView(row, leftColumn)

      val secondRule = combineRules(
        LabelStyle.defaultFont, LabelStyle.defaultSize, LabelStyle.defaultColor,
        combineRules(LabelStyle.medium, LabelStyle.number.merge(null))
      )
      val secondLabel = AppCompatTextView(AnkoInternals.getContext(row))
      yogaNode(secondLabel).setLayoutEnabled(true)
      secondLabel.styleView(secondRule)
      secondLabel.isHorizontalScrollBarEnabled = false
      secondLabel.isVerticalScrollBarEnabled = false
      // The value grows from a zero basis, so it takes the row's remaining width, and its text is
      // aligned to the end edge.
      secondLabel.setClasses("flex-grow flex-basis-0")
      if (expand) {
        secondLabel.mergeStyle { flexGrow(1f) }
      }
      secondLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
      secondLabel.applyAutoResize(true)
      val secondSubscription = obs.second.subscribe(RxTextView.text(secondLabel))
      secondSubscription.addTo(disposables)
      AnkoInternals.addView(row, secondLabel)
      AnkoInternals.addView(cell, row)
      if (showBorder) {
        cell.setClasses("border-b-0.5 border-light")
      }
      AnkoInternals.addView(this, cell)
    }

    val row = FlexRowView(AnkoInternals.getContext(this))
    yogaNode(row).setLayoutEnabled(true)
    row.styleView(null)
    row.setClasses("mx-md")
    // The fixed height of 40 dp is 80 px at a display density of 2.0, which makes these rows
    // shorter than the 56 dp four-column rows.
    row.setYogaHeight(DimensionUtils.dip(row.context, 40))
    row.col(left, expandLeft)

    val spacer = LgView(AnkoInternals.getContext(row))
    yogaNode(spacer).setLayoutEnabled(true)
    spacer.styleView(null)
    spacer.setYogaWidth(DimensionUtils.dip(spacer.context, 15))
    AnkoInternals.addView(row, spacer)

    row.col(right, expandRight)
    AnkoInternals.addView(this, row)
  }

  // 信用・国内タブ非表示切替
  private fun ViewManager.layoutAssetTabs(isMarginOpened: Boolean) {
    // Builds the domestic/margin segment from tabSelectViewModel. Its selection is what drives
    // domesticTab for the two asset containers.
    val tabSelectViewModel = viewModel.assetViewModel.tabSelectViewModel
    val segment = SegmentView(AnkoInternals.getContext(this), SegmentUI(tabSelectViewModel))
    yogaNode(segment).setLayoutEnabled(true)
    segment.styleView(null)
    segment.setClasses("mx-md mt-md")
    // rxBool wraps a fixed value, so the segment's visibility is set once from isMarginOpened and
    // does not change afterwards.
    val segmentVisibility = rxBool(isMarginOpened).subscribe(segment.yogaVisibility())
    segmentVisibility.addTo(disposable)
    AnkoInternals.addView(this, segment)
  }

  /**
   * Builds the view tree once, nesting root, swipe refresh, scroll view and content. Each child is
   * filled before it is added to its parent, and the root is finally added to ui and returned.
   */
  override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
    val rule = ViewStyle.fragmentContainer
    val root = StyledFrameLayout(AnkoInternals.getContext(ui))
    yogaNode(root).setLayoutEnabled(true)
    root.styleView(rule)

    val colors = listOf(simplex.laguna.ui.R.attr.lg_color_default)
    val swipeRefresh = SwipeRefreshLayout(AnkoInternals.getContext(root))
    yogaNode(swipeRefresh).setLayoutEnabled(true)
    swipeRefresh.styleView(null)
    // The refresh indicator is not laid out by yoga
    for (child in swipeRefresh.childrenSequence()) {
      yogaNode(child).setLayoutIncluded(false)
    }
    val swipeContext = swipeRefresh.context
    // Resolves each theme attribute in colors to a colour for the refresh spinner. With the single
    // default-colour attribute, that gives a one-element scheme.
    swipeRefresh.setColorSchemeColors(*IntArray(colors.size) { index -> swipeContext.getColorFromTheme(colors[index]) })
    swipeRefresh.setYogaFlexGrow()
    // A pull-to-refresh triggers presenter.reloadAsync, and onRefreshWithTask handles the
    // refreshing indicator around that task.
    swipeRefresh.onRefreshWithTask { presenter.reloadAsync(this) }

    val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefresh))
    yogaNode(scrollView).setLayoutEnabled(true)
    scrollView.styleView(null)
    yogaNode(scrollView).setLayoutEnabled(true)
    scrollView.setYogaFlexGrow()
    // A height of 0 with flexGrow lets the scroll view fill the space left in the swipe layout
    // instead of growing to its content's height. Overflow SCROLL then lets the content extend
    // beyond that height so it can scroll.
    yogaNode(scrollView).setHeight(0f)
    yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
    // The fixed id gives the scroll view a stable identity, which Android's view-state saving
    // needs to match the view.
    scrollView.id = R.id.domestic_stock_detail_summary_scroll_view
    scrollView.setClasses("bg-secondary")

    val content = LgView(AnkoInternals.getContext(scrollView))
    yogaNode(content).setLayoutEnabled(true)
    content.styleView(null)
    // With clipping off, content such as the chart header's data windows can draw outside the
    // column's bounds.
    content.clipChildren = false
    // Sections are added in this order: OHLC, chart, market and asset (in the detail settings'
    // order, those switched off left out), disclaimer link.
    content.layoutOHLC()
    content.layoutChart()
    // One section is built for each entry that summarySectionsOf returns, so a repeated entry
    // would be built twice. MARKET builds the market section, and every other type builds the
    // asset section.
    for (section in summarySectionsOf(presenter.stockDetailSettingStore.get())) when (section) {
      StockDetailSectionType.MARKET -> content.layoutMarket(ui, disposable)
      // This is read once while the view is built, so a later change to marginOpened does not show
      // or hide the tab segment.
      else -> content.layoutAsset(ui, viewModel.assetViewModel.applicationPropertyRepository.isMarginOpen.value)
    }
    // The disclaimer link is added after all the sections, so it always sits at the bottom of the
    // scrolling content.
    content.addDisclaimerLinkView {
      // Tapping the disclaimer link opens the hedge page.
      presenter.openHedgeUrl()
    }
    AnkoInternals.addView(scrollView, content)
    AnkoInternals.addView(swipeRefresh, scrollView)
    AnkoInternals.addView(root, swipeRefresh)
    // Attaching the root to ui puts the tree into the Anko context. The same root is returned to
    // the caller.
    AnkoInternals.addView(ui, root)
    return root
  }
}
