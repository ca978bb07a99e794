/*
 * A Future that also takes listener Runnables, each paired with the Executor that runs it.
 */
package l3;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  void addListener(Runnable listener, Executor executor);
}
