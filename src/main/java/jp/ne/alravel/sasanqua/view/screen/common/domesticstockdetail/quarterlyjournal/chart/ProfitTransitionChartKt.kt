/*
 * Builds the profit-transition chart block of the quarterly journal screen as nested Yoga-styled
 * views bound to observables of DomesticStockQuarterlyJournalViewModel. layoutProfitTransition is
 * the entry point: inside an lgDynamicLayout block over profitSeries it builds a header with a
 * title and a paired legend, a floating data window and the chart section, then adds a loading
 * overlay. layoutProfitTransitionChartDataDisplay stacks one data-window row per series through
 * four near-identical row builders, and each row shows itself only when its all-null flag is
 * false. Every view is styled and filled before it joins its parent, and every subscription goes
 * into a caller-supplied CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.unitPercent
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.positionDataWindow
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.DomesticStockQuarterlyJournalViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.ChartLegendItem
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.flexLabel
import simplex.laguna.ui.extensions.height
import simplex.laguna.ui.extensions.marginLeft
import simplex.laguna.ui.extensions.marginRight
import simplex.laguna.ui.extensions.marginTop
import simplex.laguna.ui.extensions.resolveResourceId
import simplex.laguna.ui.extensions.width
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.spliceDefaultStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowLayout
import simplex.laguna.ui.views.lgDynamicLayout
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Adds one data-window row made of a colored mark, a gray title label and a right-aligned value
 * label, with each label fed by its observable. The caller passes the operating-income title,
 * value and flag, and the mark uses the operating-income chart color, whatever the function's name
 * says. The row gets its children and its visibility binding before it is added to this manager.
 */
@SuppressLint("CheckResult")
fun ViewManager.layoutHighlightDividendUI(
    title: Observable<String>,
    value: Observable<String>,
    isAllNullOperatingIncome: Observable<RxOptional<Boolean>>,
    disposable: CompositeDisposable
) {
    val row = RowLayout(AnkoInternals.getContext(this))
    ViewStyler.of(row).setCarveOutModel(true)
    row.applyStyleRule(null)
    row.spliceDefaultStyle("mt-2xs")
    // Fixed 16 dp height, converted to pixels for this context. With alignItems CENTER on the next
    // line, the mark and both labels are centred vertically inside it.
    row.height(DimensionUtils.dip(row.context, 16))
    row.mergeStyle { alignItems = YogaAlign.CENTER }
    // Called before the labels are added, so the mark is the row's first child and sits left of
    // the title.
    row.layoutProfitMarkUI(R.attr.lg_color_chart_profit_transition_operating_income)

    val textTitleRule = combine(LabelStyle.small(), null)
    // The title rule layers the default size, color and weight with the small label rule. The gray
    // color is then merged onto the label separately.
    val textTitleBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textTitleRule)
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(titleLabel).setCarveOutModel(true)
    titleLabel.applyStyleRule(textTitleBaseRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
    titleLabel.marginRight(DimensionUtils.dip(titleLabel.context, 12))
    // Each emission of title replaces the label text. The subscription is kept in disposable, so
    // it ends when the caller disposes that container.
    title.subscribe(RxTextView.text(titleLabel)).addTo(disposable)
    AnkoInternals.addView(row, titleLabel)

    // The value rule is the numeric label style plus end alignment, wrapped in the same default
    // size, color and weight layers as the title.
    val textValueRule = LabelStyle.numeric().merge(null)
    val textValueAlignRule = combine(LabelStyle.alignEnd(), textValueRule)
    val textValueBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textValueAlignRule)
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(valueLabel).setCarveOutModel(true)
    valueLabel.applyStyleRule(textValueBaseRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    // Flex grow with a zero basis makes the value label take all the width left after the mark and
    // the title's 12 dp right margin. Gravity END then puts the number against the row's right
    // edge.
    valueLabel.spliceDefaultStyle("flex-grow flex-basis-0")
    valueLabel.flexLabel(true)
    valueLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    value.subscribe(RxTextView.text(valueLabel)).addTo(disposable)
    AnkoInternals.addView(row, valueLabel)

    // Visible only when the values are known not to be all null
    isAllNullOperatingIncome
        .map { optional: RxOptional<Boolean> ->
            val isAllNull = optional.value
            // Worked cases: an RxOptional holding null gives false, true gives false, and false
            // gives true. So the row stays hidden until the flag says the series is not all null.
            isAllNull != null && !isAllNull
        }
        .subscribe(row.yogaVisibility())
        .addTo(disposable)
    // The row joins this manager only after its children and bindings are set up. The order of the
    // row-builder calls fixes the order of rows in the window.
    AnkoInternals.addView(this, row)
}

