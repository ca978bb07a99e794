// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

/** A style length: points, a percentage of the parent's size, auto or unset. */
public class YogaValue {
    public static final YogaValue UNDEFINED = new YogaValue(YogaConstants.UNDEFINED, YogaUnit.UNDEFINED);
    public static final YogaValue ZERO = new YogaValue(0, YogaUnit.POINT);
    public static final YogaValue AUTO = new YogaValue(YogaConstants.UNDEFINED, YogaUnit.AUTO);

    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    static YogaValue point(float value) {
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, YogaUnit.POINT);
    }

    static YogaValue percent(float value) {
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, YogaUnit.PERCENT);
    }

    /** This length in points against a parent of size [ownerSize]; NaN if it has none. */
    float resolve(float ownerSize) {
        switch (unit) {
            case POINT: return value;
            case PERCENT: return ownerSize * value / 100f;
            default: return Float.NaN;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof YogaValue)) return false;
        YogaValue o = (YogaValue) other;
        return unit == o.unit && (unit == YogaUnit.UNDEFINED || unit == YogaUnit.AUTO || Float.compare(value, o.value) == 0);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(value) + unit.ordinal();
    }

    @Override
    public String toString() {
        switch (unit) {
            case POINT: return Float.toString(value);
            case PERCENT: return value + "%";
            case AUTO: return "auto";
            default: return "undefined";
        }
    }
}
