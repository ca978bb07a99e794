package simplex.macaron.chart;

import lombok.Data;
import simplex.macaron.chart.drawline.MagneticPosition;

/**
 * Contains information about chart state.
 */
@Data
public class ChartModel {

    /**
     * Current chart mode
     */
    private ChartMode chartMode = ChartMode.NORMAL;

    /**
     * Lombok drops the "is" prefix for boolean fields, so the accessors are isEnableMagneticMode()
     * and setEnableMagneticMode().
     */
    private boolean isEnableMagneticMode;

    private boolean isEnableMagnifyingGlass;

    private boolean isEnableDragSubject;

    private MagneticPosition magneticPosition = MagneticPosition.OHLC;
}
