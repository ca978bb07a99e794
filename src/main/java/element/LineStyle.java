package element;

import style.StyleSetPair;

/** A line across the plot along one axis ("axisLine"), e.g. the line of a horizontal line. */
public class LineStyle extends StyleSetPair {
}
