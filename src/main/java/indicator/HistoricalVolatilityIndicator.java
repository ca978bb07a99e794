/*
 * Draws a single historical volatility line computed by HistoricalVolatilityCalculator over one
 * length setting. initialize builds, styles and registers the line at a fixed depth of 1, so it
 * must run before any calculation. calculate clears the line and recomputes from index 0, while
 * calculateFrom recomputes from the given index without clearing. The legend pairs the line color
 * with a label built from the length name and its current value.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.HistoricalVolatilityCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class HistoricalVolatilityIndicator extends Indicator implements DescribedIndicator {

    private LineChart hvLine;
    private List<IndicatorParameter> lengthSettings = new ArrayList<>();
    private List<SeriesConfig> lineSettings = new ArrayList<>();
    private ChartResource chartResource;
    private IndicatorChart settings;

    public HistoricalVolatilityIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * The whole dataset is copied and passed with fromIndex and the current length, read afresh
     * from the settings on each run.
     */
    private void applyHv(AbstractTimeDataset dataset, int fromIndex) {
        PriceBar[] prices = new PriceBar[dataset.size()];
        for(int i = 0 ; i < dataset.size(); i++) {
            prices[i] = (PriceBar)dataset.get(i);
        }
        final HistoricalVolatilityCalculator.HvResult result = HistoricalVolatilityCalculator.compute(prices, fromIndex,
                getIntSetting("HV_LENGTH"));

        Date date = result.date;
        // A null date leaves the line unchanged.
        if (date != null) {
            hvLine.setData(date, result.values);
        }
    }

    private int getIntSetting(String id) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.HV, id);
    }

    @Override
    public PlotData describe() {
        PlotData data = new PlotData();
        data.setTitle(getTitle());

        data.addValue(getLineSettings().get(0).getColor());
        // The label comes from the length name resource string rather than the line name in
        // getLineSettings; with a length of 20 it reads that name followed by "(20)".
        data.addLabel(chartResource.getString("HV_LENGTH_NAME") + "(" + getLengthSettings().get(0).getValue() + ")");

        return data;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        float lineWidth = (float) chartResource.getDouble("COMMON_LINE_WIDTH");

        hvLine = new LineChart("HV");
        hvLine.setColor(chartResource.getColor("HV_COLOR"));
        hvLine.setStrokeWidth(lineWidth);
        // Registered unconditionally at depth 1; there is no enable flag.
        addLine(1, hvLine);
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        resetLines();
        applyHv(dataset, 0);
    }

    public List<IndicatorParameter> getLengthSettings() {
        // The first call creates the descriptor with resource bounds; later calls only refresh its
        // value.
        if (lengthSettings.isEmpty()) {
            lengthSettings.add(new IndicatorParameter(chartResource.getString("HV_LENGTH_NAME"),
                    getIntSetting("HV_LENGTH"),
                    chartResource.getInt("HV_LENGTH_MIN"),
                    chartResource.getInt("HV_LENGTH_MAX")));
        } else {
            lengthSettings.get(0).setValue(getIntSetting("HV_LENGTH"));
        }

        return this.lengthSettings;
    }

    public List<SeriesConfig> getLineSettings() {
        // Holds a single entry built once on first use; describe takes only its color.
        if (lineSettings.isEmpty()) {
            lineSettings.add(new SeriesConfig("HV_COLOR", chartResource.getString("HV_LINE_NAME"),
                    chartResource.getColor("HV_COLOR")));
        }
        return lineSettings;
    }

    private void resetLines() {
        hvLine.clear();
    }

    @Override
    public void calculateFrom(AbstractTimeDataset dataset, int fromIndex) {
        // Unlike calculate, this skips resetLines and applies the new results over the current
        // line data.
        applyHv(dataset, fromIndex);
    }

    public String getTitle() {
        return chartResource.getString("IND_NAME_HV");
    }
}
