/*
 * Sets the axis for the DMI pane. The top sits 15% of the data span above max, the bottom is the
 * data minimum, and labels are whole numbers. The base value is read from chart resources for the
 * current bar interval. The tick interval comes from IndicatorRange.
 */
package chart.indicator;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.alravel.pharos.ChartHelper;
import jp.co.alravel.pharos.IndicatorChart;
import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

public class DmiRange extends IndicatorRange {
	private ChartResource chart;
	private IndicatorChart settings;

	public DmiRange(ChartResource chart, IndicatorChart settings) {
		this.chart = chart;
		this.settings = settings;
	}

	/**
	 * The resource key comes from ChartHelper.suffixForInterval, applied to the item name and the
	 * setting's current bar type, so each interval can have its own value.
	 */
	private int getSettingValue(String item) {
		AbstractTimeDataset.Interval barType = settings.getSetting()
				.getBarType();
		return chart.getInt(ChartHelper.suffixForInterval(barType, item));
	}

	@Override
	public double getBaseValue(double max, double min, RectF drawArea) {
		int defaultValue = getSettingValue("DMI_BASELINE_VALUE");
		return defaultValue;
	}

	@Override
	public double getMaximum(double max, double min, RectF drawArea) {
		// Example: max 40 and min 10 give 40 + 30*0.15 = 44.5.
		return max + (max - min) * 0.15;
	}

	@Override
	public NumberFormat getNumberFormat() {
		return new DecimalFormat("##0");
	}

	@Override
	public double getMinimum(double max, double min, RectF drawArea) {
		return min;
	}

}
