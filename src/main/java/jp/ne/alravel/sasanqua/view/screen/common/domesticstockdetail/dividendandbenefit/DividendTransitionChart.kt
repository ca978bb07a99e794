/*
 * Builds the dividend transition chart section as a tree of Yoga-laid-out views. The section has a
 * header with a title and legend, a floating data window for the highlighted point, a chart area
 * with a unit label and an empty-state overlay, and a loading view. layoutDividendTransition is
 * the only public entry point; it calls layoutDividendChartDataDisplay, which fills the window
 * through layoutDividendHeadline and layoutHighlightDividend. Each view is created, styled and
 * bound before being added to its parent. Every Rx subscription goes into the caller's
 * CompositeDisposable, so clearing it drops all bindings at once.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit

import android.annotation.SuppressLint
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.positionDataWindow
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart.layoutDividendTransitionChartView as dividendTransitionChart
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.setBlinkEnabled
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.noDataLabel
import kc.LgView as LGYogaLayout
import kc.ViewStyler as YogaViews

/**
 * Adds to this layout an absolutely positioned data window that follows highlightPosition and
 * shows the highlighted month and dividend. The receiver is passed to positionDataWindow as the
 * window's parent.
 */
private fun LGYogaLayout.layoutDividendChartDataDisplay(vm: DomesticStockDetailDividendAndBenefitViewModel,
                                                        highlightPosition: Observable<RxOptional<Float>>,
                                                        disposable: CompositeDisposable) {
    // The same 120dp value sets the window's style width and is passed to positionDataWindow, so
    // the positioning code and the layout agree on the width.
    val windowWidth = context.dip(120)

    val dataWindow = LGYogaLayout(AnkoInternals.getContext(this))
    YogaViews.nodeOf(dataWindow).setYogaEnabled(true)
    dataWindow.setStyleRule(null)
    dataWindow.setClasses("bg-default")
    dataWindow.mergeStyle {
        // Absolute positioning keeps the window out of the parent's flow: it takes no space and is
        // placed by the left and bottom offsets, 140dp up from the parent's bottom edge.
        position = YogaPositionType.ABSOLUTE
        left = 0
        bottom = dataWindow.context.dip(140)
        cornerRadius = it.dip(12).toFloat()
        width = windowWidth
        // The elevation comes from a theme attribute that resolves to an integer resource, then is
        // converted to a float.
        elevation = dataWindow.resources.getInteger(it.getResIdFromTheme(R.attr.lg_elevation_chart_data_window)).toFloat()
    }

    // Empty optionals are ignored, so the window keeps its last position when the highlight
    // clears; showing and hiding it is left to the isHighlighted binding below.
    highlightPosition.subscribe { optional ->
        optional.value?.also { position ->
            dataWindow.positionDataWindow(
                    this@layoutDividendChartDataDisplay,
                    position,
                    windowWidth
            )
        }
    }.addTo(disposable)

    val content = LGYogaLayout(AnkoInternals.getContext(dataWindow))
    YogaViews.nodeOf(content).setYogaEnabled(true)
    content.setStyleRule(null)
    // With 12dp margins on each side inside the 120dp window, the text gets 120 - 12 - 12 = 96dp
    // of width.
    content.mergeStyle {
        marginLeft = content.context.dip(12)
        marginRight = content.context.dip(12)
    }
    // The call order sets the child order: the month headline comes above the dividend row.
    content.layoutDividendHeadline(vm, disposable)
    content.layoutHighlightDividend(vm, disposable)
    AnkoInternals.addView(dataWindow, content)

    // The window's visibility follows isHighlighted through the Yoga-aware visibility binding,
    // independently of where it is positioned.
    vm.stockDividendTransitionChartViewModel.isHighlighted.subscribe(
            dataWindow.yogaVisibility()
    ).addTo(disposable)
    AnkoInternals.addView(this, dataWindow)
}

