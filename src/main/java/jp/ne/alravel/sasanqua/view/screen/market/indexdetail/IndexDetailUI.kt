/*
 * Builds the index detail screen in code as a yoga-laid-out view tree. The tree is a
 * pull-to-refresh scroll view holding the price header, the OHLC rows, a range label, a line chart
 * and a candle chart with floating data boxes, and a row of interval and chart controls. Each
 * changing value is an observable on vm subscribed into a view, and the subscription goes into
 * `disposables`; taps, refreshes and chart selections are passed to presenter. The two charts
 * share their horizontal scroll offset through candleHeightSubject and lineHeightSubject, and
 * share the highlighted x pixel through selectedValueSubject, which both data boxes read. Call
 * setLifecycle before createView, because setLifecycle disposes every binding made so far.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.combineFlags
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.index.layoutIndexPrice
import jp.ne.alravel.sasanqua.view.extensions.applyIndexDetailStyle as applyCandleChartStyle
import jp.ne.alravel.sasanqua.view.extensions.applyIndexDetailChart as applyLineChartStyle
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.ChartGestureDelegate
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailBarChart
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailChartTouchListener
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart.IndexDetailCombinedChart
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.rxBool
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromTheme
import simplex.laguna.ui.extensions.fitTextSize
import simplex.laguna.ui.extensions.lgFlexGrow
import simplex.laguna.ui.extensions.lgHeight
import simplex.laguna.ui.extensions.lgMarginTop
import simplex.laguna.ui.extensions.lgWidth
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.applyYogaStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView as LGYogaLayout
import kc.StyledFrameLayout
import kc.yogaNode as yogaNodeOf
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Both charts register this object as their value-selected listener, so a highlight on either
 * chart arrives at onValueSelected or onNothingSelected below. The type parameter T is only passed
 * through to the UiContext given to createView.
 */
