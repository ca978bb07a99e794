// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

public enum YogaJustify { FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY }
