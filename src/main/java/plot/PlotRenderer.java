package plot;

import android.graphics.Canvas;

import simplex.macaron.chart.ChartLayout;

/**
 * Draws on top of a plot after its datasets and axes, such as the names of its indicators; it gets
 * the layout of every plot of the chart.
 */
public interface PlotRenderer {
    void draw(Canvas canvas, AbstractPlot plot, ChartLayout layout);

    /** Called by the plot at the end of each draw. */
    default void initialize(Canvas canvas, AbstractPlot plot, ChartLayout layout) {
        draw(canvas, plot, layout);
    }
}
