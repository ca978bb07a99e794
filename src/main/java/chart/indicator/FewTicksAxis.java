/*
 * A DecimalScale that splits the span into 3 ticks, which gives coarser steps, and whose bottom is
 * the data minimum instead of one step below it.
 */
package chart.indicator;

import android.graphics.RectF;

public class FewTicksAxis extends DecimalScale {

  public FewTicksAxis(int decimals) {
    super(decimals);
  }

  @Override
  public double getMinimum(double max, double min, RectF drawArea) {
    return min;
  }

  @Override
  protected int getTickCount(RectF drawArea) {
    return 3;
  }

}