/**
 * Builds the whole section and attaches it to this ViewManager. onChartValueSelectedListener and
 * highlightPosition are the links between chart touches and the data window; ui.owner is checked
 * only to find a loading source.
 */
fun ViewManager.layoutDividendTransition(ui: AnkoContext<Any?>,
                                         vm: DomesticStockDetailDividendAndBenefitViewModel,
                                         highlightPosition: Observable<RxOptional<Float>>,
                                         onChartValueSelectedListener: OnChartValueSelectedListener,
                                         disposable: CompositeDisposable) {
    val root = LGYogaLayout(AnkoInternals.getContext(this))
    YogaViews.nodeOf(root).setYogaEnabled(true)
    root.setStyleRule(null)

    val body = LGYogaLayout(AnkoInternals.getContext(root))
    YogaViews.nodeOf(body).setYogaEnabled(true)
    body.setStyleRule(null)

    val bodyInner = LGYogaLayout(AnkoInternals.getContext(body))
    YogaViews.nodeOf(bodyInner).setYogaEnabled(true)
    bodyInner.setStyleRule(null)
    // Clipping is turned off here and on dataDisplay because the data window is absolutely
    // positioned and drawn outside its parent's bounds; with clipping on, it would be cut off.
    bodyInner.clipChildren = false
    bodyInner.mergeStyle {
        marginBottom = bodyInner.context.dip(10)
        backgroundColorAttr = R.attr.lg_color_content_background
    }

    val header = FlexRowView(AnkoInternals.getContext(bodyInner))
    YogaViews.nodeOf(header).setYogaEnabled(true)
    header.setStyleRule(null)
    header.setClasses("p-md")

    val chartTitle = header.context.getString(R.string.stock_detail_dividend_chartTitle)
    // Title, legend and unit labels share one rule recipe: base, regular and appearance, plus the
    // 3XS size.
    val titleSizeRule = combineRules(LabelStyle.size3XS, null)
    val titleRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.appearance, titleSizeRule)
    val title = AppCompatTextView(AnkoInternals.getContext(header))
    YogaViews.nodeOf(title).setYogaEnabled(true)
    title.setStyleRule(titleRule)
    title.isHorizontalScrollBarEnabled = false
    title.isVerticalScrollBarEnabled = false
    title.text = chartTitle
    title.setClasses("font-text-bold")
    title.mergeStyle { textColorAttr = R.attr.lg_color_dark_gray }
    AnkoInternals.addView(header, title)

    // Spacer
    val spacer = LGYogaLayout(AnkoInternals.getContext(header))
    YogaViews.nodeOf(spacer).setYogaEnabled(true)
    spacer.setStyleRule(null)
    // The spacer grows to absorb free width, pushing the legend to the right end of the header
    // row.
    spacer.setFlexGrow()
    AnkoInternals.addView(header, spacer)

    // Legend
    val legend = FlexRowView(AnkoInternals.getContext(header))
    YogaViews.nodeOf(legend).setYogaEnabled(true)
    legend.setStyleRule(null)
    legend.mergeStyle { alignItems = YogaAlign.CENTER }

    val legendDot = LGYogaLayout(AnkoInternals.getContext(legend))
    YogaViews.nodeOf(legendDot).setYogaEnabled(true)
    legendDot.setStyleRule(null)
    legendDot.setMarginRight(legendDot.context.dip(6))
    legendDot.setLayoutHeight(legendDot.context.dip(9))
    legendDot.setLayoutWidth(legendDot.context.dip(9))
    legendDot.mergeStyle {
        // A 4.5dp radius on a 9dp square makes the legend marker a circle.
        topLeftRadius = legendDot.context.dip(4.5f).toFloat()
        bottomLeftRadius = legendDot.context.dip(4.5f).toFloat()
        topRightRadius = legendDot.context.dip(4.5f).toFloat()
        bottomRightRadius = legendDot.context.dip(4.5f).toFloat()
        backgroundColorAttr = R.attr.lg_color_dividend_line_chart
    }

    val legendCaret = LGYogaLayout(AnkoInternals.getContext(legendDot))
    YogaViews.nodeOf(legendCaret).setYogaEnabled(true)
    legendCaret.setStyleRule(null)
    // Offsetting the 4dp inner dot by 2.5dp centers it in the 9dp marker: (9 - 4) / 2 = 2.5.
    legendCaret.setMarginTop(legendCaret.context.dip(2.5f))
    legendCaret.setMarginLeft(legendCaret.context.dip(2.5f))
    legendCaret.setLayoutHeight(legendCaret.context.dip(4))
    legendCaret.setLayoutWidth(legendCaret.context.dip(4))
    legendCaret.mergeStyle {
        topLeftRadius = legendCaret.context.dip(2).toFloat()
        bottomLeftRadius = legendCaret.context.dip(2).toFloat()
        topRightRadius = legendCaret.context.dip(2).toFloat()
        bottomRightRadius = legendCaret.context.dip(2).toFloat()
        backgroundColorAttr = R.attr.lg_color_white
    }
    AnkoInternals.addView(legendDot, legendCaret)
    AnkoInternals.addView(legend, legendDot)

    val legendText = legend.context.getString(R.string.stock_detail_dividend_legend)
    val legendSizeRule = combineRules(LabelStyle.size3XS, null)
    val legendRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.appearance, legendSizeRule)
    val legendLabel = AppCompatTextView(AnkoInternals.getContext(legend))
    YogaViews.nodeOf(legendLabel).setYogaEnabled(true)
    legendLabel.setStyleRule(legendRule)
    legendLabel.isHorizontalScrollBarEnabled = false
    legendLabel.isVerticalScrollBarEnabled = false
    legendLabel.text = legendText
    legendLabel.mergeStyle { textColorAttr = R.attr.lg_color_dark_gray }
    AnkoInternals.addView(legend, legendLabel)

    // The legend is hidden whenever the empty view is shown. It uses the plain View visibility
    // consumer, not the Yoga one used for bodyInner.
    vm.stockDividendTransitionChartViewModel.showEmptyView.negate().subscribe(
            legend.visibility()
    ).addTo(disposable)
    AnkoInternals.addView(header, legend)
    AnkoInternals.addView(bodyInner, header)

    val dataDisplay = LGYogaLayout(AnkoInternals.getContext(bodyInner))
    YogaViews.nodeOf(dataDisplay).setYogaEnabled(true)
    dataDisplay.setStyleRule(null)
    // dataDisplay holds only the absolute data window, so it has no in-flow content of its own;
    // the window draws outside it.
    dataDisplay.clipChildren = false
    dataDisplay.layoutDividendChartDataDisplay(vm, highlightPosition, disposable)
    AnkoInternals.addView(bodyInner, dataDisplay)

    val chartArea = LGYogaLayout(AnkoInternals.getContext(bodyInner))
    YogaViews.nodeOf(chartArea).setYogaEnabled(true)
    chartArea.setStyleRule(null)
    chartArea.setClasses("px-md mb-sm")

    val unitText = chartArea.context.getString(R.string.stock_detail_dividend_unit)
    val unitSizeRule = combineRules(LabelStyle.size3XS, null)
    val unitRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.appearance, unitSizeRule)
    val unitLabel = AppCompatTextView(AnkoInternals.getContext(chartArea))
    YogaViews.nodeOf(unitLabel).setYogaEnabled(true)
    unitLabel.setStyleRule(unitRule)
    unitLabel.isHorizontalScrollBarEnabled = false
    unitLabel.isVerticalScrollBarEnabled = false
    unitLabel.text = unitText
    unitLabel.setClasses("mb-xs")
    unitLabel.mergeStyle {
        textColorAttr = R.attr.lg_color_dark_gray
        marginLeft = unitLabel.context.dip(36)
    }
    AnkoInternals.addView(chartArea, unitLabel)

    // The chart is added after the unit label, so it sits below it in chartArea and is drawn
    // before the no-data overlay added next.
    chartArea.dividendTransitionChart(vm.stockDividendTransitionChartViewModel, onChartValueSelectedListener, disposable = disposable)

    val noDataView = LGYogaLayout(AnkoInternals.getContext(chartArea))
    YogaViews.nodeOf(noDataView).setYogaEnabled(true)
    noDataView.setStyleRule(null)
    noDataView.setClasses("bg-secondary justify-center items-center mx-md")
    // All four offsets at 0 stretch the overlay across chartArea, covering the unit label and
    // chart while showEmptyView emits true.
    noDataView.mergeStyle {
        position = YogaPositionType.ABSOLUTE
        top = 0
        bottom = 0
        left = 0
        right = 0
    }
    vm.stockDividendTransitionChartViewModel.showEmptyView.subscribe(
            noDataView.visibility()
    ).addTo(disposable)
    // The overlay's text is the M0089 message, looked up through StringResources.
    noDataView.noDataLabel(StringResources.getMessage(noDataView.context, R.string.M0089))
    AnkoInternals.addView(chartArea, noDataView)
    AnkoInternals.addView(bodyInner, chartArea)

    // Keep the data window drawn above the chart
    bodyInner.bringChildToFront(dataDisplay)

    // The loading view is appended after dataDisplay has been brought to the front, so it becomes
    // the last child and is drawn above the data window too.
    val loadingView = LoadingView(AnkoInternals.getContext(bodyInner), LoadingViewUI())
    YogaViews.nodeOf(loadingView).setYogaEnabled(true)
    loadingView.setStyleRule(null)
    (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
        apiMixinAware.loadingObservable("DomesticStockDetailDividendAndBenefitPresenter:loadingQuarterlyJournalKey")
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposable)
    }
    // If ui.owner is not an ApiLoadingHost, nothing feeds loadingVisible, and the loading view
    // keeps whatever state LoadingView starts with.
    AnkoInternals.addView(bodyInner, loadingView)

    // The whole chart block follows vm.isIndividualIssues; root and body are unstyled wrappers
    // around it.
    vm.isIndividualIssues().subscribe(bodyInner.yogaVisibility()).addTo(disposable)
    AnkoInternals.addView(body, bodyInner)
    AnkoInternals.addView(root, body)
    AnkoInternals.addView(this, root)
}

