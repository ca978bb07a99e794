/*
 * Draws a moving average with upper and lower bands offset from it by percentage deviations.
 * initialize reads a deviation divisor and builds and registers all three lines unconditionally,
 * so there are no enable flags. applyEnvelope converts the integer deviation settings to fractions
 * by dividing by that divisor before handing them to EnvelopeCalculator. describe turns the same
 * settings back into percentage labels, and getLengthSettings rebuilds its descriptor list on
 * every call.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.EnvelopeCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class EnvelopeIndicator extends Indicator implements DescribedIndicator {

    protected LineChart maLine;
    protected LineChart upperBoundLine;
    protected LineChart lowerBoundLine;
    private List<IndicatorParameter> lengthSettings = new ArrayList<>();
    private List<SeriesConfig> lineSettings = new ArrayList<>();
    /**
     * Divisor for the integer deviation settings; it starts at 100 and is replaced by the resource
     * value in initialize, falling back to 100 when the resource lacks it.
     */
    private double deviationRate = 100.0d;
    private ChartResource chartResource;
    private IndicatorChart settings;

    public EnvelopeIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * Appends to lengthSettings, so call order fixes the positions describe reads: length, then
     * upper, then lower.
     */
    private void addLengthSetting(String nameKey, String settingKey, String minKey, String maxKey) {
        IndicatorParameter setting = buildLengthSetting(nameKey, settingKey, minKey, maxKey);
        lengthSettings.add(setting);
    }

    /**
     * Copies every dataset item into a PriceBar array and passes the full array to the calculator
     * regardless of fromIndex.
     */
    private void applyEnvelope(AbstractTimeDataset dataset, int fromIndex) {
        PriceBar[] prices = new PriceBar[dataset.size()];
        for (int i = 0; i < dataset.size(); i++) {
            prices[i] = (PriceBar) dataset.get(i);
        }
        // Because deviationRate is a double, the division is not integer division: an upper
        // deviation of 3 with a divisor of 100 gives 0.03 rather than 0.
        final EnvelopeCalculator.EnvelopeResult result = EnvelopeCalculator.compute(prices, fromIndex,
                getIntSetting("ENVELOPE_LENGTH"),
                getIntSetting("ENVELOPE_UPPER_DEVIATION") / deviationRate,
                getIntSetting("ENVELOPE_LOWER_DEVIATION") / deviationRate);
        Date date = result.date;

        // A null date leaves all three lines unchanged.
        if (date != null) {
            maLine.setData(date, result.values);
            upperBoundLine.setData(result.date, result.upper);
            lowerBoundLine.setData(result.date, result.lower);
        }
    }

    private int getIntSetting(String id) {
        return this.settings.getSetting().getTechnicalSettingValue(IndicatorType.ENVELOPE, id);
    }

    private SeriesConfig buildLineSetting(String nameKey, String colorKey) {
        String name = chartResource.getString(nameKey);
        int color = chartResource.getColor(colorKey);
        return new SeriesConfig(colorKey, name, color);
    }

    /**
     * The value comes from the live settings while the name, minimum and maximum come from the
     * resource.
     */
    private IndicatorParameter buildLengthSetting(String nameKey, String nkey, String min, String max) {
        String name = chartResource.getString(nameKey);
        int value = getIntSetting(nkey);
        int minimum = chartResource.getInt(min);
        int maximum = chartResource.getInt(max);
        return new IndicatorParameter(name, value, minimum, maximum);
    }

    @Override
    public PlotData describe() {
        PlotData data = new PlotData();
        data.setTitle(getTitle());

        data.addValue(getLineSettings().get(0).getColor());
        data.addLabel(getLineSettings().get(0).getName() + "(" + getLengthSettings().get(0).getValue() + ")");

        data.addValue(getLineSettings().get(1).getColor());
        // Converts the stored setting to a percent: a value of 5 with a divisor of 100 gives 5.0,
        // shown as "(+5.0%)", while a value of 25 with a divisor of 1000 gives 2.5.
        double upperRate = getLengthSettings().get(1).getDoubleValue() * 100.0d / deviationRate;
        data.addLabel(getLineSettings().get(1).getName() + "(+" + upperRate + "%)");

        data.addValue(getLineSettings().get(2).getColor());
        double lowerRate = getLengthSettings().get(2).getDoubleValue() * 100.0d / deviationRate;
        // The minus sign is written literally, so the lower setting is treated as a positive size
        // below the average.
        data.addLabel(getLineSettings().get(2).getName() + "(-" + lowerRate + "%)");

        return data;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        float lineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");
        // The divisor key is optional: a ChartResourceException from the lookup just restores the
        // default of 100.
        try {
            deviationRate = chartResource.getDouble("ENVELOPE_DEVIATION_RATE");
        } catch (ChartResourceException e) {
            deviationRate = 100.0d;
        }

        maLine = new LineChart("MA");
        maLine.setColor(chartResource.getColor("ENVELOPE_LINE_COLOR_MA"));
        maLine.setStrokeWidth(lineWidth);
        // All three lines are always registered, each at its own depth from the resource.
        addLine(chartResource.getInt("ENVELOPE_LINE_DEPTH_MA"), maLine);

        upperBoundLine = new LineChart("UpperBound");
        upperBoundLine.setColor(chartResource.getColor("ENVELOPE_LINE_COLOR_UPPER_BOUND"));
        upperBoundLine.setStrokeWidth(lineWidth);
        addLine(chartResource.getInt("ENVELOPE_LINE_DEPTH_UPPER_BOUND"), upperBoundLine);

        lowerBoundLine = new LineChart("LowerBound");
        lowerBoundLine.setColor(chartResource.getColor("ENVELOPE_LINE_COLOR_LOWER_BOUND"));
        lowerBoundLine.setStrokeWidth(lineWidth);
        addLine(chartResource.getInt("ENVELOPE_LINE_DEPTH_LOWER_BOUND"), lowerBoundLine);
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        // A full calculation clears the lines before filling them from index 0.
        maLine.clear();
        upperBoundLine.clear();
        lowerBoundLine.clear();

        applyEnvelope(dataset, 0);
    }

    public List<SeriesConfig> getLineSettings() {
        if (lineSettings.isEmpty()) {
            addLineSetting("ENVELOPE_LINE_NAME_MA", "ENVELOPE_LINE_COLOR_MA");
            addLineSetting("ENVELOPE_LINE_NAME_UPPER_BOUND", "ENVELOPE_LINE_COLOR_UPPER_BOUND");
            addLineSetting("ENVELOPE_LINE_NAME_LOWER_BOUND", "ENVELOPE_LINE_COLOR_LOWER_BOUND");

        }
        return lineSettings;
    }

    /**
     * Rebuilt on each call from the current settings, in the order length, upper deviation, lower
     * deviation, with bounds from the resource.
     */
    public List<IndicatorParameter> getLengthSettings() {
        // Clearing first makes the isEmpty check always pass, so descriptors handed out by earlier
        // calls are dropped rather than updated in place.
        lengthSettings.clear();
        if (lengthSettings.isEmpty()) {
            addLengthSetting("ENVELOPE_LENGTH_NAME", "ENVELOPE_LENGTH", "ENVELOPE_LENGTH_MIN",
                    "ENVELOPE_LENGTH_MAX");

            addLengthSetting("ENVELOPE_UPPER_DEVIATION_NAME", "ENVELOPE_UPPER_DEVIATION", "ENVELOPE_UPPER_DEVIATION_MIN",
                    "ENVELOPE_UPPER_DEVIATION_MAX");

            addLengthSetting("ENVELOPE_LOWER_DEVIATION_NAME", "ENVELOPE_LOWER_DEVIATION", "ENVELOPE_LOWER_DEVIATION_MIN",
                    "ENVELOPE_LOWER_DEVIATION_MAX");

        }
        return lengthSettings;
    }

    /**
     * Appends in call order, giving the positions MA, upper and lower that describe relies on.
     */
    private void addLineSetting(String nameKey, String colorKey) {
        SeriesConfig setting = buildLineSetting(nameKey, colorKey);
        lineSettings.add(setting);
    }

    @Override
    public void calculateFrom(AbstractTimeDataset dataset, int fromIndex) {
        // Unlike calculate, this does not clear the lines before applying the new results.
        applyEnvelope(dataset, fromIndex);
    }

    public String getTitle() {
        return chartResource.getString("IND_NAME_ENVELOPE");
    }
}
