/*
 * Chooses how time-axis labels are formatted and which columns get one, based on the bar interval.
 * Formats widen from hour:minute through month/day to year/month as intervals lengthen. Label
 * decisions load each date into one static Calendar shared by every instance, which each call
 * overwrites, and the answer depends only on the current date, the previous date and the interval.
 */
package simplex.macaron.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import id.FormatCache;
import simplex.macaron.chart.data.AbstractTimeDataset;

public final class TimeAxisFormatter implements label.TimeLabelProvider {
    private static final Calendar calendar = Calendar.getInstance();

    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M/d");
    private static final SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy/M");

    protected FormatCache<DateFormat, Date> formatCache = new FormatCache<>(hourMinuteFormat);

    @Override
    public DateFormat getDateFormat(AbstractTimeDataset.Interval interval) {
        // With no interval the hour:minute format is used, the same as for intraday intervals
        // below.
        if (interval == null)
            return hourMinuteFormat;

        switch (interval) {
            case FOUR_HOUR:
            case EIGHT_HOUR:
            case DAY:
            case WEEK:
                return monthDayFormat;
            case MONTH:
                return yearMonthFormat;
            case TICK:
            case MINUTE:
            case FIVE_MINUTES:
            case FIFTEEN_MINUTES:
            case THIRTY_MINUTES:
            case HOUR:
            default:
                return hourMinuteFormat;
        }
    }

    @Override
    public boolean shouldShowLabel(int col, Date value, Date prev, AbstractTimeDataset.Interval interval) {
        // col only gates negatives; otherwise the column position plays no part.
        if (col < 0 || value == null || prev == null || interval == null)
            return false;

        int dateFieldValue;
        switch (interval) {
            // Intraday cases look only at value: a label marks each bar whose time lands on the
            // listed boundary.
            case TICK:
                calendar.setTime(value);
                if (calendar.get(Calendar.SECOND) % 10 == 0) {
                    return true;
                }
                break;
            case MINUTE:
                calendar.setTime(value);
                if (calendar.get(Calendar.MINUTE) % 10 == 0) {
                    return true;
                }
                break;
            case FIVE_MINUTES:
                calendar.setTime(value);
                if (calendar.get(Calendar.MINUTE) == 0) {
                    return true;
                }
                break;
            case FIFTEEN_MINUTES:
                calendar.setTime(value);
                // Calendar.HOUR is the 12-hour field (0 to 11), so % 4 matches hours 0, 4 and 8 of
                // each half day: labels at 0:00, 4:00, 8:00, 12:00, 16:00 and 20:00.
                if (calendar.get(Calendar.HOUR) % 4 == 0 &&
                        calendar.get(Calendar.MINUTE) == 0) {
                    return true;
                }
                break;
            case THIRTY_MINUTES:
                calendar.setTime(value);
                // Likewise % 6 on the 12-hour field gives labels at 0:00, 6:00, 12:00 and 18:00.
                if (calendar.get(Calendar.HOUR) % 6 == 0 &&
                        calendar.get(Calendar.MINUTE) == 0) {
                    return true;
                }
                break;
            case HOUR:
                calendar.setTime(value);
                // Minutes are not checked, so every bar within the midnight and noon hours is
                // labelled; with hourly bars that is one bar each.
                if (calendar.get(Calendar.HOUR) % 12 == 0) {
                    return true;
                }
                break;
            case FOUR_HOUR:
                calendar.setTime(value);
                dateFieldValue = calendar.get(Calendar.DAY_OF_YEAR);
                // Bars starting before 04:00 on even days of the year, which with four-hour bars
                // is the first bar of every second day.
                if (dateFieldValue % 2 == 0 && calendar.get(Calendar.HOUR_OF_DAY) < 4)
                    return true;
                break;
            case EIGHT_HOUR:
                calendar.setTime(value);
                dateFieldValue = calendar.get(Calendar.DAY_OF_YEAR);
                // Same rule with days of the year divisible by 4 and hours before 08:00.
                if (dateFieldValue % 4 == 0 && calendar.get(Calendar.HOUR_OF_DAY) < 8)
                    return true;
                break;
            case DAY:
                calendar.setTime(prev);
                int prevMonth = calendar.get(Calendar.MONTH);
                calendar.setTime(value);
                int newMonth = calendar.get(Calendar.MONTH);

                // A label marks the first bar of each new month, found by comparing its month with
                // the previous bar's.
                if (prevMonth != newMonth)
                    return true;
                break;
            case WEEK:
                calendar.setTime(prev);
                prevMonth = calendar.get(Calendar.MONTH);
                calendar.setTime(value);
                newMonth = calendar.get(Calendar.MONTH);

                // prev == value compares references, so it holds only when the caller passes the
                // same Date object for both. Calendar.MONTH counts from 0, so odd values are
                // February, April, June, August, October and December.
                if ((prev == value || prevMonth != newMonth) && newMonth % 2 == 1)
                    return true;
                break;
            case MONTH:
                calendar.setTime(prev);
                int prevYear = calendar.get(Calendar.YEAR);
                calendar.setTime(value);
                int newYear = calendar.get(Calendar.YEAR);

                // Labels the first bar of each new year, or a January bar when prev and value are
                // the same object.
                if (prevYear != newYear || (prev == value && calendar.get(Calendar.MONTH) == 0))
                    return true;
                break;
            default:
                return false;
        }

        return false;
    }
}
