package label;

import java.text.DateFormat;
import java.util.Date;

import simplex.macaron.chart.data.AbstractTimeDataset.Interval;

/**
 * Names the columns of a time axis from the previous column's date.
 */
public interface TimeLabelProvider extends format.DateAxisFormatter {
    @Override
    DateFormat getDateFormat(Interval interval);

    boolean shouldShowLabel(int col, Date value, Date prev, Interval interval);

    @Override
    default boolean isLabelVisible(int index, Date labelDate, Date latestDate, Interval interval) {
        return shouldShowLabel(index, labelDate, latestDate, interval);
    }
}
