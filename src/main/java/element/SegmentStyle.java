package element;

import style.StyleSetPair;

/** A line between two points ("segmentedLine"), e.g. a trend line. */
public class SegmentStyle extends StyleSetPair {
}
