// Stand-in for Yoga's Java binding (com.facebook.yoga; no registry serves it, and its native
// library can't load here). See YogaNode.
package com.facebook.yoga;

public enum YogaAlign { AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE, SPACE_BETWEEN, SPACE_AROUND }
