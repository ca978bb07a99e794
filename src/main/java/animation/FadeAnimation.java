/*
 * Fades an indicator's series in or out. Each frame sets every incoming dataset's opacity to the
 * eased progress before drawing it.
 */
package animation;

import android.graphics.Canvas;
import android.graphics.RectF;

import chart.time.Dataset;
import chart.time.DefaultDatasetGroup;

/**
 * Fades the series in (or out) by their opacity.
 */
public class FadeAnimation extends Animation {
    public FadeAnimation(DefaultDatasetGroup incomings, long duration, boolean isAdd) {
        super(incomings, duration, isAdd);
    }

    @Override
    protected void drawFrame(Canvas canvas, RectF bound, Dataset dataset, float progress, double[] domain, double[] range) {
        // The opacity stays at this value between frames. Animation.draw sets it back to 1 once
        // the duration has passed.
        dataset.setOpacity(progress);
        dataset.draw(canvas, bound, domain[0], domain[1], range[0], range[1]);
    }
}
