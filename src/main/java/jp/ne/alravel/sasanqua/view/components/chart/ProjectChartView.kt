/*
 * Hosts an interactive price chart on top of IndicatorChartView. initialize installs the setting
 * sources, rebuilds the chart model and sliders through initChart, and styles the Main, Sub1 and
 * Sub2 axes. Bars arrive through setChartData, which also updates the setting, or through
 * applyChartData, which only swaps the dataset. Touch handling keeps two flags: a long press sets
 * dragging so later moves drag the vertical slider, a second finger sets multiTouch to block that,
 * and lifting or cancelling ends the drag. Slider gestures are gated by flags in the PharosConfig
 * passed to initialize.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import event.ZoomEvent
import format.DateAxisFormatter as AxisFormatter
import hittest.HitTestHelper
import jp.ne.alravel.sasanqua.R
import jp.co.alravel.pharos.IndicatorChartView
import jp.co.alravel.pharos.IndicatorChart
import jp.co.alravel.pharos.LastRateLabel
import jp.co.alravel.pharos.models.ChartSetting
import jp.co.alravel.pharos.`object`.ChartDataSet
import jp.co.alravel.pharos.`object`.VerticalSliderControl
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.extensions.applyChartType
import jp.ne.alravel.sasanqua.extensions.applyIntervalToDataset
import jp.ne.alravel.sasanqua.extensions.applyIntervalType
import jp.ne.alravel.sasanqua.extensions.toIndicatorType
import jp.ne.alravel.sasanqua.models.ChartBarData
import jp.ne.alravel.sasanqua.models.ChartData
import jp.ne.alravel.sasanqua.repository.ChartIndicatorSettingRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.service.ChartSettingStore
import app.mapping.enums.chartSettingsPath
import simplex.macaron.chart.axis.NumberAxis
import simplex.macaron.chart.data.OhlcDataset
import plot.XYPlot
import simplex.macaron.chart.util.TextUtility
import jp.ne.alravel.sasanqua.view.components.chart.DetailChartContext as ProjectChartViewContext
import jp.ne.alravel.sasanqua.view.components.chart.RateSliderView as ProjectChartHorizontalSlider
import jp.ne.alravel.sasanqua.view.components.chart.toCandle as bar2candle

@SuppressLint("ViewConstructor")
open class ProjectChartView(context: Context, private val isRequestDisallowInterceptTouchEvent: Boolean): IndicatorChartView(context), GestureDetector.OnDoubleTapListener {
    /**
     * Set by onLongPress and cleared on ACTION_UP or ACTION_CANCEL. While true, moves reposition
     * the vertical slider and a second finger going down is consumed.
     */
    private var dragging: Boolean = false
    /**
     * True from ACTION_POINTER_DOWN until ACTION_POINTER_UP or the next ACTION_DOWN. While set,
     * long presses are ignored and moves do not drag the slider.
     */
    private var multiTouch = false
    private var onLoadingChartSettingHandler: ((ChartSetting) -> Unit)? = null;
    /**
     * Called by setChartData after the sub indicators are filtered and before the setting is
     * applied, so the handler can still change the setting.
     */
    open var onLoadingChartSetting : ((ChartSetting) -> Unit)?
        get() = onLoadingChartSettingHandler
        set(value) { onLoadingChartSettingHandler = value }
    /**
     * Invoked from onDomainZoom with the zoom event.
     */
    var pinchEndHandler : ((ZoomEvent?) -> Unit)? = null
    /** The chart type shown; setting it applies the type to the chart setting. */
    var chartType: ChartType = ChartType.CANDLE
        set(value) { field = value; updateChartType(value) }
    /**
     * Assigned only in initialize. onTouchEvent and the slider gates read it, so initialize must
     * run before any touch reaches this view.
     */
    private lateinit var config: PharosConfig
    private var availableIndicatorTypes: List<IndicatorType> = emptyList()
    private lateinit var provider: ChartIndicatorProvider

    /**
     * The inflated layout must contain chart_view_root, because both slider factories add their
     * views to it.
     */
    override fun initView2(context: Context) {
        inflateView(context, R.layout.project_chart_view)
    }

    /**
     * After the base setup, the chart model is replaced with the one from createChartModel and
     * wired to this canvas, the current sliders and the data window. The sliders are then
     * recreated and attached to the new model. Both start hidden, and the vertical slider starts
     * with its data window off.
     */
    override fun initChart(path: String?, chartSetting: ChartSetting) {
        super.initChart(path, chartSetting)
        // 画面内部のチャートの操作系部品を初期化しなおす
        super.chartModel = this.createChartModel()
        this.chartModel.initialize(super.chartResources, chartSetting.deepClone())
        this.chartModel.setCanvas(this)
        this.chartModel.setDataSet(super.horizontalSlider)
        this.chartModel.setDataSource(super.verticalSlider)
        this.chartModel.setDataWindow(super.dataWindow)
        // スライダを再生成する
        super.horizontalSlider = this.createHSlider()
        super.verticalSlider = this.createVSlider()
        this.horizontalSlider.setChartHost(this.chartModel)
        this.verticalSlider.setChartHost(this.chartModel)
        this.dataWindow.attach(this.chartModel)
        this.horizontalSlider.setSliderVisible(false)
        this.verticalSlider.setSliderVisible(false)
        this.verticalSlider.setDataWindowShown(false)
    }

    /**
     * Order matters here. Both DAOs are installed on ChartSetting before ChartSetting.get() so
     * that the setting is resolved through them. initChart must run before the plot and axis
     * lookups, and before the chartModel cast, which holds because createChartModel returns
     * ProjectChartViewContext.
     */
    open fun initialize(config: PharosConfig,
                   availableIndicatorTypes: List<IndicatorType>,
                   applicationPropertyRepository: UserSettingsRepository,
                   chartSettingService: ChartSettingStore,
                   chartIndicatorSettingRepository: ChartIndicatorSettingRepository,
                   chartDetailViewType : ChartDetailViewType,
                   provider: ChartIndicatorProvider) {
        this.config = config
        this.availableIndicatorTypes = availableIndicatorTypes
        this.provider = provider
        ChartSetting.setChartSettingDao(ProjectChartSettingDao(availableIndicatorTypes, applicationPropertyRepository, chartIndicatorSettingRepository))
        ChartSetting.setTechnicalSettingDao(TechnicalSettingProvider(chartSettingService))
        val chartSetting = ChartSetting.get()
        val setPropPath = chartDetailViewType.chartSettingsPath(context)
        this.initChart(setPropPath, chartSetting)
        val xyPlot = this.getPlot("Main") as XYPlot
        val valueLabel : LastRateLabel = LastRateLabelView(context)
        valueLabel.loadStrokeWidth("Main", super.getChartResources())
        xyPlot.setRangeTextRenderer(valueLabel)
        xyPlot.setRangeLabelAlignment(TextUtility.HorizontalAlignment.LEFT)
        xyPlot.setDomainLabelAlignment(TextUtility.HorizontalAlignment.LEFT)
        val mainPanel = this.findYAxis("Main")
        // findYAxis returns null when the plot is missing or has another plot or axis type; such a
        // panel is then left unstyled.
        mainPanel?.let {
            it.minWidth = dimensionOf(context, R.dimen.chart_yaxis_width)
            it.position = 1.toShort()
        }
        val subPanel1 = this.findYAxis("Sub1")
        subPanel1?.let {
            it.minWidth = dimensionOf(context, R.dimen.chart_yaxis_width)
            it.position = 1.toShort()
        }
        val subPanel2 = this.findYAxis("Sub2")
        subPanel2?.let {
            it.minWidth = dimensionOf(context, R.dimen.chart_yaxis_width)
            it.position = 1.toShort()
        }
        // Starts with an empty OhlcDataset so the chart has a dataset before setChartData is
        // called.
        this.clearBars()
        this.scrollable = true
        val chartModel1 = this.chartModel as ProjectChartViewContext
        chartModel1.setDetailViewType(chartDetailViewType)
    }
    
    /**
     * Does nothing when bars is null. Otherwise it loads the bars, updates the shared ChartSetting
     * and applies it. Only the sub indicator list is filtered against the provider; the main list
     * is left as loaded.
     */
    open fun setChartData(chartData: ChartData) {
        val bars = chartData.bars ?: return
        // 小数点以下の桁数を取得して大きい値を取得する
        val digit = bars.maxOfOrNull { arrayOf(it.open.scale(), it.high.scale(), it.low.scale(), it.close.scale()).maxOrNull() ?: 1 } ?: 1
        val dataset = this.createBarDataset(chartData.intervalType, bars)
        this.setBars(dataset)

        // 設定を読み込み
        val setting = ChartSetting.get()

        // 取得した値が正しいかはわからないが、現状は四値の小数点以下の桁数の最大値をそのまま使用している
        setting.displayDigit = Math.max(digit, 1)

        // インターバルを反映
        setting.applyIntervalType(chartData.intervalType)

        // インジケーターのIndicatorType変換&設定値に存在するものだけに絞る
        val availableIndicatorTypeList = this.provider.getIndicatorTypes().map { it.toIndicatorType() }
        // For example, if the setting lists three sub indicators and the provider offers only two
        // of them, the third is dropped from the saved setting.
        val subIndicatorTypes = setting.subIndicatorTypeList.filter { availableIndicatorTypeList.contains(it) }
        setting.subIndicatorTypeList = subIndicatorTypes

        // その他の読み込み時処理
        this.onLoadingChartSetting?.invoke(setting)

        // 設定を反映して再描画
        this.chartSetting = setting
        // The new bars are pushed again only when the applied setting changed the bar
        // presentation.
        if (this.barPresentationChanged) {
            replaceData(dataset)
        }
    }

    /**
     * The interval is applied to the dataset before any candle is added.
     */
    private fun createBarDataset(intervalType: IntervalType, bars: List<ChartBarData>) =
        OhlcDataset().also { dataset ->
            dataset.applyIntervalToDataset(intervalType)
            bars.forEach { dataset.addCandle(bar2candle(it)) }
        }

    private fun clearBars() {
        setBars(OhlcDataset())
    }

    /**
     * Returns null when the plot is absent or not an XYPlot, or when its range axis is not a
     * NumberAxis.
     */
    private fun findYAxis(plotName: String): NumberAxis? {
        val xyPlot = this.getPlot(plotName) as? XYPlot ?: return null
        return xyPlot.rangeAxis as? NumberAxis
    }

    /**
     * Shows or hides the value labels on the Main plot, which initialize renders with
     * LastRateLabelView.
     */
    fun setLastRateLineVisble(visible: Boolean) {
        val xyPlot = this.getPlot("Main") as XYPlot

        xyPlot.setValueLabelsVisible(visible)
    }

    /**
     * Also runs from the chartType setter, so assigning chartType reapplies the setting right
     * away.
     */
    fun updateChartType(chartType: ChartType) {
        this.updateChartSetting {
            applyChartType(chartType)
        }
    }

    /**
     * Edits the model's current setting object in place, then assigns it back so the view applies
     * the change.
     */
    private fun updateChartSetting(l: ChartSetting.() -> Unit) {
        val chartSetting = this.chartModel.setting
        l.invoke(chartSetting)
        this.chartSetting = chartSetting
    }

    fun hideSlider() {
        this.setHSliderVisible(false)
        this.setVSliderVisible(false, false)
    }

    /**
     * Used by the vertical slider. A double tap on it hides both sliders, but only when the level
     * and vertical sliders are both enabled.
     */
    protected open fun createChartSliderListener(): SliderListener =
        object : SliderListener {
            override fun onSliderDoubleTap(sender: View) {
                if (!isVerticalSliderEnabled) {
                    // 上下操作無効
                    return
                }

                hideSlider()
            }
        }

    /**
     * Used by the horizontal rate slider. A double tap on it hides both sliders whenever the level
     * slider is enabled.
     */
    protected open fun createHorizontalSliderListener(): SliderListener =
        object : SliderListener {
            override fun onSliderDoubleTap(sender: View) {
                if (!isLevelSliderEnabled) {
                    // 水平線操作無効
                    return
                }

                hideSlider()
            }
        }

    /**
     * The cast holds because createHSlider always builds a ProjectChartHorizontalSlider.
     */
    fun setHolizonSliderDragListener(value: DragListener?) {
        val rateSlider = this.horizontalSlider as ProjectChartHorizontalSlider
        rateSlider.setIDragListener(value)
    }

    /**
     * Unlike setChartData, this leaves the display digits, interval and indicators in ChartSetting
     * unchanged. A null bars list is ignored.
     */
    fun applyChartData(chartData: ChartData) {
        val bars = chartData.bars ?: return
        val dataset = this.createBarDataset(chartData.intervalType, bars)
        this.replaceData(dataset)
    }

    /**
     * Requires both flags, so turning off the level slider also disables the vertical slider's
     * double tap and the chart double tap.
     */
    private val isVerticalSliderEnabled: Boolean
        get() = this.config.enableLevelSlider && this.config.enableVerticalSlider

    private val isLevelSliderEnabled: Boolean
        get() =  this.config.enableLevelSlider

    companion object

    /**
     * Returns false without any handling when touch is disabled in config. Every other path ends
     * in the base handler, except a second finger going down during a drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.config.enableTouchEvent) {
            return false
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                this.multiTouch = false
            }

            // Lifting the finger ends a long-press drag, restores scrolling and hides the vertical
            // slider; ACTION_CANCEL does the same.
            MotionEvent.ACTION_UP -> {
                this.scrollable = true
                this.dragging = false
                this.setVSliderVisible(false, false)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                this.multiTouch = false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // Consuming the event keeps the base class from seeing a second pointer while the
                // slider is being dragged.
                if (this.dragging) {
                    return true
                }

                this.multiTouch = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Uses the constructor flag, so a parent container can be stopped from taking over
                // the gesture.
                this.requestDisallowInterceptTouchEvent(this.isRequestDisallowInterceptTouchEvent)

                if (this.dragging && !this.multiTouch) {
                    setVSliderPosition(event.x, true)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                this.scrollable = true
                this.dragging = false
                this.setVSliderVisible(false, false)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * initialize and setDetailViewType depend on the model being this type.
     */
    override fun createChartModel(): IndicatorChart = ProjectChartViewContext()

    override fun createHSlider(): ChartDataSet =
        ProjectChartHorizontalSlider(context).also {
            it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            (findViewById<View>(R.id.chart_view_root) as ViewGroup).addView(it, 0)
            it.setISliderListener(this.createHorizontalSliderListener())
        }

    override fun createVSlider(): VerticalSliderControl =
        ChartSliderView(context).also {
            it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            (findViewById<View>(R.id.chart_view_root) as ViewGroup).addView(it, 0)
            it.setIChartSliderListener(this.createChartSliderListener())
        }

    /**
     * On API levels below 26 the base formatter is kept.
     */
    override fun createDomainAxis2(): AxisFormatter = if (Build.VERSION.SDK_INT < 26) {
        super.createDomainAxis2()
    } else {
        TimeAxisLabelFormatter()
    }

    /**
     * Ignored when there is no data or during multi-touch. The slider is shown only when the press
     * is left of the Main plot's right edge and not on the range axis. dragging is set either way,
     * so later moves still call setVSliderPosition.
     */
    override fun onLongPress(motionEvent: MotionEvent) {
        val hitTest = this.hitTest(motionEvent.x, motionEvent.y)
        val dataset = this.getTimeDataset() ?: return
        if (dataset.count == 0 || this.multiTouch) {
            return
        }

        val plotName = "Main"
        val rectF = this.getPlotBounds(plotName)
        if (motionEvent.x < rectF.right && !HitTestHelper.isOnRangeAxis(hitTest)) {
            this.setVSliderVisible(true, true)
            setVSliderPosition(motionEvent.x, true)
        }
        this.dragging = true
        this.scrollable = false
    }

    /**
     * A tap on the range axis, with the level slider enabled, shows the horizontal slider at the
     * tap's y position with its rate text. The tap is consumed whenever data exists.
     */
    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        val hitTest = hitTest(motionEvent.x, motionEvent.y)
        val dataset = this.timeDataset ?: return false
        if (dataset.count == 0) {
            return false
        }

        if (this.isLevelSliderEnabled && HitTestHelper.isOnRangeAxis(hitTest)) {
            this.setHSliderVisible(true)
            this.setHSliderPosition(motionEvent.y)
            (this.horizontalSlider as ProjectChartHorizontalSlider).setRateTextVisible(true)
            this.postInvalidate()
        }

        return true
    }

    override fun onDoubleTapEvent(motionEvent: MotionEvent) = false

    /**
     * Hides both sliders only when the tap is outside the plot area or on the range axis. It
     * always returns false, so the double tap stays unconsumed.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        val hitTest = this.hitTest(motionEvent.x, motionEvent.y)

        if (!this.isVerticalSliderEnabled) return false

        if (HitTestHelper.isInPlotArea(hitTest) && !HitTestHelper.isOnRangeAxis(hitTest)) return false

        hideSlider()
        return false
    }

    /**
     * Forwards each domain zoom to pinchEndHandler; nothing happens if no handler is set.
     */
    override fun onDomainZoom(event: ZoomEvent?) {
        this.pinchEndHandler?.invoke(event)
    }
}

/** Range-axis widths are given in pixels as a float. */
private fun dimensionOf(context: Context, id: Int): Float = context.resources.getDimension(id)

/**
 * These setters let the factories and initialize assign the detail view type and listener
 * properties through method calls.
 */
private fun ProjectChartViewContext.setDetailViewType(type: ChartDetailViewType) { detailViewType = type }

private fun ProjectChartHorizontalSlider.setISliderListener(listener: SliderListener?) { iSliderListener = listener }

private fun ProjectChartHorizontalSlider.setIDragListener(listener: DragListener?) { iDragListener = listener }

private fun ChartSliderView.setIChartSliderListener(listener: SliderListener?) { iChartSliderListener = listener }
