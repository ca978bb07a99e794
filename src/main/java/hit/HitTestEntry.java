package hit;

import simplex.macaron.chart.hittest.HitObjectType;

/**
 * A hit test entry of the chart view.
 */
public class HitTestEntry extends hittest.HitTestEntry {
    public HitTestEntry(HitObjectType type, Object target) {
        super(type, target);
    }

    public HitTestEntry(HitObjectType type, Object target, int index) {
        super(type, target, index);
    }
}
