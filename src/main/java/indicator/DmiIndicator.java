/*
 * Draws three DMI-style lines (+DI, −DI and ADX) on a chart, styled from a ChartResource and
 * driven by per-indicator values read from IndicatorChart settings. initialize builds and styles
 * the lines and registers the enabled ones, so it must run before calculate or calculateFrom,
 * which otherwise hit null lines. Each calculation clears all three lines, copies the dataset into
 * a PriceBar array and hands it to DmiCalculator, then fills only the lines whose enable flag is
 * set. describe, getLineSettings and getLengthSettings produce the legend from cached line and
 * length descriptors whose list order the legend depends on.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import app.indicator.DmiCalculator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class DmiIndicator extends AbstractIndicator implements DescribedIndicator {

    public LineChart plusDiLine;
    public LineChart minusDiLine;
    public LineChart adxLine;
    /**
     * Index 0 holds the DI length and index 1 the ADX length; describe reads them by these
     * positions.
     */
    private List<IndicatorParameter> lengthSettings = new ArrayList<>();
    /**
     * Index 0 is +DI, 1 is −DI and 2 is ADX, matching the order describe reads; it is built once,
     * so later color changes in the resource are not picked up.
     */
    private List<SeriesConfig> lineSettings = new ArrayList<>();
    /**
     * Set only by the constructor; initialize uses its own argument without storing it, so the
     * getters and describe keep using this instance.
     */
    private ChartResource chartResource;
    private IndicatorChart settings;

    public DmiIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * Clears every line, enabled or not, so a disabled line ends up empty after a recalculation.
     */
    private void resetLines() {
        plusDiLine.clear();
        minusDiLine.clear();
        adxLine.clear();
    }

    /**
     * The whole dataset is copied even when fromIndex is above zero, so the calculator can still
     * see the bars before fromIndex; a non-PriceBar item makes the cast throw ClassCastException.
     */
    private void applyDmi(AbstractTimeDataset dataset, int fromIndex) {
        PriceBar[] prices = new PriceBar[dataset.size()];
        for(int i = 0 ; i < dataset.size(); i++) {
            prices[i] = (PriceBar)dataset.get(i);
        }

        final DmiCalculator.DmiResult result = DmiCalculator.compute(prices, fromIndex, getIntSetting("DMI_DI_LENGTH"), getIntSetting("DMI_ADX_LENGTH"));
        // A null date means the calculator produced nothing to plot, and the lines stay as
        // resetLines left them.
        if (result.date != null) {
            // Both DI lines depend on the same DI length and one flag, so they are filled
            // together.
            if (getIntSetting("DMI_DI_ENABLED") > 0) {
                plusDiLine.setData(result.date, result.plusDi);
                minusDiLine.setData(result.date, result.minusDi);
            }
            if (getIntSetting("DMI_ADX_ENABLED") > 0) {
                adxLine.setData(result.date, result.adx);
            }
        }
    }

    /**
     * Reads the current value on every call, so changing a length or flag takes effect at the next
     * calculate or describe without rebuilding the indicator.
     */
    private int getIntSetting(String id) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.DMI, id);
    }

    @Override
    public PlotData describe() {
        PlotData data = new PlotData();
        data.setTitle(getTitle());

        // Each addValue is followed by its addLabel so colors and labels stay paired by position;
        // both DI labels show the DI length, so with a DI length of 14 each label is its line name
        // followed by "(14)".
        if (getIntSetting("DMI_DI_ENABLED") > 0) {
            data.addValue(getLineSettings().get(0).getColor());
            data.addLabel(getLineSettings().get(0).getName() + "(" + getLengthSettings().get(0).getValue() + ")");

            data.addValue(getLineSettings().get(1).getColor());
            data.addLabel(getLineSettings().get(1).getName() + "(" + getLengthSettings().get(0).getValue() + ")");
        }

        if (getIntSetting("DMI_ADX_ENABLED") > 0) {
            data.addValue(getLineSettings().get(2).getColor());
            // The ADX label uses index 1 of the length settings, the ADX length, not the DI
            // length.
            data.addLabel(getLineSettings().get(2).getName() + "(" + getLengthSettings().get(1).getValue() + ")");
        }

        return data;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        // All three lines share one width from the resource.
        float lineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

        plusDiLine = new LineChart("PLUS_DI");
        plusDiLine.setColor(chartResource.getColor("DMI_PLUS_DI_COLOR"));
        plusDiLine.setStrokeWidth(lineWidth);

        minusDiLine = new LineChart("MINUS_DI");
        minusDiLine.setColor(chartResource.getColor("DMI_MINUS_DI_COLOR"));
        minusDiLine.setStrokeWidth(lineWidth);

        adxLine = new LineChart("ADX");
        adxLine.setColor(chartResource.getColor("DMI_ADX_COLOR"));
        adxLine.setStrokeWidth(lineWidth);

        // The enable flags are read here only to decide which lines join the chart, at fixed
        // depths 2, 3 and 4; a line disabled at this point is not added even if its flag is later
        // turned on.
        if (getIntSetting("DMI_DI_ENABLED") > 0) {
            addLine(2, plusDiLine);
            addLine(3, minusDiLine);
        }
        if (getIntSetting("DMI_ADX_ENABLED") > 0) {
            addLine(4, adxLine);
        }
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        // Both calculate and calculateFrom clear everything first and then recompute, differing
        // only in the start index passed to the calculator.
        resetLines();
        applyDmi(dataset, 0);
    }

    @Override
    public void calculateFrom(AbstractTimeDataset dataset, int fromIndex) {
        resetLines();
        applyDmi(dataset, fromIndex);
    }

    public List<SeriesConfig> getLineSettings() {
        // The empty check makes this a one-time build; every later call returns the same list.
        if (lineSettings.isEmpty()) {
            lineSettings.add(new SeriesConfig("DMI_PLUS_DI_COLOR", chartResource.getString("DMI_PLUS_DI_LINE_NAME"),
                    chartResource
                            .getColor("DMI_PLUS_DI_COLOR")));
            lineSettings.add(new SeriesConfig("DMI_MINUS_DI_COLOR", chartResource.getString("DMI_MINUS_DI_LINE_NAME"),
                    chartResource
                            .getColor("DMI_MINUS_DI_COLOR")));
            lineSettings.add(
                    new SeriesConfig("DMI_ADX_COLOR", chartResource.getString("DMI_ADX_LINE_NAME"),
                            chartResource.getColor("DMI_ADX_COLOR")));
        }
        return lineSettings;
    }

    public List<IndicatorParameter> getLengthSettings() {
        // The first call creates both descriptors with their names and resource bounds; later
        // calls only refresh their values from the settings, so names and bounds stay as first
        // read.
        if (lengthSettings.isEmpty()) {
            lengthSettings.add(new IndicatorParameter(chartResource.getString("DMI_DI_LENGTH_NAME"),
                    getIntSetting("DMI_DI_LENGTH"),
                    chartResource.getInt("DMI_DI_LENGTH_MIN"),
                    chartResource.getInt("DMI_DI_LENGTH_MAX")));
            lengthSettings.add(new IndicatorParameter(chartResource.getString("DMI_ADX_LENGTH_NAME"),
                    getIntSetting("DMI_ADX_LENGTH"),
                    chartResource.getInt("DMI_ADX_LENGTH_MIN"),
                    chartResource.getInt("DMI_ADX_LENGTH_MAX")));
        } else {
            lengthSettings.get(0).setValue(getIntSetting("DMI_DI_LENGTH"));
            lengthSettings.get(1).setValue(getIntSetting("DMI_ADX_LENGTH"));
        }

        return lengthSettings;
    }

    public String getTitle() {
        return chartResource.getString("IND_NAME_DMI");
    }
}
