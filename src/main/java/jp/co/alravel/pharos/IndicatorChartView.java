/*
 * Displays a price chart in the "Main" plot with indicator overlays, plus up to two indicator
 * sub-charts ("Sub1", "Sub2"), a horizontal and a vertical slider, and a data window. initChart
 * must run once before anything else: it loads the chart resources, builds the IndicatorChart
 * model and the sliders, and wires them together. setBars and setChartSetting then rebuild the
 * axes and indicator datasets from the model's setting. They refill mainLabelLines and
 * subLabelLines, which the label renderers read while drawing. The hSliderNeedsSync and
 * vSliderNeedsSync flags carry a pending slider resync from data or setting changes to the next
 * onDraw, or until an explicit position setter clears them.
 */
package jp.co.alravel.pharos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import heikinashi.ApiMixinHolder;

import snapshot.Snapshot;

import chart.indicator.DecimalScale;
import chart.indicator.DmiRange;
import chart.indicator.FewTicksAxis;
import chart.indicator.FixedRange;
import chart.indicator.IndicatorRange;
import chart.indicator.IntervalDateFormatter;
import chart.indicator.NiceScale;
import chart.indicator.NonNegativeRange;
import chart.indicator.RciRange;
import chart.indicator.RsiRange;
import chart.indicator.ScaledHeightAxis;
import chart.indicator.SlowStochasticsRange;
import chart.indicator.WeekAwareDateFormatter;

import chart.time.Indicator;
import chart.time.PriceBar;
import chart.time.TimeItem;

import axes.ScaledAxis;

import indicator.DescribedIndicator;
import indicator.PlotData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.alravel.pharos.enums.BarPresentationType;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.ChartSetting;
import jp.co.alravel.pharos.object.ChartDataSet;
import jp.co.alravel.pharos.object.ChartDataWindow;
import jp.co.alravel.pharos.object.VerticalSliderControl;

import format.AxisFormatter;
import format.DateAxisFormatter;

import plot.AbstractPlot;
import plot.PlotRenderer;
import plot.XYPlot;

import marker.Marker;

import simplex.macaron.chart.ChartFeatures;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.ChartView;
import simplex.macaron.chart.FormattablePlot;
import simplex.macaron.chart.ScaleTickCalculator;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.axis.DateAxis;
import simplex.macaron.chart.axis.NumberAxis;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.data.OhlcDataset;
import simplex.macaron.chart.data.renderer.RendererType;
import simplex.macaron.chart.util.TextUtility;

/**
 * 指標チャートを表示するビュー<br>
 */
public class IndicatorChartView extends ChartView {

  /**
   * Used by getIndicatorNameColor when the resources have no INDICATOR_NAME_COLOR entry.
   */
  private static final int DEFAULT_NAME_COLOR = Color.parseColor("#99FFFFFF");

  /**
   * Looked up from the inflated layout in inflateView, so the layout must contain
   * chart_data_window before initChart wires it to the model.
   */
  protected ChartDataWindow dataWindow;
  /**
   * Created in initChart; every other method reads it, so none of them can run before initChart.
   */
  protected IndicatorChart chartModel;
  /**
   * Created by createHSlider in initChart and added behind the other children of chart_view_root.
   */
  protected ChartDataSet horizontalSlider;
  protected VerticalSliderControl verticalSlider;
  /**
   * Display density read in inflateView; every size given in dip here (12 text, 14 line step, 10
   * axis labels, 5 gaps) is multiplied by it.
   */
  private float density;
  /**
   * One entry per main indicator type in setting order, with null standing for IndicatorType.NONE;
   * rebuilt on each setupIndicators call and read by the main label renderer.
   */
  private List<PlotData> mainLabelLines;
  /**
   * Index 0 belongs to Sub1 and index 1 to Sub2, matching the index passed to
   * createSubLabelRenderer; null entries stand for NONE.
   */
  private List<PlotData> subLabelLines;
  private Paint labelPaint;
  /**
   * The last close marker is shown only while both this and isIntradayChart are true; both setters
   * recompute that AND.
   */
  private boolean lastCloseRateLineVisible;
  private boolean isIntradayChart;
  /**
   * Set by setBars; onDraw clears it after syncing, and the explicit setHSliderPosition or
   * setHSliderValue calls clear it so their value is not overwritten.
   */
  private boolean hSliderNeedsSync;
  /**
   * Set by setBars and cleared by onDraw after syncVSliderRate, or by setVSliderPosition.
   */
  private boolean vSliderNeedsSync;
  /**
   * Becomes true in setChartSetting when the bar presentation switches to or from HEIKIN_ASHI;
   * only setBars and replaceData reset it.
   */
  protected boolean barPresentationChanged;
  
