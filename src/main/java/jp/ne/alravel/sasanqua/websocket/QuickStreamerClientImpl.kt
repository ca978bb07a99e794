/*
 * Forwards price feeds, errors and refresh signals from whichever context the provider currently
 * holds into this client's own long-lived subjects, so outside subscribers keep one stream while
 * contexts are swapped. loadContext subscribes to the current context's subjects and to the
 * session service, and hands all those subscriptions to a SerialDisposable. Setting a new group
 * there disposes the previous one. A network error only marks the provider detached;
 * refreshContextIfNeed later releases it, rewires a context and clears the flag. Every subscribe
 * and unsubscribe call delegates to the provider's current context.
 */
package jp.ne.alravel.sasanqua.websocket

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickListPrice
import jp.ne.alravel.sasanqua.models.quick.QuickMarketIndexPrice
import jp.ne.alravel.sasanqua.service.QuickWebSocketSessionService
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class QuickStreamerClientImpl : QuickStreamerClient, KodeinAware {
    override val kodein: Kodein

    constructor(kodein: Kodein) {
        this.kodein = kodein
    }

    /**
     * Holds at most one context's forwarding group, so a replaced context's subjects stop feeding
     * the publishers once loadContext runs again.
     */
    private var disposables = SerialDisposable()

    private val contextProviderLazy: QuickStreamerContextProvider by instance()

    private val contextProvider: QuickStreamerContextProvider
        get() = contextProviderLazy

    // Rebuilds the context once a network error has marked it detached.
    override suspend fun refreshContextIfNeed() {
        if (!contextProvider.detached) {
            return
        }
        // The context is released before loadContext rewires the current one, and the flag is
        // cleared last: if either call throws, detached stays true and the next call retries.
        reconnect()
        loadContext()
        contextProvider.detached = false
    }

    override suspend fun subscribeIndex(code: String): QuickStreamerSubscription {
        // The context is looked up on every call rather than cached, so subscriptions always go to
        // whatever context the provider holds at that moment.
        val context = contextProvider.getCurrentContext()
        return context.subscribeIndex(code)
    }

    override suspend fun unsubscribeIndex(
            subscription: QuickStreamerSubscription) {

        val context = contextProvider.getCurrentContext()
        context.unsubscribeIndex(subscription)
    }

    override suspend fun subscribeDetail(
            code: String): QuickStreamerSubscription {
        val context = contextProvider.getCurrentContext()
        return context.subscribeDetail(code)
    }

    override suspend fun subscribeList(
            code: String): QuickStreamerSubscription {
        val context = contextProvider.getCurrentContext()
        return context.subscribeList(code)
    }

    override suspend fun unsubscribeList(subscription: QuickStreamerSubscription) {
        val context = contextProvider.getCurrentContext()
        context.unsubscribeList(subscription)
    }

    override suspend fun unsubscribeDetail(subscription: QuickStreamerSubscription) {
        val context = contextProvider.getCurrentContext()
        context.unsubscribeDetail(subscription)
    }

    override suspend fun loadContext() {
        val context = contextProvider.getCurrentContext()
        val disposable = CompositeDisposable()

        context.errorSubject.subscribe(errorPublisher::onNext).addTo(disposable)
        context.refreshSubject.subscribe(refreshPublisher::onNext).addTo(disposable)

        context.indexSubject.subscribe(indexFeedPublisher::onNext)
                .addTo(disposable)
        context.detailSubject.subscribe(detailFeedPublisher::onNext)
                .addTo(disposable)
        context.listSubject.subscribe(listFeedPublisher::onNext)
                .addTo(disposable)
        // This only sets the flag and does not reconnect, so recovery waits until
        // refreshContextIfNeed is called.
        context.networkErrorSubject.subscribe {
            contextProvider.detached = true
        }.addTo(disposable)
        // Kept in the same group, so the session subscription is disposed together with the feed
        // forwarding.
        sessionService.subscribeToSession(context.sessionId).addTo(disposable)
        disposables.set(disposable)
    }

    override suspend fun reconnect() {
        contextProvider.release()
    }

    private val sessionServiceLazy: QuickWebSocketSessionService by instance()
    private val sessionService: QuickWebSocketSessionService
        get() = sessionServiceLazy

    /**
     * Created once with the client and never replaced, so observers attached here survive
     * reconnects.
     */
    val errorPublisher = PublishSubject.create<Exception>()

    val refreshPublisher = PublishSubject.create<Unit>()

    private val marketIndexPriceSubject = PublishSubject.create<QuickMarketIndexPrice>()
    private val detailPriceSubject = PublishSubject.create<QuickDetailPrice>()
    private val listPriceSubject = PublishSubject.create<QuickListPrice>()

    /**
     * Each getter returns the same private subject every time, so subscriptions taken from these
     * remain valid across loadContext calls.
     */
    override val indexFeedPublisher: PublishSubject<QuickMarketIndexPrice>
        get() = marketIndexPriceSubject
    override val detailFeedPublisher: PublishSubject<QuickDetailPrice>
        get() = detailPriceSubject
    override val listFeedPublisher: PublishSubject<QuickListPrice>
        get() = listPriceSubject
}