/**
 * Same row layout as layoutHighlightDividendUI; only the mark color attribute and the observables
 * differ. The caller passes the ordinary-income title, value and all-null flag. A styling change
 * to one row builder has to be repeated in the others to keep the window's rows matching.
 */
@SuppressLint("CheckResult")
fun ViewManager.layoutHighlightIncomeUI(
    title: Observable<String>,
    value: Observable<String>,
    isAllNullOrdinaryIncome: Observable<RxOptional<Boolean>>,
    disposable: CompositeDisposable
) {
    val row = RowLayout(AnkoInternals.getContext(this))
    ViewStyler.of(row).setCarveOutModel(true)
    row.applyStyleRule(null)
    row.spliceDefaultStyle("mt-2xs")
    row.height(DimensionUtils.dip(row.context, 16))
    row.mergeStyle { alignItems = YogaAlign.CENTER }
    row.layoutProfitMarkUI(R.attr.lg_color_chart_profit_transition_ordinary_income)

    val textTitleRule = combine(LabelStyle.small(), null)
    val textTitleBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textTitleRule)
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(titleLabel).setCarveOutModel(true)
    titleLabel.applyStyleRule(textTitleBaseRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
    titleLabel.marginRight(DimensionUtils.dip(titleLabel.context, 12))
    title.subscribe(RxTextView.text(titleLabel)).addTo(disposable)
    AnkoInternals.addView(row, titleLabel)

    val textValueRule = LabelStyle.numeric().merge(null)
    val textValueAlignRule = combine(LabelStyle.alignEnd(), textValueRule)
    val textValueBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textValueAlignRule)
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(valueLabel).setCarveOutModel(true)
    valueLabel.applyStyleRule(textValueBaseRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    valueLabel.spliceDefaultStyle("flex-grow flex-basis-0")
    valueLabel.flexLabel(true)
    valueLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    value.subscribe(RxTextView.text(valueLabel)).addTo(disposable)
    AnkoInternals.addView(row, valueLabel)

    isAllNullOrdinaryIncome
        .map { optional: RxOptional<Boolean> ->
            val isAllNull = optional.value
            // Same mapping as the other rows: only a present false shows the row, while a missing
            // value or true hides it.
            isAllNull != null && !isAllNull
        }
        .subscribe(row.yogaVisibility())
        .addTo(disposable)
    AnkoInternals.addView(this, row)
}

/**
 * Net-income row, built the same way as the two before it. Being private, it is reached only
 * through layoutProfitTransitionChartDataDisplay in this file.
 */
