/*
 * Holds the chart's interaction state: the current ChartMode (NORMAL at start), three feature
 * flags that start false, and the MagneticPosition (OHLC at start). Lombok's @Data generates
 * accessors, equals, hashCode and toString from the fields. The hand-written methods give the
 * flags a second set of accessor names that read and write the same fields, so both spellings
 * always agree.
 */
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

    private boolean isEnableMagneticMode;

    private boolean isEnableMagnifyingGlass;

    private boolean isEnableDragSubject;

    private MagneticPosition magneticPosition = MagneticPosition.OHLC;

    // The names the chart view reads and writes the three flags by.
    public boolean isMagneticModeEnabled() {
        return isEnableMagneticMode;
    }

    public void setMagneticModeEnabled(boolean enabled) {
        isEnableMagneticMode = enabled;
    }

    public boolean isMagnifyingGlassEnabled() {
        return isEnableMagnifyingGlass;
    }

    public void setMagnifyingGlassEnabled(boolean enabled) {
        isEnableMagnifyingGlass = enabled;
    }

    public boolean isDragSubjectEnabled() {
        return isEnableDragSubject;
    }

    public void setDragSubjectEnabled(boolean enabled) {
        isEnableDragSubject = enabled;
    }
}