  /**
   * Loaded from DRAW_NO_PARAMETER in initChart; when true, drawIndicatorLabel draws only the
   * indicator title and no parameter labels.
   */
  private boolean drawNoParameter = false;

  /**
   * コンストラクタ。<br>
   *
   * @param context コンテキスト
   */
  public IndicatorChartView(Context context) {
    super(context);
    initView2(context);
  }

  @Override
  protected AbstractAxis createDomainAxis() {
    // Interval mode uses a density-aware ScaledAxis; createDomainAxis2 picks the matching
    // IntervalDateFormatter for it.
    if (ChartFeatures.isIntervalMode(getChartResources())) {
      return new ScaledAxis(density);
    } else {
      return super.createDomainAxis();
    }
  }

  /**
   * 向かって左側にあるインジケータの名前(と、ある場合にはラベル名と値)を描写する。
   * @param canvas 描画先
   * @param bounds 描写領域
   * @param plotData 描写対象
   * @param titleColor 指標名の色
   * @param margin 描写領域からのマージン。dipベースの値を渡す。
   * @return 描写した行数
   */
  private int drawIndicatorLabel(Canvas canvas, RectF bounds, PlotData plotData, int titleColor, RectF margin) {
    // Returning 0 lines lets the main renderer add nothing to bounds.top for a missing label.
    if (bounds == null || plotData == null) {
      return 0;
    }

    int lines = 1;
    // The margin is in dip and is scaled here; for example, margin.left 4 at density 2 puts x 8 px
    // right of bounds.left.
    float x = bounds.left + (margin.left * density);
    float y = bounds.top + (margin.top * density);
    
    labelPaint.setTextSize(density * 12.0F);
    labelPaint.setColor(titleColor); // 指標名を先に描写
    TextUtility.drawAnchoredText(canvas, plotData.getTitle(), x, y, (short) 1, labelPaint);
    // With DRAW_NO_PARAMETER set, only the title row is drawn, so exactly one line is reported.
    if (drawNoParameter) {
    	return 1;
    }
    
    // Labels start after the title width plus a 5 dip gap.
    x += TextUtility.getTextWidth(plotData.getTitle(), labelPaint) + 5 * density; // 指標名の横幅を含めたx座標値取得

    // Wrapped rows restart at this x, so continuation labels line up under the first label rather
    // than under the title.
    float xRight = x; // ラベルのx座標初期値に同じ
    
    for (int i = 0; i < plotData.getLabels().size(); i++) {
      // Values holds a colour for each label at the same index, so it must have at least as many
      // entries as getLabels; 0 keeps the colour in use, which is the title colour for the first
      // label.
      int paramColor = plotData.getValues().get(i);

      if (paramColor != 0) {
        labelPaint.setColor(paramColor);
      }

      String label = plotData.getLabels().get(i);
      float labelWidth = TextUtility.getTextWidth(label, labelPaint);

      // Wrapping compares x + labelWidth with bounds.width(). For example, at density 2 with a
      // width of 300, x 280 and labelWidth 40 gives 320 > 300, so x returns to xRight, y moves 28
      // px down and lines becomes 2. A label wider than a whole row is still drawn after one wrap.
      if (bounds.width() < x + labelWidth) {
        x = xRight;  		// x座標を同じ場所（ラベルのx座標初期値）に戻す
        y += density * 14.0F;
        lines++;
      }

      TextUtility.drawAnchoredText(canvas, label, x, y, (short) 1, labelPaint);      
      // Each label is followed by a 5 dip gap before the next.
      x += labelWidth + 5 * density;      
    }

    // The caller moves the next label block down by 14 dip for each line counted here.
    return lines;
  }

