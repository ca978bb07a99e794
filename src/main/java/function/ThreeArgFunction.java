/*
 * Single-method contract that computes an R from three typed arguments.
 */
package function;

public interface ThreeArgFunction<T1, T2, T3, R> {

  R apply(T1 t1, T2 t2, T3 t3);
}
