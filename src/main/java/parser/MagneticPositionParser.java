package parser;

import simplex.macaron.chart.drawline.MagneticPosition;

/**
 * Reads the "magneticPosition" setting of the drawing resources: "none", "close" or "ohlc" (any
 * case). Anything else, and null, means NONE.
 */
public final class MagneticPositionParser {
    private MagneticPositionParser() { }

    public static MagneticPosition parse(String value) {
        if (value == null) {
            return MagneticPosition.NONE;
        }
        for (MagneticPosition position : MagneticPosition.values()) {
            if (position.name().equalsIgnoreCase(value.trim())) {
                return position;
            }
        }
        return MagneticPosition.NONE;
    }
}
