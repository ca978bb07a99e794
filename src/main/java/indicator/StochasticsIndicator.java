/*
 * Draws up to three slow-stochastic lines from bar data, with lengths, on/off switches and colors
 * read by key. initialize makes one LineChart per LINES entry and adds only the enabled ones as
 * series. calculate clears the lines and then, like update, runs fill, which passes every bar and
 * the three lengths to StochasticOscillator and stores the returned arrays in the lines. describe,
 * getLineSettings and getParameters serve the legend and the parameter list in the same LINES
 * order.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import app.indicator.StochasticOscillator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * Slow stochastics: %K over the high/low length, %D (the smoothed %K) and slow %D (the average of
 * %D), each drawn when its ENABLED setting is on.
 */
public class StochasticsIndicator extends Indicator implements DescribedIndicator {
    private static final String PREFIX = "SLOW_STOCHASTICS_";
    /**
     * The index order here is shared by lines, lineSettings and describe, and by the series number
     * given to addSeries, which is the index plus one (1 to 3).
     */
    private static final String[] LINES = {"K", "PD", "SLOWPD"};

    private final ChartResource chartResource;
    private final IndicatorChart settings;
    private final LineChart[] lines = new LineChart[LINES.length];
    private final List<SeriesConfig> lineSettings = new ArrayList<>();
    private final List<IndicatorParameter> parameters = new ArrayList<>();

    public StochasticsIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    private int getIntSetting(String key) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.STOCHASTICS, key);
    }

    private boolean isEnabled(int index) {
        // The key is built as PREFIX + line + suffix, e.g. SLOW_STOCHASTICS_K_ENABLED; any value
        // above zero turns the line on.
        return getIntSetting(PREFIX + LINES[index] + "_ENABLED") > 0;
    }

    @Override
    public void initialize(ChartResource cr) {
        float width = (float) cr.getDouble("COMMON_LINE_WIDTH");
        for (int i = 0; i < LINES.length; i++) {
            lines[i] = new LineChart(PREFIX + LINES[i]);
            lines[i].setColor(cr.getColor(PREFIX + LINES[i] + "_COLOR"));
            lines[i].setStrokeWidth(width);
            if (isEnabled(i)) {
                addSeries(i + 1, lines[i]);
            }
        }
    }

    private void fill(AbstractTimeDataset dataset) {
        PriceBar[] bars = new PriceBar[dataset.getItemCount()];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = (PriceBar) dataset.getItem(i);
        }
        int highLow = getIntSetting(PREFIX + "HL_LENGTH");
        int d = getIntSetting(PREFIX + "D_LENGTH");
        int slowD = getIntSetting(PREFIX + "SLOW_D_LENGTH");
        // A length of zero or less ends fill with the lines untouched, so they are empty after
        // calculate and still hold their old data after update.
        if (highLow <= 0 || d <= 0 || slowD <= 0) return;
        // For example, lengths 14, 3 and 3 give computeStochastic(bars, 0, 14, 3, 3); fill writes
        // into lines without a null check, so initialize must have run first.
        StochasticOscillator.StochasticResult result = StochasticOscillator.computeStochastic(bars, 0, highLow, d, slowD);
        if (result.startDate == null) return;
        lines[0].setData(result.startDate, result.kValues);
        lines[1].setData(result.startDate, result.slowKValues);
        lines[2].setData(result.startDate, result.dValues);
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        for (LineChart line : lines) {
            if (line != null) line.clear();
        }
        fill(dataset);
    }

    @Override
    public void update(AbstractTimeDataset dataset, int startIndex) {
        // fill reads every bar of the dataset, so startIndex has no effect on the result.
        fill(dataset);
    }

    @Override
    public PlotData describe() {
        PlotData plotData = new PlotData();
        plotData.setTitle(getName());
        for (int i = 0; i < LINES.length; i++) {
            // Disabled lines are skipped, so plotData gets one value and one label per enabled
            // line.
            if (!isEnabled(i)) continue;
            plotData.addValue(getLineSettings().get(i).getColor());
            plotData.addLabel(getLineSettings().get(i).getName());
        }
        return plotData;
    }

    public List<SeriesConfig> getLineSettings() {
        if (lineSettings.isEmpty()) {
            for (String line : LINES) {
                lineSettings.add(new SeriesConfig(PREFIX + line + "_COLOR", chartResource.getString(PREFIX + line + "_LINE_NAME"),
                        chartResource.getColor(PREFIX + line + "_COLOR")));
            }
        }
        return lineSettings;
    }

    public List<IndicatorParameter> getParameters() {
        String[] keys = {"HL_LENGTH", "D_LENGTH", "SLOW_D_LENGTH"};
        // The first call creates each parameter with its name and its MIN and MAX bounds; later
        // calls keep those objects and only refresh their values from settings.
        if (parameters.isEmpty()) {
            for (String key : keys) {
                parameters.add(new IndicatorParameter(chartResource.getString(PREFIX + key + "_NAME"),
                        getIntSetting(PREFIX + key), chartResource.getInt(PREFIX + key + "_MIN"),
                        chartResource.getInt(PREFIX + key + "_MAX")));
            }
        } else {
            for (int i = 0; i < keys.length; i++) {
                parameters.get(i).setValue(getIntSetting(PREFIX + keys[i]));
            }
        }
        return parameters;
    }

    public String getName() {
        return chartResource.getString("IND_NAME_STOCHASTICS");
    }
}
