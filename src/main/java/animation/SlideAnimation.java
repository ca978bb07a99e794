/*
 * Slides the incoming series sideways. Each frame clips to the plot bound and shifts the drawing
 * right by the share of the width still hidden.
 */
package animation;

import android.graphics.Canvas;
import android.graphics.RectF;

import chart.time.Dataset;
import chart.time.DefaultDatasetGroup;

/**
 * Slides the series in from the right (or out to it).
 */
public class SlideAnimation extends Animation {
    public SlideAnimation(DefaultDatasetGroup incomings, long duration, boolean isAdd) {
        super(incomings, duration, isAdd);
    }

    @Override
    protected void drawFrame(Canvas canvas, RectF bound, Dataset dataset, float progress, double[] domain, double[] range) {
        canvas.save();
        // The clip is set before the translate, so it stays on the unshifted bound and cuts off
        // whatever is pushed past its right edge.
        canvas.clipRect(bound);
        // At progress 0.25 on a bound 400 pixels wide, the series is shifted 300 pixels right; at
        // progress 1 it sits in place.
        canvas.translate(bound.width() * (1f - progress), 0);
        dataset.draw(canvas, bound, domain[0], domain[1], range[0], range[1]);
        canvas.restore();
    }
}