  /**
   * データ系列に応じて変化しうる軸設定の更新・復元。
   */
  private void setupAxes() {
    // The domain axis must be a DateAxis; its formatter is rebuilt each time because interval mode
    // and resources decide its type.
    DateAxis domainAxis = (DateAxis) getDomainAxis();
    domainAxis.setFormatter(createDomainAxis2());
    domainAxis.setLabelSize(density * 10.0F);

    FormattablePlot p = getPlot("Main");
    p.setAxisFormatter(this.createMainPriceLabeler());

    // Renderer 0 of the Main plot is used as its NumberAxis for the price labels.
    NumberAxis na = (NumberAxis) getPlotRenderer("Main", 0);

    na.setLabelSize(density * 10.0F);

    // One pattern built from the display digit count is used for the value format, the value
    // pattern and the label pattern, so all price text shows the same number of decimals.
    String priceFormat = ChartHelper.buildDecimalPattern(chartModel.getSetting().getDisplayDigit());
    p.setValueFormat(new DecimalFormat(priceFormat));
    p.setValuePattern(priceFormat);
    p.setLabelPattern(priceFormat);

    boolean drawAtTick = false;
    String[] tags = new String[] { "Sub1", "Sub2" };

    try {
      // A missing ENABLE_TICK_INDICATOR resource leaves drawAtTick false.
      drawAtTick = getChartResources().getBoolean("ENABLE_TICK_INDICATOR");
    } catch (ChartResourceException e) {
    }
    // On tick charts, unless the resource enables it, the sub-plot axes keep their previous
    // formatter and markers.
    if (chartModel.getSetting().getBarType() != AbstractTimeDataset.Interval.TICK || drawAtTick) // Tickチャートの場合、サブチャートで何も描いてはいけない
    {
      List<IndicatorType> subTags = chartModel.getSetting().getSubIndicatorTypeList();

      int len = subTags.size();
      // At most two sub indicators are set up; extra types in the list are ignored, and with only
      // one type Sub2 keeps its old axis setup.
      for (int i = 0; i < len && i < tags.length; i++) {
        setupSubIndicator(subTags.get(i), tags[i]);
      }
    }
  }

  private void setupSubIndicator(IndicatorType type, String plotName) {
    // When the model has no indicator for the type, the plot's axis is left exactly as it was.
    Indicator indicator = chartModel.getIndicator(type);
    if (indicator != null) {
      AxisFormatter f = this.createIndicator(type, this.getChartResources(), chartModel);
    	NumberAxis axis = (NumberAxis) getPlotRenderer(plotName, 0);

    	axis.setShowLine(true);
	    axis.setShowLabels(true);
    	axis.setVisibility(AbstractAxis.Visibility.VISIBLE);
    	axis.setLabelSize(density * 10.0F);

    	// Markers are cleared before the range lines are re-added, so repeated setup calls do not
    	// stack duplicate lines.
    	axis.clearMarkers();
    	// Only IndicatorRange formatters (RSI, DMI, stochastics and others) supply horizontal
    	// marker lines; NiceScale and similar add none.
    	if (f instanceof IndicatorRange) {
    		for (Marker m : ((IndicatorRange) f).getLines()) {
    			axis.addMarker(m);
    		}
    	}

    	getPlot(plotName).setAxisFormatter(f);
    }
  }

  private Snapshot[] convertToHeikinAshi(OhlcDataset dataset) {
    // Copies the dataset's items into a PriceBar array in index order and has ApiMixinHolder turn
    // them into Heikin-Ashi snapshots.
    int len = dataset.size();
    PriceBar[] pb = new PriceBar[len];
    for (int i = 0; i < len; i++) {
      pb[i] = dataset.getItem(i);
    }
    return ApiMixinHolder.toSnapshots(pb);
  }

  /**
   * データ系列に応じて変化しうるインジケータ設定の更新・復元。
   */
  private void setupIndicators() {
    // Fresh lists mean labels from a previous setting never remain; on tick charts without
    // indicators they stay empty and no labels are drawn.
    mainLabelLines = new ArrayList<PlotData>();
    subLabelLines = new ArrayList<PlotData>();

    boolean drawAtTick = false;
    try {
      drawAtTick = getChartResources().getBoolean("ENABLE_TICK_INDICATOR");
    } catch (ChartResourceException e) {
    }
    
    // Uses the same tick test as setupAxes, so axes and datasets agree on whether sub-charts are
    // empty.
    if (chartModel.getSetting().getBarType() == AbstractTimeDataset.Interval.TICK && !drawAtTick) // Tickチャートの場合、サブチャートで何も描いてはいけない
    {
      clearDataset("Main");
      clearDataset("Sub1");
      clearDataset("Sub2");
    } else {
      // Main表示系列に対するコンテンツ (ViewModel)設定

      clearDataset("Main");
      for (IndicatorType t : chartModel.getSetting().getMainIndicatorTypeList()) {
        // A null placeholder keeps list positions equal to setting positions; the main label
        // renderer skips nulls.
        if (t == IndicatorType.NONE) {
          mainLabelLines.add(null);
          continue;
        }
        Indicator m = chartModel.getIndicator(t);
        this.addIndicator(m, "Main");
        // Every non-NONE main indicator must be a DescribedIndicator, because its describe()
        // result becomes the label line.
        mainLabelLines.add(((DescribedIndicator) m).describe());
      }

      // Sub表示系列に対するコンテンツ (ViewModel)設定

      clearDataset("Sub1");
      clearDataset("Sub2");
      List<IndicatorType> subTags = chartModel.getSetting().getSubIndicatorTypeList();
      String[] tags = new String[] { "Sub1", "Sub2" };

      int len = subTags.size();
      for (int i = 0; i < len && i < tags.length; i++) {
        IndicatorType t = subTags.get(i);
        // A null at position i keeps index i tied to plot tags[i], which the sub renderer selects
        // by index.
        if (t == IndicatorType.NONE)
          subLabelLines.add(null);
        else {
          Indicator m = chartModel.getIndicator(t);
          this.addIndicator(m, tags[i]);
          subLabelLines.add(((DescribedIndicator) m).describe());
        }
      }
    }
  }

