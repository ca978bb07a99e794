/*
 * Sets the axis for the RSI pane around the too-buy and too-sell thresholds. Their values come
 * from the RSI technical settings and their line colours, label colours and widths from chart
 * resources, all fixed at construction. The vertical range is stretched to cover both thresholds
 * as well as the data, then padded by 15% of that stretched span at each end. The base is 0, ticks
 * are 50 apart and labels are whole numbers. getLines returns one labelled Baseline for each
 * threshold.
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

public class RsiRange extends IndicatorRange {
  
  private int tooBuyValue;
  private int tooSellValue;
  private int tooBuyColor;
  private int tooSellColor;
  private int tooBuyLabelColor;
  private int tooSellLabelColor;
  private float tooBuyWidth;
  private float tooSellWidth;

  public RsiRange(ChartResource chart, IndicatorChart settings) {
    ChartSetting rsiSettings = settings.getSetting();
    tooBuyValue = rsiSettings.getTechnicalSettingValue(IndicatorType.RSI, "RSI_TOOBUY_VALUE");
    tooSellValue = rsiSettings.getTechnicalSettingValue(IndicatorType.RSI, "RSI_TOOSELL_VALUE");
    tooBuyColor = chart.getColor("RSI_TOOBUY_COLOR");
    tooSellColor = chart.getColor("RSI_TOOSELL_COLOR");
    tooBuyLabelColor = chart.getColor("RSI_TOO_BUY_LABEL_COLOR");
    tooSellLabelColor = chart.getColor("RSI_TOO_SELL_LABEL_COLOR");
    tooBuyWidth = (float) chart.getDouble("RSI_TOO_BUY_WIDTH");
    tooSellWidth = (float) chart.getDouble("RSI_TOO_SELL_WIDTH");
  }

  @Override
  public double getMaximum(double max, double min, RectF drawArea) {
    // Example with thresholds 70 and 30 and data from 20 to 85: extendedMin is 20, extendedMax is
    // 85 and the span is 65, so the maximum is 85 + 9.75 = 94.75.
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
    // The same example gives 20 - 9.75 = 10.25. With data inside 30–70, the thresholds alone set
    // the range: 70 + 6 = 76 and 30 - 6 = 24.
    return extendedMin - (extendedMax - extendedMin) * 0.15;
  }

  @Override
  public double getBaseValue(double max, double min, RectF drawArea) {
    return 0;
  }

  @Override
  public double getTickInterval(double max, double min, RectF drawArea) {
    return 50;
  }

  @Override
  public List<Baseline> getLines() {
    // The base list is new on each call, so repeated calls never duplicate the threshold lines.
    List<Baseline> lines = super.getLines();
    lines.add(createLine(tooBuyValue, tooBuyColor, tooBuyLabelColor,
        tooBuyWidth));
    lines.add(createLine(tooSellValue, tooSellColor, tooSellLabelColor,
        tooSellWidth));
    return lines;
  }

}
