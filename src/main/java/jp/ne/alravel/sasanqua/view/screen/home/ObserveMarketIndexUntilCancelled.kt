/*
 * Refreshes the quick API subscriber context, then subscribes to the market index and adds that
 * subscription to the given CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CancellationException
import io.reactivex.rxkotlin.addTo

// Cancellation of the coroutine ends the work quietly.
private suspend fun HomePresenter.observeMarketIndexUntilCancelled(disposable: CompositeDisposable) {
    try {
        quickApiSubscriber.refreshContext()
    } catch (ignored: CancellationException) {
        // A cancelled refresh skips subscribing, so the disposable gains nothing.
        return
    }

    try {
        subscribeMarketIndex().addTo(disposable)
    } catch (ignored: CancellationException) {
    }
}