  private void updateSliders() {
    // The rate is synced before the slider is made visible, so it appears at the latest bar's rate
    // rather than a stale one.
    boolean hSliderShow = this.chartModel.getSetting().isShowHSlider();
    if (hSliderShow)
    	syncHSliderRate();
    horizontalSlider.setSliderVisible(hSliderShow);

    boolean vSliderShow = this.chartModel.getSetting().isShowVSlider();
    if (vSliderShow)
      syncVSliderRate();
    verticalSlider.setSliderVisible(vSliderShow);

    // The data window is tied to the vertical slider: it is cleared and shown only when both the
    // slider and the data window setting are on.
    if (chartModel.getSetting().isShowVSlider() && chartModel.getSetting().isShowDataWindow()) {
      verticalSlider.clearDataWindow();
      verticalSlider.show();
    } else {
      verticalSlider.hide();
    }
  }

  protected final RendererType getRendererType(AbstractTimeDataset dataset) {
    // Tick OHLC data is always drawn as a line, other OHLC data follows the bar presentation
    // setting, and any non-OHLC dataset is drawn with the box renderer.
    if (dataset instanceof OhlcDataset) {
      if (dataset.getInterval() == AbstractTimeDataset.Interval.TICK) { return RendererType.LINE_RENDERER; }
      return ChartHelper.toRendererType(chartModel.getSetting().getBarPresentationType());
    } else
      return RendererType.BOX_RENDERER;
  }

  /**
   * Subclasses can override this factory to supply their own model; initChart calls it once.
   */
  protected IndicatorChart createChartModel() { return new IndicatorChart(); }

  public void initChart(String resName, ChartSetting s) {
    // The resources must be loaded first, because chartModel.initialize and every later resource
    // lookup read them.
    super.setupChart(resName); // 先にリソースを読み込ませておく
    chartModel = createChartModel(); // 実装クラスの生成
    // The model keeps s.deepClone() rather than s itself.
    chartModel.initialize(getChartResources(), s.deepClone()); // インジケータ指標初期化

    // 各種設定の引き渡しとウィジェット生成
    chartModel.setCanvas(this);
    // Both sliders must exist before the model and each slider are registered with each other
    // below.
    this.horizontalSlider = createHSlider();
    this.verticalSlider = createVSlider();

    chartModel.setDataSet(this.horizontalSlider);
    chartModel.setDataSource(this.verticalSlider);
    chartModel.setDataWindow(this.dataWindow);
    
    this.horizontalSlider.setChartHost(chartModel);
    this.verticalSlider.setChartHost(chartModel);
    this.dataWindow.setChartContext(chartModel);
    
    // Sliders and data window start hidden; updateSliders, the visibility setters and onDraw show
    // them later.
    this.horizontalSlider.setSliderVisible(false);
    this.verticalSlider.setSliderVisible(false);
    this.verticalSlider.setDataWindowShown(false);

    // 自動スケールON／OFFの切り替え
    getPlot("Main").setAutoRange(!s.isFixYAxis());
    getPlot("Sub1").setAutoRange(!s.isFixYAxis());
    getPlot("Sub2").setAutoRange(!s.isFixYAxis());

    // The Main plot's range label is drawn by LastRateLabel and its domain label by
    // LastCloseRateLabel; each reads its stroke width from a Main-prefixed resource key.
    LastRateLabel rangeText = new LastRateLabel(getContext());
    rangeText.loadStrokeWidth("Main", getChartResources());
    ((XYPlot) getPlot("Main")).setRangeTextRenderer(rangeText);
    LastCloseRateLabel domainText = new LastCloseRateLabel(getContext());
    domainText.loadStrokeWidth("Main", getChartResources());
    ((XYPlot) getPlot("Main")).setDomainTextRenderer(domainText);

    // These renderers draw the indicator name labels from mainLabelLines and subLabelLines.
    getPlot("Main").setRenderer(createMainLabelRenderer());
    getPlot("Sub1").setRenderer(createSubLabelRenderer(0));
    getPlot("Sub2").setRenderer(createSubLabelRenderer(1));
    
    try {
    	// A missing DRAW_NO_PARAMETER resource means full labels with parameters.
    	drawNoParameter = getChartResources().getBoolean("DRAW_NO_PARAMETER");
    } catch (ChartResourceException ignore) {
		drawNoParameter = false;
	}
  }

