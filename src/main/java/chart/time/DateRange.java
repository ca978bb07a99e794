/*
 * Wraps a span between two time items, exposing their start and end dates while reporting infinite
 * lower and upper values, so it sets no vertical bound.
 */
package chart.time;

import java.util.Date;

public class DateRange extends Span {
    public DateRange(TimeItem start, TimeItem end) {
        super(start, end);
    }

    public Date getStartDate() {
        TimeItem startItem = (TimeItem) this.start;
        return startItem.date;
    }

    public double getLowerValue() {
        return Double.NEGATIVE_INFINITY;
    }

    public Date getEndDate() {
        TimeItem endItem = (TimeItem) this.end;
        return endItem.date;
    }

    public double getUpperValue() {
        return Double.POSITIVE_INFINITY;
    }
}
