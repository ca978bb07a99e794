/*
 * Streams detail prices per stock code. subscribeOne registers the code with the streamer client
 * and returns a CompositeDisposable. Disposing it drops the price listener and detaches the stream
 * subscription.
 */
package jp.ne.alravel.sasanqua.view.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.websocket.unsubscribeDetailDetached
import org.kodein.di.Kodein
import simplex.laguna.core.coroutine.launchOnMain
import io.reactivex.rxkotlin.addTo

class StockDetailPriceSubscriber(kodein: Kodein): QuickApiSubscriber<String, QuickDetailPrice>(kodein) {
    override fun subscribeOne(key: String): Disposable {
        val d = CompositeDisposable()
        // The disposable is returned before this block runs on the main thread. If it is already
        // disposed by then, addTo disposes each added item at once, so the detach still happens.
        launchOnMain {
            val subscription = quickStreamerClient.subscribeIndex(key)

            quickStreamerClient
                    .detailPrices()
                    .subscribe {
                        // The detail stream carries every subscribed code, so only this key's
                        // updates are forwarded.
                        if (it.code == key) {
                            onNext(key, it)
                        }
                    }
                    .addTo(d)

            Disposables.fromAction {
                quickStreamerClient.unsubscribeDetailDetached(subscription)
            }.addTo(d)
        }
        return d
    }
}
