package element;

import style.StyleSetPair;

/** An open polyline through a drawing's points ("path"). */
public class PathStyle extends StyleSetPair {
}
