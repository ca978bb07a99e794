/*
 * Single-method contract that tests one value of type T, returning boolean.
 */
package function;

public interface ValuePredicate<T> {
  boolean test(T val);
}
