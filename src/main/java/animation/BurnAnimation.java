package animation;

import android.graphics.Canvas;
import android.graphics.RectF;

import chart.time.Dataset;
import chart.time.DefaultDatasetGroup;

/**
 * Reveals the series from the left edge to the right (or hides them the same way).
 */
public class BurnAnimation extends Animation {
    public BurnAnimation(DefaultDatasetGroup incomings, long duration, boolean isAdd) {
        super(incomings, duration, isAdd);
    }

    @Override
    protected void drawFrame(Canvas canvas, RectF bound, Dataset dataset, float progress, double[] domain, double[] range) {
        canvas.save();
        canvas.clipRect(bound.left, bound.top, bound.left + bound.width() * progress, bound.bottom);
        dataset.draw(canvas, bound, domain[0], domain[1], range[0], range[1]);
        canvas.restore();
    }
}
