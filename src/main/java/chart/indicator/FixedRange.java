/*
 * Ignores the data. The axis always runs from -15 to 115 with its base at 0, a tick every 25 and
 * whole-number labels, leaving 15 beyond each end of 0–100.
 */
package chart.indicator;

import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FixedRange extends IndicatorRange {

  @Override
  public double getMaximum(double max, double min, RectF drawArea) {
    return 115;
  }

  @Override
  public NumberFormat getNumberFormat() {
    return new DecimalFormat("##0");
  }

  @Override
  public double getMinimum(double max, double min, RectF drawArea) {
    return -15;
  }

  @Override
  public double getBaseValue(double max, double min, RectF drawArea) {
    return 0;
  }

  @Override
  public double getTickInterval(double max, double min, RectF drawArea) {
    return 25;
  }

}
