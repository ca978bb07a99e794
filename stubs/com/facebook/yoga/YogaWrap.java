// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

public enum YogaWrap { NO_WRAP, WRAP, WRAP_REVERSE }
