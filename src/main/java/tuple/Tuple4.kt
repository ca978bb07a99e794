/*
 * An immutable data holder for four non-null values of any type, with generated equality.
 */
package tuple

data class Tuple4 (val o1: Any, val o2: Any, val o3: Any, val o4: Any)
