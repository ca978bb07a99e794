/*
 * Shows a volume-at-price histogram through one ScalableDataset, which setup configures from
 * resources and the VAP settings. Both refresh and update clear it and refill it with every
 * dataset item, cast to IndicatorSnapshot. describe builds a one-color legend whose label depends
 * on the VAP mode.
 */
package indicator;

import android.graphics.Color;

import java.util.LinkedList;
import java.util.List;

import chart.time.Indicator;
import chart.time.ScalableDataset;
import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;
import indicator.snapshot.IndicatorSnapshot;

public class VolumeAtPriceIndicator extends Indicator implements DescribedIndicator
{

    private ScalableDataset vapLine;
    /**
     * Set by refresh or update before updateVolumes reads it; calling updateVolumes before either
     * of them fails on a null dataset.
     */
    private AbstractTimeDataset dataset;
    private final ChartResource chartSettings;
    private final IndicatorChart indicatorContext;

    public VolumeAtPriceIndicator(ChartResource chartSettings, IndicatorChart indicatorContext)
    {
        this.chartSettings = chartSettings;
        this.indicatorContext = indicatorContext;
    }

    private int getSettingValue(String key)
    {
        return this.indicatorContext.getSetting().getTechnicalSettingValue(
                IndicatorType.VAP, key);
    }

    @Override
    public PlotData describe()
    {
        PlotData description = new PlotData();
        description.setTitle(getName());
        int baseColor = this.chartSettings.getColor("VAP_COLOR");
        // Legend color is shown fully opaque
        int color = Color.argb(255, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        description.addValue(color);

        int mode = getSettingValue("VAP_MODE");
        // Mode 0 labels by bar count and mode 1 by price range with its value; any other mode adds
        // the color but no label.
        if (mode == 0)
        {
            description.addLabel(chartSettings.getString("VAP_NUMBER_OF_BAR_NAME"));
        }
        else if (mode == 1)
        {
            description.addLabel(chartSettings.getString("VAP_PRICE_RANGE_NAME") + "(" + getSettingValue("VAP_RANGE") + ")");
        }

        return description;
    }

    @Override
    public void setup(ChartResource resource)
    {
        vapLine = new ScalableDataset("VAP");
        // Bar count, range and mode are read once here, so later changes reach the dataset only
        // through another setup call.
        vapLine.configure(
                resource.getColor("VAP_COLOR"),
                getSettingValue("VAP_NUMBER_OF_BAR"),
                resource.getDouble("VAP_MAX_BAR_WIDTH"),
                getSettingValue("VAP_RANGE"),
                getSettingValue("VAP_MODE")
                );
        int depth = resource.getInt("VAP_DEPTH");
        addElement(depth, vapLine);

    }

    @Override
    public void refresh(AbstractTimeDataset dataset)
    {
        vapLine.clear();
        this.dataset = dataset;
        updateVolumes();
    }

    @Override
    public void update(AbstractTimeDataset dataset, int startIndex)
    {
        // startIndex is ignored: update clears and rebuilds from the whole dataset, exactly as
        // refresh does.
        vapLine.clear();
        this.dataset = dataset;
        updateVolumes();
    }

    public void updateVolumes()
    {
        List<IndicatorSnapshot> list = new LinkedList<>();
        
        for (int i = 0; i < this.dataset.getItemCount(); i++)
        {
            // Each item must be an IndicatorSnapshot; any other type fails here with a
            // ClassCastException.
            list.add((IndicatorSnapshot) this.dataset.getItem(i));
        }
        vapLine.setItems(list);
    }

    public String getName()
    {
        return chartSettings.getString("IND_NAME_VAP");
    }
}
