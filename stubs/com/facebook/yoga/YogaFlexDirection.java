// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

public enum YogaFlexDirection { COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE }
