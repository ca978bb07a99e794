// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

/** How a size handed to a measure function binds: not at all, exactly, or as an upper limit. */
public enum YogaMeasureMode { UNDEFINED, EXACTLY, AT_MOST }
