package plot;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Map;
import java.util.TreeMap;

import app.drawing.DrawLineHost;
import hit.HitTestEntry;
import hit.HitTestResults;
import simplex.macaron.chart.ChartLayout;
import simplex.macaron.chart.axis.AbstractAxis;
import simplex.macaron.chart.hittest.HitObjectType;

/**
 * The plots of a chart stacked top to bottom by their slot index, each as high as its weight's
 * share of the area inside the insets. It owns the shared time axis, lays the plots out, draws
 * them with the drawing overlay and answers hit tests from the last layout.
 */
public class RootPlot extends AbstractPlot {
    private final TreeMap<Integer, XYPlot> plots = new TreeMap<>();
    private final Map<Integer, Integer> weights = new TreeMap<>();
    private final Map<Integer, AbstractAxis> axes = new TreeMap<>();
    private DrawLineHost overlayPainter;
    private ChartLayout lastLayout;

    public RootPlot(String name) {
        super(name);
    }

    /** The shared axis at [index]; every plot shown, now or later, draws against it. */
    public void setAxis(int index, AbstractAxis axis) {
        axes.put(index, axis);
        for (XYPlot plot : plots.values()) {
            plot.setDomainAxis(index, axis);
        }
    }

    /** The shared time axis (slot 0). */
    public AbstractAxis getAxis() {
        return axes.get(0);
    }

    public void setOverlayPainter(DrawLineHost overlayPainter) {
        this.overlayPainter = overlayPainter;
    }

    /** Puts [plot] in slot [index] with the given height [weight]; a plot there is replaced. */
    public void addPlot(XYPlot plot, int index, int weight) {
        if (plot == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'plot'");
        }
        if (index < 0) return;
        plots.put(index, plot);
        weights.put(index, Math.max(0, weight));
        for (Map.Entry<Integer, AbstractAxis> axis : axes.entrySet()) {
            plot.setDomainAxis(axis.getKey(), axis.getValue());
        }
    }

    public void removePlot(int index) {
        plots.remove(index);
        weights.remove(index);
    }

    public XYPlot getPlot(int index) {
        return plots.get(index);
    }

    public int getPlotCount() {
        return plots.size();
    }

    /** The area of the plot in slot [index] within [area]; null when the slot is empty. */
    public RectF getPlotArea(int index, RectF area) {
        return layout(area).get(index);
    }

    /** The area of [plot] within [area]; null when it is not shown. */
    public RectF getPlotAreaOf(XYPlot plot, RectF area) {
        for (Map.Entry<Integer, XYPlot> entry : plots.entrySet()) {
            if (entry.getValue() == plot) {
                return getPlotArea(entry.getKey(), area);
            }
        }
        return null;
    }

    private Map<Integer, RectF> layout(RectF area) {
        Map<Integer, RectF> result = new TreeMap<>();
        if (area == null || plots.isEmpty()) return result;
        RectF inner = new RectF(area.left + insets[0], area.top + insets[1], area.right - insets[2],
                area.bottom - insets[3]);
        int total = 0;
        for (int index : plots.keySet()) total += weights.get(index);
        float top = inner.top;
        for (int index : plots.keySet()) {
            float share = total > 0 ? weights.get(index) / (float) total : 1f / plots.size();
            float bottom = top + inner.height() * share;
            result.put(index, new RectF(inner.left, top, inner.right, bottom));
            top = bottom;
        }
        return result;
    }

    /**
     * Lays out and draws every plot inside [area], with the overlay's background pass behind them
     * (the plot that holds the overlay draws its foreground pass itself).
     */
    public void draw(Canvas canvas, RectF area) {
        if (canvas == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'canvas'");
        }
        ChartLayout chartLayout = new ChartLayout();
        chartLayout.getRoot().setDisplayBounds(area);
        chartLayout.getRoot().setInnerBounds(new RectF(area.left + insets[0], area.top + insets[1],
                area.right - insets[2], area.bottom - insets[3]));
        Map<Integer, RectF> areas = layout(area);
        for (Map.Entry<Integer, RectF> entry : areas.entrySet()) {
            ChartLayout.ChartGroup group = new ChartLayout.ChartGroup(plots.get(entry.getKey()).name);
            group.setOuterBounds(entry.getValue());
            chartLayout.addGroup(group);
        }
        lastLayout = chartLayout;
        canvas.drawRect(area, backgroundPaint);
        if (overlayPainter != null) {
            overlayPainter.drawBackground(canvas, chartLayout);
        }
        for (XYPlot plot : plots.values()) {
            plot.draw(canvas, chartLayout, true);
        }
    }

    /** The plot under (x, y) and, inside it, the axis found there; from the last draw. */
    public HitTestResults hitTest(float x, float y) {
        HitTestResults results = new HitTestResults();
        if (lastLayout == null) return results;
        for (XYPlot plot : plots.values()) {
            ChartLayout.ChartGroup group = lastLayout.findGroup(plot.name);
            if (group == null || !group.getOuterBounds().contains(x, y)) continue;
            results.addAll(plot.hitTest(group, x, y));
            results.add(new HitTestEntry(HitObjectType.PLOT, plot));
            break;
        }
        return results;
    }

    /** The layout of the last draw; null before the first one. */
    public ChartLayout getLastLayout() {
        return lastLayout;
    }
}
