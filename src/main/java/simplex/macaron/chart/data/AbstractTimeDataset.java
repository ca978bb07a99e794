package simplex.macaron.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import chart.time.BaseTimeChart;
import chart.time.Dataset;
import chart.time.Indicator;
import chart.time.TimeItem;
import event.ChartEvent;
import event.ChartEventListener;
import simplex.macaron.chart.axis.DomainAxis;

/**
 * A dataset of items ordered by time, one per bar of the chart's interval. The x value of an item
 * is its index. It carries the indicators computed from it and tells its listeners when it
 * changes. Holds at most [capacity] items: adding beyond that drops the oldest.
 */
public abstract class AbstractTimeDataset extends Dataset {
    /** The time span of one bar. */
    public enum Interval {
        TICK,
        MINUTE,
        FIVE_MINUTES,
        FIFTEEN_MINUTES,
        THIRTY_MINUTES,
        HOUR,
        FOUR_HOUR,
        EIGHT_HOUR,
        DAY,
        WEEK,
        MONTH;

        /** Whether bars of this interval lie within one trading day. */
        public boolean isIntraday() {
            return this != DAY && this != WEEK && this != MONTH;
        }
    }

    protected final List<TimeItem> timeItems = new ArrayList<>();
    private final List<Indicator> indicators = new ArrayList<>();
    private final List<ChartEventListener> listeners = new ArrayList<>();
    private final String label;
    private Interval interval = Interval.DAY;
    private TimeZone timeZone = TimeZone.getDefault();
    private int capacity = Integer.MAX_VALUE;
    /** The newest item as the data source names it; the last held item when none is set. */
    private TimeItem lastItem;
    private DomainAxis domainAxis;
    /** Open beginUpdate calls; changes are announced once the last one ends. */
    private int updateDepth;

    protected AbstractTimeDataset(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The index of the item at [date], or -(insertion point) - 1 when there is none. */
    public abstract int indexOf(Date date);

    /** The index of the item nearest to [date]; -1 when empty. */
    public abstract int findNearest(Date date);

    /** The item at [index], or null outside the dataset. */
    public abstract TimeItem getItem(int index);

    public Interval getInterval() {
        return interval;
    }

    public void setInterval(Interval interval) {
        if (interval == null)
            throw new IllegalArgumentException("Null is not permitted. : 'interval'");
        this.interval = interval;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        if (timeZone == null)
            throw new IllegalArgumentException("Null is not permitted. : 'timeZone'");
        this.timeZone = timeZone;
    }

    public int getCapacity() {
        return capacity;
    }

    /** Drops the oldest items when more than [capacity] are held. */
    public void setCapacity(int capacity) {
        if (capacity <= 0)
            throw new IllegalArgumentException("'capacity <= 0' is not permitted.");
        this.capacity = capacity;
        int before = timeItems.size();
        trimToCapacity();
        if (timeItems.size() != before) fireChanged();
    }

    protected void trimToCapacity() {
        while (timeItems.size() > capacity) {
            timeItems.remove(0);
        }
    }

    public int size() {
        return timeItems.size();
    }

    public int getSize() {
        return size();
    }

    public int getItemCount() {
        return size();
    }

    public int getCount() {
        return size();
    }

    public TimeItem get(int index) {
        return getItem(index);
    }

    public TimeItem getFirst() {
        return timeItems.isEmpty() ? null : timeItems.get(0);
    }

    public TimeItem getLast() {
        return timeItems.isEmpty() ? null : timeItems.get(timeItems.size() - 1);
    }

    public TimeItem getLastItem() {
        return lastItem != null ? lastItem : getLast();
    }

    public void setLastItem(TimeItem lastItem) {
        this.lastItem = lastItem;
    }

    /** How many items fit in the data area; all of them unless a subclass knows better. */
    public int getVisibleCount() {
        return getItemCount();
    }

    /** The time axis the dataset's items are laid out on. */
    public void bindAxis(DomainAxis domainAxis) {
        this.domainAxis = domainAxis;
    }

    public DomainAxis getDomainAxis() {
        return domainAxis;
    }

    /** Holds back change announcements until the matching endUpdate. */
    public void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        if (updateDepth > 0 && --updateDepth == 0) {
            fireChanged();
        }
    }

    protected boolean isUpdating() {
        return updateDepth > 0;
    }

    /** The newest item (true) or the oldest (false); null when empty. */
    public TimeItem getBoundaryItem(boolean last) {
        return last ? getLast() : getFirst();
    }

    /** The newest item, the one the chart shows as current. */
    public TimeItem getTimeItem() {
        return getLastItem();
    }

    /** The items, oldest first; the list cannot be changed. */
    public List<TimeItem> getTimeItems() {
        return Collections.unmodifiableList(timeItems);
    }

    /**
     * The x value (index) of [date]: the index of its item, or of the nearest item when no item has
     * exactly that date; -1 for an empty dataset.
     */
    public double toXValue(Date date) {
        int index = indexOf(date);
        return index >= 0 ? index : findNearest(date);
    }

    /** The date at x value [x] (rounded to an index, clamped to the dataset); null when empty. */
    public Date toDate(double x) {
        if (timeItems.isEmpty()) return null;
        int index = (int) Math.round(x);
        index = Math.max(0, Math.min(timeItems.size() - 1, index));
        return timeItems.get(index).date;
    }

    public void clear() {
        timeItems.clear();
        lastItem = null;
        fireChanged();
    }

    /** Adds [indicator] and computes it from the items held now. */
    public void addIndicator(Indicator indicator) {
        if (indicator != null && !indicators.contains(indicator)) {
            indicators.add(indicator);
            recalculate(indicator);
        }
    }

    /** An empty dataset leaves the indicator's series empty. */
    private void recalculate(Indicator indicator) {
        if (timeItems.isEmpty()) {
            for (BaseTimeChart series : indicator.getItems()) {
                series.clear();
            }
        } else {
            indicator.calculate(this);
        }
    }

    public void removeIndicator(Indicator indicator) {
        indicators.remove(indicator);
    }

    public List<Indicator> getIndicators() {
        return Collections.unmodifiableList(indicators);
    }

    public void addListener(ChartEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChartEventListener listener) {
        listeners.remove(listener);
    }

    protected List<ChartEventListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }

    /**
     * Called after the items change: computes the indicators again and tells the listeners, unless
     * an update is still open.
     */
    protected void fireChanged() {
        if (isUpdating()) return;
        for (Indicator indicator : new ArrayList<>(indicators)) {
            recalculate(indicator);
        }
        ChartEvent event = new ChartEvent(this);
        for (ChartEventListener listener : new ArrayList<>(listeners)) {
            listener.onChartEvent(event);
        }
    }
}
