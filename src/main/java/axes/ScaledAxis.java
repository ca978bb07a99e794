package axes;

import simplex.macaron.chart.axis.DateAxis;

/**
 * The time axis of an interval chart, with its label text sized for the screen density.
 */
public class ScaledAxis extends DateAxis {
    private static final float LABEL_SIZE_DP = 10f;

    public ScaledAxis(float density) {
        super();
        setLabelSize(LABEL_SIZE_DP * (density > 0 ? density : 1f));
    }
}
