package chart.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import simplex.macaron.chart.ChartResource;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * A technical indicator: series computed from a time dataset and drawn on a plot. A subclass
 * creates its series in initialize (or setup) and registers each with a depth, the drawing order
 * inside the plot; calculate (or refresh) fills them from the whole dataset and update from a
 * given bar on.
 */
public abstract class Indicator {
    private final Map<Integer, BaseTimeChart> items = new TreeMap<>();

    /** Creates the series from the chart resources; defaults to setup. */
    public void initialize(ChartResource chartResource) {
        setup(chartResource);
    }

    public void setup(ChartResource chartResource) {
        applyStyles(chartResource);
    }

    public void applyStyles(ChartResource chartResource) {
    }

    /** Fills the series from every bar of [dataset]; defaults to refresh. */
    public void calculate(AbstractTimeDataset dataset) {
        refresh(dataset);
    }

    public void refresh(AbstractTimeDataset dataset) {
        refreshData(dataset);
    }

    public void refreshData(AbstractTimeDataset dataset) {
    }

    /** Fills the series from the bar at [position] on; defaults to calculateFrom. */
    public void calculate(AbstractTimeDataset dataset, int position) {
        calculateFrom(dataset, position);
    }

    /** Recalculates from the bar at [fromIndex] on; defaults to update. */
    public void calculateFrom(AbstractTimeDataset dataset, int fromIndex) {
        update(dataset, fromIndex);
    }

    /** Refills the series after bars were added from [startIndex] on; defaults to updateData. */
    public void update(AbstractTimeDataset dataset, int startIndex) {
        updateData(dataset, startIndex);
    }

    /** Recalculates the whole dataset unless a subclass does better. */
    public void updateData(AbstractTimeDataset dataset, int startIndex) {
        calculate(dataset);
    }

    /** Registers [series] to be drawn at [depth]; a series already at that depth is replaced. */
    protected void addSeries(int depth, BaseTimeChart series) {
        if (series == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'series'");
        }
        series.setDepth(depth);
        items.put(depth, series);
    }

    /** The same as addSeries, under the names some indicators use. */
    protected void addLine(int depth, BaseTimeChart series) {
        addSeries(depth, series);
    }

    protected void addElement(int depth, BaseTimeChart series) {
        addSeries(depth, series);
    }

    protected void addChart(int depth, BaseTimeChart series) {
        addSeries(depth, series);
    }

    /** The series, lowest depth first. */
    public List<BaseTimeChart> getItems() {
        return new ArrayList<>(items.values());
    }

    /** The series by depth. */
    public Map<Integer, BaseTimeChart> getItemMap() {
        return Collections.unmodifiableMap(items);
    }

    /** Every series keeps at most [count] values, as the time dataset does. */
    public void setDataCount(int count) {
        for (BaseTimeChart item : items.values()) {
            item.setDataCount(count);
        }
    }
}
