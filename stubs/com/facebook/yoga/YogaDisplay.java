// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

public enum YogaDisplay { FLEX, NONE }
