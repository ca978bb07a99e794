/*
 * Holds the state an indicator chart shares with its indicators (setting, data window, canvas,
 * dataset and slider control) and a registry of one indicator object per IndicatorType. initialize
 * stores the setting and then rebuilds the registry; each indicator is constructed with the chart
 * resources and this chart, so it can reach the shared state through the getters. The setters only
 * store references, so the data window and canvas stay null until they are set.
 */
package jp.co.alravel.pharos;

import java.util.HashMap;
import java.util.Map;

import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.ChartSetting;
import jp.co.alravel.pharos.object.ChartDataSet;
import jp.co.alravel.pharos.object.ChartDataWindow;
import jp.co.alravel.pharos.object.VerticalSliderControl;

import indicator.VolatilityIndicator;
import indicator.VolumeIndicator;
import indicator.VwapIndicator;
import indicator.HistoricalVolatilityIndicator;
import indicator.IchimokuIndicator;
import indicator.MacdIndicator;
import indicator.MadrIndicator;
import indicator.MarginBalanceIndicator;
import indicator.MultipleMovingAverage;
import indicator.MovingAverage;
import indicator.ParabolicSar;
import indicator.PsychologicalLine;
import indicator.RankCorrelationIndex;
import indicator.RsiIndicator;
import indicator.StochasticsIndicator;
import indicator.SpanModelIndicator;
import indicator.SuperBollingerIndicator;
import indicator.VolumeAtPriceIndicator;
import indicator.BollingerIndicator;
import indicator.DiffIndicator;
import indicator.DmiIndicator;
import indicator.EmaIndicator;
import indicator.EnvelopeIndicator;
import indicator.HighLowBandsIndicator;

import chart.time.Indicator;

import simplex.macaron.chart.ChartResource;

public class IndicatorChart {

    protected IndicatorChartView canvas;

    protected ChartDataWindow dataWindow;

    protected ChartSetting setting;

    protected ChartDataSet dataSet;

    protected VerticalSliderControl dataSource;

    /**
     * Filled only by createIndicators, with one entry per registered IndicatorType; types without
     * an entry map to nothing.
     */
    protected Map<IndicatorType, Indicator> indicators = new HashMap<>();

    /**
     * The setting is stored before the indicators are created, so it is already available through
     * getSetting if an indicator's constructor reads it via this chart.
     */
    public void initialize(ChartResource resources, ChartSetting setting) {
        this.setting = setting;

        createIndicators(resources, setting);
    }

    protected void createIndicators(ChartResource resources, ChartSetting setting) {
        // Clearing first means that calling initialize again discards every earlier indicator
        // instance and replaces it with a new one built from the new resources.
        indicators.clear();

        indicators.put(IndicatorType.SMA, new MovingAverage(resources, this));
        indicators.put(IndicatorType.BOLLINGER_BANDS, new BollingerIndicator(resources, this));
        indicators.put(IndicatorType.ICHIMOKU, new IchimokuIndicator(resources, this));
        indicators.put(IndicatorType.EMA, new EmaIndicator(resources, this));
        indicators.put(IndicatorType.SUPER_BOLLINGER_BANDS, new SuperBollingerIndicator(resources, this));
        indicators.put(IndicatorType.SPAN_MODEL, new SpanModelIndicator(resources, this));
        indicators.put(IndicatorType.HL_BANDS, new HighLowBandsIndicator(resources, this));

        indicators.put(IndicatorType.RSI, new RsiIndicator(resources, this));
        indicators.put(IndicatorType.MACD, new MacdIndicator(resources, this));
        indicators.put(IndicatorType.STOCHASTICS, new StochasticsIndicator(resources, this));
        indicators.put(IndicatorType.VOLUME, new VolumeIndicator(resources, this));
        indicators.put(IndicatorType.DMI, new DmiIndicator(resources, this));
        indicators.put(IndicatorType.RCI, new RankCorrelationIndex(resources, this));
        // The app asks for RCI and HV under these variants.
        indicators.put(IndicatorType.RCI2, new RankCorrelationIndex(resources, this));
        indicators.put(IndicatorType.PSYCHOLOGICAL_LINE, new PsychologicalLine(resources, this));
        indicators.put(IndicatorType.HV, new HistoricalVolatilityIndicator(resources, this));
        // HV2 gets its own instance rather than the one registered under HV; the same holds for
        // RCI2 and RCI.
        indicators.put(IndicatorType.HV2, new HistoricalVolatilityIndicator(resources, this));
        indicators.put(IndicatorType.VWAP, new VwapIndicator(resources, this));
        indicators.put(IndicatorType.ENVELOPE, new EnvelopeIndicator(resources, this));
        indicators.put(IndicatorType.MARGIN_BALANCE, new MarginBalanceIndicator(resources, this));

        indicators.put(IndicatorType.MMA, new MultipleMovingAverage(resources, this));

        indicators.put(IndicatorType.MADR, new MadrIndicator(resources, this));
        indicators.put(IndicatorType.VOLATILITY, new VolatilityIndicator(resources, this));
        indicators.put(IndicatorType.DIFF, new DiffIndicator(resources, this));

        indicators.put(IndicatorType.PARABOLIC, new ParabolicSar(resources, this));

        indicators.put(IndicatorType.VAP, new VolumeAtPriceIndicator(resources, this));

    }

    /**
     * Returns null for a type with no entry, which includes every type before initialize has run.
     */
    public Indicator getIndicator(IndicatorType key) {
        return indicators.get(key);
    }

    public ChartDataWindow getDataWindow() {
        return this.dataWindow;
    }

    public ChartSetting getSetting() {
        return setting;
    }

    /**
     * Same value as getSetting; both return the setting passed to initialize, or null before it.
     */
    public ChartSetting getChartSetting() {
        return getSetting();
    }

    public IndicatorChartView getCanvas() {
        return canvas;
    }

    /**
     * The setters only replace the reference; nothing is copied or checked, and a null argument is
     * stored as is.
     */
    public void setDataWindow(ChartDataWindow dataWindow) {
        this.dataWindow = dataWindow;
    }

    public void setCanvas(IndicatorChartView canvas) {
        this.canvas = canvas;
    }

    public void setDataSet(ChartDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDataSource(VerticalSliderControl dataSource) {
        this.dataSource = dataSource;
    }
}
