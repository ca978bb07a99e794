/*
 * Single-method contract that turns a value of type T into an R.
 */
package function;

public interface Converter<T, R> {
  R apply(T t);
}