  private PlotRenderer createMainLabelRenderer() {
    return new PlotRenderer() {
      @Override
      public void draw(Canvas canvas, AbstractPlot plot, ChartLayout data) {
        ChartSetting setting = chartModel.getSetting();
        if (!setting.isShowLabel()) return;

        int titleColor = getIndicatorNameColor();
        // Only left and top padding are used, in dip, as drawIndicatorLabel's margin.
        RectF padding = new RectF(setting.getMainLabelLeftPadding(), setting.getMainLabelTopPadding(), 0, 0);
        // Copying the group bounds means moving top below does not change the layout's own
        // rectangle.
        RectF bounds = new RectF(data.findGroup(plot.name).getBounds());

        int lines;
        for (PlotData mainLabelLine : mainLabelLines) {
          if (mainLabelLine == null) {
            continue;
          }
          lines = drawIndicatorLabel(canvas, bounds, mainLabelLine, titleColor, padding);
          // Each label block pushes the next one down by 14 dip per drawn line; for example, at
          // density 2 a two-line label moves top by 56 px.
          bounds.top += density * 14.0F * lines;
        }
      }
    };
  }

  private PlotRenderer createSubLabelRenderer(int index) {
    return new PlotRenderer() {
      @Override
      public void draw(Canvas canvas, AbstractPlot plot, ChartLayout data) {
        ChartSetting setting = chartModel.getSetting();
        if (!setting.isShowLabel()) return;

        int titleColor = getIndicatorNameColor();
        RectF padding = new RectF(setting.getSubLabelLeftPadding(), setting.getSubLabelTopPadding(), 0, 0);
        RectF bounds = new RectF(data.findGroup(plot.name).getBounds());

        // Guards against drawing before setupIndicators has run, or for a sub plot with no
        // indicator entry; a null entry is handled by drawIndicatorLabel returning 0.
        if (subLabelLines == null || index >= subLabelLines.size()) return;
        drawIndicatorLabel(canvas, bounds, subLabelLines.get(index), titleColor, padding);
      }
    };
  }

  protected final boolean isHeikinAshi(AbstractTimeDataset dataset) {
    // Heikin-Ashi applies only to non-tick OHLC data that has at least one bar, and only when the
    // setting's presentation type is HEIKIN_ASHI.
    if (dataset instanceof OhlcDataset && dataset.getInterval() != AbstractTimeDataset.Interval.TICK) {
      return (dataset.size() > 0 && chartModel.getSetting().getBarPresentationType() == BarPresentationType.HEIKIN_ASHI);
    } else
      return false;
  }

  public void replaceData(AbstractTimeDataset data) {
    // Reset here because the new data is converted according to the current presentation type.
    barPresentationChanged = false;

    // The current dataset must be an OhlcDataset, and data must be one too when Heikin-Ashi
    // conversion applies.
    OhlcDataset ex = (OhlcDataset) getTimeDataset();
    ex.clear();
    // The interval, last item and all bars are written between beginUpdate and endUpdate.
    ex.beginUpdate();
    ex.setInterval(data.getInterval());

    ex.setLastItem(data.getLastItem());
    if (isHeikinAshi(data)) {
      // ここのデータ自体も平均足に変換する
      for (Snapshot p : convertToHeikinAshi((OhlcDataset) data)) {
        ex.addSnapshot(p);
      }
    } else {
      int len = data.size();
      for (int i = 0; i < len; i++) {
        ex.addItem(data.getItem(i));
      }
    }
    ex.endUpdate();
  }

