/*
 * Draws up to three exponential moving average lines, each with its own length, enable flag,
 * color, width and chart depth. initialize stores the resource, builds and styles all three lines
 * and registers the enabled ones, so it must run before any calculation. calculate delegates to
 * calculateFrom with index 0, which clears all three lines and then runs EmaCalculator separately
 * for each enabled line, reading the length afresh from the settings. describe builds the legend
 * from the cached line list and the refreshed length list, with positions 0, 1 and 2 standing for
 * the first, second and third lines.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.EmaCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class EmaIndicator extends Indicator implements DescribedIndicator {

    protected LineChart ema1Line;
    protected LineChart ema2Line;
    protected LineChart ema3Line;
    protected int ema1Length;
    protected int ema2Length;
    protected int ema3Length;
    private List<IndicatorParameter> lengthSettings = new ArrayList<>();
    private List<SeriesConfig> lineSettings = new ArrayList<>();
    /**
     * Replaced by the argument given to initialize, so the getters and describe use that resource
     * once initialize has run.
     */
    private ChartResource chartResource;
    private IndicatorChart settings;

    public EmaIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * Called once per enabled line, so the dataset is copied into a new PriceBar array up to three
     * times per calculation; the full array goes to the calculator whatever fromIndex is.
     */
    private void applyEma(AbstractTimeDataset dataset, LineChart line, int length, int fromIndex) {
        PriceBar[] prices = new PriceBar[dataset.size()];
        for(int i = 0 ; i < dataset.size(); i++) {
            prices[i] = (PriceBar)dataset.get(i);
        }
        final EmaCalculator.EmaResult result = EmaCalculator.compute(prices, length, fromIndex);
        Date date = result.date;

        // With a null date nothing is set, so the line stays cleared from calculateFrom.
        if (date != null) {
            line.setData(date, result.values);
        }
    }

    private int getIntSetting(String id) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.EMA, id);
    }

    /**
     * Color and label are added in pairs and only for enabled lines, so PlotData positions follow
     * the enabled lines rather than fixed slots; with only the second and third lines enabled, the
     * second line's pair comes first.
     */
    @Override
    public PlotData describe() {
        PlotData data = new PlotData();
        data.setTitle(getTitle());

        if (getIntSetting("EMA1_ENABLED") > 0) {
            data.addValue(getLineSettings().get(0).getColor());
            // The label is the line name followed by its current length in parentheses, for
            // example "(25)" when that length is 25.
            data.addLabel(getLineSettings().get(0).getName() + "(" + getLengthSettings().get(0).getValue() + ")");
        }

        if (getIntSetting("EMA2_ENABLED") > 0) {
            data.addValue(getLineSettings().get(1).getColor());
            data.addLabel(getLineSettings().get(1).getName() + "(" + getLengthSettings().get(1).getValue() + ")");
        }

        if (getIntSetting("EMA3_ENABLED") > 0) {
            data.addValue(getLineSettings().get(2).getColor());
            data.addLabel(getLineSettings().get(2).getName() + "(" + getLengthSettings().get(2).getValue() + ")");
        }

        return data;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        // A null resource is rejected up front, wrapped in a ChartResourceException, before any
        // field is touched.
        if (chartResource == null) {
            throw new ChartResourceException(new IllegalAccessException("Null is not permitted. : 'chartResource'"));
        }
        this.chartResource = chartResource;

        this.ema1Line = new LineChart("EMA1");
        this.ema2Line = new LineChart("EMA2");
        this.ema3Line = new LineChart("EMA3");
        this.ema1Length = getIntSetting("EMA1_LENGTH");
        ema1Line.setColor(chartResource.getColor("EMA1_COLOR"));
        ema1Line.setStrokeWidth((float) chartResource.getDouble("EMA1_WIDTH"));
        this.ema2Length = getIntSetting("EMA2_LENGTH");
        ema2Line.setColor(chartResource.getColor("EMA2_COLOR"));
        ema2Line.setStrokeWidth((float) chartResource.getDouble("EMA2_WIDTH"));
        this.ema3Length = getIntSetting("EMA3_LENGTH");
        ema3Line.setColor(chartResource.getColor("EMA3_COLOR"));
        ema3Line.setStrokeWidth((float) chartResource.getDouble("EMA3_WIDTH"));

        // Unlike the fixed depths in the other indicators, each EMA line takes its depth from the
        // resource.
        int ema1Depth = chartResource.getInt("EMA1_DEPTH");
        int ema2Depth = chartResource.getInt("EMA2_DEPTH");
        int ema3Depth = chartResource.getInt("EMA3_DEPTH");

        // Enable flags are read here only to register lines; a line disabled now is not added to
        // the chart even if its flag is turned on later.
        if (getIntSetting("EMA1_ENABLED") > 0) {
            addLine(ema1Depth, ema1Line);
        }
        if (getIntSetting("EMA2_ENABLED") > 0) {
            addLine(ema2Depth, ema2Line);
        }
        if (getIntSetting("EMA3_ENABLED") > 0) {
            addLine(ema3Depth, ema3Line);
        }
    }

    @Override
    public void calculateFrom(AbstractTimeDataset dataset, int fromIndex) {
        // All three lines are cleared, including disabled ones, so a line switched off since the
        // last run ends up empty.
        ema1Line.clear();
        ema2Line.clear();
        ema3Line.clear();

        // The flag and length are read again here rather than taken from the values captured in
        // initialize, so current settings drive each calculation.
        if (getIntSetting("EMA1_ENABLED") > 0) {
            applyEma(dataset, ema1Line, getIntSetting("EMA1_LENGTH"), fromIndex);
        }
        if (getIntSetting("EMA2_ENABLED") > 0) {
            applyEma(dataset, ema2Line, getIntSetting("EMA2_LENGTH"), fromIndex);
        }
        if (getIntSetting("EMA3_ENABLED") > 0) {
            applyEma(dataset, ema3Line, getIntSetting("EMA3_LENGTH"), fromIndex);
        }
    }

    public List<SeriesConfig> getLineSettings() {
        // Built once on first use; the colors and names then stay as first read from the resource.
        if (lineSettings.isEmpty()) {
            lineSettings.add(new SeriesConfig("EMA1_COLOR",
                    chartResource.getString("EMA1_LINE_NAME"),
                    chartResource.getColor("EMA1_COLOR")));
            lineSettings.add(new SeriesConfig("EMA2_COLOR",
                    chartResource.getString("EMA2_LINE_NAME"),
                    chartResource.getColor("EMA2_COLOR")));
            lineSettings.add(new SeriesConfig("EMA3_COLOR",
                    chartResource.getString("EMA3_LINE_NAME"),
                    chartResource.getColor("EMA3_COLOR")));
        }
        return lineSettings;
    }

    public List<IndicatorParameter> getLengthSettings() {
        // The first call creates the three descriptors with their resource names and bounds; later
        // calls only overwrite their values with the current lengths.
        if (lengthSettings.isEmpty()) {
            lengthSettings.add(new IndicatorParameter(chartResource.getString("EMA1_LENGTH_NAME"),
                    getIntSetting("EMA1_LENGTH"),
                    chartResource.getInt("EMA1_LENGTH_MIN"),
                    chartResource.getInt("EMA1_LENGTH_MAX")));
            lengthSettings.add(new IndicatorParameter(chartResource.getString("EMA2_LENGTH_NAME"),
                    getIntSetting("EMA2_LENGTH"),
                    chartResource.getInt("EMA2_LENGTH_MIN"),
                    chartResource.getInt("EMA2_LENGTH_MAX")));
            lengthSettings.add(new IndicatorParameter(chartResource.getString("EMA3_LENGTH_NAME"),
                    getIntSetting("EMA3_LENGTH"),
                    chartResource.getInt("EMA3_LENGTH_MIN"),
                    chartResource.getInt("EMA3_LENGTH_MAX")));
        } else {
            lengthSettings.get(0).setValue(getIntSetting("EMA1_LENGTH"));
            lengthSettings.get(1).setValue(getIntSetting("EMA2_LENGTH"));
            lengthSettings.get(2).setValue(getIntSetting("EMA3_LENGTH"));
        }
        return lengthSettings;
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        // Same as a recalculation from index 0, including the clearing of all lines.
        calculateFrom(dataset, 0);
    }

    public String getTitle() {
        return chartResource.getString("IND_NAME_EMA");
    }
}
