package chart.time;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import simplex.macaron.chart.axis.DomainAxis;
import simplex.macaron.chart.data.AbstractTimeDataset;

/**
 * A series drawn along the bars of a time dataset, such as an indicator line. Its items start at
 * the bar given to assignData: item i stands at x = baseOffset + i on the time axis.
 */
public abstract class BaseTimeChart extends Dataset {
    private final String label;
    protected final List<Item> dataItems = new ArrayList<>();
    /** The time axis index of the first item. */
    protected double baseOffset;
    private AbstractTimeDataset timeDataset;
    private DomainAxis domainAxis;
    private int dataCount = Integer.MAX_VALUE;

    protected BaseTimeChart(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /** The time dataset whose bars this series follows. */
    public void setDataset(AbstractTimeDataset timeDataset) {
        this.timeDataset = timeDataset;
    }

    public AbstractTimeDataset getTimeDataset() {
        return timeDataset;
    }

    public void bindAxis(DomainAxis domainAxis) {
        this.domainAxis = domainAxis;
    }

    public DomainAxis getDomainAxis() {
        return domainAxis;
    }

    /** At most this many items are kept; the oldest go first. */
    public void setDataCount(int dataCount) {
        this.dataCount = dataCount <= 0 ? Integer.MAX_VALUE : dataCount;
    }

    public int getItemCount() {
        return dataItems.size();
    }

    public Item getItem(int index) {
        return index < 0 || index >= dataItems.size() ? null : dataItems.get(index);
    }

    public void clear() {
        dataItems.clear();
        baseOffset = 0;
    }

    /**
     * Replaces the items; the first one stands at the bar dated [start] (the nearest bar when none
     * has that date, the first bar when there is no time dataset yet).
     */
    protected void assignData(Date start, List<? extends Item> items) {
        if (items == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'items'");
        }
        double offset = 0;
        if (start != null && timeDataset != null && timeDataset.getItemCount() > 0) {
            int index = timeDataset.indexOf(start);
            offset = index >= 0 ? index : timeDataset.findNearest(start);
        }
        dataItems.clear();
        int from = Math.max(0, items.size() - dataCount);
        dataItems.addAll(items.subList(from, items.size()));
        baseOffset = offset + from;
        if (!dataItems.isEmpty()) {
            onRangeChanged((int) baseOffset, (int) baseOffset + dataItems.size() - 1);
        }
    }

    /** One value per bar of the time dataset, starting at its first bar. */
    public void setValues(List<? extends Item> values) {
        Date start = timeDataset != null && timeDataset.getItemCount() > 0
                ? timeDataset.getItem(0).date : null;
        assignData(start, values);
    }

    /**
     * The indexes into the items that fall between the x values [start] and [end] (either order):
     * the higher index first, then the lower; null when none does.
     */
    protected int[] visibleIndexRange(double start, double end) {
        if (dataItems.isEmpty()) return null;
        double upper = Math.max(start, end) - baseOffset;
        double lower = Math.min(start, end) - baseOffset;
        int high = (int) Math.min(dataItems.size() - 1, Math.ceil(upper));
        int low = (int) Math.max(0, Math.floor(lower));
        if (low > high) return null;
        return new int[] {high, low};
    }

    /**
     * The item indexes nearest to the positions [start] and [end] (either order), clamped to the
     * items: the higher first. When no item lies in between, the higher is below the lower.
     */
    protected int[] indexRange(double start, double end) {
        int high = (int) Math.min(dataItems.size() - 1, Math.round(Math.max(start, end)));
        int low = (int) Math.max(0, Math.round(Math.min(start, end)));
        return new int[] {high, low};
    }

    /** The index range of all items, higher index first; null when there is none. */
    protected int[] fullIndexRange() {
        if (dataItems.isEmpty()) return null;
        return new int[] {dataItems.size() - 1, 0};
    }

    /** The visible items between the x values [start] and [end] with their indexes, oldest first. */
    protected List<IndexedItem> visibleItems(double start, double end) {
        List<IndexedItem> result = new ArrayList<>();
        int[] range = visibleIndexRange(start, end);
        if (range == null) return result;
        for (int i = range[1]; i <= range[0]; i++) {
            Item item = dataItems.get(i);
            if (!item.isHidden()) {
                result.add(new IndexedItem(item, i));
            }
        }
        return result;
    }

    /** Called after new items are assigned, with the time axis indexes they span. */
    protected void onRangeChanged(int start, int end) {
    }
}
