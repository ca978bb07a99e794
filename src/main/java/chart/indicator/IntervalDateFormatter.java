/*
 * Picks the date label format for a bar interval: HH:mm:ss for ticks, HH:mm for intraday intervals
 * up to eight hours, MM/dd for daily and weekly bars, and yy/MM for monthly bars. Any other
 * interval goes to TimeAxisFormatter. isLabelVisible accepts every label whose index is
 * non-negative and whose arguments are all non-null.
 */
package chart.indicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import simplex.macaron.chart.data.AbstractTimeDataset.Interval;
import simplex.macaron.chart.TimeAxisFormatter;

public class IntervalDateFormatter implements axis.DateLabelFormatter {

	/**
	 * These formats are static, so every instance returns the same SimpleDateFormat objects.
	 */
	private static final SimpleDateFormat secondsFormat = new SimpleDateFormat(
			"HH:mm:ss");

	private static final SimpleDateFormat minutesFormat = new SimpleDateFormat(
			"HH:mm");

	private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
			"MM/dd");

	private static final SimpleDateFormat monthFormat = new SimpleDateFormat(
			"yy/MM");

	private TimeAxisFormatter defaultFormatter;

	public IntervalDateFormatter() {
		defaultFormatter = new TimeAxisFormatter();
	}

	@Override
	public DateFormat getDateFormat(Interval interval) {
		// A switch on a null enum throws NullPointerException.
		switch (interval) {
		case TICK:
			return secondsFormat;
		case MINUTE:
		case FIVE_MINUTES:
		case FIFTEEN_MINUTES:
		case THIRTY_MINUTES:
		case HOUR:
		case FOUR_HOUR:
		case EIGHT_HOUR:
			return minutesFormat;
		case DAY:
		case WEEK:
			return dayFormat;
		case MONTH:
			return monthFormat;
		default:
			return defaultFormatter.getDateFormat(interval);
		}
	}

	@Override
	public boolean isLabelVisible(int index, Date labelDate, Date latestDate, Interval interval) {
		return index >= 0 && labelDate != null && latestDate != null
				&& interval != null;
	}
}
