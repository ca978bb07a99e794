/*
 * Shows a zoomable, scrollable time chart as a RelativeLayout that stacks named plots, listed by
 * the "PLOT_NAMES" resource, inside one root plot that shares a single domain axis measured in
 * dataset indexes. setupChart must run first because it loads resources and builds the plots, axes
 * and draw-line manager. setTimeDatasetForPlot then binds the base time dataset, and indicators
 * are added or removed either at once or through animations whose listeners finish the change.
 * Touches set shared state: pinching fills pinchDelta, and dragging through the GestureDetector
 * fills scrollDistance. Each onDraw uses that state to rescale, recenter, shift for new items and
 * clamp the domain before painting plots, animations, child views and the axis caption.
 */
package simplex.macaron.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.Animation;
import animation.AnimationListener;
import animation.BurnAnimation;
import animation.FadeAnimation;
import animation.SlideAnimation;
import debug.Debugger;
import app.drawing.ComponentRenderer;
import app.drawing.DefaultDrawLineManager;
import app.drawing.DrawLineHost;
import app.drawing.DrawLineListener;
import app.chart.drawtool.DrawComponent;
import event.ChartClickEvent;
import event.ChartEvent;
import event.ChartEventListener;
import event.DomainZoomEvent;
import event.ZoomEvent;
import format.AxisFormatter;
import hit.HitTestEntry;
import hit.HitTestResults;
import chart.marker.ChartMarker;
import plot.RootPlot;
import plot.XYPlot;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.DateAxis;
import simplex.macaron.chart.axis.DomainAxis;
import simplex.macaron.chart.axis.NumberAxis;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.OhlcDataset;
import simplex.macaron.chart.drawline.DrawLineType;
import simplex.macaron.chart.drawline.MagneticPosition;
import simplex.macaron.chart.drawline.model.DrawLineComponentModel;
import simplex.macaron.chart.drawline.model.DrawLineModel;
import simplex.macaron.chart.drawline.model.DrawLineOptions;
import simplex.macaron.chart.hittest.HitObjectType;
import simplex.macaron.chart.util.TextUtility;
import chart.time.BaseTimeChart;
import chart.time.Dataset;
import chart.time.DefaultDatasetGroup;
import chart.time.Indicator;
import chart.time.TimeItem;

/**
 * Listens to its own GestureDetector for taps and drags. Acts as a ChartEventListener so the bound
 * time dataset can ask it to repaint, and it subscribes itself in setTimeDatasetForPlot.
 */
