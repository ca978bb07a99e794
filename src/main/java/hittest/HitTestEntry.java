package hittest;

import simplex.macaron.chart.hittest.HitObjectType;

/**
 * One thing found under a point: what kind it is, the object itself and, for a range axis, its
 * index (-1 otherwise).
 */
public class HitTestEntry {
    private final HitObjectType type;
    private final Object target;
    private final int index;

    public HitTestEntry(HitObjectType type, Object target) {
        this(type, target, -1);
    }

    public HitTestEntry(HitObjectType type, Object target, int index) {
        this.type = type;
        this.target = target;
        this.index = index;
    }

    public HitObjectType getType() {
        return type;
    }

    public Object getTarget() {
        return target;
    }

    public int getIndex() {
        return index;
    }
}
