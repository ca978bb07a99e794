/*
 * Builds up to three RSI line series from the chart's technical settings and fills them from the
 * dataset's bars through RsiCalculator. initialize creates the lines that fill writes into, so it
 * runs first. describe, getLineSettings and getParameters serve the legend and the setting
 * screens. The two lists are built lazily from chart resources, one entry per key, and describe
 * lists only the lines enabled at that moment.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import app.indicator.RsiCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * RSI: up to three lines of different lengths, each switched on by its ENABLED setting. The values
 * are also written to the bars (rsi, rsiUpper, rsiLower) for the data window.
 */
public class RsiIndicator extends Indicator implements DescribedIndicator {
    /**
     * The order of these keys fixes each line's index, which chooses its series slot (index + 1),
     * the calculator's last argument, and the positions read from getLineSettings and
     * getParameters.
     */
    private static final String[] KEYS = {"RSI1", "RSI2", "RSI3"};

    private final ChartResource chartResource;
    private final IndicatorChart settings;
    /**
     * Filled in initialize with one line per key, whether or not that line is enabled.
     */
    private final LineChart[] lines = new LineChart[KEYS.length];
    private final List<SeriesConfig> lineSettings = new ArrayList<>();
    private final List<IndicatorParameter> parameters = new ArrayList<>();

    public RsiIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    private int getIntSetting(String key) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.RSI, key);
    }

    /** The first line is always drawn; the others only when switched on. */
    private boolean isEnabled(int index) {
        return index == 0 || getIntSetting(KEYS[index] + "_ENABLED") > 0;
    }

    @Override
    public void initialize(ChartResource cr) {
        float width = (float) cr.getDouble("COMMON_LINE_WIDTH");
        for (int i = 0; i < KEYS.length; i++) {
            lines[i] = new LineChart("RSI_" + KEYS[i]);
            lines[i].setColor(cr.getColor("RSI_" + KEYS[i] + "_COLOR"));
            lines[i].setStrokeWidth(width);
            if (isEnabled(i)) {
                // Only lines enabled when initialize runs are added as series; the enabled state
                // is read from the settings at that moment.
                addSeries(i + 1, lines[i]);
            }
        }
    }

    private void fill(AbstractTimeDataset dataset) {
        PriceBar[] bars = new PriceBar[dataset.getItemCount()];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = (PriceBar) dataset.getItem(i);
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (!isEnabled(i)) continue;
            int length = getIntSetting(KEYS[i] + "_LENGTH");
            // A length of zero or less skips the line instead of passing it to the calculator.
            if (length <= 0) continue;
            // Each line is computed from bar 0 over the whole dataset; the last argument is the
            // line's one-based number, which matches its series slot.
            RsiCalculator.RsiResult result = RsiCalculator.computeRsi(bars, 0, length, i + 1);
            // A null start date leaves the line as it was: empty after calculate, or holding its
            // previous data after update.
            if (result.startDate != null) {
                lines[i].setData(result.startDate, result.values);
            }
        }
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        for (LineChart line : lines) {
            // Clearing first means a line that is now disabled or has a bad length ends up empty
            // rather than keeping old values.
            if (line != null) line.clear();
        }
        fill(dataset);
    }

    @Override
    public void update(AbstractTimeDataset dataset, int startIndex) {
        // startIndex is ignored; every enabled line is recomputed over the whole dataset without
        // clearing it first.
        fill(dataset);
    }

    @Override
    public PlotData describe() {
        PlotData plotData = new PlotData();
        plotData.setTitle(getName());
        for (int i = 0; i < KEYS.length; i++) {
            if (!isEnabled(i)) continue;
            // Indexes line settings and parameters by the line's position, which works because
            // both lists hold one entry per key in KEYS order. For a length of 14 the label reads
            // as the line name followed by "(14)".
            plotData.addValue(getLineSettings().get(i).getColor());
            plotData.addLabel(getLineSettings().get(i).getName() + "(" + getParameters().get(i).getValueText() + ")");
        }
        return plotData;
    }

    public List<SeriesConfig> getLineSettings() {
        // Built on the first call; later calls return the same list, so resource values are read
        // only once.
        if (lineSettings.isEmpty()) {
            for (String key : KEYS) {
                lineSettings.add(new SeriesConfig("RSI_" + key + "_COLOR", chartResource.getString("RSI_" + key + "_LINE_NAME"),
                        chartResource.getColor("RSI_" + key + "_COLOR")));
            }
        }
        return lineSettings;
    }

    public List<IndicatorParameter> getParameters() {
        if (parameters.isEmpty()) {
            for (String key : KEYS) {
                parameters.add(new IndicatorParameter(chartResource.getString("RSI_" + key + "_LINE_NAME"),
                        getIntSetting(key + "_LENGTH"), chartResource.getInt("RSI_LENGTH_MIN"),
                        chartResource.getInt("RSI_LENGTH_MAX")));
            }
        } else {
            // After the first call only the values are refreshed, so the same parameter objects
            // are reused and any value set on them is replaced by the stored length.
            for (int i = 0; i < KEYS.length; i++) {
                parameters.get(i).setValue(getIntSetting(KEYS[i] + "_LENGTH"));
            }
        }
        return parameters;
    }

    public String getName() {
        return chartResource.getString("IND_NAME_RSI");
    }
}
