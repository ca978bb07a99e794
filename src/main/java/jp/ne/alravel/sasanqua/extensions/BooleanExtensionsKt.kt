/*
 * Maps true to 1 and false to 0.
 */
package jp.ne.alravel.sasanqua.extensions

fun Boolean.booleanToInt(): Int {
  return if (this) {
    1
  } else {
    0
  }
}