/**
 * Builds one row for the data window: a circular marker, the legend text, then the highlighted
 * dividend value, which takes the remaining width.
 */
@SuppressLint("CheckResult")
private fun ViewManager.layoutHighlightDividend(vm: DomesticStockDetailDividendAndBenefitViewModel,
                                                disposable: CompositeDisposable) {
    val row = FlexRowView(AnkoInternals.getContext(this))
    YogaViews.nodeOf(row).setYogaEnabled(true)
    row.setStyleRule(null)
    row.setClasses("mt-2xs mb-xs")
    // The row has a fixed 16dp height, so its size does not depend on the value text that arrives.
    row.setLayoutHeight(row.context.dip(16))
    row.mergeStyle {
        alignItems = YogaAlign.CENTER
    }

    // Legend dot
    val dot = LGYogaLayout(AnkoInternals.getContext(row))
    YogaViews.nodeOf(dot).setYogaEnabled(true)
    dot.setStyleRule(null)
    // The marker uses the same sizes as the header legend marker (9dp circle, centered 4dp dot),
    // so the window matches the legend.
    dot.setMarginRight(dot.context.dip(6))
    dot.setLayoutHeight(dot.context.dip(9))
    dot.setLayoutWidth(dot.context.dip(9))
    dot.mergeStyle {
        topLeftRadius = dot.context.dip(4.5f).toFloat()
        bottomLeftRadius = dot.context.dip(4.5f).toFloat()
        topRightRadius = dot.context.dip(4.5f).toFloat()
        bottomRightRadius = dot.context.dip(4.5f).toFloat()
        backgroundColorAttr = R.attr.lg_color_dividend_line_chart
    }

    // Caret
    val caret = LGYogaLayout(AnkoInternals.getContext(dot))
    YogaViews.nodeOf(caret).setYogaEnabled(true)
    caret.setStyleRule(null)
    caret.setMarginTop(caret.context.dip(2.5f))
    caret.setMarginLeft(caret.context.dip(2.5f))
    caret.setLayoutHeight(caret.context.dip(4))
    caret.setLayoutWidth(caret.context.dip(4))
    caret.mergeStyle {
        topLeftRadius = caret.context.dip(2).toFloat()
        bottomLeftRadius = caret.context.dip(2).toFloat()
        topRightRadius = caret.context.dip(2).toFloat()
        bottomRightRadius = caret.context.dip(2).toFloat()
        backgroundColorAttr = R.attr.lg_color_white
    }
    AnkoInternals.addView(dot, caret)
    AnkoInternals.addView(row, dot)

    val legendText = row.context.getString(R.string.stock_detail_dividend_legend)
    val legendSizeRule = combineRules(LabelStyle.size3XS, null)
    val legendRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.appearance, legendSizeRule)
    val legendLabel = AppCompatTextView(AnkoInternals.getContext(row))
    YogaViews.nodeOf(legendLabel).setYogaEnabled(true)
    legendLabel.setStyleRule(legendRule)
    legendLabel.isHorizontalScrollBarEnabled = false
    legendLabel.isVerticalScrollBarEnabled = false
    legendLabel.text = legendText
    legendLabel.mergeStyle { textColorAttr = R.attr.lg_color_dark_gray }
    // The 12dp right margin separates the legend text from the value.
    legendLabel.setMarginRight(legendLabel.context.dip(12))
    AnkoInternals.addView(row, legendLabel)

    // The value label uses the number text and number size rules instead of the 3XS size used by
    // the other labels.
    val numberRule = LabelStyle.numberText.merge(null)
    val valueSizeRule = combineRules(LabelStyle.numberSize, numberRule)
    val valueRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.appearance, valueSizeRule)
    val valueLabel = AppCompatTextView(AnkoInternals.getContext(row))
    YogaViews.nodeOf(valueLabel).setYogaEnabled(true)
    valueLabel.setStyleRule(valueRule)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    // flex-grow with a zero flex basis makes the value take whatever width is left after the
    // marker and legend.
    valueLabel.setClasses("flex-grow flex-basis-0")
    valueLabel.setBlinkEnabled(true)
    // The value text is replaced on each highlightedDividend emission; the subscription lives in
    // the shared CompositeDisposable.
    vm.stockDividendTransitionChartViewModel.highlightedDividend.subscribe(valueLabel.text()).addTo(disposable)
    AnkoInternals.addView(row, valueLabel)

    AnkoInternals.addView(this, row)
}

/**
 * Adds the month headline for the data window, with its text bound to highlightedDividendMonth.
 */
@SuppressLint("CheckResult")
private fun ViewManager.layoutDividendHeadline(vm: DomesticStockDetailDividendAndBenefitViewModel,
                                               disposable: CompositeDisposable) {
    val headlineSizeRule = combineRules(LabelStyle.size3XS, null)
    val headlineRule = combineRules(LabelStyle.base, LabelStyle.regular, LabelStyle.appearance, headlineSizeRule)
    val headline = AppCompatTextView(AnkoInternals.getContext(this))
    YogaViews.nodeOf(headline).setYogaEnabled(true)
    headline.setStyleRule(headlineRule)
    headline.isHorizontalScrollBarEnabled = false
    headline.isVerticalScrollBarEnabled = false
    headline.setClasses("mt-xs font-text-bold")
    // A fixed 16dp height keeps the headline's row height steady whatever month text is emitted.
    headline.setLayoutHeight(headline.context.dip(16))
    // The text is set only on emission; until the first one the headline is empty.
    vm.stockDividendTransitionChartViewModel.highlightedDividendMonth.subscribe(headline.text()).addTo(disposable)
    AnkoInternals.addView(this, headline)
}
