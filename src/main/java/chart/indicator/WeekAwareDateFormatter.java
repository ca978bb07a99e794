/*
 * Handles weekly bars itself and hands every other interval to TimeAxisFormatter. Weekly labels
 * use yy/M/d. A weekly label shows only if its month is January, April, July or October and either
 * differs from the latest bar's month or the label is the latest Date object itself.
 */
package chart.indicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import simplex.macaron.chart.data.AbstractTimeDataset.Interval;
import simplex.macaron.chart.TimeAxisFormatter;

public class WeekAwareDateFormatter implements axis.DateLabelFormatter {
  
  private static final SimpleDateFormat WEEK_DATE_FORMAT =
      new SimpleDateFormat("yy/M/d");
  
  /**
   * One Calendar per instance is reused, and each weekly visibility check overwrites its time.
   */
  private final Calendar calendar = Calendar.getInstance();
  
  private TimeAxisFormatter defaultFormatter;
  
  public WeekAwareDateFormatter() {
    defaultFormatter = new TimeAxisFormatter();
  }

  @Override
  public DateFormat getDateFormat(Interval interval) {
    if (Interval.WEEK.equals(interval)) return WEEK_DATE_FORMAT;
    else return defaultFormatter.getDateFormat(interval);
  }

  @Override
  public boolean isLabelVisible(int index, Date labelDate, Date latestDate, Interval interval) {
    if (index < 0 || labelDate == null || latestDate == null || interval == null) {
      return false;
    }
    if (Interval.WEEK.equals(interval)) {
      calendar.setTime(latestDate);
      // Calendar.MONTH is zero-based, so adding 1 gives 1–12, and the % 3 == 1 test below selects
      // 1, 4, 7 and 10.
      int latestMonth = calendar.get(Calendar.MONTH) + 1;
      calendar.setTime(labelDate);
      int labelMonth = calendar.get(Calendar.MONTH) + 1;
      // The == test compares object identity, not date values. Example with the latest bar in
      // April: a separate April label object is hidden, while a July label is shown.
      boolean isNotOverLap = labelDate == latestDate || latestMonth != labelMonth;
      return isNotOverLap && labelMonth % 3 == 1;
    } else {
      return defaultFormatter.isLabelVisible(index, labelDate, latestDate, interval);
    }
  }
  
}