public class ChartView extends RelativeLayout implements android.view.GestureDetector.OnGestureListener,
        ChartEventListener {

    /**
     * Chosen per call in addIndicatorAnimated and removeIndicatorAnimated. With NONE,
     * startIndicatorAnimation creates nothing and the dataset change happens right away instead of
     * in an animation listener.
     */
    public enum AnimationType {
        NONE, //アニメーション無し
        @Deprecated SLIDE, //スライドイン（非推奨）
        FADE, //フェードイン
        @Deprecated BURN  //フレームイン（非推奨）
    }

    /**
     * Holds the chart mode and the drag-subject, magnetic and magnifier flags. The setters here
     * change it only when the new value differs.
     */
    private ChartModel chartState;

    /**
     * Caption drawn at the bottom-left in onDraw with axisPaint. It falls back to an empty string
     * when DOMAINAXIS_AXIS_TEXT is missing.
     */
    private String domainAxisText;

    private GestureDetector gestureDetector;

    /**
     * Keyed by plot name and filled in setupChart, so it stays null until then and any method that
     * reads it needs setupChart first.
     */
    private Map<String, XYPlot> plots;

    private RootPlot rootPlot;

    /**
     * Child views keyed by plot name. Each draw lays every view out over its plot's area, or marks
     * it not to draw when that plot has no area.
     */
    private Map<String, View> plotViews;

    private MagnifierView magnifyingGlassView;


    /**
     * Only the "DOMAINAXIS" key is used, written in setupDomainAxis and read by getDomainAxis.
     */
    private Map<String, AbstractAxis> domainAxes;

    /**
     * Keyed by the plot name plus "_RANGEAXIS", for example "Main_RANGEAXIS".
     */
    private Map<String, AbstractAxis> rangeAxes;

    /**
     * Per-plot indicator lists created in setupChart. They reject duplicate adds and tell removals
     * what is present.
     */
    private Map<String, List<Indicator>> indicatorsByPlot;

    private NewsManager newsManager;

    /**
     * Data range of the "Main" plot as captured by syncViewPort at the end of the latest draw.
     */
    private RangePair viewPort;

    private Paint axisPaint;

    /**
     * True from the second finger going down until a pointer lifts with two or fewer left. While
     * it is true, touches do not reach the GestureDetector.
     */
    private boolean pinching = false;

    /**
     * Distance between pointers 0 and 1 at the latest pinch sample. Each move replaces it, so
     * pinchDelta measures only the newest step.
     */
    private double pinchStartDistance = 0.0;

    /**
     * Pixel change in finger distance that onDraw turns into a scale factor and then resets to
     * zero. Positive means the fingers spread apart.
     */
    private double pinchDelta = 0.0;

    /**
     * Set only at the end of setupChart. onDraw paints nothing until it is true.
     */
    private boolean initialized;

    private boolean scrollable;

    /**
     * Horizontal drag in pixels from the latest onScroll. clampDomainRange applies it and shrinks
     * it each frame to give the glide.
     */
    private float scrollDistance;

    /**
     * Fraction of scrollDistance removed per frame. With 0.1, a 20 px drag becomes 18, then 16.2,
     * and so on.
     */
    private float flickFriction;

    private AbstractTimeDataset timeDataset;

    /**
     * Dataset size at the last shift. shiftDomainOffset moves the window by the difference when
     * the size changes.
     */
    private int lastDatasetSize;

    /**
     * Horizontal zoom, kept between minScaleX and maxScaleX. The visible width in items is
     * itemNumInDataArea / scaleX, so 90 items at scale 2 shows 45.
     */
    private double scaleX;

    private double minScaleX;

    private double maxScaleX;

    /**
     * Items visible at scale 1, taken from PLOT_ITEM_NUM_IN_DATAAREA or 90 by default.
     */
    private double itemNumInDataArea;

    /**
     * Used both as the time dataset's capacity and as each indicator's data count. It is 180 by
     * default.
     */
    private double maxDataNum;

    /**
     * Extra domain room, in items, allowed before the first item and after the last one when
     * scroll limits are computed.
     */
    private double leftMargin;

    private double rightMargin;

    /**
     * Scroll limits in domain units, computed by setMinMaxDomainRange and enforced on the axis by
     * clampDomainRange.
     */
    private double minRange;

    private double maxRange;

    private Date lastDomainDate;

    private ChartResource chartResources;

    /**
     * When true, onDraw clears every primary dataset's owner before drawing and again afterwards,
     * then resets the flag.
     */
    private boolean needsClear = false;

    private final SingleItemController resourceResolver = new SingleItemController();

    private DrawLineHost drawLineManager;

    /**
     * Used only for animations started after it is set. A null value means a new
     * AccelerateDecelerateInterpolator is used.
     */
    private Interpolator animationInterpolator;

    /**
     * The one animation being drawn. onDraw paints it over its plot and keeps requesting frames
     * until a listener sets it back to null.
     */
    private Animation currentAnimation;

    private AnimationListener animationListener;

    /**
     * The plot and range-axis index the current animation is drawn against. onDraw reads both
     * while currentAnimation is non-null.
     */
    private String animatingPlotName;

    private int animatingIndex;

    /**
     * Set by onSizeChanged. Every plot area is computed from the rectangle (0, 0, width, height),
     * so areas are empty before the first size pass.
     */
    private int width, height;

    public ChartView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets defaults that loadResources may later overwrite. Before setupChart runs, the scale
     * limits are 0.5 to 2.0.
     */
    private void initView(Context context) {
        initialized = false;
        chartState = new ChartModel();

        scrollable = true;

        gestureDetector = new GestureDetector(context, this);

        plotViews = new HashMap<String, View>();

        indicatorsByPlot = new HashMap<String, List<Indicator>>();

        // 拡大・縮小初期値
        scaleX = 1.0;
        maxScaleX = 2.0;
        minScaleX = 0.5;
        newsManager = new NewsManager(this);

        // ViewGroups skip onDraw by default, so this line is needed for the chart to paint at all.
        this.setWillNotDraw(false);
    }

    /**
     * Finds the position of the name in PLOT_NAMES by a linear scan and returns -1 when it is
     * absent. A null name throws NullPointerException, and chartResources must already be loaded.
     */
    private int plotIndex(String plotName) {
        String[] plotNames = chartResources.getStringArray("PLOT_NAMES");
        final int OFFSET = 0;
        int i = OFFSET;
        for (String name : plotNames) {
            if (plotName.equals(name))
                return i;
            i++;
        }

        return -1;
    }

    /**
     * Picks the weight at the plot's PLOT_NAMES position, falling back to a built-in array when
     * PLOT_WEIGHTS is missing. An unknown name gives index -1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    private int plotWeight(String plotName) {
        int[] weights;
        try {
            weights = chartResources.getIntArray("PLOT_WEIGHTS");
        } catch (ChartResourceException e) {
            weights = ChartDefaults.DEFAULT_DASH_LENGTHS;
        }

        return weights[plotIndex(plotName)];
    }

    /**
     * Returns the first plot, in HashMap order, whose area contains the point, or null when none
     * does. The point is in view-local pixels, since areas start at (0, 0).
     */
    private XYPlot findPlotAt(float x, float y) {
        XYPlot p = null;
        for (String key : plots.keySet()) {
            RectF area = getPlotBounds(key);
            if (area != null && area.contains(x, y)) {
                p = plots.get(key);
                break;
            }
        }

        return p;
    }

    /**
     * Applies the pending drag to the domain range, then clamps it to [minRange, maxRange] without
     * changing its width. The pixel-to-domain ratio uses the area of plot index 0.
     */
    private void clampDomainRange(DomainAxis domainRng) {
        // データエリアのピクセルあたりの増分比率を求める
        RectF fullArea = rootPlot.getPlotArea(0, new RectF(0, 0, width, height));
        if (fullArea == null)
            return;

        double[] rng = domainRng.getRange();
        // Domain units per pixel, where rng[0] is the upper bound and rng[1] the lower one. A
        // range from 100 to 190 across 900 px gives 0.1.
        float ratio = (float) (rng[0] - rng[1]) / (fullArea.right - fullArea.left);

        if (scrollDistance != 0) {
            // The decay happens before the drag is applied, so a 20 px drag with friction 0.1
            // moves the window by 18 px on the first frame. invalidate keeps frames coming while
            // any glide remains.
            scrollDistance = (float) (scrollDistance * (1.0 - flickFriction));
            invalidate();
        }
        // Stops the glide once it is within 4 px either way, so the decay cannot continue forever
        // on tiny values.
        if (scrollDistance <= 4 && scrollDistance >= -4)
            scrollDistance = 0;

        // A positive distance, meaning the finger moved left, shifts both bounds up. At 0.1 units
        // per pixel, 18 px moves the window 1.8 items toward newer data.
        rng[1] += scrollDistance * ratio;
        rng[0] += scrollDistance * ratio;

        // The lower-bound check runs last, so if the visible width is wider than maxRange minus
        // minRange, the lower bound wins. Either hit also ends the glide.
        double visibleRange = rng[0] - rng[1];
        if (rng[0] > maxRange) {
            rng[0] = maxRange;
            rng[1] = maxRange - visibleRange;
            scrollDistance = 0;
        }
        if (rng[1] < minRange) {
            rng[1] = minRange;
            rng[0] = minRange + visibleRange;
            scrollDistance = 0;
        }
        // クランプされたドメイン・レンジを対応する軸に設定
        domainRng.setBounds(rng[0], rng[1]);
    }

    /**
     * Forwards a tap to the news manager only when it lands on a marker inside some plot. Taps
     * elsewhere are dropped.
     */
    private void dispatchClick(float clickX, float clickY) {
        XYPlot clicked = findPlotAt(clickX, clickY);
        if (clicked == null)
            return; // no plot contains the clicked position.

        ChartMarker annotation = clicked.findAnnotation(clickX, clickY);
        ChartClickEvent event = new ChartClickEvent(clickX, clickY, annotation);
        if (newsManager != null && annotation != null) {
            newsManager.onChartEvent(event);
        }
    }

    /**
     * Detaches every primary dataset from its owner. onDraw calls this before drawing when
     * needsClear is set.
     */
    private void clearDatasetBindings() {
        List<Dataset> dsets = this.getAllDatasets();
        for (Dataset dset : dsets) {
            dset.setOwner(null);
        }
    }

    /**
     * Detaches every primary dataset from its owner again after drawing, just before onDraw resets
     * needsClear.
     */
    private void resetDatasetBindings() {
        List<Dataset> dsets = this.getAllDatasets();
        for (Dataset dset : dsets) {
            dset.setOwner(null);
        }
    }

    /**
     * Accepts only the exact strings "PX" and "DP". Any other value throws IllegalStateException,
     * which escapes through loadResources out of setupChart.
     */
    private TextUtility.TextSizeType parseTextSizeType(String resource) {
        if (resource.equals("PX")) {
            return TextUtility.TextSizeType.PX;
        } else if (resource.equals("DP")) {
            return TextUtility.TextSizeType.DP;
        } else {
            throw new IllegalStateException("Illegal TextSizeType value.");
        }
    }

    /**
     * Builds a new list of every plot's primary datasets on each call. Secondary datasets used by
     * animations are not included.
     */
    private List<Dataset> getAllDatasets() {
        List<Dataset> allDsets = new ArrayList<Dataset>();
        for (XYPlot plot : this.plots.values()) {
            allDsets.addAll(plot.getPrimaryDatasets());
        }

        return allDsets;
    }

    /**
     * Keeps the view on the same items when data arrives. For example, going from 100 to 101 items
     * gives an increment of -1, so bounds of 190 and 100 become 191 and 101. A shrink moves the
     * window left.
     */
    private void shiftDomainOffset(AbstractTimeDataset dset) {
        // レンジをインクリメントする。
        if (dset.getSize() != lastDatasetSize) {
            DomainAxis axis = (DomainAxis) rootPlot.getAxis();
            // The size used here is the old one minus the new one, so subtracting it below moves
            // the bounds by the number of items added.
            int increment = lastDatasetSize - dset.getSize();
            if (axis != null) {
                double[] domainRng = axis.getRange();
                domainRng[0] -= increment;
                domainRng[1] -= increment;
                axis.setBounds(domainRng[0], domainRng[1]);
                // The size is recorded only when an axis exists, so a missing axis leaves the
                // shift pending for a later draw.
                lastDatasetSize = dset.getSize();
            }
        }
    }

    /**
     * Stores the "Main" plot's current data range in viewPort. The equality check returns early,
     * but nothing follows it, so the only lasting effect is the assignment.
     */
    private void syncViewPort() {
        RangePair newVal = getViewPortOf("Main");
        if (this.viewPort != newVal) {
            RangePair oldVal = viewPort;
            this.viewPort = newVal;
            if (newVal != null && oldVal != null && newVal.equals(oldVal)) {
                return;
            }
        }
    }

    /**
     * Subclass hook called once from setupDomainAxis. Elsewhere the root plot's axis is cast to
     * DomainAxis, so an override must return a DomainAxis.
     */
    protected AbstractAxis createDomainAxis() {
        return new DateAxis();
    }

    /**
     * Reads each setting with its own fallback, so one missing key does not stop the others.
     * itemNumInDataArea is read before rightMargin because the margin check depends on it.
     */
    private void loadResources() {
        try {
            domainAxisText = chartResources.getString("DOMAINAXIS_AXIS_TEXT");
        } catch (ChartResourceException e) {
            domainAxisText = "";
        }

        try {
            // The absolute value turns a negative friction into the same positive decay. With 0.1,
            // each frame keeps 90% of the drag.
            flickFriction = Math.abs((float) chartResources.getDouble("FLICK_SCROLL_FRICTION"));
        } catch (ChartResourceException e) {
            flickFriction = Math.abs((float) 0.1);
        }


        try {
            itemNumInDataArea = chartResources.getDouble("PLOT_ITEM_NUM_IN_DATAAREA");
        } catch (ChartResourceException e) {
            itemNumInDataArea = 90.0;
        }

        try {
            maxDataNum = chartResources.getDouble("PLOT_MAX_DATA_NUM");
        } catch (ChartResourceException e) {
            maxDataNum = 180.0;
        }

        try {
            leftMargin = chartResources.getDouble("CHART_SCROLL_LEFT_MARGIN");
        } catch (ChartResourceException e) {
            leftMargin = 5.0;
        }

        try {
            rightMargin = chartResources.getDouble("CHART_SCROLL_RIGHT_MARGIN");
            // Caps the configured right margin below the visible item count. With 90 items and a
            // margin of 95, the margin becomes 89. The fallback of 5 is not checked.
            if (itemNumInDataArea <= rightMargin)
                rightMargin = itemNumInDataArea - 1;
        } catch (ChartResourceException e) {
            rightMargin = 5.0;
        }

        try {
            scrollable = chartResources.getBoolean("PLOT_DOMAIN_SCROLLABLE");
        } catch (ChartResourceException e) {
            scrollable = true;
        }

        // The unit defaults to "PX" when CHART_TEXT_SIZE_UNIT is missing. It is applied through
        // TextUtility at the end of this method.
        String textSizeTypeString = "PX";
        try {
            textSizeTypeString = chartResources.getString("CHART_TEXT_SIZE_UNIT");
        } catch (ChartResourceException e) {
        }

        try {
            maxScaleX = chartResources.getDouble("CHART_MAX_SCALE_X");
        } catch (ChartResourceException e) {
            maxScaleX = 2.0;
        }

        try {
            minScaleX = chartResources.getDouble("CHART_MIN_SCALE_X");
        } catch (ChartResourceException e) {
            minScaleX = 1.0;
        }

        // Applied through a static setter with this view's context, so it takes effect for every
        // later TextUtility measurement.
        TextUtility.setTextSizeType(getContext(), parseTextSizeType(textSizeTypeString));
    }

    /**
     * Builds the domain axis after the plots exist and makes it axis 0 of the root plot. Other
     * methods reach it through rootPlot.getAxis() or getDomainAxis().
     */
    private void setupDomainAxis() {
        AbstractAxis domainAxis = createDomainAxis();
        ChartResourceConfigurator.configureDomainAxis(chartResources, domainAxis);
        // The caption paint copies the configured axis color and text size, so the caption matches
        // the axis labels.
        this.axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.axisPaint.setColor(domainAxis.getAxisColor());
        this.axisPaint.setTextSize(domainAxis.getTextSize());

        domainAxes.put("DOMAINAXIS", domainAxis);
        this.rootPlot.setAxis(0, domainAxis);
    }

    private void setupPlot(String plotName) {
        XYPlot plot = plots.get(plotName);
        ChartResourceConfigurator.configurePlot(chartResources, plot, plotName);
    }

    private void setupOhlcDataset(OhlcDataset dataset) {
        ChartResourceConfigurator.configureOhlcDataset(chartResources, dataset);
    }

    /**
     * Configures the axis from "<plot>_RANGEAXIS" keys and attaches it to the plot as range axis
     * 0. The side comes from "<plot>_RANGEAXIS_POSITION", or "RIGHT" when that key is missing.
     */
    private void setupRangeAxis(AbstractAxis axis, String plotName) {
        String resKey = plotName + "_RANGEAXIS";
        ChartResourceConfigurator.configureRangeAxis(chartResources, axis, resKey);

        XYPlot plot = plots.get(plotName);
        String resourceKey = "RIGHT";
        try {
            resourceKey = chartResources.getString(resKey + "_POSITION");
        } catch (ChartResourceException e) {
        }
        plot.setRangeAxis(0, (NumberAxis) axis, ChartResourceConfigurator.parseAxisPosition(resourceKey));
    }

    /**
     * Recenters the domain on the current midpoint with a width of itemNumInDataArea / scaleX. For
     * a center of 145, 90 items and scale 2, the shift is 22.5, giving 167.5 and 122.5. Null
     * leaves the axis unchanged.
     */
    private double[] computeDomainBounds(RectF mainPlotRect, double[] currRange) {
        if (mainPlotRect == null) {
            return null;
        } else if (currRange == null) {
            return null;
        } else if (mainPlotRect.width() <= 0.0f) {
            return null;// 幅が0以下の次元はＩＮＦ,ＮａＮを生ずる
        }

        double center = (currRange[0] + currRange[1]) / 2.0;
        // Half of the visible width in domain units. Larger scales give a narrower window.
        double shift = (itemNumInDataArea / 2.0) * (1.0 / scaleX);
        return new double[] { center + shift, center - shift };
    }

    /**
     * Gives every dataset of the indicator the depth index, and for any type other than NONE or
     * null builds the matching animation. It then records it as the single current animation along
     * with the caller's listener. The add or remove listener is attached after start.
     */
    private void startIndicatorAnimation(Indicator indicator, int index, AnimationType animationType,
            AnimationListener listener, String plotName, boolean isAdd) {

        // 系列の深度を設定する。
        for (Dataset item : indicator.getItems()) {
            item.setDepth(index);
        }

        Animation anim = null;
        DefaultDatasetGroup incomings = null;
        // Both NONE and null skip the animation, which leaves anim null and the later block
        // unused.
        if (animationType != AnimationType.NONE && animationType != null) {
            animatingPlotName = plotName;
            incomings = new DefaultDatasetGroup();
            // ANIMATION_DURATION is cut to a whole number, defaulting to 1000 when missing.
            long duration = 1000L;
            try {
                duration = (long) chartResources.getDouble("ANIMATION_DURATION");
            } catch (ChartResourceException e) {
            }
            if (animationType == AnimationType.SLIDE) {
                anim = new SlideAnimation(incomings, duration, isAdd);
            } else if (animationType == AnimationType.FADE) {
                anim = new FadeAnimation(incomings, duration, isAdd);
            } else if (animationType == AnimationType.BURN) {
                anim = new BurnAnimation(incomings, duration, isAdd);
            }
            // Each animation gets the configured interpolator or a fresh accelerate-decelerate
            // one. Each non-NONE type gives a non-null anim here.
            if (animationInterpolator != null) {
                anim.setInterpolator(animationInterpolator);
            } else {
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }

        // A new animation replaces currentAnimation and animationListener. A listener from an
        // older animation then sees itself as no longer current and leaves this state alone.
        if (anim != null) {
            XYPlot plot = plots.get(plotName);
            // The empty group handed to the animation becomes the plot's secondary datasets at
            // this index, so the animation can draw there.
            plot.setSecondaryDatasets(incomings, index);
            animatingIndex = index;
            anim.start(indicator);
            currentAnimation = anim;
            animationListener = listener;
            // Adding defers plot.addDataset to AddIndicatorListener. Removing defers the dataset
            // and list cleanup to RemoveIndicatorListener.
            if (isAdd) {
                anim.setListener(new AddIndicatorListener(plot, index));
            } else {
                anim.setListener(new RemoveIndicatorListener(plotIndex(plotName), plotName));
            }
        }
    }

    /**
     * Returns the plot's area in view-local pixels for its PLOT_NAMES position. Callers get null
     * for a name not in the list or a plot the root plot gives no area to.
     */
    public RectF getPlotBounds(String targetPlotId) {
        if (targetPlotId == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        }

        int plotIndex = plotIndex(targetPlotId);
        if (plotIndex == -1)
            return null;

        return rootPlot.getPlotArea(plotIndex, new RectF(0, 0, width, height));
    }

    /**
     * Returns null for an unknown plot. Otherwise it casts the range axis at the given index to
     * RangeAxis.
     */
    public RangeAxis getPlotRenderer(String plotName, int rangeAxisIndex) {
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        }

        XYPlot plot = plots.get(plotName);
        if (plot == null)
            return null;

        return (RangeAxis) plot.getRangeAxisAt(rangeAxisIndex);
    }

    /**
     * Returns the XYPlot through its FormattablePlot type, or null for an unknown name.
     */
    public FormattablePlot getPlot(String plotName) {
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        }
        return plots.get(plotName);
    }

    /**
     * 引数のx座標に対応するデータセットのアイテムを返す.<br>
     * データセットの値は四捨五入されて整数値に丸められた後でデフォルトのインデックスとみなされる.
     *
     * @param x 値を取得するx座標
     * @return チャートの下にあるデータセットのアイテム。
     */
    public TimeItem getItemAt(float x) {
        // Rounding picks the nearest item, so 12.4 maps to 12 and 12.5 maps to 13. With no or an
        // empty time dataset, getDomainValue throws IllegalStateException.
        double domainValue = getDomainValueAt(x);
        return timeDataset.getItem((int) Math.round(domainValue));
    }

    /**
     * Casts back to XYPlot and returns that plot's data range, or null when no plot has the name.
     */
    protected RangePair getViewPortOf(String plotName) {
        XYPlot plot = (XYPlot) getPlot(plotName);
        if (plot == null) {
            return null;
        }

        return plot.getDataRange();
    }

    /**
     * The root plot's entry is added after the plot-level results, so it comes last in the list.
     */
    public HitTestResults hitTest(float x, float y) {
        HitTestResults hti = rootPlot.hitTest(x, y);
        hti.add(new HitTestEntry(HitObjectType.ROOT_PLOT, rootPlot));
        return hti;
    }

    /**
     * Builds the chart from the named resource. Resources load first because plot names, weights
     * and range settings are read from them, and the domain axis is created last. initialized is
     * set only after everything exists, which allows onDraw to paint.
     */
    public void setupChart(String dividendResource) {
        this.chartResources = new ChartResource(dividendResource);
        loadResources();
        newsManager.loadSettings(chartResources);
        plots = new HashMap<String, XYPlot>();
        domainAxes = new HashMap<String, AbstractAxis>();
        rangeAxes = new HashMap<String, AbstractAxis>();
        this.rootPlot = new RootPlot(null);
        rootPlot.setInsets(0, 0, 0, 0);
        ChartResourceConfigurator.configureRootPlot(this.chartResources, rootPlot);

        // PLOT_NUM defaults to 2 and must not exceed the length of PLOT_NAMES, or plotNames[i]
        // throws ArrayIndexOutOfBoundsException.
        int plotNum = 2;
        try {
            plotNum = this.chartResources.getInt("PLOT_NUM");
        } catch (ChartResourceException e) {
        }

        String[] plotNames = this.chartResources.getStringArray("PLOT_NAMES");
        for (int i = 0; i < plotNum; i++) {
            String plotName = plotNames[i];
            String resKey = plotName + "_RANGEAXIS";

            XYPlot plot = new XYPlot(plotName);
            plot.setInsets(0, 0, 0, 0);
            plot.setValueFormatString("##0.00");
            plot.setRangeFormatString("##0.00");

            // 描画コンポーネントをplotに描画させる。
            if (i == 0) {
                // Only the first plot gets the draw-line manager as its overlay painter. The
                // drawLineListener field is initialized at its declaration, so it is already set
                // when the constructor has returned.
                this.drawLineManager = DefaultDrawLineManager.create(this, this.chartResources, this.drawLineListener,
                        plot);
                plot.setOverlayPainter(this.drawLineManager);
            }
            NumberAxis rangeAxis = new NumberAxis();
            rangeAxis.setInsets(10, 0, 10, 0);
            plots.put(plotName, plot);
            indicatorsByPlot.put(plotName, new ArrayList<Indicator>());
            rangeAxes.put(resKey, rangeAxis);
            setupPlot(plotName);
            setupRangeAxis(rangeAxis, plotName);
            // Set after setupRangeAxis, so "##0.00" is the format in effect once configuration is
            // done.
            rangeAxis.setFormatString("##0.00");
        }

        // The root plot shares the same manager as the first plot's overlay painter.
        rootPlot.setOverlayPainter(this.drawLineManager);
        setupDomainAxis();
        this.initialized = true;
    }

    /**
     * Takes coordinates in the parent's space, because the view's left and top are subtracted. It
     * converts them through the plot's own domain and range axes and returns null when the plot
     * has no area.
     */
    public OptionalPoint mapToData(float x, float y, XYPlot plot) {
        AbstractAxis domainAxis = plot.getDomainAxis();
        AbstractAxis rangeAxis = plot.getRangeAxis();

        x -= this.getLeft();
        y -= this.getTop();

        int plotIdx = plotIndex(plot.name);

        RectF plotArea = rootPlot.getPlotArea(plotIdx, new RectF(0, 0, width, height));
        if (plotArea == null)
            return null;

        // Both axes convert within the same plot area, so the result pairs a domain index with a
        // range value.
        return new OptionalPoint(domainAxis.coordinateToValue(x, plotArea), rangeAxis.coordinateToValue(y, plotArea));
    }

    /**
     * x座標位置のデータ表示範囲上の値を返す。
     *
     * @param x X座標
     * @return データセットのインデックスと等価な数
     */
    @Deprecated
    public double getDomainValueAt(float x) {
        // Always reads from the first name in PLOT_NAMES.
        return getDomainValue(x, getChartResources().getStringArray("PLOT_NAMES")[0]);
    }

    /**
     * Converts an x in parent coordinates to a domain index for the named plot. The checks run in
     * order: a null name throws IllegalArgumentException, an empty or missing dataset throws
     * IllegalStateException, and an unknown plot returns NaN.
     */
    public double getDomainValue(float x, String plotName) {
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (timeDataset == null || timeDataset.getSize() == 0) {
            throw new IllegalStateException("TimeDataset size is zero.");
        } else {
            XYPlot plot = plots.get(plotName);
            if (plot == null)
                return java.lang.Double.NaN;

            AbstractAxis axis = plot.getDomainAxis();
            x -= this.getLeft();

            int plotIdx = plotIndex(plotName);

            return axis.coordinateToValue(x, rootPlot.getPlotArea(plotIdx, new RectF(0, 0, width, height)));
        }
    }

    /**
     * The x parameter holds a vertical coordinate here. The view's top is subtracted before the
     * range axis converts it. It fails the same way getDomainValue does.
     */
    public double getRangeValue(float x, String plotName) {
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (timeDataset == null || timeDataset.getSize() == 0) {
            throw new IllegalStateException("TimeDataset size is zero.");
        } else {
            XYPlot plot = plots.get(plotName);
            if (plot == null)
                return java.lang.Double.NaN;

            AbstractAxis axis = plot.getRangeAxis();
            x -= this.getTop();

            int plotIdx = plotIndex(plotName);

            return axis.coordinateToValue(x, rootPlot.getPlotArea(plotIdx, new RectF(0, 0, width, height)));
        }
    }

    /**
     * チャートのドメイン値(=データセットのインデックス)に対応する区画内でのx座標を取得する。
     *
     * @param value    値
     * @param plotName 対象となるプロット名。
     * @return ドメイン値に対応する区画内でのx座標。
     * @throws IllegalStateException タイムデータセットが空の場合。
     */
    public float getXForValue(double value, String plotName) {
        // Inverse of getDomainValue. The view's left is added back, so converting an x to a value
        // and then back gives the same x.
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (timeDataset == null || timeDataset.getSize() == 0) {
            throw new IllegalStateException("TimeDataset size is zero.");
        } else {
            XYPlot plot = plots.get(plotName);
            if (plot == null)
                return java.lang.Float.NaN;

            AbstractAxis axis = plot.getDomainAxis();
            int plotIdx = plotIndex(plotName);

            return axis.valueToCoordinate(value, rootPlot.getPlotArea(plotIdx, new RectF(0, 0, width, height)))
                    + this.getLeft();
        }
    }

    /**
     * チャートのレンジ値に対応する区画内でのy座標を取得する。
     *
     * @param value    値
     * @param plotName 対象となるプロット名。
     * @return レンジ値に対応する区画内でのy座標。
     * @throws IllegalStateException タイムデータセットが空の場合。
     */
    public float getYForValue(double value, String plotName) {
        // Inverse of getRangeValue. The view's top is added back, so the y is in parent
        // coordinates.
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (timeDataset == null || timeDataset.getSize() == 0) {
            throw new IllegalStateException("TimeDataset size is zero.");
        } else {
            XYPlot plot = plots.get(plotName);
            if (plot == null)
                return java.lang.Float.NaN;

            AbstractAxis axis = plot.getRangeAxis();
            int plotIdx = plotIndex(plotName);

            return axis.valueToCoordinate(value, rootPlot.getPlotArea(plotIdx, new RectF(0, 0, width, height)))
                    + this.getTop();
        }
    }

    // The names the sliders and the data window use for the lookups above.
    public RectF getAreaRect(String plotName) {
        return getPlotBounds(plotName);
    }

    public TimeItem getDataAt(float x) {
        return getItemAt(x);
    }

    /**
     * Both xToIndex and getValueForX give the same domain value from getDomainValue.
     */
    public double xToIndex(float x, String plotName) {
        return getDomainValue(x, plotName);
    }

    public double getValueForX(float x, String plotName) {
        return getDomainValue(x, plotName);
    }

    public float indexToX(double index, String plotName) {
        return getXForValue(index, plotName);
    }

    public float valueToY(double value, String plotName) {
        return getYForValue(value, plotName);
    }

    /**
     * Despite its parameter name, yToValue converts a vertical coordinate through getRangeValue.
     */
    public double yToValue(float y, String plotName) {
        return getRangeValue(y, plotName);
    }

    /**
     * Adds right away at data index 0 with no animation.
     */
    public void addIndicator(Indicator indicator, String plotName) {
        addIndicator(indicator, plotName, 0);
    }

    public void addIndicator(Indicator indicator, String plotName, int dataIndex) {
        addIndicatorAnimated(indicator, plotName, dataIndex, AnimationType.NONE, null);
    }

    /**
     * Adds an indicator to a plot, right away or through an animation. Nulls throw
     * IllegalArgumentException. A duplicate, an unknown plot, a missing time dataset or an
     * indicator with no items after initialize is ignored without an error.
     */
    public void addIndicatorAnimated(Indicator indicator, String plotName, int dataIndex, AnimationType animationType,
            AnimationListener listener) {
        if (indicator == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'indicator'");
        } else if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (animationType == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'animationType'");
        }

        List<Indicator> indicatorList = indicatorsByPlot.get(plotName);
        if (indicatorList == null || indicatorList.contains(indicator)) {
            return;
        }

        XYPlot plot = plots.get(plotName);
        if (timeDataset == null || plot == null)
            return;

        indicator.initialize(chartResources);
        List<BaseTimeChart> itemList = indicator.getItems();

        if (itemList.size() == 0)
            return;

        // Caps the indicator at the same count that limits the time dataset's capacity.
        indicator.setDataCount((int) maxDataNum);

        // Runs before the items are bound, so the depths and the secondary group are in place
        // before data is attached.
        startIndicatorAnimation(indicator, dataIndex, animationType, listener, plotName, true);

        // Every item reads from the shared time dataset and the root domain axis, so it scrolls
        // and zooms with the main series.
        DomainAxis domainAxis = (DomainAxis) rootPlot.getAxis();
        for (BaseTimeChart item : itemList) {
            item.setDataset(timeDataset);
            item.bindAxis(domainAxis);
        }
        // インジケータをデータセットに追加
        timeDataset.addIndicator(indicator);
        indicatorList.add(indicator);

        // アニメーション有りの場合、アニメーション終了後に系列をdatasetに追加する。
        if (animationType != AnimationType.NONE) {
            // With an animation, the datasets reach the plot only when AddIndicatorListener runs
            // at the end.
            animatingPlotName = plotName;
        } else {
            // Each depth's dataset is added at the caller's data index.
            for (Integer depth : indicator.getItemMap().keySet()) {
                plot.addDataset(depth, indicator.getItemMap().get(depth), dataIndex);
            }
        }

        // The plot joins the root plot only once it holds datasets, using its PLOT_NAMES position
        // and weight.
        if (plot.getAllDatasets().size() > 0)
            rootPlot.addPlot(plot, plotIndex(plotName), plotWeight(plotName));

        invalidate();
    }

    /**
     * Binds the dataset against range axis 0.
     */
    public void setDatasetForPlot(AbstractTimeDataset timeDataset, String plotName) {
        setTimeDatasetForPlot(timeDataset, plotName, 0);
    }

    /**
     * チャートのドメイン値に対応する基準となるタイムチャートを設定する。
     *
     * @param timeDataset
     * @param plotName
     * @param rangeAxisIndex
     */
    public void setTimeDatasetForPlot(AbstractTimeDataset timeDataset, String plotName, int rangeAxisIndex) {
        // Makes the dataset the chart's base series. A null dataset or the one already bound is
        // ignored, and any previous one is first removed through removeTimeDataset.
        // TIME_DATASET_DEPTH has no fallback here, so its exception propagates if it is missing.
        if (timeDataset == null) {
            return;
        } else if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (timeDataset == this.timeDataset) {
            return;
        } else if (this.timeDataset != null) {
            removeTimeDataset(plotName);
        }

        // デフォルトチャート描画深度
        int nextDepth = chartResources.getInt("TIME_DATASET_DEPTH");
        XYPlot plot = plots.get(plotName);
        if (plot == null)
            return;

        this.newsManager.setPlot(plot);
        int plotIdx = plotIndex(plotName);
        // The base series is added at the configured depth against the requested range axis.
        plot.addDataset(nextDepth, timeDataset, rangeAxisIndex);

        if (timeDataset instanceof OhlcDataset) {
            setupOhlcDataset((OhlcDataset) timeDataset);
        }

        // TimeDatasetに対応するdomain/rangeAxisをgetAxisし
        // データセットを初期化する。
        DomainAxis domainAxis = (DomainAxis) rootPlot.getAxis();
        // The domain axis and the dataset are linked in both directions, which all index lookups
        // rely on.
        domainAxis.setDataset(timeDataset);
        timeDataset.bindAxis(domainAxis);
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxisAt(rangeAxisIndex);
        if (rangeAxis == null) {
            rangeAxis = new NumberAxis();
        }

        timeDataset.setDepth(rangeAxisIndex);

        final double OFFSET_TO_CENTER = 0.5;
        // Opens the window just past the newest item. For 100 items, 90 per area and scale 1, the
        // upper bound is 190.5 and the lower 99.5. onDraw recenters and clamps it on the next
        // frame.
        int dataSize = timeDataset.getSize();
        double dataInterval = 1.0 / scaleX;
        double domainUpper = itemNumInDataArea * dataInterval + dataSize + OFFSET_TO_CENTER;
        double domainLower = dataSize - OFFSET_TO_CENTER;
        domainAxis.setBounds(domainUpper, domainLower);

        // Subscribing lets dataset updates reach onChartEvent and trigger a repaint.
        timeDataset.addListener(this);
        if (this.timeDataset != null) {
            this.timeDataset.removeListener(this);
        }

        rootPlot.addPlot(plot, plotIdx, plotWeight(plotName));
        this.timeDataset = timeDataset;
        // The dataset is limited to maxDataNum items. For example, with the default of 180, that
        // is what setMinMaxDomainRange assumes.
        this.timeDataset.setCapacity((int) maxDataNum);
        // Recording the size now stops the first draw from treating the existing items as new and
        // shifting the window.
        this.lastDatasetSize = this.timeDataset.getSize();
        this.invalidate();
    }

    /**
     * Repaints only for events raised by an OhlcDataset. Events from other sources are ignored.
     */
    @Override
    public void onChartEvent(ChartEvent e) {
        if (e.getSource() instanceof OhlcDataset) {
            // 系列が更新された場合、これを伝播する
            invalidate();
        }
    }

    /**
     * Removes every indicator of the plot without animation. A null name throws
     * IllegalArgumentException, and an unknown or empty plot returns without a repaint.
     */
    public void removeIndicators(String plotName) {
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        }
        List<Indicator> indicators = indicatorsByPlot.get(plotName);
        if (indicators == null || indicators.size() == 0)
            return;

        // Iterates over a copy, because each removeIndicator call removes from the live list and
        // would otherwise break the loop.
        for (Indicator indicator : new ArrayList<Indicator>(indicators)) {
            removeIndicator(indicator, plotName);
        }

        invalidate();
    }

    /**
     * Removes an indicator right away or after an animation. Unknown plots and indicators not on
     * the plot are ignored. It assumes a bound time dataset, since the immediate path removes the
     * indicator from it.
     */
    public void removeIndicatorAnimated(Indicator indicator, final String plotName, AnimationType animationType,
            AnimationListener listener) {
        if (indicator == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'indicator'");
        } else if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        } else if (animationType == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'animationType'");
        }

        List<Indicator> indicatorList = indicatorsByPlot.get(plotName);
        if (indicatorList == null || !indicatorList.contains(indicator)) {
            return;
        }
        XYPlot plot = plots.get(plotName);
        if (plot == null)
            return;

        // Each depth becomes the plot's primary render index in turn, and the data index kept is
        // the one from the last depth the map yields.
        int renderIndex = 0;
        for (Integer depth : indicator.getItemMap().keySet()) {
            plot.setPrimaryRenderIndex(depth);
            renderIndex = indicator.getItemMap().get(depth).getDataIndex();
        }

        // Runs before the NONE check, so with NONE it only sets depths before the immediate
        // removal below.
        startIndicatorAnimation(indicator, renderIndex, animationType, listener, plotName, false);

        // For NONE the cleanup happens now. Otherwise RemoveIndicatorListener does the same steps
        // when the animation ends.
        if (animationType == AnimationType.NONE) {
            timeDataset.removeIndicator(indicator);
            indicatorList.remove(indicator);

            int plotIdx = plotIndex(plotName);
            // The plot is dropped from the root plot only once it has no primary datasets left.
            if (plot.getPrimaryDatasets().size() == 0) {
                rootPlot.removePlot(plotIdx);
            }
        }

        invalidate();
    }

    /**
     * Unbinds the base series from the plot. A missing dataset is a no-op, a null name throws
     * IllegalArgumentException, and the render index falls back to 1 without TIME_DATASET_DEPTH.
     * Once the field is cleared, onDraw paints nothing until a new dataset is bound.
     */
    @Deprecated
    public void removeTimeDataset(String plotName) {
        if (timeDataset == null)
            return;
        if (plotName == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plotName'");
        }
        XYPlot plot = plots.get(plotName);
        if (plot == null)
            return;
        int renderIndex = 1;
        try {
            renderIndex = chartResources.getInt("TIME_DATASET_DEPTH");
        } catch (ChartResourceException e) {
        }
        plot.setPrimaryRenderIndex(renderIndex);
        // Unsubscribing stops later dataset events from repainting this view.
        timeDataset.removeListener(this);
        timeDataset = null;
        if (plot.getPrimaryDatasets().size() == 0) {
            rootPlot.removePlot(plotIndex(plotName));
        }
        invalidate();
    }

    /** Takes every indicator off the plot; the plot's time dataset stays. */
    public void clearDataset(String plotName) {
        removeIndicators(plotName);
    }

    /**
     * Removes right away, with no animation and no caller listener.
     */
    public void removeIndicator(Indicator indicator, String plotName) {
        removeIndicatorAnimated(indicator, plotName, AnimationType.NONE, null);
    }

    /**
     * Paints one frame. It can paint into an offscreen magnifier bitmap, and it applies zoom,
     * recentering, range limits, the shift for new items and the drag clamp, in that order. Then
     * it draws the plots, any animation, child view layout and the caption.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Returns before setupChart has run or while no time dataset is bound.
        if (!initialized || this.timeDataset == null) {
            return;
        }
        if (needsClear) {
            clearDatasetBindings();
        }

        // In magnifier mode everything is drawn into a bitmap the size of the view, which is then
        // copied onto the real canvas at the end.
        boolean magnify = isMagnifyingMode();
        Canvas workingCanvas = canvas;
        if (magnify) {
            Bitmap magnifyingImage = magnifyingGlassView.getMagnifyingImage();
            if (magnifyingImage == null) {
                magnifyingImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                magnifyingGlassView.setMagnifyingImage(magnifyingImage);
            } else {
                // The bitmap is reused between frames and erased to transparent. onLayout drops it
                // so the next frame can allocate one at the new size.
                magnifyingImage.eraseColor(0);
            }
            workingCanvas = new Canvas(magnifyingImage);
        }

        RectF area = new RectF(0, 0, width, height);
        AbstractAxis axis = rootPlot.getAxis();
        // Zoom and recentering need a plot named "Main". Without it, scale and centering stay as
        // they were while the later steps still run.
        RectF mainPlotRect = getPlotBounds("Main");
        if (mainPlotRect != null && axis != null) {
            // Turns the pinch step into a factor of six times its share of the width. On a 600 px
            // plot, +50 px gives 1.5, and -150 px gives -0.5, which the clamp below then lifts to
            // minScaleX.
            scaleX *= (1.0 + (pinchDelta / mainPlotRect.width()) * 6);
            pinchDelta = 0.0;
            // Clamping after every step keeps scaleX inside the configured limits, even after
            // setMaxScaleX or setMinScaleX narrowed them.
            if (scaleX > maxScaleX) {
                scaleX = maxScaleX;
            } else if (scaleX < minScaleX) {
                scaleX = minScaleX;
            }

            // Each primary dataset gets the new scale as a float.
            List<Dataset> datasets = getAllDatasets();
            for (Dataset ds : datasets) {
                ds.setScale((float) scaleX);
            }

            double[] currRange = axis.getRange();
            // The axis is recentered on its current midpoint. The range limits, the data shift and
            // the drag clamp, which run afterwards, may still move it.
            double[] rng = computeDomainBounds(mainPlotRect, currRange);
            if (rng != null) {
                ((DomainAxis) axis).setBounds(rng[0], rng[1]);
            }
        }

        // set min/max of domain.
        setMinMaxDomainRange(timeDataset);
        // チャートを水平方向に運動させる。
        shiftDomainOffset(timeDataset);
        // データ範囲を制約
        clampDomainRange((DomainAxis) axis);
        // 各plotたちを描画器にて描画する。
        rootPlot.draw(workingCanvas, area);

        // The animation is drawn over its plot's area against the domain axis and the animating
        // range axis. invalidate keeps frames coming until a listener clears currentAnimation.
        if (currentAnimation != null) {
            // Assumes the animating plot still exists under the recorded name.
            XYPlot animatingPlot = plots.get(animatingPlotName);
            AbstractAxis range = animatingPlot.getRangeAxisAt(animatingIndex);
            RectF bound = rootPlot.getPlotAreaOf(animatingPlot, area);
            if (bound != null) {
                currentAnimation.draw(workingCanvas, bound, axis, range);
                // アニメーションの再描画
                invalidate();
            }
        }

        // プロット領域をplotViewsに設定する。
        for (String plotName : plotViews.keySet()) {
            // Each child view follows its plot's current area, so it moves with layout changes and
            // plots added or removed.
            int index = plotIndex(plotName);
            RectF pos = rootPlot.getPlotArea(index, area);
            View view = plotViews.get(plotName);
            if (pos != null) {
                view.layout((int) pos.left, (int) pos.top, (int) pos.right, (int) pos.bottom);
                view.setWillNotDraw(false);
            } else {
                view.setWillNotDraw(true);
            }
        }
        // The caption sits at the root plot's left inset, raised from the bottom by the root's
        // bottom inset plus the axis's bottom inset.
        float[] insets = rootPlot.getInsets();
        float posX = insets[0];
        float gap = insets[3] + axis.getInsets()[3];
        TextUtility.drawAnchoredText(workingCanvas, this.domainAxisText, posX, height - gap, (short) 4,
                this.axisPaint);

        // Copies the finished offscreen frame to the screen, which is needed because everything
        // above drew into the bitmap.
        if (magnify) {
            canvas.drawBitmap(magnifyingGlassView.getMagnifyingImage(), 0, 0, null);
        }

        // Runs after drawing, so viewPort holds the range that was just painted.
        syncViewPort();
        if (needsClear) {
            resetDatasetBindings();
            needsClear = false;
        }
    }

    /**
     * Dropping the magnifier bitmap makes the next draw create one that matches the new size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isMagnifyingMode()) {
            magnifyingGlassView.setMagnifyingImage(null);
        }
    }

    /**
     * Recomputes minRange and maxRange when the dataset has a last item that differs from
     * lastDomainDate. It uses the largest getMaxX and the smallest getOffset over all primary
     * datasets, plus half an item and the margins.
     */
    protected void setMinMaxDomainRange(AbstractTimeDataset timeDataset) {
        final double OFFSET_TO_CENTER = 0.5;
        TimeItem lastData = timeDataset.getBoundaryItem(true);

        if (lastData != null && !lastData.equals(lastDomainDate)) {
            double dataLength = 1.0 / scaleX;
            double maxRangeStack = Double.NEGATIVE_INFINITY;
            double minRangeStack = Double.POSITIVE_INFINITY;
            for (Dataset dataset : getAllDatasets()) {
                // 値の最大終端と最小始端
                double currentMaxRange = dataset.getMaxX();
                if (currentMaxRange > maxRangeStack)
                    maxRangeStack = currentMaxRange;
                double currentMinRange = dataset.getOffset();
                if (currentMinRange < minRangeStack)
                    minRangeStack = currentMinRange;
            }

            // Half an item plus the margin on each side. With margins of 5, data from 0 to 99
            // gives limits of -5.5 and 104.5.
            double modifiedMaxRange = maxRangeStack + OFFSET_TO_CENTER + rightMargin;
            double modifiedMinRange = minRangeStack - OFFSET_TO_CENTER - leftMargin;
            // Visible width in domain units. For example, 90 items at scale 1 gives 90.
            double renderLength = dataLength * itemNumInDataArea;
            // Once data reaches maxDataNum, the lower limit follows the dataset's size instead.
            // With 200 items, 180 kept and a margin of 5, minRange becomes 14.5.
            if (maxRangeStack >= maxDataNum) {
                this.minRange = (timeDataset.getSize() - maxDataNum) - OFFSET_TO_CENTER - leftMargin;
                this.maxRange = modifiedMaxRange;
            } else if (maxRangeStack >= (renderLength - leftMargin - rightMargin)) {
                this.maxRange = modifiedMaxRange;
                this.minRange = modifiedMinRange;
            } else {
                // Short data gets a fixed upper limit so it sits at the left of a full-width
                // window. With 90 items, scale 1 and a left margin of 5, this gives 84.5.
                this.maxRange = renderLength - OFFSET_TO_CENTER - leftMargin;
                this.minRange = modifiedMinRange;
            }
        }
    }

    /**
     * Any new touch stops the glide left from the previous drag.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        scrollDistance = 0.0F;
        return true;
    }

    /**
     * Does nothing with the velocity. The glide after a drag comes only from the decay of
     * scrollDistance in clampDomainRange.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * distanceX is the previous x minus the current x, so dragging left gives a positive value.
     * Each call replaces the pending distance instead of adding to it.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Turning scrolling off blocks new drags but lets any glide already running finish.
        if (scrollable) {
            scrollDistance = distanceX;
            invalidate();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Taps go to dispatchClick at the first pointer's position, and only while a news manager
     * exists.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.newsManager != null) {
            dispatchClick(e.getX(0), e.getY(0));
        }

        return true;
    }

    /**
     * Stores the size that every later plot-area calculation uses.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    /**
     * Handles a touch. In edit mode the draw-line manager sees it first and can consume it.
     * Two-finger distance changes drive zooming, and otherwise touches go to the GestureDetector
     * for taps and drags. Returns false while pinching.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // drawLineManager is created in setupChart, so edit-mode touches need setup first.
        if (this.getChartMode() == ChartMode.EDIT) {
            if (drawLineManager.handleTouch(event))
                return true;
        }

        switch (event.getActionMasked()) {
        // A fresh first touch resets any leftover pinch state.
        case MotionEvent.ACTION_DOWN: {
            pinching = false;
            pinchStartDistance = 0.0;
            pinchDelta = 0.0;
            break;
        }
        case MotionEvent.ACTION_POINTER_DOWN: {
            // Only the first extra pointer starts a pinch. Later fingers do not reset the starting
            // distance.
            if (!pinching) {
                pinching = true;
                double a = event.getX(1) - event.getX(0);
                double b = event.getY(1) - event.getY(0);

                pinchStartDistance = Math.abs(Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)));
            }
            break;
        }
        case MotionEvent.ACTION_POINTER_UP: {
            // The count still includes the pointer that is lifting, so two or fewer means the
            // pinch is over. The final scale is then reported through onDomainZoom.
            if (event.getPointerCount() <= 2) {
                pinching = false;
                pinchStartDistance = 0.0;
                pinchDelta = 0.0;
                onDomainZoom(new DomainZoomEvent(scaleX));
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (pinching && event.getPointerCount() > 1) {
                double a = event.getX(1) - event.getX(0);
                double b = event.getY(1) - event.getY(0);

                double dist = Math.abs(Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2)));
                // Only the step since the last sample is stored. Fingers moving from 200 to 230 px
                // apart give a pinchDelta of 30.
                pinchDelta = dist - pinchStartDistance;
                pinchStartDistance = dist;
                invalidate();
            }
            break;
        }
        }
        // While pinching, the detector does not see the touch, so a pinch cannot also scroll or
        // tap.
        if (!pinching) {
            gestureDetector.onTouchEvent(event);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called with the final scaleX when a pinch ends. It does nothing here and can be overridden.
     */
    public void onDomainZoom(ZoomEvent e) {
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it stores the mode and passes it to the
     * draw-line manager, which requires setupChart first.
     */
    public void setChartMode(ChartMode m) {
        if (chartState.getChartMode() == m)
            return;

        this.chartState.setChartMode(m);
        this.drawLineManager.setChartMode(m);
    }

    /**
     * Applies the formatter to the axis returned by getDomainAxis, whatever its parameter name. A
     * null formatter throws IllegalArgumentException.
     */
    @Deprecated
    public void setDomainAxisFormatter(AxisFormatter rangeAxisFormatter) {
        if (rangeAxisFormatter == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'rangeAxisFormatter'");
        }
        AbstractAxis domainAxis = getDomainAxis();
        if (domainAxis == null)
            return;

        domainAxis.setRangeFormatter(rangeAxisFormatter);
        invalidate();
    }

    /**
     * Stores the flag only when it changes. No repaint is requested.
     */
    public void setEnableDragSubject(boolean enable) {
        if (chartState.isDragSubjectEnabled() == enable)
            return;

        chartState.setDragSubjectEnabled(enable);
    }

    /**
     * Stores the flag only when it changes. No repaint is requested.
     */
    public void setEnableMagneticMode(boolean enable) {
        if (chartState.isMagneticModeEnabled() == enable)
            return;

        chartState.setMagneticModeEnabled(enable);
    }

    /**
     * ドメイン縮尺の最大値を設定する。
     *
     * @param maxScaleX
     */
    public void setMaxScaleX(double maxScaleX) {
        // Rejects NaN, zero or negative values, and a maximum below the current minimum. The
        // current scale is not changed here, but the next onDraw clamps it.
        if (Double.isNaN(maxScaleX)) {
            throw new IllegalArgumentException("'NaN' is not permitted. : 'maxScaleX'");
        } else if (maxScaleX <= 0) {
            throw new IllegalArgumentException("'maxScaleX <= 0' is not permitted.");
        } else if (minScaleX > maxScaleX) {
            throw new IllegalArgumentException("'mMinScaleX > maxScaleX' is not permitted.");
        } else {
            this.maxScaleX = maxScaleX;
            invalidate();
        }
    }

    /**
     * ドメイン縮尺の最低値を設定する。
     *
     * @param minScaleX
     */
    public void setMinScaleX(double minScaleX) {
        // Rejects NaN, zero or negative values, and a minimum above the current maximum. The next
        // onDraw clamps scaleX to the new floor.
        if (Double.isNaN(minScaleX)) {
            throw new IllegalArgumentException("'NaN' is not permitted. : 'minScaleX'");
        } else if (minScaleX <= 0) {
            throw new IllegalArgumentException("'minScaleX <= 0' is not permitted.");
        } else if (minScaleX > maxScaleX) {
            throw new IllegalArgumentException("'minScaleX > mMaxScaleX' is not permitted.");
        } else {
            this.minScaleX = minScaleX;
            invalidate();
        }
    }

    /**
     * ドメイン縮尺を設定する。
     *
     * @param scaleX
     */
    public void setScaleX(double scaleX) {
        // Clamps right away, unlike the limit setters. With a maximum of 2, a request of 3.0
        // stores 2 and infinity also stores 2.
        if (Double.isNaN(scaleX)) {
            throw new IllegalArgumentException("'NaN' is not permitted. : 'scaleX'");
        } else {
            if (scaleX > maxScaleX) {
                this.scaleX = maxScaleX;
            } else if (scaleX < minScaleX) {
                this.scaleX = minScaleX;
            } else {
                this.scaleX = scaleX;
            }
            invalidate();
        }
    }

    /**
     * {@code TimeDataset}を設定する。レンジ軸の値もこのデータセットを基準にしてレンダリングされる。
     *
     * @param timeDataset
     */
    @Deprecated
    public void setTimeDataset(AbstractTimeDataset timeDataset) {
        // Binds the dataset to the first name in PLOT_NAMES with range axis 0.
        setDatasetForPlot(timeDataset, chartResources.getStringArray("PLOT_NAMES")[0]);
    }

    /**
     * レンジ軸に自動レンジの適用をするか。
     *
     * @param autoRange
     */
    @Deprecated
    public void setYAxisAutoRange(boolean autoRange) {
        // Applies the setting to every plot and repaints.
        for (XYPlot plot : plots.values()) {
            plot.setAutoRange(autoRange);
        }
        invalidate();
    }

    /**
     * Only animations started later use the new interpolator.
     */
    public void setAnimationInterpolator(Interpolator animationInterpolator) {
        this.animationInterpolator = animationInterpolator;
    }

    /**
     * The listener is handed to resourceResolver, not registered on this view.
     */
    public void setChartEventListener(ChartEventListener listener) {
        this.resourceResolver.setChartEventListener(listener);
    }

    public void setDebugger(Debugger newDebugger) {
    }

    /**
     * Hands the renderer to the draw-line manager through setDrawLineListener.
     */
    public void setDragSubjectDrawer(ComponentRenderer dragSubject) {
        this.drawLineManager.setDrawLineListener(dragSubject);
    }

    public void setDrawLineEventListener(DrawLineListener listener) {
    }

    public void setDrawLineModel(DrawLineModel model) {
        this.drawLineManager.setDrawLineModel(model);
    }

    /**
     * Sets the line type with null default options.
     */
    public void setDrawLineType(DrawLineType lineType) {
        this.setDrawLineTypeAndModel(lineType, null);
    }

    public void setDrawLineTypeAndModel(DrawLineType lineType, DrawLineOptions defaultOptions) {
        this.drawLineManager.setDrawLineType(lineType, defaultOptions);
    }

    /**
     * Enabling is not enough alone. isMagnifyingMode also needs a magnifier view and the draw-line
     * manager in draw-line mode.
     */
    public void setEnableMagnifyingMode(boolean enable) {
        this.chartState.setMagnifyingGlassEnabled(enable);
    }

    /**
     * Passes the flag to the draw-line manager's setDrawingEnabled.
     */
    public void setExchangeDrawLineZOrderEnable(boolean enable) {
        this.drawLineManager.setDrawingEnabled(enable);
    }

    public void setMagneticPosition(MagneticPosition magneticPosition) {
        this.chartState.setMagneticPosition(magneticPosition);
    }

    public void setMagnifyingGlassView(MagnifierView magnifyingGlassView) {
        this.magnifyingGlassView = magnifyingGlassView;
    }

    /**
     * Read by onScroll. Turning it off does not stop a glide already running.
     */
    public void setScrollable(boolean isScrollable) {
        this.scrollable = isScrollable;
    }

    public boolean getScrollable() {
        return scrollable;
    }

    public boolean isDragSubjectEnabled() {
        return this.chartState.isDragSubjectEnabled();
    }

    public boolean isMagneticModeEnabled() {
        return this.chartState.isMagneticModeEnabled();
    }

    /**
     * Initialized with the field declarations, so it exists before setupChart hands it to the
     * draw-line manager. Only touch-down and touch-move do any work: they move the magnifier to
     * the touched component's anchor point.
     */
    private final DrawLineListener drawLineListener = new DrawLineListener() {

        @Override
        public void onComponentsLoaded(DrawLineHost visualizer, List<DrawLineComponentModel> analyticsInfo) {
        }

        @Override
        public void onDrawLineDeselected(DrawLineHost visualizer, DrawComponent drawLine) {

        }

        @Override
        public void onDrawLineRemoved(DrawLineHost visualizer, DrawComponent drawLine) {

        }

        @Override
        public void onDrawLineTouchUp(DrawLineHost visualizer, DrawComponent drawLine, MotionEvent event) {

        }

        @Override
        public void onDrawLineSelected(DrawLineHost visualizer, DrawComponent start) {

        }

        @Override
        public void onDrawLineTouchDown(DrawLineHost visualizer, DrawComponent start, MotionEvent event) {
            if (isMagnifyingMode()) {
                magnifyingGlassView.setMagnifyingPoint(start.getAnchorPoint());
            }
        }

        @Override
        public void onDrawLineTouchMove(DrawLineHost visualizer, DrawComponent drawLine, MotionEvent event) {
            if (isMagnifyingMode()) {
                magnifyingGlassView.setMagnifyingPoint(drawLine.getAnchorPoint());
            }
        }
    };

    /**
     * All three conditions must hold. The null check on the magnifier view comes before the
     * manager call, but the manager itself must already exist.
     */
    private boolean isMagnifyingMode() {
        return chartState.isMagnifyingGlassEnabled() && magnifyingGlassView != null && drawLineManager.isDrawLineMode();
    }

    public DrawLineModel getDrawLineModel() {
        return this.drawLineManager.getDrawLineModel();
    }

    public MagneticPosition getMagneticPosition() {
        return this.chartState.getMagneticPosition();
    }

    public MagnifierView getMagnifyingGlassView() {
        return this.magnifyingGlassView;
    }

    public Interpolator getAnimationInterpolator() {
        return this.animationInterpolator;
    }

    public ChartMode getChartMode() {
        return this.chartState.getChartMode();
    }

    public ChartResource getChartResources() {
        return this.chartResources;
    }

    /**
     * Returns the axis stored by setupDomainAxis. Before setupChart, domainAxes is null and this
     * throws NullPointerException.
     */
    public AbstractAxis getDomainAxis() {
        return domainAxes.get("DOMAINAXIS");
    }

    /**
     * Returns the limit from the latest setMinMaxDomainRange run. It stays 0 before the first draw
     * that computes one.
     */
    public double getMaxRange() {
        return this.maxRange;
    }

    public double getMinRange() {
        return this.minRange;
    }

    public NewsManager getNewsManager() {
        return this.newsManager;
    }

    public SingleItemController getResourceResolver() {
        return this.resourceResolver;
    }

    public RootPlot getRootPlot() {
        return this.rootPlot;
    }

    public DrawComponent getSelectedDrawLineComponent() {
        return this.drawLineManager.getSelectedDrawLine();
    }

    public AbstractTimeDataset getTimeDataset() {
        return this.timeDataset;
    }

    /**
     * Returns the range captured at the end of the latest draw, or null before any.
     */
    public RangePair getViewPort() {
        return this.viewPort;
    }

    /**
     * Finishes an animated add. It puts each depth's datasets on the plot at the recorded index,
     * then clears the shared animation state only if this animation is still the current one, and
     * finally notifies the caller's listener.
     */
    private class AddIndicatorListener implements AnimationListener {

        private XYPlot plot;
        private int index;

        public AddIndicatorListener(XYPlot plot, int index) {
            this.plot = plot;
            this.index = index;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            for (Integer depth : animation.getIndicator().getItemMap().keySet()) {
                plot.addDataset(depth, animation.getIndicator().getItemMap().get(depth), index);
            }
            // The caller's listener is read before the state is cleared, so it is still notified
            // after animationListener is set to null.
            AnimationListener l = animationListener;
            // The identity check keeps a newer animation's state intact when an older one finishes
            // late.
            if (animation == currentAnimation) {
                this.plot.clearSecondaryDatasets();
                currentAnimation = null;
                animationListener = null;
                animatingIndex = Integer.MIN_VALUE;
            }
            if (l != null) {
                l.onAnimationEnd(animation);
            }
            invalidate();
        }

        /**
         * Forwards progress to whichever caller listener is current at the time.
         */
        @Override
        public void onAnimationUpdate(Animation animation) {
            if (animationListener != null) {
                animationListener.onAnimationUpdate(animation);
            }
        }
    }

    /**
     * Finishes an animated removal. It takes the indicator out of the time dataset and the plot's
     * list, drops the plot from the root plot when it is empty, then clears the animation state if
     * this animation is still current.
     */
    private class RemoveIndicatorListener implements AnimationListener {

        private int plotIndex;
        private XYPlot plot;
        private String plotName;

        /**
         * The plot is looked up once here, so the removal acts on the plot that existed when the
         * animation started.
         */
        public RemoveIndicatorListener(int index, String plotName) {
            this.plotIndex = index;
            this.plot = plots.get(plotName);
            this.plotName = plotName;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            timeDataset.removeIndicator(animation.getIndicator());
            indicatorsByPlot.get(plotName).remove(animation.getIndicator());

            // As in the immediate removal path, the plot leaves the root plot only once it has no
            // primary datasets left.
            if (plot.getPrimaryDatasets().size() == 0) {
                rootPlot.removePlot(plotIndex);
            }
            // Read before the state is cleared so the caller still gets the end callback.
            AnimationListener listener = animationListener;
            if (animation == currentAnimation) {
                this.plot.clearSecondaryDatasets();
                currentAnimation = null;
                animationListener = null;
                animatingPlotName = null;
                animatingIndex = Integer.MIN_VALUE;
            }
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }
            invalidate();
        }

        /**
         * Forwards progress to whichever caller listener is current at the time.
         */
        @Override
        public void onAnimationUpdate(Animation animation) {
            if (animationListener != null) {
                animationListener.onAnimationUpdate(animation);
            }
        }
    }
}
