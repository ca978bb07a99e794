// Stand-in for Yoga's Java binding (com.facebook.yoga). See YogaNode.
package com.facebook.yoga;

/** LEFT..BOTTOM are the four sides; the others set several at once (START = LEFT, END = RIGHT). */
public enum YogaEdge { LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL }
