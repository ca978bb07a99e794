package format;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import simplex.macaron.chart.data.AbstractTimeDataset.Interval;

/**
 * Names the bars of a time axis: the date format for an interval, and which bars get a label.
 */
public interface DateAxisFormatter {
    DateFormat getDateFormat(Interval interval);

    /**
     * Whether the bar at [index], dated [labelDate], gets a label; [latestDate] is the date of the
     * bar before it (the same date for the first bar).
     */
    boolean isLabelVisible(int index, Date labelDate, Date latestDate, Interval interval);

    /**
     * A copy of the day-bar format set to [timeZone], for labels that name one bar's date (e.g. a
     * vertical line drawn on the chart).
     */
    default DateFormat createFormat(TimeZone timeZone) {
        DateFormat format = (DateFormat) getDateFormat(Interval.DAY).clone();
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format;
    }
}
