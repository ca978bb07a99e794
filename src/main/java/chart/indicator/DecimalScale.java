/*
 * Gives a value axis whose labels show a fixed number of decimals. getTickInterval multiplies the
 * span by 10^decimals, divides it by getTickCount, and rounds the result up to 0.2, 0.5 or 1 times
 * a power of ten. getMaximum, getMinimum and getBaseValue each recompute that step, pad the range
 * by one step on each side and snap the base to a multiple of the step. Subclasses change only the
 * tick count or the minimum.
 */
package chart.indicator;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jp.co.alravel.pharos.ChartHelper;

public class DecimalScale implements axis.AxisFormatter {

  private int decimals;

  public DecimalScale(int decimals) {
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
    double power = Math.pow(10, getDecimals());
    double maxTemp = max * power;
    double minTemp = min * power;
    // Example with decimals 0, max 130, min 10 and 6 ticks: diff is 20, digit is (int)1.30+1 = 2
    // and startDigit is 100. Since 20 <= 0.2*100, the step is 20. A diff of 35 would give 50, and
    // a diff of 70 gives 100.
    double diffYScale = (maxTemp - minTemp) / getTickCount(drawArea);
    int digit = diffYScale < 1 ? 0 : ((int) (Math.log10(diffYScale))) + 1;
    double startDigit = Math.pow(10, digit);
    // Round the step up to 2, 5 or 10 times a power of ten
    final double tickN;
    // Less than one unit per tick falls back to one unit of the last decimal, which is
    // 10^-decimals after the division below.
    if (diffYScale < 1)
      tickN = 1d;
    else if (diffYScale <= 0.2d * startDigit)
      tickN = 0.2d * startDigit;
    else if (diffYScale < 0.5d * startDigit)
      tickN = 0.5d * startDigit;
    else
      tickN = startDigit;
    return tickN / power;
  }

  @Override
  public double getMaximum(double max, double min, RectF drawArea) {
    double step = getTickInterval(max, min, drawArea);
    return max + step;
  }

  @Override
  public double getMinimum(double max, double min, RectF drawArea) {
    double step = getTickInterval(max, min, drawArea);
    return min - step;
  }
  
  @Override
  public double getBaseValue(double max, double min, RectF drawArea) {
    double step = getTickInterval(max, min, drawArea);
    // The Java remainder keeps the sign of min, so the base moves toward zero. A min of 23 with
    // step 5 gives 20, and a min of -7 gives -5.
    double delta = min % step;
    return min - delta;
  }
  
  public int getDecimals() {
    return decimals;
  }
  
  /**
   * Returns 6 for any draw area.
   */
  protected int getTickCount(RectF drawArea) { return 6; }

}
