package label;

/**
 * The date label formatter of the app's chart time axis: names a column from the previous
 * column's date.
 */
public interface DateLabelFormatter extends TimeLabelProvider {
}
