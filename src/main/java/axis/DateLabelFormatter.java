package axis;

/**
 * The date label formatter of an indicator chart's time axis.
 */
public interface DateLabelFormatter extends format.DateAxisFormatter {
}
