package element;

import style.StyleSetPair;

/** A point of a drawing, drawn as a circle of the style's radius ("circle"). */
public class PointStyle extends StyleSetPair {
}
