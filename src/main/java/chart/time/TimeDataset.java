/*
 * Keeps time items sorted by date and answers date lookups by binary search, giving the exact
 * index, an encoded insertion point or the nearest item. addItem inserts in date order and
 * replaces an item that has an equal date, keeping the ordering the searches rely on. It draws
 * nothing and reports neutral extrema and no offset.
 */
package chart.time;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Collections;
import java.util.Date;

import simplex.macaron.chart.data.AbstractTimeDataset;

public class TimeDataset extends AbstractTimeDataset {
    // Returns the index of the date, or -(insertion point) - 1 when it is not present.
    private int binarySearchIndex(Date start) {
        if (start == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }
        int high = this.timeItems.size() - 1;
        int low = 0;
        int mid = 0;
        // Example with dates 10, 20, 30: searching 25 tries index 1 and moves low to 2, then index
        // 2 is not before 25, so high drops to 1 and the loop ends with mid 2, returning -3.
        // Searching 35 leaves by the low > high break with mid 3, returning -4. An empty list
        // returns -1.
        while (low <= high) {
            mid = (int) ((high + low) * 0.5f);
            TimeItem refItem = timeItems.get(mid);
            if (refItem.date.equals(start)) {
                return mid;
            }
            if (!refItem.date.before(start)) {
                high = mid - 1;
                continue;
            }
            low = mid + 1;
            if (low > high) {
                mid = low;
                break;
            }
        }
        return -mid - 1;
    }

    @Override
    public int indexOf(Date start) {
        if (start == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }
        return binarySearchIndex(start);
    }

    @Override
    public TimeItem getItem(int index) {
        if (index >= this.timeItems.size() || index < 0) {
            return null;
        }
        return timeItems.get(index);
    }

    @Override
    public int findNearest(Date start) {
        if (start == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }
        return nearestIndex(start);
    }

    public int nearestIndex(Date start) {
        int index = binarySearchIndex(start);
        if (index < 0) {
            int insertionPoint = -index - 1;
            // Past the end the last item is nearest, and before the start the first one is.
            if (insertionPoint == getItemCount()) {
                return insertionPoint - 1;
            } else if (insertionPoint == 0) {
                return insertionPoint;
            } else {
                TimeItem itemA = getItem(insertionPoint);
                Date timeA = itemA.date;
                TimeItem itemB = getItem(insertionPoint - 1);
                Date timeB = itemB.date;
                long d0 = start.getTime() - timeA.getTime();
                long d1 = start.getTime() - timeB.getTime();
                // Ties go to the later item: with 20 and 30, searching 25 gives distances 5 and 5
                // and returns the index of 30.
                if (Math.abs(d0) <= Math.abs(d1)) {
                    return insertionPoint;
                } else {
                    return insertionPoint - 1;
                }
            }
        } else {
            return index;
        }
    }

    public void addItem(TimeItem item) {
        if (item == null) {
            throw new IllegalArgumentException("Null is not permitted. : \'item\'");
        }
        // Matching uses TimeItem.compareTo, so an item whose date is already present replaces the
        // old one. Otherwise index is -(insertion point) - 1, and incrementing then negating it
        // gives the insertion point: -3 becomes 2.
        int index = Collections.binarySearch(this.timeItems, item);
        if (index >= 0) {
            this.timeItems.set(index, item);
        } else {
            index++;
            this.timeItems.add(-index, item);
        }
    }

    public TimeDataset(String label) {
        super(label);
    }

    @Override
    public void draw(Canvas canvas, RectF area, double start, double end, double min, double max) {}

    @Override
    public double getMaxX() {
        return this.timeItems.size() - 1;
    }

    /**
     * Infinities are the neutral starting values for a max and a min.
     */
    @Override
    public double maxInRange(double xStart, double xEnd) {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double getMaxValue() {
        return Double.NEGATIVE_INFINITY;
    }

    @Override
    public double minInRange(double xStart, double xEnd) {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public double getMinValue() {
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public double getOffset() {
        return 0.0;
    }
}