@SuppressLint("CheckResult")
private fun ViewManager.layoutHighlightNetIncomeUI(
    title: Observable<String>,
    value: Observable<String>,
    isAllNullNetIncome: Observable<RxOptional<Boolean>>,
    disposable: CompositeDisposable
) {
    val row = RowLayout(AnkoInternals.getContext(this))
    ViewStyler.of(row).setCarveOutModel(true)
    row.applyStyleRule(null)
    row.spliceDefaultStyle("mt-2xs")
    row.height(DimensionUtils.dip(row.context, 16))
    row.mergeStyle { alignItems = YogaAlign.CENTER }
    row.layoutProfitMarkUI(R.attr.lg_color_chart_profit_transition_net_income)

    val textTitleRule = combine(LabelStyle.small(), null)
    val textTitleBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textTitleRule)
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(titleLabel).setCarveOutModel(true)
    titleLabel.applyStyleRule(textTitleBaseRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
    titleLabel.marginRight(DimensionUtils.dip(titleLabel.context, 12))
    title.subscribe(RxTextView.text(titleLabel)).addTo(disposable)
    AnkoInternals.addView(row, titleLabel)

    val textValueRule = LabelStyle.numeric().merge(null)
    val textValueAlignRule = combine(LabelStyle.alignEnd(), textValueRule)
    val textValueBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textValueAlignRule)
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(valueLabel).setCarveOutModel(true)
    valueLabel.applyStyleRule(textValueBaseRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    valueLabel.spliceDefaultStyle("flex-grow flex-basis-0")
    valueLabel.flexLabel(true)
    valueLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    value.subscribe(RxTextView.text(valueLabel)).addTo(disposable)
    AnkoInternals.addView(row, valueLabel)

    isAllNullNetIncome
        .map { optional: RxOptional<Boolean> ->
            val isAllNull = optional.value
            isAllNull != null && !isAllNull
        }
        .subscribe(row.yogaVisibility())
        .addTo(disposable)
    AnkoInternals.addView(this, row)
}

/**
 * Operating-margin row, which differs from the income rows in four ways: the title is a plain
 * string set once, the value passes through unitPercent, the mark is the ring from
 * layoutProfitRatioMarkUI, and a spacer follows the row.
 */
@SuppressLint("CheckResult")
private fun ViewManager.layoutHighlightedOperatingMarginUI(
    title: String,
    value: Observable<String>,
    isAllNullOperatingMargin: Observable<RxOptional<Boolean>>,
    disposable: CompositeDisposable
) {
    val row = RowLayout(AnkoInternals.getContext(this))
    ViewStyler.of(row).setCarveOutModel(true)
    row.applyStyleRule(null)
    // Adds an mb-xs bottom margin that the income rows lack. The spacer below carries the same
    // mb-xs, so the window keeps that bottom gap whether this last row is shown or hidden.
    row.spliceDefaultStyle("mt-2xs mb-xs")
    row.height(DimensionUtils.dip(row.context, 16))
    row.mergeStyle { alignItems = YogaAlign.CENTER }
    row.layoutProfitRatioMarkUI()

    val textTitleRule = combine(LabelStyle.small(), null)
    val textTitleBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textTitleRule)
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(titleLabel).setCarveOutModel(true)
    titleLabel.applyStyleRule(textTitleBaseRule)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.text = title
    titleLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
    titleLabel.marginRight(DimensionUtils.dip(titleLabel.context, 12))
    AnkoInternals.addView(row, titleLabel)

    val textValueRule = LabelStyle.numeric().merge(null)
    val textValueAlignRule = combine(LabelStyle.alignEnd(), textValueRule)
    val textValueBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textValueAlignRule)
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(row))
    ViewStyler.of(valueLabel).setCarveOutModel(true)
    valueLabel.applyStyleRule(textValueBaseRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    valueLabel.spliceDefaultStyle("flex-grow flex-basis-0")
    valueLabel.flexLabel(true)
    valueLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    // unitPercent is applied with the label's context before the text binding. The label therefore
    // shows whatever unitPercent maps each value to, not the raw string.
    value.unitPercent(valueLabel.context).subscribe(RxTextView.text(valueLabel)).addTo(disposable)
    AnkoInternals.addView(row, valueLabel)

    isAllNullOperatingMargin
        .map { optional: RxOptional<Boolean> ->
            val isAllNull = optional.value
            isAllNull != null && !isAllNull
        }
        .subscribe(row.yogaVisibility())
        .addTo(disposable)
    AnkoInternals.addView(this, row)

    // Bottom spacer, shown while the operating margin row is hidden
    val spacer = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(spacer).setCarveOutModel(true)
    spacer.applyStyleRule(null)
    spacer.spliceDefaultStyle("mb-xs")
    // Worked cases for the spacer: null and true map to true, and false maps to false. This is the
    // exact complement of the row mapping above, so for each emission exactly one of the row and
    // the spacer is visible.
    isAllNullOperatingMargin
        .map { optional: RxOptional<Boolean> -> optional.value ?: true }
        .subscribe(spacer.yogaVisibility())
        .addTo(disposable)
    AnkoInternals.addView(this, spacer)
}

