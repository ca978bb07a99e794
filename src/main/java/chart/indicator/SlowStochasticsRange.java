/*
 * Sets the axis for the slow stochastics pane around too-buy and too-sell thresholds. Their values
 * come from the stochastics technical settings, and their colours, label colours and line widths
 * come from chart resources, all read once when the range is built. The minimum and maximum cover
 * both the data and the thresholds, then extend 15% of that span beyond each end. The base is 50,
 * labels are whole numbers, and the tick interval is inherited from IndicatorRange. getLines
 * returns a labelled Baseline for each threshold.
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

public class SlowStochasticsRange extends IndicatorRange {

  private int tooBuyValue;
  private int tooSellValue;
  private int tooBuyColor;
  private int tooSellColor;
  private int tooBuyLabelColor;
  private int tooSellLabelColor;
  private float tooBuyWidth;
  private float tooSellWidth;
  
  public SlowStochasticsRange(ChartResource chart, IndicatorChart settings) {
    ChartSetting stochasticsSettings = settings.getSetting();
    tooBuyValue = stochasticsSettings.getTechnicalSettingValue(
        IndicatorType.STOCHASTICS,
        "SLOW_STOCHASTICS_TOO_BUY_VALUE");
    tooSellValue = stochasticsSettings.getTechnicalSettingValue(
        IndicatorType.STOCHASTICS,
        "SLOW_STOCHASTICS_TOO_SELL_VALUE");
    tooBuyColor = chart.getColor("SLOW_STOCHASTICS_TOO_BUY_COLOR");
    tooSellColor = chart.getColor("SLOW_STOCHASTICS_TOO_SELL_COLOR");
    tooBuyLabelColor = chart.getColor("SLOW_STOCHASTICS_TOO_BUY_LABEL_COLOR");
    tooSellLabelColor = chart.getColor("SLOW_STOCHASTICS_TOO_SELL_LABEL_COLOR");
    tooBuyWidth = (float) chart.getDouble("SLOW_STOCHASTICS_TOO_BUY_WIDTH");
    tooSellWidth = (float) chart.getDouble("SLOW_STOCHASTICS_TOO_SELL_WIDTH");
  }

  @Override
  public double getMaximum(double max, double min, RectF drawArea) {
    // Example with thresholds 80 and 20 and data from 5 to 95: extendedMin is 5, extendedMax is 95
    // and the span is 90, so the maximum is 95 + 13.5 = 108.5.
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
    // The same example gives 5 - 13.5 = -8.5, so the axis can reach below zero.
    return extendedMin - (extendedMax - extendedMin) * 0.15;
  }

  @Override
  public double getBaseValue(double max, double min, RectF drawArea) {
    return 50;
  }
  
  @Override
  public List<Baseline> getLines() {
    // The parent returns a new list, so each call yields exactly the two threshold lines.
    List<Baseline> lines = super.getLines();
    lines.add(createLine(tooBuyValue, tooBuyColor, tooBuyLabelColor, tooBuyWidth));
    lines.add(createLine(tooSellValue, tooSellColor, tooSellLabelColor, tooSellWidth));
    return lines;
  }
}
