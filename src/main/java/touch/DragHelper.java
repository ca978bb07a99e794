package touch;

import chart.time.PriceBar;
import chart.time.TimeItem;
import simplex.macaron.chart.OptionalPoint;
import simplex.macaron.chart.data.AbstractTimeDataset;
import simplex.macaron.chart.drawline.MagneticPosition;

/** Snapping of dragged points to the price bars ("magnetic" drawing). */
public final class DragHelper {
    private DragHelper() { }

    /**
     * [point] moved onto the nearest bar and, by [position], onto its close (CLOSE) or the nearest
     * of its open, high, low and close (OHLC). Returned unchanged when snapping is off (NONE, or
     * the chart is not in magnetic mode), when the point has no x, or when no price bar lies
     * under it.
     */
    public static OptionalPoint snapTo(DragEvent event, MagneticPosition position, OptionalPoint point) {
        if (point == null || position == null || position == MagneticPosition.NONE
                || !event.getContext().isInteractive() || !point.hasX()) {
            return point;
        }
        AbstractTimeDataset dataset = event.getContext().getTimeDataset();
        if (dataset == null || dataset.size() == 0) {
            return point;
        }
        int index = (int) Math.round(point.xValue);
        if (index < 0 || index >= dataset.size()) {
            return point;
        }
        TimeItem item = dataset.get(index);
        if (!(item instanceof PriceBar)) {
            return point;
        }
        PriceBar bar = (PriceBar) item;
        double y = bar.close;
        if (position == MagneticPosition.OHLC && point.hasY()) {
            for (double value : new double[] { bar.open, bar.high, bar.low, bar.close }) {
                if (Math.abs(value - point.yValue) < Math.abs(y - point.yValue)) {
                    y = value;
                }
            }
        }
        return new OptionalPoint(index, y);
    }
}
