package simplex.laguna.core.rx

import io.reactivex.Observable

/**
 * Returns the latest value emitted synchronously on subscription. Throws if nothing was emitted.
 */
fun <T> Observable<T>.blockingLatestNonNull(): T {
  // Only values emitted synchronously during subscribe are captured. Later values are ignored
  // after dispose.
  val observer = BlockingLatestObserver<T>()
  this.subscribe(observer)
  observer.dispose()
  // Throws NullPointerException if nothing was emitted.
  return observer.latest!!
}


fun <T> Observable<T>.blockingLatestOrNull(): T? {
  val observer = BlockingLatestObserver<T>()
  this.subscribe(observer)
  observer.dispose()
  return observer.latest
}
