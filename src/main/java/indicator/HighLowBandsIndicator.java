/*
 * Draws three bands over a rolling window, a high, a low and an average band, all sharing one
 * length setting. initialize must run first: it stores the resource, builds and styles the lines
 * and always registers all three. calculate clears the lines and recomputes from index 0, while
 * calculateFrom recomputes from a given index without clearing; both read the length afresh from
 * the settings and pass it to HighLowBandsCalculator. In the legend the length appears once, in
 * the title, rather than on each line label.
 */
package indicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.indicator.HighLowBandsCalculator;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.ChartResourceException;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class HighLowBandsIndicator extends Indicator implements DescribedIndicator {

    protected LineChart highBandLine;
    protected LineChart lowBandLine;
    protected LineChart averageBandLine;
    protected int length;
    private List<IndicatorParameter> lengthSettings = new ArrayList<>();
    private List<SeriesConfig> lineSettings = new ArrayList<>();
    private ChartResource chartResource;
    private IndicatorChart settings;

    public HighLowBandsIndicator(ChartResource chartResource, IndicatorChart settings) {
        this.chartResource = chartResource;
        this.settings = settings;
    }

    /**
     * The full PriceBar array is passed with fromIndex and length, so the calculator can look back
     * over bars before fromIndex to fill the window.
     */
    private void applyHighLowBands(AbstractTimeDataset dataset, int fromIndex, int length) {
        PriceBar[] prices = new PriceBar[dataset.size()];
        for(int i = 0 ; i < dataset.size(); i++) {
            prices[i] = (PriceBar)dataset.get(i);
        }
        final HighLowBandsCalculator.HighLowBandsResult result = HighLowBandsCalculator.compute(prices, fromIndex, length);
        Date date = result.date;

        // With a null date none of the three bands is changed.
        if (date != null) {
            highBandLine.setData(date, result.high);
            lowBandLine.setData(result.date, result.low);
            averageBandLine.setData(result.date, result.average);
        }
    }

    private int getIntSetting(String id) {
        return settings.getSetting().getTechnicalSettingValue(IndicatorType.HL_BANDS, id);
    }

    @Override
    public PlotData describe() {
        PlotData data = new PlotData();

        // With a band length of 20 the title reads as the indicator name followed by "(20)"; the
        // line labels carry only the names.
        data.setTitle(getTitle() + "(" + getLengthSettings().get(0).getValue() + ")");

        // Colors and labels are added in pairs in the order high, low and average, matching the
        // cached line list.
        data.addValue(getLineSettings().get(0).getColor());
        data.addLabel(getLineSettings().get(0).getName());

        data.addValue(getLineSettings().get(1).getColor());
        data.addLabel(getLineSettings().get(1).getName());

        data.addValue(getLineSettings().get(2).getColor());
        data.addLabel(getLineSettings().get(2).getName());

        return data;
    }

    @Override
    public void initialize(ChartResource chartResource) {
        // A null resource is rejected before any line is created, wrapped in a
        // ChartResourceException.
        if (chartResource == null) {
            throw new ChartResourceException(new IllegalAccessException("Null is not permitted. : 'chartResource'"));
        }
        this.chartResource = chartResource;

        this.highBandLine = new LineChart("HIGH_BAND");
        this.lowBandLine = new LineChart("LOW_BAND");
        this.averageBandLine = new LineChart("AVERAGE_BAND");
        this.length = getIntSetting("HL_BANDS_LENGTH");

        highBandLine.setColor(chartResource.getColor("HIGH_BAND_COLOR"));
        highBandLine.setStrokeWidth((float) chartResource.getDouble("HIGH_BAND_WIDTH"));
        lowBandLine.setColor(chartResource.getColor("LOW_BAND_COLOR"));
        lowBandLine.setStrokeWidth((float) chartResource.getDouble("LOW_BAND_WIDTH"));
        averageBandLine.setColor(chartResource.getColor("AVERAGE_BAND_COLOR"));
        averageBandLine.setStrokeWidth((float) chartResource.getDouble("AVERAGE_BAND_WIDTH"));

        // Depths for the high, low and average bands, in that order, taken from the resource.
        int ema1Depth = chartResource.getInt("HIGH_BAND_DEPTH");
        int ema2Depth = chartResource.getInt("LOW_BAND_DEPTH");
        int ema3Depth = chartResource.getInt("AVERAGE_BAND_DEPTH");

        // All three bands are always registered; there is no enable flag for this indicator.
        addLine(ema1Depth, highBandLine);
        addLine(ema2Depth, lowBandLine);
        addLine(ema3Depth, averageBandLine);
    }

    @Override
    public void calculate(AbstractTimeDataset dataset) {
        // Only a full calculation clears the bands before recomputing.
        highBandLine.clear();
        lowBandLine.clear();
        averageBandLine.clear();

        applyHighLowBands(dataset, 0, getIntSetting("HL_BANDS_LENGTH"));
    }

    @Override
    public void calculateFrom(AbstractTimeDataset dataset, int fromIndex) {
        // Recomputes from fromIndex onto the existing line contents without clearing them first.
        applyHighLowBands(dataset, fromIndex, getIntSetting("HL_BANDS_LENGTH"));
    }

    public List<SeriesConfig> getLineSettings() {
        // Built once on first use, so later resource changes to names or colors are not reflected.
        if (lineSettings.isEmpty()) {
            lineSettings.add(new SeriesConfig("HIGH_BAND_COLOR",
                    chartResource.getString("HIGH_BAND_LINE_NAME"),
                    chartResource.getColor("HIGH_BAND_COLOR")));
            lineSettings.add(new SeriesConfig("LOW_BAND_COLOR",
                    chartResource.getString("LOW_BAND_LINE_NAME"),
                    chartResource.getColor("LOW_BAND_COLOR")));
            lineSettings.add(new SeriesConfig("AVERAGE_BAND_COLOR",
                    chartResource.getString("AVERAGE_BAND_LINE_NAME"),
                    chartResource.getColor("AVERAGE_BAND_COLOR")));

        }
        return lineSettings;
    }

    public List<IndicatorParameter> getLengthSettings() {
        // The first call creates the descriptor with its name and resource bounds; later calls
        // only refresh the value from the settings.
        if (lengthSettings.isEmpty()) {
            lengthSettings.add(new IndicatorParameter(chartResource.getString("HL_BANDS_LENGTH_NAME"),
                    getIntSetting("HL_BANDS_LENGTH"),
                    chartResource.getInt("HL_BANDS_LENGTH_MIN"),
                    chartResource.getInt("HL_BANDS_LENGTH_MAX")));
        } else {
            lengthSettings.get(0).setValue(getIntSetting("HL_BANDS_LENGTH"));
        }
        return lengthSettings;
    }

    public String getTitle() {
        return chartResource.getString("IND_NAME_HL_BANDS");
    }
}