  /**
   * ローソク足チャートの一括セット。<br>
   * @param data ローソク足の集合体
   */
  public void setBars(AbstractTimeDataset data) {
    barPresentationChanged = false;
    // The bar type is stored before setupAxes and setupIndicators, because both use it for their
    // tick-chart check.
    chartModel.getSetting().setBarType(data.getInterval());
    setupAxes(); // 表示中データによる軸設定の更新

    OhlcDataset ex = (OhlcDataset) data;
    // Chosen from the data's own interval and the presentation setting, so tick data gets the line
    // renderer.
    ex.setRendererType(getRendererType(data));

    data.setLastItem(data.getLastItem());

    if (isHeikinAshi(data)) {
      // ここのデータ自体も平均足に変換する
      for (Snapshot p : convertToHeikinAshi(ex)) {
        ex.addSnapshot(p);
      }
    }

    // The indicators are set up after the dataset is attached to Main.
    super.setDatasetForPlot(data, "Main");

    setupIndicators();

    // Sliders are resynced to the new data on the next onDraw, unless a position setter runs
    // first.
    hSliderNeedsSync = true;
    vSliderNeedsSync = true;
  }

  /** The setting the chart shows; change a copy and hand it to setChartSetting. */
  public ChartSetting getChartSetting() {
    // Returns the model's live setting object; setVSliderVisible and setHSliderVisible also write
    // into it.
    return chartModel.getSetting();
  }

  public void setChartSetting(ChartSetting s) {
    // 変更前の設定（平均足の切り替え判定に使用）
    ChartSetting orgSetting = this.chartModel.getSetting();
    
    chartModel.initialize(getChartResources(), s.deepClone());

    // 自動スケールON／OFFの切り替え
    getPlot("Main").setAutoRange(!s.isFixYAxis());
    getPlot("Sub1").setAutoRange(!s.isFixYAxis());
    getPlot("Sub2").setAutoRange(!s.isFixYAxis());

    setupAxes();
    setupIndicators();

    // Runs after the axes and indicators are rebuilt, so the slider sync reads the current
    // dataset.
    updateSliders();
    
    // 描画タイプが変わった場合は更新する
    AbstractTimeDataset data = getTimeDataset();
    // The view is invalidated only when the renderer type actually changes.
    if (data != null && data instanceof OhlcDataset) {
        OhlcDataset ex = (OhlcDataset) data;
        RendererType newRenderer = getRendererType(data);
        if (ex.getRendererType() != newRenderer) {
          ex.setRendererType(newRenderer);
          invalidate();
        }
      }

    BarPresentationType source = orgSetting.getBarPresentationType();
    BarPresentationType target = s.getBarPresentationType();
    // The flag is set when exactly one side is HEIKIN_ASHI, for example HEIKIN_ASHI to any other
    // type; HEIKIN_ASHI to HEIKIN_ASHI leaves it unchanged.
    if ((source == BarPresentationType.HEIKIN_ASHI || target == BarPresentationType.HEIKIN_ASHI) && source != target) {
      // 平均足との切り替えがあった
      barPresentationChanged = true;
    }
  }

  protected ChartDataSet createHSlider() {
    jp.co.alravel.pharos.object.HorizontalSliderView c;
    // The "slider2" resource value selects the pointer variant; any other value gives the plain
    // slider.
    if ("slider2".equals(getChartResources().getString("H_SLIDER_TYPE"))) {
      c = new jp.co.alravel.pharos.object.HorizontalSliderWithPointer(this.getContext());
    } else {
      c = new jp.co.alravel.pharos.object.HorizontalSliderView(this.getContext());
    }

    c.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    ((ViewGroup) findViewById(R.id.chart_view_root)).addView(c, 0); // 0 = to back

    return c;
  }

  protected VerticalSliderControl createVSlider() {
    jp.co.alravel.pharos.object.VerticalSliderView c;

    if ("slider2".equals(getChartResources().getString("V_SLIDER_TYPE"))) {
      c = new jp.co.alravel.pharos.object.VerticalDateSliderView(this.getContext());
    } else {
      c = new jp.co.alravel.pharos.object.VerticalSliderView(this.getContext());
    }

    c.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    ((ViewGroup) findViewById(R.id.chart_view_root)).addView(c, 0); // 0 = to back
    return c;
  }

