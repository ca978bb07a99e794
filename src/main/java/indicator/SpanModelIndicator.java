/*
 * Computes the span model from the dataset's bars with IchimokuCalculator2 and feeds the results
 * to two series: a line for the slow span, and a stepped band for the two early spans and the
 * cloud between them. initialize creates both series, which fill then writes into. fill also
 * copies each band and slow-span value back onto the matching IndicatorSnapshot bars, aligned from
 * the result's start date. describe and getLineSettings give the legend one entry per line.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import app.indicator.IchimokuCalculator2;
import chart.time.DataPoint;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import chart.time.RangePoint;
import chart.time.SteppedBandChart;
import indicator.snapshot.IndicatorSnapshot;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * Span model: the ichimoku spans without their forward shift. The slow span is the close drawn
 * back, the two early spans and the cloud between them stand on the bar they are computed for.
 * The values are also written to the bars (spanC, spanD, spanE) for the data window.
 */
public class SpanModelIndicator extends Indicator implements DescribedIndicator {
    /**
     * Prefix shared by every resource and setting key this indicator reads.
     */
    private static final String PREFIX = "SPAN_MODEL_";
    /** Lengths used while no setting is stored. */
    private static final int DEFAULT_TENKAN = 9;
    private static final int DEFAULT_KIJUN = 26;
    private static final int DEFAULT_SPAN2 = 52;

    private final ChartResource chartResource;
    private final IndicatorChart settings;
    /**
     * Created in initialize; calculate skips it while it is still null.
     */
    private LineChart slowSpanLine;
    private SteppedBandChart earlySpanCloud;
    private final List<SeriesConfig> lineSettings = new ArrayList<>();

    public SpanModelIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    private int getIntSetting(String key, int fallback) {
        int value = settings.getSetting().getTechnicalSettingValue(IndicatorType.SPAN_MODEL, key);
        // Any stored value of 0 or below is replaced by the fallback; for example, a stored 0 for
        // the kijun length gives 26.
        return value > 0 ? value : fallback;
    }

    @Override
    public void initialize(ChartResource cr) {
        float width = (float) cr.getDouble("COMMON_LINE_WIDTH");
        slowSpanLine = new LineChart(PREFIX + "SLOW_SPAN");
        slowSpanLine.setColor(cr.getColor(PREFIX + "SLOW_SPAN_COLOR"));
        slowSpanLine.setStrokeWidth(width);
        earlySpanCloud = new SteppedBandChart(PREFIX + "EARLY_SPAN");
        earlySpanCloud.setUpperColor(cr.getColor(PREFIX + "EARLY_SPAN1_COLOR"));
        earlySpanCloud.setLowerColor(cr.getColor(PREFIX + "EARLY_SPAN2_COLOR"));
        earlySpanCloud.setAboveFillColor(cr.getColor(PREFIX + "EARLY_SPAN_CLOUD1_COLOR"));
        earlySpanCloud.setBelowFillColor(cr.getColor(PREFIX + "EARLY_SPAN_CLOUD2_COLOR"));
        earlySpanCloud.setUpperStrokeWidth(width);
        earlySpanCloud.setLowerStrokeWidth(width);
        // The cloud takes series slot 1 and the slow span slot 2.
        addSeries(1, earlySpanCloud);
        addSeries(2, slowSpanLine);
    }

    private void fill(AbstractTimeDataset dataset) {
        PriceBar[] bars = new PriceBar[dataset.getItemCount()];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = (PriceBar) dataset.getItem(i);
        }
        int tenkan = getIntSetting(PREFIX + "TENKAN_LENGTH", DEFAULT_TENKAN);
        int kijun = getIntSetting(PREFIX + "KIJUN_LENGTH", DEFAULT_KIJUN);
        int span2 = getIntSetting(PREFIX + "SENKOU_SPAN2_LENGTH", DEFAULT_SPAN2);
        // No forward shift: the spans stand on the bar they are computed for.
        IchimokuCalculator2.IchimokuResult result =
                IchimokuCalculator2.computeIchimokuWithPeriods(bars, 0, tenkan, kijun, kijun - 1, 0, span2, 0);
        // With no start date nothing is set, so after calculate both series stay empty and the
        // bars keep their previous span values.
        if (result.startDate == null) return;
        slowSpanLine.setData(result.startDate, result.chikouValues);
        earlySpanCloud.setData(result.startDate, result.cloudBands);
        // Maps the result's first date back to a bar index; when it is -1 the loop condition fails
        // at once and no bar is touched.
        int first = dataset.indexOf(result.startDate);
        // Bounded by both the band count and the bar count, so bands past the last bar are
        // dropped. For example, with 100 bars, a first index of 51 and 60 bands, only bars 51 to
        // 99 are written.
        for (int i = 0; i < result.cloudBands.size() && first >= 0 && first + i < bars.length; i++) {
            // Plain PriceBar items have no span fields and are skipped.
            if (!(bars[first + i] instanceof IndicatorSnapshot)) continue;
            IndicatorSnapshot bar = (IndicatorSnapshot) bars[first + i];
            RangePoint band = result.cloudBands.get(i);
            // spanD takes the band's value and spanE its referenceValue; both become null when the
            // band is hidden.
            bar.spanD = band.isHidden() ? null : band.value;
            bar.spanE = band.isHidden() ? null : band.referenceValue;
            // The slow-span list may be shorter than the band list; indexes past its end leave
            // spanC null.
            DataPoint slow = i < result.chikouValues.size() ? result.chikouValues.get(i) : null;
            bar.spanC = slow == null || slow.isHidden() ? null : slow.value;
        }
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        // Clearing both series before refilling means no old points survive a recalculation that
        // returns no start date.
        if (slowSpanLine != null) slowSpanLine.clear();
        if (earlySpanCloud != null) earlySpanCloud.clear();
        fill(dataset);
    }

    @Override
    public void update(AbstractTimeDataset dataset, int startIndex) {
        // startIndex is ignored; everything is recomputed over the whole dataset without clearing
        // first.
        fill(dataset);
    }

    @Override
    public PlotData describe() {
        PlotData plotData = new PlotData();
        plotData.setTitle(getName());
        // The legend follows getLineSettings order: the slow span, then the two early spans, each
        // with its colour and name and no value text.
        for (SeriesConfig line : getLineSettings()) {
            plotData.addValue(line.getColor());
            plotData.addLabel(line.getName());
        }
        return plotData;
    }

    public List<SeriesConfig> getLineSettings() {
        // Built on the first call only; names and colours are read from resources once and reused
        // afterwards.
        if (lineSettings.isEmpty()) {
            for (String key : new String[] {"SLOW_SPAN", "EARLY_SPAN1", "EARLY_SPAN2"}) {
                lineSettings.add(new SeriesConfig(PREFIX + key + "_COLOR", chartResource.getString(PREFIX + key + "_LINE_NAME"),
                        chartResource.getColor(PREFIX + key + "_COLOR")));
            }
        }
        return lineSettings;
    }

    public String getName() {
        return chartResource.getString("IND_NAME_SPAN_MODEL");
    }
}
