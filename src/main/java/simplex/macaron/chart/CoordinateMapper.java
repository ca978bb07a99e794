package simplex.macaron.chart;

import android.graphics.PointF;

import java.util.Date;

import plot.XYPlot;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * Converts between the three coordinate systems of drawing lines: pixels inside the chart view,
 * data points (x = bar index, y = value) of the main plot, and saved points (date, value).
 */
public class CoordinateMapper {
    private static final String MAIN_PLOT = "Main";

    private final ChartView chartView;

    public CoordinateMapper(ChartView chartView) {
        if (chartView == null)
            throw new IllegalArgumentException("Null is not permitted. : 'chartView'");
        this.chartView = chartView;
    }

    private XYPlot mainPlot() {
        FormattablePlot plot = chartView.getPlot(MAIN_PLOT);
        return plot instanceof XYPlot ? (XYPlot) plot : null;
    }

    /**
     * The data point under the view pixel (x, y) in the main plot; an empty point when the chart
     * has no main plot or no area yet.
     */
    public OptionalPoint fromPixel(float x, float y) {
        XYPlot plot = mainPlot();
        if (plot == null) {
            return new OptionalPoint(Double.NaN, Double.NaN);
        }
        // mapToData takes parent coordinates.
        OptionalPoint point = chartView.mapToData(x + chartView.getLeft(), y + chartView.getTop(), plot);
        return point != null ? point : new OptionalPoint(Double.NaN, Double.NaN);
    }

    /** The view pixel of a data point in [plot]; a missing coordinate stays NaN. */
    public PointF toPixel(OptionalPoint point, XYPlot plot) {
        if (point == null || plot == null) {
            return null;
        }
        float x = point.hasX() ? chartView.getXForValue(point.xValue, plot.name) - chartView.getLeft() : Float.NaN;
        float y = point.hasY() ? chartView.getYForValue(point.yValue, plot.name) - chartView.getTop() : Float.NaN;
        return new PointF(x, y);
    }

    /** The saved form of a data point: its bar's date and its value. */
    public TimePlotPoint toTimePlotPoint(OptionalPoint point) {
        if (point == null) {
            return null;
        }
        Date date = null;
        AbstractTimeDataset dataset = chartView.getTimeDataset();
        if (point.hasX() && dataset != null) {
            date = dataset.toDate(point.xValue);
        }
        return new TimePlotPoint(date, point.yValue);
    }

    /**
     * The data point of a saved point, or null when its date cannot be placed (no data loaded).
     */
    public OptionalPoint toPoint(TimePlotPoint point) {
        if (point == null) {
            return null;
        }
        double x = Double.NaN;
        if (point.hasX()) {
            AbstractTimeDataset dataset = chartView.getTimeDataset();
            if (dataset == null || dataset.size() == 0) {
                return null;
            }
            x = dataset.toXValue(point.date);
        }
        return new OptionalPoint(x, point.y);
    }
}