  /**
   * Set vertical slider and data window visibility.
   *
   * @param visible 表示する場合true
   * @param resetValue 表示時に show() を呼ぶ場合true
   */
  public void setVSliderVisible(boolean visible, boolean resetValue) {
    // Does nothing when visibility is already as requested, so show() is not re-run and the
    // setting is not rewritten.
    if (verticalSlider.isVisible() == visible) return;

    if (visible) {
      verticalSlider.setSliderVisible(true);
      if (resetValue) {
        verticalSlider.show();
      }
    } else {
      verticalSlider.setSliderVisible(false);
    }

    // Stored in the live setting so updateSliders and onDraw follow the change.
    chartModel.getSetting().setShowVSlider(visible);
  }

  public void setOnVerticalSliderSlideListener(jp.co.alravel.pharos.object.VerticalSliderControl.OnVerticalSliderSlideListener l) {
    verticalSlider.setOnVerticalSliderSlideListener(l);
  }

  public void setVSliderPosition(float pos, boolean resetValue) {
    verticalSlider.moveLineTo(pos, resetValue);
    // An explicit position cancels the pending resync that onDraw would otherwise apply.
    vSliderNeedsSync = false;
  }

  public void setHSliderVisible(boolean visible) {
    if (horizontalSlider.isVisible() == visible) return;

    if (visible) {
    	// The rate is synced to the last bar before showing, as in updateSliders.
    	syncHSliderRate();
    }
    
    horizontalSlider.setSliderVisible(visible);
    chartModel.getSetting().setShowHSlider(visible);
  }

  public void setHSliderPosition(float pos) {
    horizontalSlider.setLinePosition(pos);
    hSliderNeedsSync = false;
  }

  public void setHSliderValue(double index) {
    horizontalSlider.setRate(index);
    hSliderNeedsSync = false;
  }

  public void setIsIntradayChart(boolean isIntradayChart) {
    // Also re-applies the marker visibility, which needs both intraday mode and the close line
    // flag.
    this.isIntradayChart = isIntradayChart;
    FormattablePlot p = getPlot("Main");
    ((XYPlot) p).setRangeMarkerVisible(this.isIntradayChart && this.lastCloseRateLineVisible);
  }

  /**
   * Set last close rate value.
   */
  public void setLastCloseRate(double lastCloseRate) {
    // Sets only the marker's value; its visibility is left to the two setters above.
    FormattablePlot p = getPlot("Main");
    ((XYPlot) p).setRangeMarkerValue(lastCloseRate);
  }

  /**
   * 終値ライン表示設定
   * @param visible true = 表示
   */
  public void setLastCloseRateLineVisible(boolean visible) {
    lastCloseRateLineVisible = visible;
    FormattablePlot p = getPlot("Main");
    ((XYPlot) p).setRangeMarkerVisible(this.isIntradayChart && this.lastCloseRateLineVisible);
  }
  
  /**
   * 縦スライダーの値の同期。サブクラスで必要に応じて実装する。
   */
  protected void syncVSliderRate() { }

  /**
   * 横スライダーの値を最新データに合わせる。
   */
  protected void syncHSliderRate() { 
    // Leaves the slider unchanged when there is no dataset or no last item; the last item must be
    // a Snapshot, whose rate becomes the slider value.
    AbstractTimeDataset dataset = getTimeDataset();
    if (dataset == null) return;
    
    TimeItem item = dataset.getLastItem();
    if (item == null) return;

    horizontalSlider.setRate(((Snapshot) item).rate);
  }

  public boolean isBarPresentationChanged() { return barPresentationChanged; }

  protected AxisFormatter createMainPriceLabeler() {
	    int digit = chartModel.getSetting().getDisplayDigit();
	    // When the Main plot uses scaled height, the density-aware ScaledHeightAxis is used;
	    // otherwise DecimalScale; both use the display digit count.
	    return (ChartFeatures.isScaledHeight(getChartResources(), "Main"))
	        ? new ScaledHeightAxis(digit, density)
	        : new DecimalScale(digit);
	  }

  protected DateAxisFormatter createDomainAxis2() {
	    // Interval mode pairs IntervalDateFormatter with the ScaledAxis from createDomainAxis;
	    // otherwise WeekAwareDateFormatter.
	    return (ChartFeatures.isIntervalMode(getChartResources()))
	        ? new IntervalDateFormatter()
	        : new WeekAwareDateFormatter();
	  }

