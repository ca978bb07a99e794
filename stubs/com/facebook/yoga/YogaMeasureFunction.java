// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

/** Measures a leaf node (a view with content of its own); returns YogaMeasureOutput.make(w, h). */
public interface YogaMeasureFunction {
    long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode);
}
