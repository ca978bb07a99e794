// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

/** SCROLL leaves the children unbounded along the container's main axis. */
public enum YogaOverflow { VISIBLE, HIDDEN, SCROLL }
