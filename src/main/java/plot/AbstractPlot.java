package plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * What every plot has: a name (its key in the chart layout), insets inside its area, a background
 * and a renderer drawn over it.
 */
public abstract class AbstractPlot {
    public final String name;
    /** Left, top, right and bottom insets inside the plot's area. */
    protected final float[] insets = new float[4];
    /** When set together with an insets helper, the inset strips are measured and drawn by it. */
    protected boolean insetsEnabled;
    protected InsetsHelper insetsHelper;
    protected final Paint backgroundPaint = new Paint();
    protected PlotRenderer initializeItem;

    /** Measures and draws the strips between a plot's area and its insets. */
    public interface InsetsHelper {
        RectF computeInsetArea(AbstractPlot plot, RectF reduced);

        void drawInsetArea(Canvas canvas, AbstractPlot plot, RectF reduced);
    }

    protected AbstractPlot(String name) {
        this.name = name;
        backgroundPaint.setColor(Color.TRANSPARENT);
    }

    public String getName() {
        return name;
    }

    public void setInsets(float left, float top, float right, float bottom) {
        insets[0] = left;
        insets[1] = top;
        insets[2] = right;
        insets[3] = bottom;
    }

    public float[] getInsets() {
        return insets.clone();
    }

    public void setInsetsEnabled(boolean insetsEnabled) {
        this.insetsEnabled = insetsEnabled;
    }

    public void setInsetsHelper(InsetsHelper insetsHelper) {
        this.insetsHelper = insetsHelper;
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setRenderer(PlotRenderer renderer) {
        this.initializeItem = renderer;
    }

    public PlotRenderer getRenderer() {
        return initializeItem;
    }

    protected RectF computeInsetArea(RectF reduced) {
        return insetsHelper != null ? insetsHelper.computeInsetArea(this, reduced) : new RectF(reduced);
    }

    protected RectF drawInsetArea(Canvas canvas, RectF reduced) {
        if (insetsHelper != null) {
            insetsHelper.drawInsetArea(canvas, this, reduced);
        }
        return computeInsetArea(reduced);
    }
}
