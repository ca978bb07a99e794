package simplex.macaron.chart.axis;

import simplex.macaron.chart.data.AbstractTimeDataset;

import java.text.DateFormat;
import java.util.Date;

import chart.time.TimeItem;
import format.DateAxisFormatter;

/**
 * A domain axis that names its bars by date, in the format its formatter gives for the dataset's
 * interval and time zone.
 */
public class DateAxis extends DomainAxis {
    private DateAxisFormatter formatter;
    /** Bars per label; at least 1. */
    private int labelInterval = 1;

    public DateAxisFormatter getFormatter() {
        return formatter;
    }

    public void setFormatter(DateAxisFormatter formatter) {
        this.formatter = formatter;
    }

    public void setLabelInterval(int labelInterval) {
        this.labelInterval = Math.max(1, labelInterval);
    }

    @Override
    protected int labelStep() {
        return labelInterval;
    }

    @Override
    protected String labelAt(int index) {
        if (formatter == null || getDataset() == null) return null;
        TimeItem item = getDataset().getItem(index);
        if (item == null) return null;
        // The formatter decides from the previous bar's date whether this bar gets a label.
        TimeItem previous = getDataset().getItem(index - 1);
        AbstractTimeDataset.Interval interval = getDataset().getInterval();
        if (!formatter.isLabelVisible(index, item.date, previous != null ? previous.date : item.date, interval))
            return null;
        DateFormat format = (DateFormat) formatter.getDateFormat(interval).clone();
        format.setTimeZone(getDataset().getTimeZone());
        return format.format(new Date(item.date.getTime()));
    }
}
