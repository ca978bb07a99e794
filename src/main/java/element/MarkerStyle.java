package element;

import style.StyleSetPair;

/**
 * A value label of a drawing ("axisMarker"): a box in the stroke color with the value in the text
 * color, at the axis end of a line or at its point.
 */
public class MarkerStyle extends StyleSetPair {
}
