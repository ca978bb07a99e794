/*
 * Draws trading volume as a histogram with one bar per dataset item, taking each value straight
 * from IndicatorSnapshot.volume. initialize creates the histogram at fixed depth 3 with bars as
 * wide as candlesticks; calculate clears and refills, and update refills the same way, the shift
 * having no effect.
 */
package indicator;

import java.util.ArrayList;
import java.util.List;

import chart.time.DataPoint;
import chart.time.HistogramSeries;
import chart.time.Indicator;

import jp.co.alravel.pharos.IndicatorChart;

import indicator.snapshot.IndicatorSnapshot;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * ボリューム指標クラス.
 *
 */
public class VolumeIndicator extends Indicator implements DescribedIndicator {
	private ChartResource chartResource;
	private IndicatorChart settings;
	private HistogramSeries volumeLine;
	/**
	 * Reused buffer, cleared and refilled on every fill before being handed to the histogram.
	 */
	private List<DataPoint> volumeValues = new ArrayList<>();

	/**
	 * コンストラクタ.
	 * @param chartResource {@link ChartResource}
	 * @param settings 設定項目
	 */
	public VolumeIndicator(ChartResource chartResource, IndicatorChart settings) {
		this.chartResource = chartResource;
		this.settings = settings;
	}

	private void fillVolume(AbstractTimeDataset timeDataset, int shift) {
		volumeValues.clear();
		for (int i = 0; i < timeDataset.getItemCount(); i++) {
			IndicatorSnapshot isp = (IndicatorSnapshot) timeDataset.getItem(i);
			volumeValues.add(new DataPoint(isp.volume));
		}
		volumeLine.setValues(volumeValues);
	}

	/**
	 * The legend carries only the title, with no color or label entries.
	 */
	@Override
	public PlotData describe() {
		PlotData plotData = new PlotData();
		plotData.setTitle(getName());

		return plotData;
	}

	@Override
	public void initialize(ChartResource chartResource) {
		// Outline and fill both use the VOLUME_COLOR resource.
		volumeLine = new HistogramSeries("volume");
		volumeLine.setColor(chartResource.getColor("VOLUME_COLOR"));
		volumeLine.setFillColor(chartResource.getColor("VOLUME_COLOR"));
		volumeLine.setBarWidth((float) chartResource.getDouble("CANDLESTICK_BOX_WIDTH"));
		addSeries(3, volumeLine);
	}

	@Override
	public void calculate(AbstractTimeDataset timeDataset) {
		volumeLine.clear();
		int shift = 0;
		fillVolume(timeDataset, shift);
	}

	/**
	 * Weekly and monthly bars get the thousand-unit title; every other interval uses the plain
	 * volume title.
	 */
	public String getName() {
		AbstractTimeDataset.Interval barType = settings.getSetting().getBarType();
		if (barType == AbstractTimeDataset.Interval.WEEK
				|| barType == AbstractTimeDataset.Interval.MONTH) {
			return chartResource.getString("IND_NAME_VOL_THOUSAND");
		}
		return chartResource.getString("IND_NAME_VOL");
	}

	@Override
	public void update(AbstractTimeDataset ds, int shift) {
		fillVolume(ds, shift);
	}
}
