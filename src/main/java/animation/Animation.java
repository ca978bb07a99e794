package animation;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import chart.time.BaseTimeChart;
import chart.time.DefaultDatasetGroup;
import chart.time.Indicator;
import simplex.macaron.chart.axis.AbstractAxis;

/**
 * Shows an indicator's series being added to or removed from a plot. While it runs the series are
 * drawn from the incoming group, one frame per draw call, with the progress from 0 to 1 (or 1 to 0
 * for a removal) passed through the interpolator. The listener hears of every frame and of the
 * end.
 */
public abstract class Animation {
    private final DefaultDatasetGroup incomings;
    private final long duration;
    private final boolean isAdd;
    private Interpolator interpolator;
    private AnimationListener listener;
    private Indicator indicator;
    private long startTime = -1;
    private boolean finished;

    protected Animation(DefaultDatasetGroup incomings, long duration, boolean isAdd) {
        this.incomings = incomings;
        this.duration = Math.max(1, duration);
        this.isAdd = isAdd;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Puts the indicator's series into the incoming group and starts the clock. */
    public void start(Indicator indicator) {
        this.indicator = indicator;
        incomings.clear();
        for (BaseTimeChart item : indicator.getItems()) {
            incomings.putDataset(item.getDepth(), item);
        }
        startTime = SystemClock.uptimeMillis();
        finished = false;
    }

    /** Progress of the series being shown: 0 hidden, 1 fully shown. */
    protected float progress() {
        if (startTime < 0) return isAdd ? 0f : 1f;
        float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration);
        float eased = interpolator != null ? interpolator.getInterpolation(t) : t;
        return isAdd ? eased : 1f - eased;
    }

    /** Draws one frame; after the last one the listener is told of the end. */
    public void draw(Canvas canvas, RectF bound, AbstractAxis domainAxis, AbstractAxis rangeAxis) {
        if (finished) return;
        float p = progress();
        double[] domain = domainAxis.getRange();
        double[] range = rangeAxis != null ? rangeAxis.getRange() : new double[] {1, 0};
        for (chart.time.Dataset dataset : incomings.listDatasets()) {
            drawFrame(canvas, bound, dataset, p, domain, range);
        }
        if (listener != null) listener.onAnimationUpdate(this);
        boolean done = startTime >= 0 && SystemClock.uptimeMillis() - startTime >= duration;
        if (done) {
            finished = true;
            for (chart.time.Dataset dataset : incomings.listDatasets()) {
                dataset.setOpacity(1f);
            }
            if (listener != null) listener.onAnimationEnd(this);
        }
    }

    protected abstract void drawFrame(Canvas canvas, RectF bound, chart.time.Dataset dataset, float progress,
            double[] domain, double[] range);
}