// Ring-shaped marker for the operating margin line
@SuppressLint("CheckResult")
private fun ViewManager.layoutProfitRatioMarkUI() {
    // Builds a 9 dp circle in the operating-margin color, with each corner radius 4.5 dp (half the
    // side), then lays a smaller background-colored circle on top of it.
    val mark = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(mark).setCarveOutModel(true)
    mark.applyStyleRule(null)
    mark.marginRight(DimensionUtils.dip(mark.context, 6))
    mark.height(DimensionUtils.dip(mark.context, 9))
    mark.width(DimensionUtils.dip(mark.context, 9))
    mark.mergeStyle {
        topLeftRadius = DimensionUtils.dip(mark.context, 4.5f).toFloat()
        bottomLeftRadius = DimensionUtils.dip(mark.context, 4.5f).toFloat()
        topRightRadius = DimensionUtils.dip(mark.context, 4.5f).toFloat()
        bottomRightRadius = DimensionUtils.dip(mark.context, 4.5f).toFloat()
        backgroundColor = R.attr.lg_color_chart_profit_transition_operating_margin
    }

    val hole = LgView(AnkoInternals.getContext(mark))
    ViewStyler.of(hole).setCarveOutModel(true)
    hole.applyStyleRule(null)
    // Offsets of 2.5 dp on top and left plus the 4 dp size give 2.5 + 4 + 2.5 = 9 dp. That centres
    // the hole in the mark and leaves a 2.5 dp colored ring; radii of 2 dp, half of 4, make the
    // hole round.
    hole.marginTop(DimensionUtils.dip(hole.context, 2.5f))
    hole.marginLeft(DimensionUtils.dip(hole.context, 2.5f))
    hole.height(DimensionUtils.dip(hole.context, 4))
    hole.width(DimensionUtils.dip(hole.context, 4))
    hole.mergeStyle {
        topLeftRadius = DimensionUtils.dip(hole.context, 2).toFloat()
        bottomLeftRadius = DimensionUtils.dip(hole.context, 2).toFloat()
        topRightRadius = DimensionUtils.dip(hole.context, 2).toFloat()
        bottomRightRadius = DimensionUtils.dip(hole.context, 2).toFloat()
        // The hole is filled with the background attribute rather than left empty, so the ring
        // look depends on that color matching what lies behind the mark.
        backgroundColor = R.attr.lg_color_background
    }
    AnkoInternals.addView(mark, hole)
    AnkoInternals.addView(this, mark)
}

/**
 * Entry point for the section. It builds the container, fills it through lgDynamicLayout from
 * profitSeries, adds the loading view, and binds the container's visibility before adding it to
 * this manager. The ui context is used only to look up the loading flag.
 */
