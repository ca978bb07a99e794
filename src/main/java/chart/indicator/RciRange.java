/*
 * Sets the axis for the RCI pane around two threshold lines, too-buy and too-sell. Their values
 * come from the chart setting and their colours and widths from chart resources, all read once in
 * the constructor. getMaximum and getMinimum first stretch the data range to cover both
 * thresholds, then pad each end by 15% of the stretched span. The base is fixed at -200 with a
 * step of 200, and getLines adds one labelled Baseline per threshold.
 */
package chart.indicator;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.util.List;

import jp.co.alravel.pharos.IndicatorChart;
import jp.co.alravel.pharos.enums.IndicatorType;
import jp.co.alravel.pharos.models.ChartSetting;
import line.Baseline;
import simplex.macaron.chart.ChartResource;

public class RciRange extends IndicatorRange {

	private int tooBuyValue;
	private int tooSellValue;
	private int tooBuyColor;
	private int tooSellColor;
	private int tooBuyLabelColor;
	private int tooSellLabelColor;
	private float tooBuyWidth;
	private float tooSellWidth;

	public RciRange(ChartResource chart, IndicatorChart settings) {
		ChartSetting rciSettings = settings.getSetting();
		tooBuyValue = rciSettings.getTechnicalSettingValue(
				IndicatorType.RCI, "RCI_TOO_BUY_VALUE");
		tooSellValue = rciSettings.getTechnicalSettingValue(
				IndicatorType.RCI, "RCI_TOO_SELL_VALUE");
		tooBuyColor = chart.getColor("RCI_TOO_BUY_COLOR");
		tooSellColor = chart.getColor("RCI_TOO_SELL_COLOR");
		tooBuyLabelColor = chart.getColor("RCI_TOO_BUY_LABEL_COLOR");
		tooSellLabelColor = chart.getColor("RCI_TOO_SELL_LABEL_COLOR");
		tooBuyWidth = (float) chart.getDouble("RCI_TOO_BUY_WIDTH");
		tooSellWidth = (float) chart.getDouble("RCI_TOO_SELL_WIDTH");
	}

	@Override
	public double getMaximum(double max, double min, RectF drawArea) {
		// Example with thresholds 80 and -80 and data from -90 to 60: extendedMin is -90,
		// extendedMax is 80 and the span is 170, so the maximum is 80 + 25.5 = 105.5.
		double extendedMin = Math.min(Math.min(tooBuyValue, tooSellValue), min);
		double extendedMax = Math.max(Math.max(tooBuyValue, tooSellValue), max);
		return extendedMax + (extendedMax - extendedMin) * 0.15;
	}

	@Override
	public java.text.NumberFormat getNumberFormat() {
		return new DecimalFormat("##0");
	}

	@Override
	public double getMinimum(double max, double min, RectF drawArea) {
		double extendedMin = Math.min(Math.min(tooBuyValue, tooSellValue), min);
		double extendedMax = Math.max(Math.max(tooBuyValue, tooSellValue), max);
		// The same example gives -90 - 25.5 = -115.5.
		return extendedMin - (extendedMax - extendedMin) * 0.15;
	}

	@Override
	public double getBaseValue(double max, double min, RectF drawArea) {
		return -200;
	}

	@Override
	public double getTickInterval(double max, double min, RectF drawArea) {
		return 200;
	}

	@Override
	public List<Baseline> getLines() {
		// The super call returns a new list, so the two threshold lines are added once per call
		// and never accumulate.
		List<Baseline> lines = super.getLines();
		lines.add(createLine(tooBuyValue, tooBuyColor, tooBuyLabelColor, tooBuyWidth));
		lines.add(createLine(tooSellValue, tooSellColor, tooSellLabelColor, tooSellWidth));
		return lines;
	}
}
