/*
 * Gives a whole-number axis that always contains zero. The bottom is min or 0, whichever is lower,
 * and the top is max plus 15% of the span but never below 0. The base is 0.
 */
package chart.indicator;

import android.graphics.RectF;

import java.text.DecimalFormat;

public class NonNegativeRange extends IndicatorRange {

  @Override
  public double getMaximum(double max, double min, RectF drawArea) {
    return Math.max(max + (max - min) * 0.15, 0);
  }

  @Override
  public java.text.NumberFormat getNumberFormat() {
    return new DecimalFormat("##0");
  }

  @Override
  public double getMinimum(double max, double min, RectF drawArea) {
    return Math.min(min, 0);
  }

  @Override
  public double getBaseValue(double max, double min, RectF drawArea) {
    return 0;
  }

}
