/*
 * Something drawn on a chart canvas within bounds for given value ranges, which can hit-test a
 * point and report its visibility and color.
 */
package chart.marker;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ChartMarker {

  void draw(Canvas canvas,
            RectF boundsF,
            double startValue,
            double endValue,
            double minValue,
            double maxValue);

  boolean containsPoint(float x, float y);

  boolean isVisible();

  int getColor();
}
