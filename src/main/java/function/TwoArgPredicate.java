/*
 * Single-method contract that tests a condition over two typed arguments.
 */
package function;

public interface TwoArgPredicate<T1, T2> {
  boolean test(T1 t1, T2 t2);
}
