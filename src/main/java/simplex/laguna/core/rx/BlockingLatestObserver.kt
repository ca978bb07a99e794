/*
 * Observer that keeps only the last value it received and ignores errors and completion; disposing
 * it disposes the subscription handed to onSubscribe.
 */
package simplex.laguna.core.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class BlockingLatestObserver<T>: Observer<T>, Disposable {
  var latest: T? = null
    private set
  private var upstream: Disposable? = null

  override fun onNext(t: T & Any) {
    latest = t
  }

  override fun onError(e: Throwable) { }

  override fun onComplete() { }

  override fun onSubscribe(d: Disposable) {
    upstream = d
  }

  /**
   * Does nothing if onSubscribe has not run yet.
   */
  override fun dispose() {
    if (upstream != null) {
      upstream!!.dispose()
    }
  }

  override fun isDisposed(): Boolean {
    return upstream?.isDisposed ?: false
  }
}