  protected AxisFormatter createIndicator(IndicatorType t, ChartResource r, IndicatorChart m) {
    AxisFormatter range = null;
    switch (t) {
      case VOLUME:
      case MARGIN_BALANCE:
      case HV2:
        {
          range = new NiceScale(m.getSetting().getQuantityDigit());
          break;
        }
      case VOLATILITY:
        {
          range = new NiceScale(m.getSetting().getQuantityDigit());
          break;
        }
      case MACD:
        {
          range = new NonNegativeRange();
          break;
        }
      case PSYCHOLOGICAL_LINE:
        {
          range = new FixedRange();
          break;
        }
      case RSI:
        {
          range = new RsiRange(r, m);
          break;
        }
      case MADR:
        {
          range = new FewTicksAxis(2);
          break;
        }
      case DMI:
        {
          range = new DmiRange(r, m);
          break;
        }
      case STOCHASTICS:
        {
          range = new SlowStochasticsRange(r, m);
          break;
        }
      case RCI:
      case RCI2:
        {
          range = new RciRange(r, m);
          break;
        }
      default:
        range = new ScaleTickCalculator();
    }

    return range;
  }

  protected void initView2(Context context) {
    inflateView(context, R.layout.chart_view);
  }

  protected void inflateView(Context context, int layoutResourceID) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflates into this view and sets up the paint, data window and density, all of which
    // initChart and drawing depend on.
    inflater.inflate(layoutResourceID, this);
    labelPaint = new Paint();
    labelPaint.setAntiAlias(true);
    dataWindow = (ChartDataWindow) findViewById(R.id.chart_data_window);

    density = context.getResources().getDisplayMetrics().density;
  }

  public float getHSliderPosition() { return this.horizontalSlider.getLinePosition(); }

  public double getHSliderValue() { return this.horizontalSlider.getRate(); }
  
  protected int getIndicatorNameColor() {
	    int color;
	    try {
	      // Reads INDICATOR_NAME_COLOR on every call, so the resource lookup runs on each label
	      // draw.
	      color = getChartResources().getInt("INDICATOR_NAME_COLOR");
	    } catch (ChartResourceException e) {
	      color = DEFAULT_NAME_COLOR;
	    }
	    return color;
	  }

  /**
   * 描画後にスライダーの位置と表示状態を更新する。
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    ChartSetting setting = this.chartModel.getSetting();
    // Reads the dataset through the model's canvas, which initChart set to this view; drawing
    // stops before any slider work when there is no data.
    AbstractTimeDataset dataset = this.chartModel.getCanvas().getTimeDataset();
    if (dataset == null || dataset.size() == 0) return;

    final RectF bounds = getPlotBounds("Main");
    // Snap mode first consumes a pending resync; otherwise it snaps the line to its value and
    // hides the slider when the line falls outside the Main plot bounds.
    if (setting.isSliderSnapValue()) {
      // slider値を現在選択中のcandleに合わせる
      if (setting.isShowHSlider()) {
        if (hSliderNeedsSync) {
        	  syncHSliderRate();
            hSliderNeedsSync = false;
        } else {
          horizontalSlider.syncLineToValue();
          // Only the line's y is tested, by pairing it with bounds.left; for example, with bounds
          // top 0 and bottom 500, a line at 620 hides the slider.
          if (bounds.contains(bounds.left, horizontalSlider.getLinePosition())) {
            horizontalSlider.setSliderVisible(true);
          } else {
            horizontalSlider.setSliderVisible(false);
          }
        }
      }

      if (setting.isShowVSlider()) {
        if (vSliderNeedsSync) {
        	syncVSliderRate();
        	// After syncing the value, the line is placed from it in the same frame.
        	verticalSlider.applyLinePosition();
          vSliderNeedsSync = false;
        } else {
          verticalSlider.syncLineToValue();
          // Only the line's x is tested, paired with bounds.top; the data window follows the
          // slider only while the line is inside the plot.
          if (bounds.contains(verticalSlider.getLinePosition(), bounds.top)) {
            verticalSlider.setSliderVisible(true);
            verticalSlider.updateDataWindowPosition();
          } else {
            verticalSlider.setSliderVisible(false);
          }
        }
      }
    } else {
      // Without snapping, visible sliders keep their line positions and are only re-applied; the
      // horizontal one may first take a pending resync.
      if (horizontalSlider.isVisible()) {
        if (hSliderNeedsSync) {
        	syncHSliderRate();
          hSliderNeedsSync = false;
        }
        horizontalSlider.applyLinePosition();
      }
      if (verticalSlider.isVisible()) {
        verticalSlider.applyLinePosition();
        verticalSlider.updateDataWindowPosition();
      }
    }
  }
}