fun ViewManager.layoutProfitTransition(
    ui: AnkoContext<Any>,
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    val container = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(container).setCarveOutModel(true)
    container.applyStyleRule(null)
    container.mergeStyle { backgroundColor = R.attr.lg_color_content_background }
    // Lets children draw past the container's edges, such as the absolutely positioned, elevated
    // data window.
    container.clipChildren = false

    // The block receives the legend list and its own CompositeDisposable, which shadows the outer
    // parameter, so every binding made inside goes to the block's disposable. What lgDynamicLayout
    // returns is then added to the outer one.
    container.lgDynamicLayout(vm.performanceInfoViewModel.profitSeries) { list: List<ChartLegendItem>, disposable: CompositeDisposable ->
        // title
        val header = RowLayout(AnkoInternals.getContext(this))
        ViewStyler.of(header).setCarveOutModel(true)
        header.applyStyleRule(null)
        header.spliceDefaultStyle("px-md pt-lg pb-md")

        val headerSpacer = LgView(AnkoInternals.getContext(header))
        ViewStyler.of(headerSpacer).setCarveOutModel(true)
        headerSpacer.applyStyleRule(null)
        headerSpacer.marginLeft(4)
        AnkoInternals.addView(header, headerSpacer)

        val srcTitle = header.context.getString(R.string.stock_detail_profit_chartTitle)
        val textTitleRule = combine(LabelStyle.small(), null)
        val textTitleBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textTitleRule)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(header))
        ViewStyler.of(titleLabel).setCarveOutModel(true)
        titleLabel.applyStyleRule(textTitleBaseRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = srcTitle
        titleLabel.spliceDefaultStyle("font-text-bold")
        titleLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
        AnkoInternals.addView(header, titleLabel)

        val headerFiller = LgView(AnkoInternals.getContext(header))
        ViewStyler.of(headerFiller).setCarveOutModel(true)
        headerFiller.applyStyleRule(null)
        // Flex grow on this filler takes the free width between the title and the legend, pushing
        // the legend to the header's right end.
        headerFiller.flexGrow()
        AnkoInternals.addView(header, headerFiller)

        val legend = LgView(AnkoInternals.getContext(header))
        ViewStyler.of(legend).setCarveOutModel(true)
        legend.applyStyleRule(null)
        // Worked example: size 3 gives the pair (0, 1) at i = 0, skips i = 1, and lays out i = 2
        // alone with null second fields because it is the last index. Size 4 gives the pairs (0,
        // 1) and (2, 3). An empty list leaves the legend empty.
        val size = list.size
        // Two legend items per line; a trailing odd item gets an empty right column
        list.forEachIndexed { i, _ ->
            if (i % 2 == 0) {
                // An even index reaches size - 1 only when the size is odd, so the else branch
                // always has a valid list[i + 1].
                if (i == size - 1) {
                    legend.layoutChartLegend(
                        list[i].colorAttr,
                        list[i].title,
                        list[i].isBarChartLegend,
                        null,
                        null,
                        null,
                        disposable)
                } else {
                    legend.layoutChartLegend(
                        list[i].colorAttr,
                        list[i].title,
                        list[i].isBarChartLegend,
                        list[i + 1].colorAttr,
                        list[i + 1].title,
                        list[i + 1].isBarChartLegend,
                        disposable)
                }
            }
        }
        AnkoInternals.addView(header, legend)
        AnkoInternals.addView(this, header)

        // data window
        val chartDataDisplay = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(chartDataDisplay).setCarveOutModel(true)
        chartDataDisplay.applyStyleRule(null)
        // Clipping is off here too, so the absolutely positioned window built inside can extend
        // outside this view's bounds.
        chartDataDisplay.clipChildren = false
        chartDataDisplay.layoutProfitTransitionChartDataDisplay(vm, disposable)
        AnkoInternals.addView(this, chartDataDisplay)

        // chart
        val chartSection = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(chartSection).setCarveOutModel(true)
        chartSection.applyStyleRule(null)
        chartSection.spliceDefaultStyle("px-md mb-sm")

        val unitRow = RowLayout(AnkoInternals.getContext(chartSection))
        ViewStyler.of(unitRow).setCarveOutModel(true)
        unitRow.applyStyleRule(null)
        unitRow.spliceDefaultStyle("mb-xs")

        val unitSpacer = LgView(AnkoInternals.getContext(unitRow))
        ViewStyler.of(unitSpacer).setCarveOutModel(true)
        unitSpacer.applyStyleRule(null)
        unitSpacer.marginLeft(4)
        AnkoInternals.addView(unitRow, unitSpacer)

        // unit
        val textLegendRule = combine(LabelStyle.small(), null)
        val textLegendBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textLegendRule)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(unitRow))
        ViewStyler.of(unitLabel).setCarveOutModel(true)
        unitLabel.applyStyleRule(textLegendBaseRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
        // The unit text on the left of the row comes from salesFigureUnit and is replaced on each
        // emission.
        vm.stockProfitTransitionChartViewModel.salesFigureUnit.subscribe(RxTextView.text(unitLabel)).addTo(disposable)
        AnkoInternals.addView(unitRow, unitLabel)

        val unitFiller = LgView(AnkoInternals.getContext(unitRow))
        ViewStyler.of(unitFiller).setCarveOutModel(true)
        unitFiller.applyStyleRule(null)
        unitFiller.flexGrow()
        AnkoInternals.addView(unitRow, unitFiller)

        // percent
        val legendPercent = unitRow.context.getString(R.string.stock_detail_profit_unit_percent)
        val textLegendUnitPercentRule = combine(LabelStyle.small(), null)
        val textLegendUnitPercentBaseRule = combine(LabelStyle.defaultSize(), LabelStyle.defaultColor(), LabelStyle.defaultWeight(), textLegendUnitPercentRule)
        val percentLabel = AppCompatTextView(AnkoInternals.getContext(unitRow))
        ViewStyler.of(percentLabel).setCarveOutModel(true)
        percentLabel.applyStyleRule(textLegendUnitPercentBaseRule)
        percentLabel.isHorizontalScrollBarEnabled = false
        percentLabel.isVerticalScrollBarEnabled = false
        percentLabel.text = legendPercent
        percentLabel.mergeStyle { color = R.attr.lg_color_dark_gray }
        // The percent label's text is a fixed string resource; only its visibility changes,
        // following enableRightAxis.
        vm.stockProfitTransitionChartViewModel.enableRightAxis.subscribe(percentLabel.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(unitRow, percentLabel)
        AnkoInternals.addView(chartSection, unitRow)

        // The chart view is added after the unit row, so it sits below it inside chartSection. It
        // is built from the chart view model with the block's disposable.
        chartSection.layoutProfitTransitionChartView(vm.stockProfitTransitionChartViewModel, chartSection.context, disposable)
        AnkoInternals.addView(this, chartSection)

        // Keep the data window above the chart drawn after it
        container.bringChildToFront(chartDataDisplay)
    }.addTo(disposable)

    val loadingView = LoadingView(AnkoInternals.getContext(container), LoadingViewUI())
    ViewStyler.of(loadingView).setCarveOutModel(true)
    loadingView.applyStyleRule(null)
    // If getBooleanFlag returns null for this key, the ?. calls skip the subscription and
    // loadingView gets no loading state from here. Otherwise each Boolean is pushed to
    // loadingVisible.
    ui.getBooleanFlag("DomesticStockDetailQuarterlyJournalPresenter:loadingQuarterlyJournalKey")
        ?.subscribe { isLoading: Boolean -> loadingView.loadingVisible.onNext(isLoading) }
        ?.addTo(disposable)
    AnkoInternals.addView(container, loadingView)

    // The whole section, loading view included, is shown or hidden by showProfitTransitionChart.
    vm.stockProfitTransitionChartViewModel.showProfitTransitionChart.subscribe(container.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(this, container)
}

/**
 * Fills this view with the floating data window. The window is 200 dp wide and absolutely
 * positioned 180 dp above this view's bottom with left 0. It is passed to positionDataWindow on
 * each non-null highlightedMargin and shown only while isHighlighted is true.
 */
@SuppressLint("CheckResult")
private fun LgView.layoutProfitTransitionChartDataDisplay(
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    // Computed once and used both as the window's style width and as the width passed to
    // positionDataWindow, so the style and the positioning use the same number.
    val windowWidth = DimensionUtils.dip(context, 200)

    // data window
    val dataWindow = LgView(AnkoInternals.getContext(this))
    ViewStyler.of(dataWindow).setCarveOutModel(true)
    dataWindow.applyStyleRule(null)
    dataWindow.spliceDefaultStyle("bg-default")
    dataWindow.mergeStyle {
        positionType = YogaPositionType.ABSOLUTE
        left = 0
        bottom = DimensionUtils.dip(dataWindow.context, 180)
        // Inside mergeStyle, it is the context used for dimension conversion and theme lookup.
        cornerRadius = DimensionUtils.dip(it, 12).toFloat()
        width = windowWidth
        // Elevation resolves the theme attribute to a resource id, reads that integer resource and
        // converts it to a float.
        elevation = dataWindow.resources
            .getInteger(it.resolveResourceId(R.attr.lg_elevation_chart_data_window)).toFloat()
    }

    // A null margin leaves the window as it was. A value is handed to positionDataWindow together
    // with this view and windowWidth.
    vm.stockProfitTransitionChartViewModel.highlightedMargin.subscribe { optional: RxOptional<Float> ->
        val value = optional.value
        if (value != null) {
            dataWindow.positionDataWindow(this@layoutProfitTransitionChartDataDisplay, value, windowWidth)
        }
    }.addTo(disposable)

    // item
    val items = LgView(AnkoInternals.getContext(dataWindow))
    ViewStyler.of(items).setCarveOutModel(true)
    items.applyStyleRule(null)
    items.mergeStyle {
        marginLeft = DimensionUtils.dip(items.context, 12)
        marginRight = DimensionUtils.dip(items.context, 12)
    }

    // x legend
    items.layoutValueText(vm.stockProfitTransitionChartViewModel.highlightedDividendMonth, disposable)
    // bar chart
    items.layoutHighlightDividendUI(vm.performanceInfoViewModel.operatingIncomeTitle, vm.stockProfitTransitionChartViewModel.highlightedOperatingIncome, vm.performanceInfoViewModel.isAllNullOperatingIncome, disposable)
    // Rows stack in call order: the highlighted month text, then operating, ordinary and net
    // income, then operating margin with its spacer. Each income builder gets the title, the
    // highlighted value and the all-null flag of its own series.
    items.layoutHighlightIncomeUI(vm.performanceInfoViewModel.ordinaryIncomeTitle, vm.stockProfitTransitionChartViewModel.highlightedOrdinaryIncome, vm.performanceInfoViewModel.isAllNullOrdinaryIncome, disposable)
    items.layoutHighlightNetIncomeUI(vm.performanceInfoViewModel.netIncomeTitle, vm.stockProfitTransitionChartViewModel.highlightedNetIncome, vm.performanceInfoViewModel.isAllNullNetIncome, disposable)
    // line chart
    val operatingMarginTitle = items.context?.getString(R.string.stock_detail_profit_legend_operatingMargin) ?: ""
    // The margin row gets a resolved title string rather than an observable, because
    // layoutHighlightedOperatingMarginUI sets its title text once.
    items.layoutHighlightedOperatingMarginUI(operatingMarginTitle, vm.stockProfitTransitionChartViewModel.highlightedOperatingMargin, vm.performanceInfoViewModel.isAllNullOperatingMargin, disposable)
    AnkoInternals.addView(dataWindow, items)

    // Whatever its position, the window is visible only while isHighlighted emits true.
    vm.stockProfitTransitionChartViewModel.isHighlighted.subscribe(dataWindow.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(this, dataWindow)
}
