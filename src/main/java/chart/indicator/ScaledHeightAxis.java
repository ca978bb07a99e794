/*
 * A DecimalScale that sets the number of ticks from the draw area's height, allowing one tick per
 * 30 px divided by heightDivisor. Example: a height of 300 with a divisor of 2 gives 5 ticks.
 */
package chart.indicator;

import android.graphics.RectF;

public final class ScaledHeightAxis extends DecimalScale {

  private final float heightDivisor;
  
  public ScaledHeightAxis(int decimals, float heightDivisor) {
    super(decimals);
    this.heightDivisor = heightDivisor;
  }
  
  @Override
  protected int getTickCount(RectF drawArea) {
    float labelHeight = 30;
    return (int) Math.floor(drawArea.height() / labelHeight / heightDivisor);
  }

}
