/*
 * Single-method contract that computes an R from four typed arguments.
 */
package function;

public interface FourArgFunction<T1, T2, T3, T4, R> {
  R apply(T1 t1, T2 t2, T3 t3, T4 t4);
}
