package simplex.macaron.chart;

import java.text.NumberFormat;

import format.AxisFormatter;
import plot.PlotRenderer;

/**
 * The formatting side of a plot: how its axes and value labels turn numbers into text. The
 * second group are the names the chart views use for the same settings.
 */
public interface FormattablePlot {
    void setRangeAxisFormatter(AxisFormatter rangeAxisFormatter);

    void setDomainNumberFormat(NumberFormat numberFormat);

    void setValueNumberFormat(NumberFormat numberFormat);

    void setValueFormatString(String formatString);

    void setRangeFormatString(String formatString);

    void setAutoRange(boolean autoRange);

    void setRenderer(PlotRenderer renderer);

    default void setAxisFormatter(AxisFormatter formatter) {
        setRangeAxisFormatter(formatter);
    }

    default void setValueFormat(NumberFormat numberFormat) {
        setValueNumberFormat(numberFormat);
    }

    default void setValuePattern(String pattern) {
        setValueFormatString(pattern);
    }

    default void setLabelPattern(String pattern) {
        setRangeFormatString(pattern);
    }
}
