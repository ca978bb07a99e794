/*
 * A time point ordered and compared by its date alone: equals and hashCode both come from the
 * date, so items with the same date are equal, and it is never hidden.
 */
package chart.time;

import java.util.Date;

public class TimeItem implements Comparable<TimeItem>, Item {
    public final Date date;

    public TimeItem(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'date'");
        }
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof TimeItem) && this.compareTo((TimeItem) o) == 0;
    }

    @Override
    public int compareTo(TimeItem other) {
        // A null is rejected with a clear message instead of failing on other.date.
        if (other == null) {
            throw new IllegalArgumentException("Null is not permitted. : 'other'");
        }
        return this.date.compareTo(other.date);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int hashCode() {
        return this.date.hashCode();
    }
}
