/*
 * Streams list prices per stock code. subscribeOne registers the code for list updates and returns
 * a CompositeDisposable. Disposing it removes the listener and detaches the list subscription.
 */
package jp.ne.alravel.sasanqua.view.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.websocket.unsubscribeListDetached
import org.kodein.di.Kodein
import simplex.laguna.core.coroutine.launchOnMain
import io.reactivex.rxkotlin.addTo

class StockListPriceSubscriber(kodein: Kodein): QuickApiSubscriber<String, QuickListPrice>(kodein) {
    override fun subscribeOne(key: String): Disposable {
        val d = CompositeDisposable()
        // Runs later on the main thread while d is returned at once. Items added after d is
        // disposed are disposed immediately, so the detach is not lost.
        launchOnMain {
            val subscription = quickStreamerClient.subscribeList(key)
            quickStreamerClient
                    .listPrices()
                    .subscribe {
                        // All list updates share one stream, so other codes are dropped here.
                        if (it.code == key) {
                            onNext(key, it)
                        }
                    }
                    .addTo(d)

            Disposables.fromAction {
                quickStreamerClient.unsubscribeListDetached(subscription)
            }.addTo(d)

        }
        return d
    }
}
