/*
 * Builds an axis from zero to just above max, with a rounded step that ignores min.
 * getTickInterval scales max by 10^decimals, halves it and rounds the result up to 2, 5 or 10
 * times a power of ten before scaling back. getMaximum then adds half a step on top of max.
 */
package chart.indicator;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.alravel.pharos.ChartHelper;

public class NiceScale implements axis.AxisFormatter {

  private int decimals;

  public NiceScale(int decimals) {
    super();
    this.decimals = decimals;
  }

  @Override
  public NumberFormat getNumberFormat() {
    String pattern = ChartHelper.buildDecimalPattern(decimals);
    return new DecimalFormat(pattern);
  }

  @Override
  public double getTickInterval(double max, double min, RectF drawArea) {
    // A non-positive max returns a step of 1 whatever the value of decimals.
    if (max <= 0) {
      return 1f;
    }

    int decimalPower = decimals;
    double power = Math.pow(10, decimalPower);
    max *= power;

    int ticksCount = 2;
    double yValue = max / ticksCount;
    // Example with decimals 0 and max 130: yValue is 65, highlightTopDigit is (int)2.81 = 2 and
    // startDigit is 10. The ratio 6.5 gives a step of 100, and getMaximum returns 180. A max of 30
    // gives a ratio of 1.5 and a step of 20, and a max of 50 gives 2.5 and a step of 50.
    int highlightTopDigit = (int) (Math.log10(yValue) + 1);
    double startDigit = Math.pow(10, highlightTopDigit - 1);
    int tickN;
    
    // Halves under one unit collapse to a single unit of the last decimal.
    if (yValue < 1) {
      return 1f / power;
    }

    // Round the step up to 2, 5 or 10 times a power of ten
    if (yValue / startDigit >= 1 && yValue / startDigit <= 2d) {
      tickN = 2 * (int) Math.pow(10, highlightTopDigit - 1);
    } else if (yValue / startDigit > 2 && yValue / startDigit < 5) {
      tickN = 5 * (int) Math.pow(10, highlightTopDigit - 1);
    } else if (yValue / startDigit >= 5 && yValue / startDigit < 10) {
      tickN = 1 * (int) Math.pow(10, highlightTopDigit);
    } else {
      tickN = 1;
    }

    return tickN / power;
  }

  @Override
  public double getMaximum(double max, double min, RectF drawArea) {
    double step = getTickInterval(max, min, drawArea);
    return max + step / 2;
  }

  @Override
  public double getMinimum(double max, double min, RectF drawArea) {
    return 0;
  }

  @Override
  public double getBaseValue(double max, double min, RectF drawArea) {
    return 0;
  }

}
