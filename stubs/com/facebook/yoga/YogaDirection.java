// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode. Only left-to-right is laid out.
package com.facebook.yoga;

public enum YogaDirection { INHERIT, LTR, RTL }
