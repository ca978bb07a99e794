/*
 * Draws a Bollinger-style overlay of up to eight line series: a moving-average line, three
 * upper/lower band pairs and a delayed-span line. setup builds every LineChart but registers only
 * the series whose enable flag is positive. refresh wipes all lines and recomputes from bar 0,
 * while update recomputes from a given index without wiping. Each computation copies the dataset
 * into a PriceBar array, hands it with five numeric settings to BollingerBands.computeBollinger,
 * and copies the enabled result arrays into their lines. getLines and getSettings build cached
 * lists on their first call, and describe relies on their fixed index order for legend colors and
 * values.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import app.indicator.BollingerBands;
import chart.time.Indicator;
import chart.time.LineChart;
import chart.time.PriceBar;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class SuperBollingerIndicator extends Indicator implements DescribedIndicator
{

    /**
     * All eight series are assigned only in setup and are null until then, so clear, refresh and
     * update must not run before setup.
     */
    protected LineChart maLine;
    protected LineChart upperBandLine;
    protected LineChart lowerBandLine;
    protected LineChart upperBand2Line;
    protected LineChart lowerBand2Line;
    protected LineChart upperBand3Line;
    protected LineChart lowerBand3Line;
    protected LineChart delayedSpanLine;

    /**
     * Built lazily by getSettings with five entries in a fixed order: length, deviation 1,
     * deviation 2, deviation 3, delayed span; describe reads them by these indices.
     */
    private List<IndicatorParameter> settingList = new ArrayList<IndicatorParameter>();
    /**
     * Built lazily by getLines with eight entries in the same order as the fields above: 0
     * average, 1 and 2 band 1, 3 and 4 band 2, 5 and 6 band 3, 7 delayed span.
     */
    private List<SeriesConfig> lineList = new ArrayList<SeriesConfig>();
    private ChartResource chartSettings;
    /**
     * Source of the numeric settings, which are read again on every getSettingValue call rather
     * than stored here.
     */
    private IndicatorChart indicatorContext;

    public SuperBollingerIndicator(ChartResource chartSettings, IndicatorChart indicatorContext)
    {
        this.chartSettings = chartSettings;
        this.indicatorContext = indicatorContext;
    }

    /**
     * Empties all eight series, including ones setup did not register, so no points from an
     * earlier computation remain after a refresh.
     */
    private void clear()
    {
        maLine.clear();
        upperBandLine.clear();
        lowerBandLine.clear();
        upperBand2Line.clear();
        lowerBand2Line.clear();
        upperBand3Line.clear();
        lowerBand3Line.clear();
        delayedSpanLine.clear();
    }

    private void updateLines(AbstractTimeDataset dataset, int startIndex)
    {

        // Every dataset item is cast to PriceBar, so a dataset holding any other item type fails
        // here with a ClassCastException.
        PriceBar[] priceBars = new PriceBar[dataset.getItemCount()];

        for (int i = 0; i < dataset.getItemCount(); i++)
        {
            priceBars[i] = (PriceBar) dataset.getItem(i);
        }

        // All five parameters are re-read from the context on each call, so a changed length,
        // deviation or span applies from the next update without rebuilding the series.
        BollingerBands.BollingerResult result = BollingerBands.computeBollinger(priceBars, startIndex, getSettingValue("SUPER_BOLLINGER_LENGTH"), getSettingValue("SUPER_BOLLINGER_STD_DEV"), getSettingValue("SUPER_BOLLINGER_STD_DEV2"), getSettingValue("SUPER_BOLLINGER_STD_DEV3"), getSettingValue("SUPER_BOLLINGER_DELAYED_SPAN"));

        // A null start date is treated as no result, and every line is left untouched; after a
        // refresh they therefore stay empty.
        if (result.startDate != null)
        {
            // Flags are checked here as well as in setup, and any positive value enables a series.
            // A series enabled after setup receives data here but stays unregistered until setup
            // runs again.
            if (getSettingValue("SUPER_BOLLINGER_SMA_ENABLED") > 0)
            {
                // Every series is given the same result.startDate as its starting point.
                maLine.setData(result.startDate, result.middleBand);
            }

            if (getSettingValue("SUPER_BOLLINGER_BAND1_ENABLED") > 0)
            {
                upperBandLine.setData(result.startDate, result.upperBand);
                lowerBandLine.setData(result.startDate, result.lowerBand);
            }

            if (getSettingValue("SUPER_BOLLINGER_BAND2_ENABLED") > 0)
            {
                upperBand2Line.setData(result.startDate, result.upperBand2);
                lowerBand2Line.setData(result.startDate, result.lowerBand2);
            }

            if (getSettingValue("SUPER_BOLLINGER_BAND3_ENABLED") > 0)
            {
                upperBand3Line.setData(result.startDate, result.upperBand3);
                lowerBand3Line.setData(result.startDate, result.lowerBand3);
            }

            if (getSettingValue("SUPER_BOLLINGER_DELAYED_SPAN_ENABLED") > 0)
            {
                // The delayed span draws result.shiftedPrices rather than a band array; its shift
                // comes from the DELAYED_SPAN setting passed to the computation above.
                delayedSpanLine.setData(result.startDate, result.shiftedPrices);
            }

        }
    }

    @Override
    public PlotData describe()
    {
        PlotData description = new PlotData();
        description.setTitle(getName());

        // Each band pair shows the color of its upper line (line indices 1, 3, 5)
        if (getSettingValue("SUPER_BOLLINGER_SMA_ENABLED") > 0)
        {
            description.addValue(getLines().get(0).getColor());
            // The label shows the current setting in parentheses, so a length of 20 yields the
            // resource name followed by (20). Calling getSettings here also refreshes its cached
            // values.
            description.addLabel(chartSettings.getString("LINE_NAME_SUPER_BO_LENGTH") + "(" + getSettings().get(0).getValue() + ")");
        }

        if (getSettingValue("SUPER_BOLLINGER_BAND1_ENABLED") > 0)
        {
            description.addValue(getLines().get(1).getColor());
            description.addLabel(chartSettings.getString("LINE_NAME_SUPER_BO_STDDEV") + "(" + getSettings().get(1).getValue() + ")");
        }

        if (getSettingValue("SUPER_BOLLINGER_BAND2_ENABLED") > 0)
        {
            description.addValue(getLines().get(3).getColor());
            description.addLabel(chartSettings.getString("LINE_NAME_SUPER_BO_STDDEV2") + "(" + getSettings().get(2).getValue() + ")");
        }

        if (getSettingValue("SUPER_BOLLINGER_BAND3_ENABLED") > 0)
        {
            description.addValue(getLines().get(5).getColor());
            description.addLabel(chartSettings.getString("LINE_NAME_SUPER_BO_STDDEV3") + "(" + getSettings().get(3).getValue() + ")");
        }

        if (getSettingValue("SUPER_BOLLINGER_DELAYED_SPAN_ENABLED") > 0)
        {
            // Index 7 is the delayed span line and index 4 its setting; both lists must keep their
            // order for these lookups to match.
            description.addValue(getLines().get(7).getColor());
            description.addLabel(chartSettings.getString("LINE_NAME_SUPER_BO_DELAYED_SPAN") + "(" + getSettings().get(4).getValue() + ")");
        }

        return description;
    }

    @Override
    public void setup(ChartResource resource)
    {
        // The width is read as a double but narrowed to float for LineChart, and the same width is
        // shared by all eight lines.
        float lineWidth = (float) resource.getDouble("COMMON_LINE_WIDTH");

        // All eight series are created even when disabled, so clear and updateLines can call them
        // without null checks.
        maLine = new LineChart("SUPER_BOLLINGER_MA");
        maLine.setColor(resource.getColor("SUPER_BOLLINGER_MA_COLOR"));
        maLine.setStrokeWidth(lineWidth);

        upperBandLine = new LineChart("SUPER_BOLLINGER_UPPER");
        upperBandLine.setColor(resource.getColor("SUPER_BOLLINGER_UPPER_BAND_COLOR"));
        upperBandLine.setStrokeWidth(lineWidth);

        lowerBandLine = new LineChart("SUPER_BOLLINGER_LOWER");
        lowerBandLine.setColor(resource.getColor("SUPER_BOLLINGER_LOWER_BAND_COLOR"));
        lowerBandLine.setStrokeWidth(lineWidth);

        upperBand2Line = new LineChart("SUPER_BOLLINGER_UPPER");
        upperBand2Line.setColor(resource.getColor("SUPER_BOLLINGER_UPPER_BAND2_COLOR"));
        upperBand2Line.setStrokeWidth(lineWidth);

        lowerBand2Line = new LineChart("SUPER_BOLLINGER_LOWER");
        lowerBand2Line.setColor(resource.getColor("SUPER_BOLLINGER_LOWER_BAND2_COLOR"));
        lowerBand2Line.setStrokeWidth(lineWidth);

        upperBand3Line = new LineChart("SUPER_BOLLINGER_UPPER");
        upperBand3Line.setColor(resource.getColor("SUPER_BOLLINGER_UPPER_BAND3_COLOR"));
        upperBand3Line.setStrokeWidth(lineWidth);

        lowerBand3Line = new LineChart("SUPER_BOLLINGER_LOWER");
        lowerBand3Line.setColor(resource.getColor("SUPER_BOLLINGER_LOWER_BAND3_COLOR"));
        lowerBand3Line.setStrokeWidth(lineWidth);
        
        delayedSpanLine = new LineChart("SUPER_BOLLINGER_DELAYED_SPAN");
        delayedSpanLine.setColor(resource.getColor("SUPER_BOLLINGER_DELAYED_SPAN_COLOR"));
        delayedSpanLine.setStrokeWidth(lineWidth);
        

        // Each series is registered with its own depth value from resources, so the average, each
        // band and the delayed span can be placed independently.
        int smaDepth = resource.getInt("SUPER_BOLLINGER_SMA_DEPTH");
        int upperDepth = resource.getInt("SUPER_BOLLINGER_UPPER_DEPTH");
        int upperDepth2 = resource.getInt("SUPER_BOLLINGER_UPPER_DEPTH2");
        int upperDepth3 = resource.getInt("SUPER_BOLLINGER_UPPER_DEPTH3");
        int lowerDepth = resource.getInt("SUPER_BOLLINGER_LOWER_DEPTH");
        int lowerDepth2 = resource.getInt("SUPER_BOLLINGER_LOWER_DEPTH2");
        int lowerDepth3 = resource.getInt("SUPER_BOLLINGER_LOWER_DEPTH3");
        int delayedSpanDepth = resource.getInt("SUPER_BOLLINGER_DELAYED_SPAN_DEPTH");

        // Only series enabled at this moment are registered; the flags are read once here, so
        // toggling one needs another setup call to show or hide it.
        if (getSettingValue("SUPER_BOLLINGER_SMA_ENABLED") > 0)
        {
            addElement(smaDepth, maLine);
        }

        if (getSettingValue("SUPER_BOLLINGER_BAND1_ENABLED") > 0)
        {
            addElement(upperDepth, upperBandLine);
            addElement(lowerDepth, lowerBandLine);
        }

        if (getSettingValue("SUPER_BOLLINGER_BAND2_ENABLED") > 0)
        {
            addElement(upperDepth2, upperBand2Line);
            addElement(lowerDepth2, lowerBand2Line);
        }

        if (getSettingValue("SUPER_BOLLINGER_BAND3_ENABLED") > 0)
        {
            addElement(upperDepth3, upperBand3Line);
            addElement(lowerDepth3, lowerBand3Line);
        }

        if (getSettingValue("SUPER_BOLLINGER_DELAYED_SPAN_ENABLED") > 0)
        {
            addElement(delayedSpanDepth, delayedSpanLine);
        }
    }

    @Override
    public void refresh(AbstractTimeDataset dataset)
    {
        // Clearing first and recomputing from index 0 gives a full rebuild, unlike update, which
        // does not clear.
        clear();
        updateLines(dataset, 0);
    }

    public List<SeriesConfig> getLines()
    {
        // Built only once: names and colors are read from chartSettings on the first call, so
        // later calls return the cached entries unchanged.
        if (lineList.isEmpty())
        {
            // The first argument is the resource key of the line's color, stored alongside the
            // resolved color itself.
            lineList.add(new SeriesConfig("SUPER_BOLLINGER_MA_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_MA_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_MA_COLOR")));

            lineList.add(new SeriesConfig("SUPER_BOLLINGER_UPPER_BAND_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_UPPER_BAND_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_UPPER_BAND_COLOR")));

            lineList.add(new SeriesConfig(
                    "SUPER_BOLLINGER_LOWER_BAND_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_LOWER_BAND_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_LOWER_BAND_COLOR")));

            lineList.add(new SeriesConfig("SUPER_BOLLINGER_UPPER_BAND2_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_UPPER_BAND2_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_UPPER_BAND2_COLOR")));

            lineList.add(new SeriesConfig("SUPER_BOLLINGER_LOWER_BAND2_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_LOWER_BAND2_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_LOWER_BAND2_COLOR")));

            lineList.add(new SeriesConfig("SUPER_BOLLINGER_UPPER_BAND3_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_UPPER_BAND3_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_UPPER_BAND3_COLOR")));

            lineList.add(new SeriesConfig("SUPER_BOLLINGER_LOWER_BAND3_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_LOWER_BAND3_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_LOWER_BAND3_COLOR")));
            
            lineList.add(new SeriesConfig("SUPER_BOLLINGER_DELAYED_SPAN_COLOR",
                    chartSettings.getString("SUPER_BOLLINGER_DELAYED_SPAN_LINE_NAME"),
                    chartSettings.getColor("SUPER_BOLLINGER_DELAYED_SPAN_COLOR")));
            
        }

        return lineList;
    }

    /**
     * All values come from the SUPER_BOLLINGER_BANDS section of the indicator context as ints;
     * enable flags use the same call and are compared with > 0.
     */
    private int getSettingValue(String key)
    {
        return this.indicatorContext.getSetting().getTechnicalSettingValue(
                IndicatorType.SUPER_BOLLINGER_BANDS, key);
    }

    public List<IndicatorParameter> getSettings()
    {
        // The first call creates the five parameters with names and min/max bounds from resources;
        // later calls only refresh their values, keeping the names and bounds from the first call.
        if (settingList.isEmpty())
        {
            settingList.add(new IndicatorParameter(chartSettings.getString("SUPER_BOLLINGER_LENGTH_NAME"),
                    getSettingValue("SUPER_BOLLINGER_LENGTH"),
                    chartSettings.getInt("SUPER_BOLLINGER_LENGTH_MIN"),
                    chartSettings.getInt("SUPER_BOLLINGER_LENGTH_MAX")));
            settingList.add(new IndicatorParameter(chartSettings.getString("SUPER_BOLLINGER_STD_DEV_NAME"),
                    getSettingValue("SUPER_BOLLINGER_STD_DEV"),
                    chartSettings.getInt("SUPER_BOLLINGER_STD_DEV_MIN"),
                    chartSettings.getInt("SUPER_BOLLINGER_STD_DEV_MAX")));

            // Bands 2 and 3 reuse the band 1 deviation bounds, so all three deviations share one
            // allowed range.
            settingList.add(new IndicatorParameter(chartSettings.getString("SUPER_BOLLINGER_STD_DEV_NAME2"),
                    getSettingValue("SUPER_BOLLINGER_STD_DEV2"),
                    chartSettings.getInt("SUPER_BOLLINGER_STD_DEV_MIN"),
                    chartSettings.getInt("SUPER_BOLLINGER_STD_DEV_MAX")));

            settingList.add(new IndicatorParameter(chartSettings.getString("SUPER_BOLLINGER_STD_DEV_NAME3"),
                    getSettingValue("SUPER_BOLLINGER_STD_DEV3"),
                    chartSettings.getInt("SUPER_BOLLINGER_STD_DEV_MIN"),
                    chartSettings.getInt("SUPER_BOLLINGER_STD_DEV_MAX")));

            settingList.add(new IndicatorParameter(chartSettings.getString("SUPER_BOLLINGER_DELAYED_SPAN_NAME"),
                    getSettingValue("SUPER_BOLLINGER_DELAYED_SPAN"),
                    chartSettings.getInt("SUPER_BOLLINGER_DELAYED_SPAN_MIN"),
                    chartSettings.getInt("SUPER_BOLLINGER_DELAYED_SPAN_MAX")));
        }
        else
        {
            // These indices must match the creation order above and the indices describe uses.
            settingList.get(0).setValue(
                    getSettingValue("SUPER_BOLLINGER_LENGTH"));
            settingList.get(1).setValue(
                    getSettingValue("SUPER_BOLLINGER_STD_DEV"));
            settingList.get(2).setValue(
                    getSettingValue("SUPER_BOLLINGER_STD_DEV2"));
            settingList.get(3).setValue(
                    getSettingValue("SUPER_BOLLINGER_STD_DEV3"));
            settingList.get(4).setValue(
                    getSettingValue("SUPER_BOLLINGER_DELAYED_SPAN"));
        }

        return settingList;
    }

    /**
     * Recomputes from startIndex without clearing first; refresh is the path that wipes the lines
     * and starts from 0.
     */
    @Override
    public void update(AbstractTimeDataset dataset, int startIndex)
    {
        updateLines(dataset, startIndex);
    }

    /**
     * Display name from resources, also used as the legend title in describe.
     */
    public String getName()
    {
        return chartSettings.getString("IND_NAME_SUPER_BO");
    }

}