class IndexDetailUI<T>(
    private val vm: IndexDetailViewModel,
    private val presenter: IndexDetailPresenter,
    private val deviceWidth: Int
) : UiComponent<T>, OnChartValueSelectedListener, BaseOrderLayouts {

    /**
     * Set at the end of createView, after the whole content tree, charts included, has been built.
     * The chart touch lambdas read it only when a touch event arrives, so it is already assigned
     * by then. A read before createView finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * A var because setLifecycle swaps in a new composite. Each subscribe in this class is added
     * to whichever instance is current when that view is built, so bindings made before a swap go
     * with the old, disposed composite.
     */
    private var disposables = CompositeDisposable()

    // Height of the line and candle charts, in dp
    private var chartHeight = 131

    // Offset reported by the line chart, followed by the candle chart
    private val candleHeightSubject = BehaviorSubject.createDefault(0f)

    // Offset reported by the candle chart, followed by the line chart
    private val lineHeightSubject = BehaviorSubject.createDefault(0f)

    // Value of the highlighted chart entry
    private val selectedValueSubject = createOptionalSubject<Float>()

    /**
     * Called by either chart when its highlight is cleared. It resets the presenter's published
     * state and the shared selected x.
     */
    override fun onNothingSelected() {
        presenter.publishState(null)
        // A null x makes both data-box subscribers take the else branch, so both boxes go back to
        // translationX 0 at the left edge.
        selectedValueSubject.onNextOptional(null)
    }

    /**
     * Nesting is root frame > SwipeRefreshLayout > ObservableScrollView > content. Each view is
     * configured and filled before it is added to its parent, and the finished root is attached to
     * ui last.
     */
    override fun createView(ui: UiContext<out T>): StyledFrameLayout {
        val rule = ViewStyle.instance.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        yogaNodeOf(root).setLayoutEnabled(true)
        root.applyStyleRule(rule)

        // One theme attribute gives one colour, so the spinner uses a single-colour scheme. Adding
        // attributes to this list adds colours in list order.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(root))
        yogaNodeOf(refreshLayout).setLayoutEnabled(true)
        refreshLayout.applyStyleRule(null)
        // The refresh indicator views are not measured by yoga
        for (child in refreshLayout.childrenSequence()) {
            yogaNodeOf(child).setMeasureEnabled(false)
        }
        val refreshContext = refreshLayout.context
        // The IntArray is sized from the attribute list, so the loop fills every slot, and the
        // spread passes them as varargs to setColorSchemeColors.
        val colors = IntArray(colorAttrs.size)
        for (index in colorAttrs.indices) {
            colors[index] = colorFromTheme(refreshContext, colorAttrs[index])
        }
        refreshLayout.setColorSchemeColors(*colors)
        // Grows the refresh layout to fill the root frame's remaining space, which the scroll view
        // then fills in turn.
        refreshLayout.lgFlexGrow()

        // A pull-down gesture starts presenter.refresh. The touch listeners on the charts switch
        // this layout off while a chart is dragged, so a horizontal chart drag is not read as a
        // pull.
        refreshLayout.onRefreshWithTask {
            presenter.refresh(this)
        }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(refreshLayout))
        yogaNodeOf(scrollView).setLayoutEnabled(true)
        scrollView.applyStyleRule(null)
        yogaNodeOf(scrollView).setLayoutEnabled(true)
        scrollView.lgFlexGrow()
        // Together with the flex-grow above, a zero base height makes yoga size the scroll view
        // from the space left in its parent rather than from its content. The content can then be
        // taller than the viewport.
        yogaNodeOf(scrollView).setHeight(0f)
        // Lets the content overflow the scroll view's yoga box so that it can scroll instead of
        // being clipped to the viewport height.
        yogaNodeOf(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.applyStyleClasses("bg-secondary")
        // A fixed id on the scroll view.
        scrollView.id = R.id.index_detail_fragment

        val content = LGYogaLayout(ViewBuilder.getContext(scrollView))
        yogaNodeOf(content).setLayoutEnabled(true)
        content.applyStyleRule(null)
        // The whole price area, charts included, is built into content here, before the refresh
        // layout is stored in swipeRefreshLayout at the end of this method.
        content.layoutPriceArea(ui)
        ViewBuilder.addView(scrollView, content)

        ViewBuilder.addView(refreshLayout, scrollView)
        ViewBuilder.addView(root, refreshLayout)
        swipeRefreshLayout = refreshLayout
        // Makes root the view of the UiContext; createView also returns it.
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Price header, OHLC, range label and charts, each with its loading overlay.
     */
    private fun ViewManager.layoutPriceArea(ui: UiContext<out T>) {
        // Holds the header, OHLC rows, range label and chart area in that vertical order.
        val priceArea = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(priceArea).setLayoutEnabled(true)
        priceArea.applyStyleRule(null)
        // Lets children of priceArea draw outside its bounds.
        priceArea.clipChildren = false

        val priceHeader = LGYogaLayout(ViewBuilder.getContext(priceArea))
        yogaNodeOf(priceHeader).setLayoutEnabled(true)
        priceHeader.applyStyleRule(null)
        // The header's own bindings are added to the same disposables, so they are disposed
        // together with everything else in this class.
        priceHeader.layoutIndexPrice(vm.marketIndexInfoViewModel, disposables)

        // This loading view is added inside priceHeader, not priceArea, so it belongs to the
        // header alone. Its loadingVisible is fed only when the owner of ui is an ApiLoadingHost;
        // otherwise nothing drives it.
        val headerLoading = LoadingView(ViewBuilder.getContext(priceHeader), LoadingViewUI())
        yogaNodeOf(headerLoading).setLayoutEnabled(true)
        headerLoading.applyStyleRule(null)
        (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
            apiMixinAware.loadingObservable("IndexDetailPresenter:refreshSubscribeKey")
                .subscribe(headerLoading.loadingVisible::onNext)
                .addTo(disposables)
        }
        ViewBuilder.addView(priceHeader, headerLoading)
        ViewBuilder.addView(priceArea, priceHeader)

        // Call order is the top-to-bottom order on screen: OHLC rows, then range label, then chart
        // area.
        priceArea.layoutOHLC()
        priceArea.layoutChartRangeLabel()
        priceArea.layoutChart()

        // Fed from the two chart-loading keys combined by combineFlags on the host. As with the
        // header, it gets no binding when the owner of ui is not an ApiLoadingHost.
        val chartLoading = LoadingView(ViewBuilder.getContext(priceArea), LoadingViewUI())
        yogaNodeOf(chartLoading).setLayoutEnabled(true)
        chartLoading.applyStyleRule(null)
        (ui.owner as? ApiLoadingHost)?.let { apiMixinAware ->
            apiMixinAware.combineFlags(
                listOf(
                    "IndexDetailPresenter:loadingIndexDetail",
                    "IndexDetailPresenter:loadingIndexHistorical"
                )
            ).subscribe(chartLoading.loadingVisible::onNext)
                .addTo(disposables)
        }
        // Added after the OHLC rows, range label and chart area, so it is the last child of
        // priceArea.
        ViewBuilder.addView(priceArea, chartLoading)
        ViewBuilder.addView(this, priceArea)
    }

    /**
     * Builds two rows of two cells with a fixed 35 dp gap between the columns. Close and open are
     * in the left column, high and low in the right, and each price is bound from indexPriceVM.
     */
    private fun ViewManager.layoutOHLC() {
        val indexPriceVM = vm.indexPriceViewModel
        val ohlcLayout = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(ohlcLayout).setLayoutEnabled(true)
        ohlcLayout.applyStyleRule(null)
        // Sets a 15 dp gap between the price header and the OHLC rows.
        ohlcLayout.lgMarginTop(ohlcLayout.context.dip(15))
        ohlcLayout.applyStyleClasses("px-md")
        // Sets the full width of priceArea, from which px-md padding is then taken before the
        // cells split what is left.
        ohlcLayout.applyYogaStyle {
            setWidthPercent(100f)
        }

        // As tall as the close cell, whose date is under its label; the cells are set at its top.
        val closeHighRow = FlexRowView(ViewBuilder.getContext(ohlcLayout))
        yogaNodeOf(closeHighRow).setLayoutEnabled(true)
        closeHighRow.applyStyleRule(null)
        // Aligns the cells to the top of the row. The close cell is taller, because of the date
        // line under its label, so the high cell lines up with the close label and not with its
        // middle.
        closeHighRow.applyStyleClasses("items-start")

        val closeCell = FlexRowView(ViewBuilder.getContext(closeHighRow))
        yogaNodeOf(closeCell).setLayoutEnabled(true)
        closeCell.applyStyleRule(null)
        // Equal flex-grow with a zero basis splits the row's free width evenly between this cell
        // and the high cell. For example, 330 dp of content width minus the 35 dp spacer leaves
        // 295 dp, so each cell gets 147.5 dp whatever the length of its text.
        closeCell.applyStyleClasses("flex-grow flex-basis-0")

        // The close cell alone carries a date: its label column shows the close price date under
        // the label, which leaves the close price the room the other prices have.
        val closeLabelRow = LGYogaLayout(ViewBuilder.getContext(closeCell))
        yogaNodeOf(closeLabelRow).setLayoutEnabled(true)
        closeLabelRow.applyStyleRule(null)

        val labelStyle = LabelStyle.instance
        val smallRule = combineRules(labelStyle.sizeSmall, null)
        val closeLabelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, smallRule)
        val closeLabel = AppCompatTextView(ViewBuilder.getContext(closeLabelRow))
        yogaNodeOf(closeLabel).setLayoutEnabled(true)
        closeLabel.applyStyleRule(closeLabelRule)
        closeLabel.isHorizontalScrollBarEnabled = false
        closeLabel.isVerticalScrollBarEnabled = false
        closeLabel.setText(R.string.stock_detail_label_close_price)
        closeLabel.applyStyleClasses("text-dark-gray")
        ViewBuilder.addView(closeLabelRow, closeLabel)

        val closeDateSmallRule = combineRules(labelStyle.sizeSmall, null)
        val closeDateRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, closeDateSmallRule)
        val closeDateText = AppCompatTextView(ViewBuilder.getContext(closeLabelRow))
        yogaNodeOf(closeDateText).setLayoutEnabled(true)
        closeDateText.applyStyleRule(closeDateRule)
        closeDateText.isHorizontalScrollBarEnabled = false
        closeDateText.isVerticalScrollBarEnabled = false
        closeDateText.applyStyleClasses("text-dark-gray text-2xs")
        // The date text is replaced on each emission of closePriceDate, through textWithLayout.
        indexPriceVM.closePriceDate.subscribe(closeDateText.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(closeLabelRow, closeDateText)
        ViewBuilder.addView(closeCell, closeLabelRow)

        val numberRule = labelStyle.fontNumber.rule(null)
        val closeValueSmallRule = combineRules(labelStyle.sizeSmall, numberRule)
        val closeValueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, closeValueSmallRule)
        val closeValueText = AppCompatTextView(ViewBuilder.getContext(closeCell))
        yogaNodeOf(closeValueText).setLayoutEnabled(true)
        closeValueText.applyStyleRule(closeValueRule)
        closeValueText.isHorizontalScrollBarEnabled = false
        closeValueText.isVerticalScrollBarEnabled = false
        indexPriceVM.closePrice.subscribe(RxTextView.text(closeValueText)).addTo(disposables)
        // The value takes the rest of the cell's width after its label and is right-aligned, so
        // prices in one column end at the same edge.
        closeValueText.applyStyleClasses("flex-grow flex-basis-0 text-dark-gray text-align-right")
        closeValueText.fitTextSize(true)
        ViewBuilder.addView(closeCell, closeValueText)
        ViewBuilder.addView(closeHighRow, closeCell)

        val closeHighSpacer = LGYogaLayout(ViewBuilder.getContext(closeHighRow))
        yogaNodeOf(closeHighSpacer).setLayoutEnabled(true)
        closeHighSpacer.applyStyleRule(null)
        // The 35 dp gap between the close cell and the high cell; openLowSpacer below uses the
        // same width so the two rows keep the same column edges.
        closeHighSpacer.lgWidth(closeHighSpacer.context.dip(35))
        ViewBuilder.addView(closeHighRow, closeHighSpacer)

        // The high cell is appended after the spacer, making it the right-hand column of the first
        // row.
        closeHighRow.layoutPriceRow(R.string.stock_detail_label_high_price, indexPriceVM.highPrice)
        ViewBuilder.addView(ohlcLayout, closeHighRow)

        val openLowRow = FlexRowView(ViewBuilder.getContext(ohlcLayout))
        yogaNodeOf(openLowRow).setLayoutEnabled(true)
        openLowRow.applyStyleRule(null)
        // The second row has a fixed 20 dp height and centres its cells vertically, because
        // neither of its cells carries a date line.
        openLowRow.applyStyleClasses("items-center")
        openLowRow.lgHeight(openLowRow.context.dip(20))
        // The open cell goes in before the spacer and the low cell after it, matching close/high
        // above: left column close then open, right column high then low.
        openLowRow.layoutPriceRow(R.string.stock_detail_label_open_price, indexPriceVM.openPrice)

        val openLowSpacer = LGYogaLayout(ViewBuilder.getContext(openLowRow))
        yogaNodeOf(openLowSpacer).setLayoutEnabled(true)
        openLowSpacer.applyStyleRule(null)
        openLowSpacer.lgWidth(openLowSpacer.context.dip(35))
        ViewBuilder.addView(openLowRow, openLowSpacer)

        openLowRow.layoutPriceRow(R.string.stock_detail_label_low_price, indexPriceVM.lowPrice)
        ViewBuilder.addView(ohlcLayout, openLowRow)
        ViewBuilder.addView(this, ohlcLayout)
    }

    /**
     * A label followed by its price value.
     */
    private fun ViewManager.layoutPriceRow(labelRes: Int, price: Observable<String>) {
        // Appends to the receiver one cell that grows with a zero basis, holding a fixed label
        // from labelRes and a right-aligned value bound to price. Cells appended to the same row
        // share its free width evenly.
        val priceCell = FlexRowView(ViewBuilder.getContext(this))
        yogaNodeOf(priceCell).setLayoutEnabled(true)
        priceCell.applyStyleRule(null)
        priceCell.applyStyleClasses("flex-grow flex-basis-0")

        val labelStyle = LabelStyle.instance
        val smallRule = combineRules(labelStyle.sizeSmall, null)
        val labelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, smallRule)
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceCell))
        yogaNodeOf(priceLabel).setLayoutEnabled(true)
        priceLabel.applyStyleRule(labelRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.setText(labelRes)
        priceLabel.applyStyleClasses("text-dark-gray")
        ViewBuilder.addView(priceCell, priceLabel)

        val numberRule = labelStyle.fontNumber.rule(null)
        val valueSmallRule = combineRules(labelStyle.sizeSmall, numberRule)
        val valueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, valueSmallRule)
        val priceText = AppCompatTextView(ViewBuilder.getContext(priceCell))
        yogaNodeOf(priceText).setLayoutEnabled(true)
        priceText.applyStyleRule(valueRule)
        priceText.isHorizontalScrollBarEnabled = false
        priceText.isVerticalScrollBarEnabled = false
        // Each string emitted by price replaces the value text, and the subscription is kept in
        // disposables.
        price.subscribe(RxTextView.text(priceText)).addTo(disposables)
        priceText.applyStyleClasses("flex-grow flex-basis-0 text-dark-gray text-align-right")
        priceText.fitTextSize(true)
        ViewBuilder.addView(priceCell, priceText)
        ViewBuilder.addView(this, priceCell)
    }

    /**
     * Builds the 50 dp strip that holds the two floating data boxes, then the chart area below it.
     * The strip comes first, so the boxes sit above the charts rather than on top of them.
     */
    private fun ViewManager.layoutChart() {
        val displayArea = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(displayArea).setLayoutEnabled(true)
        displayArea.applyStyleRule(null)
        displayArea.applyYogaStyle {
            setWidthPercent(100f)
        }
        // Lets the strip's children draw outside its bounds.
        displayArea.clipChildren = false

        val displayContainer = LGYogaLayout(ViewBuilder.getContext(displayArea))
        yogaNodeOf(displayContainer).setLayoutEnabled(true)
        displayContainer.applyStyleRule(null)
        displayContainer.clipChildren = false
        // Both data boxes are absolutely positioned at the same place inside this 50 dp strip, so
        // they overlap. Which one shows depends on canShowLineHighlighted and
        // canShowCandleHighlighted.
        displayContainer.lgHeight(displayContainer.context.dip(50))
        // The line box is added before the candle box. Both are absolutely positioned at the same
        // place, so the candle box is the later child of the two.
        displayContainer.layoutLineChartDataDisplay()
        displayContainer.layoutCandleChartDataDisplay()
        ViewBuilder.addView(displayArea, displayContainer)
        ViewBuilder.addView(this, displayArea)

        // A separate full-width block under the strip, with p-md padding around the line chart,
        // candle chart and control row.
        val chartArea = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(chartArea).setLayoutEnabled(true)
        chartArea.applyStyleRule(null)
        chartArea.applyYogaStyle {
            setWidthPercent(100f)
        }
        chartArea.applyStyleClasses("p-md")
        // Line Chart
        chartArea.layoutLineChartSection()
        // Candle Stick Chart
        chartArea.layoutCandleChartContainer()
        // Interval selector and chart mode buttons
        chartArea.layoutSelectCharts()
        ViewBuilder.addView(this, chartArea)
    }

    /**
     * Wraps the candle chart and its no-data overlay in one container, so a single yoga visibility
     * binding hides or shows both.
     */
    private fun ViewManager.layoutCandleChartContainer() {
        val container = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(container).setLayoutEnabled(true)
        container.applyStyleRule(null)
        container.candleChart()
        // The candle chart's container is bound to canShowLineChartButton, the same stream that
        // drives the line-chart button in layoutSelectCharts, so the two appear and disappear
        // together.
        vm.indexDetailChartViewModel.canShowLineChartButton
            .subscribe(container.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the 276 dp candle data box: the highlighted date, then high/open and low/close rows,
     * each 16 dp tall. The box is shown by canShowCandleHighlighted and moved sideways from the
     * selected x.
     */
    private fun LGYogaLayout.layoutCandleChartDataDisplay() {
        // dip turns 276 dp into pixels for the current density. The same pixel value sets the yoga
        // width below and is used in the translationX arithmetic.
        val displayWidth = context.dip(276)
        val dataDisplay = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(dataDisplay).setLayoutEnabled(true)
        dataDisplay.applyStyleRule(null)
        dataDisplay.applyStyleClasses("px-md border border-light bg-default")
        dataDisplay.applyYogaStyle {
            // With absolute positioning the box takes no space in the strip and starts at the
            // strip's left edge, and translationX moves it from there.
            setPositionType(YogaPositionType.ABSOLUTE)
            setWidth(displayWidth.toFloat())
        }
        // Keep the data box away from the highlighted entry
        selectedValueSubject.subscribe { selected ->
            val selectedX = selected.value
            // The strip's width is read on each emission, not captured once. Example: a 1080 px
            // strip with the box at 828 px (276 dp at density 3). A selection at x 300 px is less
            // than 540, so translationX = 1080 − 828 = 252 and the box sits flush right. A
            // selection at 700 px, or a null x, gives 0 and the box sits at the left.
            val containerWidth = this@layoutCandleChartDataDisplay.width
            dataDisplay.translationX =
                if (selectedX != null && selectedX < containerWidth / 2f) (containerWidth - displayWidth).toFloat() else 0f
        }.addTo(disposables)

        val labelStyle = LabelStyle.instance
        val dateRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(dataDisplay))
        yogaNodeOf(dateLabel).setLayoutEnabled(true)
        dateLabel.applyStyleRule(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.lgHeight(dateLabel.context.dip(16))
        dateLabel.applyStyleClasses("mt-md text-2xs text-dark-gray")
        // The same date stream also feeds the line data box. Each data box subscribes to it
        // separately with its own label's context.
        vm.indexDetailChartViewModel.observeHighlightedFormattedDate(dateLabel.context)
            .subscribe(RxTextView.text(dateLabel))
            .addTo(disposables)
        ViewBuilder.addView(dataDisplay, dateLabel)

        val highOpenRow = FlexRowView(ViewBuilder.getContext(dataDisplay))
        yogaNodeOf(highOpenRow).setLayoutEnabled(true)
        highOpenRow.applyStyleRule(null)
        highOpenRow.applyStyleClasses("mt-xs")
        // The high/open row has a fixed 16 dp height, with an mt-xs gap below the date.
        highOpenRow.lgHeight(highOpenRow.context.dip(16))

        val highLabelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val highLabel = AppCompatTextView(ViewBuilder.getContext(highOpenRow))
        yogaNodeOf(highLabel).setLayoutEnabled(true)
        highLabel.applyStyleRule(highLabelRule)
        highLabel.isHorizontalScrollBarEnabled = false
        highLabel.isVerticalScrollBarEnabled = false
        highLabel.setText(R.string.candle_stick_chart_label_high)
        // Labels have a fixed 30 dp width, so the values in both rows start at the same x whatever
        // the label text.
        highLabel.lgWidth(highLabel.context.dip(30))
        highLabel.applyStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(highOpenRow, highLabel)

        val highValueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val highValue = AppCompatTextView(ViewBuilder.getContext(highOpenRow))
        yogaNodeOf(highValue).setLayoutEnabled(true)
        highValue.applyStyleRule(highValueRule)
        highValue.isHorizontalScrollBarEnabled = false
        highValue.isVerticalScrollBarEnabled = false
        // Each value takes the remaining width of its half of the row and is right-aligned after
        // an ml-sm gap from its label.
        highValue.applyStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm")
        highValue.fitTextSize(true)
        vm.indexDetailChartViewModel.highlightedHighFormattedValue
            .subscribe(RxTextView.text(highValue))
            .addTo(disposables)
        ViewBuilder.addView(highOpenRow, highValue)

        val highOpenSpacer = LGYogaLayout(ViewBuilder.getContext(highOpenRow))
        yogaNodeOf(highOpenSpacer).setLayoutEnabled(true)
        highOpenSpacer.applyStyleRule(null)
        // A 16 dp gap separates the high pair from the open pair, the same gap lowCloseSpacer uses
        // so the two rows keep matching columns.
        highOpenSpacer.lgWidth(highOpenSpacer.context.dip(16))
        ViewBuilder.addView(highOpenRow, highOpenSpacer)

        val openLabelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val openLabel = AppCompatTextView(ViewBuilder.getContext(highOpenRow))
        yogaNodeOf(openLabel).setLayoutEnabled(true)
        openLabel.applyStyleRule(openLabelRule)
        openLabel.isHorizontalScrollBarEnabled = false
        openLabel.isVerticalScrollBarEnabled = false
        openLabel.setText(R.string.candle_stick_chart_label_open)
        openLabel.lgWidth(openLabel.context.dip(30))
        openLabel.applyStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(highOpenRow, openLabel)

        val openValueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val openValue = AppCompatTextView(ViewBuilder.getContext(highOpenRow))
        yogaNodeOf(openValue).setLayoutEnabled(true)
        openValue.applyStyleRule(openValueRule)
        openValue.isHorizontalScrollBarEnabled = false
        openValue.isVerticalScrollBarEnabled = false
        openValue.applyStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm")
        openValue.fitTextSize(true)
        vm.indexDetailChartViewModel.highlightedOpenFormattedValue
            .subscribe(RxTextView.text(openValue))
            .addTo(disposables)
        ViewBuilder.addView(highOpenRow, openValue)
        ViewBuilder.addView(dataDisplay, highOpenRow)

        val lowCloseRow = FlexRowView(ViewBuilder.getContext(dataDisplay))
        yogaNodeOf(lowCloseRow).setLayoutEnabled(true)
        lowCloseRow.applyStyleRule(null)
        // mb-md gives the box its bottom padding, mirroring the mt-md on the date label at its
        // top.
        lowCloseRow.applyStyleClasses("mt-xs mb-md")
        lowCloseRow.lgHeight(lowCloseRow.context.dip(16))

        val lowLabelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val lowLabel = AppCompatTextView(ViewBuilder.getContext(lowCloseRow))
        yogaNodeOf(lowLabel).setLayoutEnabled(true)
        lowLabel.applyStyleRule(lowLabelRule)
        lowLabel.isHorizontalScrollBarEnabled = false
        lowLabel.isVerticalScrollBarEnabled = false
        lowLabel.setText(R.string.candle_stick_chart_label_low)
        lowLabel.lgWidth(lowLabel.context.dip(30))
        lowLabel.applyStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(lowCloseRow, lowLabel)

        val lowValueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val lowValue = AppCompatTextView(ViewBuilder.getContext(lowCloseRow))
        yogaNodeOf(lowValue).setLayoutEnabled(true)
        lowValue.applyStyleRule(lowValueRule)
        lowValue.isHorizontalScrollBarEnabled = false
        lowValue.isVerticalScrollBarEnabled = false
        lowValue.applyStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm")
        lowValue.fitTextSize(true)
        vm.indexDetailChartViewModel.highlightedLowFormattedValue
            .subscribe(RxTextView.text(lowValue))
            .addTo(disposables)
        ViewBuilder.addView(lowCloseRow, lowValue)

        val lowCloseSpacer = LGYogaLayout(ViewBuilder.getContext(lowCloseRow))
        yogaNodeOf(lowCloseSpacer).setLayoutEnabled(true)
        lowCloseSpacer.applyStyleRule(null)
        lowCloseSpacer.lgWidth(lowCloseSpacer.context.dip(16))
        ViewBuilder.addView(lowCloseRow, lowCloseSpacer)

        val closeLabelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val closeLabel = AppCompatTextView(ViewBuilder.getContext(lowCloseRow))
        yogaNodeOf(closeLabel).setLayoutEnabled(true)
        closeLabel.applyStyleRule(closeLabelRule)
        closeLabel.isHorizontalScrollBarEnabled = false
        closeLabel.isVerticalScrollBarEnabled = false
        closeLabel.setText(R.string.candle_stick_chart_label_close)
        closeLabel.lgWidth(closeLabel.context.dip(30))
        closeLabel.applyStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(lowCloseRow, closeLabel)

        val closeValueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val closeValue = AppCompatTextView(ViewBuilder.getContext(lowCloseRow))
        yogaNodeOf(closeValue).setLayoutEnabled(true)
        closeValue.applyStyleRule(closeValueRule)
        closeValue.isHorizontalScrollBarEnabled = false
        closeValue.isVerticalScrollBarEnabled = false
        closeValue.applyStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm")
        closeValue.fitTextSize(true)
        vm.indexDetailChartViewModel.highlightedCloseFormattedValue
            .subscribe(RxTextView.text(closeValue))
            .addTo(disposables)
        ViewBuilder.addView(lowCloseRow, closeValue)
        ViewBuilder.addView(dataDisplay, lowCloseRow)

        // Shows or hides the whole candle box. The line box has its own flag,
        // canShowLineHighlighted.
        vm.indexDetailChartViewModel.canShowCandleHighlighted
            .subscribe(dataDisplay.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(this, dataDisplay)
    }

    /**
     * Builds a small date-range line between the OHLC rows and the charts. Its text and its
     * visibility come from two separate view-model streams.
     */
    private fun ViewManager.layoutChartRangeLabel() {
        val labelStyle = LabelStyle.instance
        val rule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val rangeLabel = AppCompatTextView(ViewBuilder.getContext(this))
        yogaNodeOf(rangeLabel).setLayoutEnabled(true)
        rangeLabel.applyStyleRule(rule)
        rangeLabel.isHorizontalScrollBarEnabled = false
        rangeLabel.isVerticalScrollBarEnabled = false
        rangeLabel.applyStyleClasses("text-2xs mx-md mt-md text-dark-gray")
        // formatRealTradeDate takes the label's context, and each string it emits replaces the
        // label text.
        vm.indexDetailChartViewModel.formatRealTradeDate(rangeLabel.context)
            .subscribe(RxTextView.text(rangeLabel))
            .addTo(disposables)
        // Hides or shows the label independently of its text stream.
        vm.indexDetailChartViewModel.showRealTradeDate()
            .subscribe(rangeLabel.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(this, rangeLabel)
    }

    /**
     * Wraps the line chart and its no-data overlay so that canShowLineChart shows or hides both at
     * once.
     */
    private fun ViewManager.layoutLineChartSection() {
        val container = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(container).setLayoutEnabled(true)
        container.applyStyleRule(null)
        container.lineChart()
        vm.indexDetailChartViewModel.canShowLineChart
            .subscribe(container.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the 200 dp line data box, which shows only the highlighted date and close value. It
     * uses the same placement rule and the same shared selected x as the candle box.
     */
    private fun LGYogaLayout.layoutLineChartDataDisplay() {
        // Narrower than the 276 dp candle box, so at the same strip width the flush-right
        // translation here is larger. For a 1080 px strip at density 3 it is 1080 − 600 = 480 px.
        val displayWidth = context.dip(200)
        val dataDisplay = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(dataDisplay).setLayoutEnabled(true)
        dataDisplay.applyStyleRule(null)
        dataDisplay.applyStyleClasses("px-md border border-light bg-default")
        dataDisplay.applyYogaStyle {
            setPositionType(YogaPositionType.ABSOLUTE)
            setWidth(displayWidth.toFloat())
        }
        // Keep the data box away from the highlighted entry
        selectedValueSubject.subscribe { selected ->
            val selectedX = selected.value
            // As in the candle box, the x is compared with half the strip's width read now. A null
            // or right-half x puts the box at 0, and a left-half x puts its right edge at the
            // strip's right edge.
            val containerWidth = this@layoutLineChartDataDisplay.width
            dataDisplay.translationX =
                if (selectedX != null && selectedX < containerWidth / 2f) (containerWidth - displayWidth).toFloat() else 0f
        }.addTo(disposables)

        val labelStyle = LabelStyle.instance
        val dateRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(dataDisplay))
        yogaNodeOf(dateLabel).setLayoutEnabled(true)
        dateLabel.applyStyleRule(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.lgHeight(dateLabel.context.dip(16))
        // An explicit 8 dp top margin through the yoga style, where the candle box's date label
        // uses the mt-md class.
        dateLabel.applyYogaStyle {
            setMargin(YogaEdge.TOP, dateLabel.context.dip(8).toFloat())
        }
        dateLabel.applyStyleClasses("text-2xs text-dark-gray")
        vm.indexDetailChartViewModel.observeHighlightedFormattedDate(dateLabel.context)
            .subscribe(RxTextView.text(dateLabel))
            .addTo(disposables)
        ViewBuilder.addView(dataDisplay, dateLabel)

        val closeRow = FlexRowView(ViewBuilder.getContext(dataDisplay))
        yogaNodeOf(closeRow).setLayoutEnabled(true)
        closeRow.applyStyleRule(null)
        closeRow.applyYogaStyle {
            // Sets the close row's 16 dp height through the yoga style, with mb-sm as the bottom
            // spacing of the box.
            setHeight(closeRow.context.dip(16).toFloat())
        }
        closeRow.applyStyleClasses("mb-sm")

        val closeLabelRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val closeLabel = AppCompatTextView(ViewBuilder.getContext(closeRow))
        yogaNodeOf(closeLabel).setLayoutEnabled(true)
        closeLabel.applyStyleRule(closeLabelRule)
        closeLabel.isHorizontalScrollBarEnabled = false
        closeLabel.isVerticalScrollBarEnabled = false
        closeLabel.setText(R.string.candle_stick_chart_label_close)
        closeLabel.lgWidth(closeLabel.context.dip(30))
        closeLabel.applyStyleClasses("text-2xs text-dark-gray")
        ViewBuilder.addView(closeRow, closeLabel)

        val closeValueRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val closeValue = AppCompatTextView(ViewBuilder.getContext(closeRow))
        yogaNodeOf(closeValue).setLayoutEnabled(true)
        closeValue.applyStyleRule(closeValueRule)
        closeValue.isHorizontalScrollBarEnabled = false
        closeValue.isVerticalScrollBarEnabled = false
        closeValue.applyStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right ml-sm")
        closeValue.fitTextSize(true)
        vm.indexDetailChartViewModel.highlightedCloseFormattedValue
            .subscribe(RxTextView.text(closeValue))
            .addTo(disposables)
        ViewBuilder.addView(closeRow, closeValue)
        ViewBuilder.addView(dataDisplay, closeRow)

        // Visibility is driven by a flag independent of the candle box's, so the view model
        // decides which of the two overlapping boxes shows.
        vm.indexDetailChartViewModel.canShowLineHighlighted
            .subscribe(dataDisplay.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(this, dataDisplay)
    }

    /**
     * Builds a single centred row: the interval segment takes the free width, and a non-shrinking
     * group of icon buttons sits on the right.
     */
    private fun ViewManager.layoutSelectCharts() {
        val selectRow = FlexRowView(ViewBuilder.getContext(this))
        yogaNodeOf(selectRow).setLayoutEnabled(true)
        selectRow.applyStyleRule(null)
        selectRow.applyYogaStyle {
            setAlignItems(YogaAlign.CENTER)
        }

        val intervalSelect = vm.indexDetailChartViewModel.intervalSelect
        // The segment's options and current choice come from
        // vm.indexDetailChartViewModel.intervalSelect, which is passed into its SegmentUI.
        val segment = SegmentPresenter(ViewBuilder.getContext(selectRow), SegmentUI(intervalSelect))
        yogaNodeOf(segment).setLayoutEnabled(true)
        segment.applyStyleRule(null)
        // The segment grows into whatever width the button group leaves, with an mr-xs gap before
        // the buttons.
        segment.applyStyleClasses("flex-grow mr-xs")
        ViewBuilder.addView(selectRow, segment)

        val buttonRow = FlexRowView(ViewBuilder.getContext(selectRow))
        yogaNodeOf(buttonRow).setLayoutEnabled(true)
        buttonRow.applyStyleRule(null)
        buttonRow.applyStyleClasses("justify-around")
        buttonRow.applyYogaStyle {
            // A shrink of zero keeps the icons at full size on narrow screens; the segment gives
            // up space instead.
            setFlexShrink(0f)
        }

        val candleButton = MaskedRippleFrameLayout(ViewBuilder.getContext(buttonRow))
        yogaNodeOf(candleButton).setLayoutEnabled(true)
        candleButton.applyStyleRule(null)
        val labelStyle = LabelStyle.instance
        val candleIconRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val candleIcon = AppCompatTextView(ViewBuilder.getContext(candleButton))
        yogaNodeOf(candleIcon).setLayoutEnabled(true)
        candleIcon.applyStyleRule(candleIconRule)
        candleIcon.isHorizontalScrollBarEnabled = false
        candleIcon.isVerticalScrollBarEnabled = false
        candleIcon.applyStyleClasses("text-xl text-primary")
        ViewBuilder.addView(candleButton, candleIcon)
        candleIcon.setIconText("{SS_CANDLESTICK}")
        // The only action shown for this tap is presenter.disableAutoRefresh(). Whether the button
        // shows is bound to canShowCandleChartButton below.
        candleButton.setExclusiveOnClick {
            presenter.disableAutoRefresh()
        }
        vm.indexDetailChartViewModel.canShowCandleChartButton
            .subscribe(candleButton.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(buttonRow, candleButton)

        val lineButton = MaskedRippleFrameLayout(ViewBuilder.getContext(buttonRow))
        yogaNodeOf(lineButton).setLayoutEnabled(true)
        lineButton.applyStyleRule(null)
        val lineIconRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val lineIcon = AppCompatTextView(ViewBuilder.getContext(lineButton))
        yogaNodeOf(lineIcon).setLayoutEnabled(true)
        lineIcon.applyStyleRule(lineIconRule)
        lineIcon.isHorizontalScrollBarEnabled = false
        lineIcon.isVerticalScrollBarEnabled = false
        lineIcon.applyStyleClasses("text-xl text-primary")
        ViewBuilder.addView(lineButton, lineIcon)
        lineIcon.setIconText("{SS_CHART}")
        // The only action shown for this tap is presenter.enableAutoRefresh(), the counterpart of
        // the candle button. Its visibility follows canShowLineChartButton, the same stream as the
        // candle chart's container.
        lineButton.setExclusiveOnClick {
            presenter.enableAutoRefresh()
        }
        vm.indexDetailChartViewModel.canShowLineChartButton
            .subscribe(lineButton.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(buttonRow, lineButton)

        // Calls presenter.openIndexChart on tap. The button is shown only when isChartDetailIndex,
        // evaluated with the button's context and wrapped by rxBool, emits true.
        val expandButton = MaskedRippleFrameLayout(ViewBuilder.getContext(buttonRow))
        yogaNodeOf(expandButton).setLayoutEnabled(true)
        expandButton.applyStyleRule(null)
        val expandIconRule = combineRules(labelStyle.fontNormal, labelStyle.size5, labelStyle.defaultText, null)
        val expandIcon = AppCompatTextView(ViewBuilder.getContext(expandButton))
        yogaNodeOf(expandIcon).setLayoutEnabled(true)
        expandIcon.applyStyleRule(expandIconRule)
        expandIcon.isHorizontalScrollBarEnabled = false
        expandIcon.isVerticalScrollBarEnabled = false
        expandIcon.applyStyleClasses("text-xl text-primary")
        ViewBuilder.addView(expandButton, expandIcon)
        expandIcon.setIconText("{SS_EXPAND}")
        expandButton.setExclusiveOnClick {
            presenter.openIndexChart()
        }
        rxBool(vm.marketIndexInfoViewModel.isChartDetailIndex(expandButton.context))
            .subscribe(expandButton.yogaVisibility())
            .addTo(disposables)
        ViewBuilder.addView(buttonRow, expandButton)

        ViewBuilder.addView(selectRow, buttonRow)
        ViewBuilder.addView(this, selectRow)
    }

    /**
     * Disposes the current bindings and binds the new ones to the given lifecycle.
     */
    fun setLifecycle(lifecycle: Lifecycle) {
        // Disposing a CompositeDisposable disposes every subscription it holds, including all view
        // bindings made by an earlier createView. A disposed composite also disposes anything
        // added to it later, so the field is replaced right after.
        disposables.dispose()
        // Bindings added from here on go to the composite returned for this lifecycle, not to the
        // one just disposed.
        disposables = lifecycle.disposeOnDestroy()
    }

    @SuppressLint("CheckResult")
    private fun ViewManager.lineChart() {
        // Builds the line chart, its drag and scroll wiring, its data binding and a full-size
        // no-data overlay. The container from layoutLineChartSection holds both.
        val lineChart = IndexDetailCombinedChart(ViewBuilder.getContext(this))
        yogaNodeOf(lineChart).setLayoutEnabled(true)
        lineChart.applyStyleRule(null)
        // Uses the shared chartHeight, the same height the candle chart gets, converted from dp to
        // pixels.
        lineChart.lgHeight(lineChart.context.dip(chartHeight))
        lineChart.applyLineChartStyle(lineChart.context, vm)
        // YAxis.minWidth is in dp, so the left axis keeps at least 65 dp for its labels even when
        // they are short.
        lineChart.axisLeft.minWidth = 65f

        // Both charts use this touch listener with the chart's own touch matrix and the same 3f
        // argument; customOnTouch is attached on top.
        val touchListener = IndexDetailChartTouchListener(lineChart, lineChart.viewPortHandler.matrixTouch, 3f)
        // Keep pull-to-refresh from taking over while the chart is dragged
        touchListener.customOnTouch = { event ->
            when (event.action) {
                // Any move inside the chart switches refresh off, and only up or cancel switches
                // it back on. A down event alone changes nothing.
                MotionEvent.ACTION_MOVE -> swipeRefreshLayout.isEnabled = false
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipeRefreshLayout.isEnabled = true
            }
        }
        lineChart.setOnTouchListener(touchListener)

        val gestureDelegate = ChartGestureDelegate(lineChart)
        // The line chart's horizontal offset is pushed into candleHeightSubject, which the candle
        // chart subscribes to in candleChart, so scrolling this chart scrolls the other.
        gestureDelegate.offsetX.subscribe { offset ->
            candleHeightSubject.onNext(offset)
        }.addTo(disposables)
        lineChart.setOnChartGestureListener(gestureDelegate)

        // lineHeightSubject starts at 0f and replays its latest value, so this subscription moves
        // the chart to x 0 at once, and later to each offset sent by the candle chart's gestures.
        lineHeightSubject.subscribe { offset ->
            lineChart.moveViewToX(offset)
        }.addTo(disposables)

        lineChart.setOnChartValueSelectedListener(this@IndexDetailUI)

        // INVISIBLE rather than GONE keeps the chart's 131 dp in the layout when line mode is off.
        // Removing the whole section is left to the container's canShowLineChart binding.
        vm.indexDetailChartViewModel.lineChartMode.subscribe { lineMode ->
            lineChart.visibility = if (lineMode) View.VISIBLE else View.INVISIBLE
        }.addTo(disposables)
        // Each emission of lineChartData goes to a new LineChartDataBinder built for this chart.
        vm.indexDetailChartViewModel.lineChartData.subscribe(LineChartDataBinder(lineChart)).addTo(disposables)
        ViewBuilder.addView(this, lineChart)

        // Absolute with 100% width and height, so it covers the chart inside the same container.
        // It is added after the chart, which puts it in front of it.
        val noDataLayout = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(noDataLayout).setLayoutEnabled(true)
        noDataLayout.applyStyleRule(null)
        noDataLayout.applyStyleClasses("bg-secondary justify-center items-center")
        noDataLayout.applyYogaStyle {
            setPositionType(YogaPositionType.ABSOLUTE)
            setWidthPercent(100f)
            setHeightPercent(100f)
        }
        // RxBinding's visibility consumer sets VISIBLE on true and GONE on false, so the overlay
        // takes up no space and passes no drawing over the chart unless noData is true.
        vm.indexDetailChartViewModel.noData
            .subscribe(RxView.visibility(noDataLayout))
            .addTo(disposables)
        noDataLayout.lgLabel(StringResources.getString(noDataLayout.context, R.string.M0003))
        ViewBuilder.addView(this, noDataLayout)
    }

    /**
     * Mirrors lineChart for the candle chart, with the opposite subjects: its gestures feed
     * lineHeightSubject, and it follows candleHeightSubject. It also uses its own style extension
     * and noCandleData for its overlay.
     */
    private fun ViewManager.candleChart() {
        val candleChart = IndexDetailBarChart(ViewBuilder.getContext(this))
        yogaNodeOf(candleChart).setLayoutEnabled(true)
        candleChart.applyStyleRule(null)
        candleChart.lgHeight(candleChart.context.dip(chartHeight))
        // applyCandleChartStyle is the alias imported for applyIndexDetailStyle; unlike the line
        // chart, no left-axis minimum width is set here.
        candleChart.applyCandleChartStyle(candleChart.context, vm)

        val touchListener = IndexDetailChartTouchListener(candleChart, candleChart.viewPortHandler.matrixTouch, 3f)
        // Keep pull-to-refresh from taking over while the chart is dragged
        touchListener.customOnTouch = { event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> swipeRefreshLayout.isEnabled = false
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipeRefreshLayout.isEnabled = true
            }
        }
        candleChart.setOnTouchListener(touchListener)

        val gestureDelegate = ChartGestureDelegate(candleChart)
        // Offsets from this chart's gestures go to lineHeightSubject, which the line chart follows
        // with moveViewToX.
        gestureDelegate.offsetX.subscribe { offset ->
            lineHeightSubject.onNext(offset)
        }.addTo(disposables)
        candleChart.setOnChartGestureListener(gestureDelegate)

        // Replays 0f at build time like the line chart's subject, then follows the line chart's
        // gesture offsets.
        candleHeightSubject.subscribe { offset ->
            candleChart.moveViewToX(offset)
        }.addTo(disposables)

        candleChart.setOnChartValueSelectedListener(this@IndexDetailUI)

        // The wrapper's data field is set straight onto the chart on each emission, unlike the
        // line chart, which goes through LineChartDataBinder.
        vm.indexDetailChartViewModel.candleChartData.subscribe { data ->
            candleChart.data = data.data
        }.addTo(disposables)
        ViewBuilder.addView(this, candleChart)

        val noDataLayout = LGYogaLayout(ViewBuilder.getContext(this))
        yogaNodeOf(noDataLayout).setLayoutEnabled(true)
        noDataLayout.applyStyleRule(null)
        noDataLayout.applyStyleClasses("bg-secondary justify-center items-center")
        noDataLayout.applyYogaStyle {
            setPositionType(YogaPositionType.ABSOLUTE)
            setWidthPercent(100f)
            setHeightPercent(100f)
        }
        // The candle overlay follows noCandleData, separate from the line chart's noData, so each
        // chart shows its own no-data state.
        vm.indexDetailChartViewModel.noCandleData
            .subscribe(RxView.visibility(noDataLayout))
            .addTo(disposables)
        noDataLayout.lgLabel(StringResources.getString(noDataLayout.context, R.string.M0003))
        ViewBuilder.addView(this, noDataLayout)
    }

    /**
     * Called by either chart. The entry goes to the presenter, and the highlight's x pixel goes to
     * the shared subject that positions both data boxes.
     */
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        presenter.publishState(entry)
        // A null highlight yields a null x, which places both boxes at translationX 0, the same as
        // onNothingSelected.
        selectedValueSubject.onNextOptional(highlight?.xPx)
    }
}
