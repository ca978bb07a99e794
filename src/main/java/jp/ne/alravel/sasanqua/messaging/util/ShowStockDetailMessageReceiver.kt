/*
 * Subscribes to the global message queue at a given priority and handles ExchangeMessage items.
 * Each one either opens stock detail through showStockDetail or, while isSkip is true, goes into
 * messageSubject to be held. setReceiver stores the skip flag and returns the subscription's
 * Disposable. setEnabled changes the same flag later, and showMessage shows a held message with a
 * router the caller passes in. Before acting, the subscription callback filters by message type,
 * by whether a router exists and by the pending state.
 */
package jp.ne.alravel.sasanqua.messaging.util

import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.messaging.ExchangeMessage
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.subscribe
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ShowStockDetailMessageReceiver(override val kodein: Kodein, private val router: Navigator?) :
    KodeinAware, MessageReceiver  {

    var isSkip: Boolean = false

    override val messageSubject: BehaviorSubject<RxOptional<Message>> = createOptionalSubject()

    private val globalMessageQueue: GlobalMessageQueue by instance()

    val trackingUtil: TrackingUtil by instance()

    override fun setReceiver(activity: FragmentActivity?,
                             priority: Int,
                             isSkip: Boolean): Disposable {
        this.isSkip = isSkip
        // Local to this subscription: after the first ExchangeMessage is shown or stored, later
        // messages marked sentBeforeLogin return true and have no effect.
        var isConsumedOnce = false
        return globalMessageQueue.subscribe(priority) { message, isPending ->
            if (message !is ExchangeMessage) return@subscribe false
            if (isConsumedOnce && message.sentBeforeLogin) return@subscribe true

            if (router == null) return@subscribe true
            // While isPending is true, only sentBeforeLogin messages go on to be shown or stored;
            // any other message returns true here with no action.
            if (!message.sentBeforeLogin && isPending) return@subscribe true

            // while skipping, the message is kept in the subject instead of being shown
            if (this.isSkip) {
                messageSubject.onNextOptional(message)
            }
            else {
                launchOnMain {
                    showStockDetail(
                        router,
                        activity,
                        message.code,
                        message.exchange,
                        message.name
                    )
                }
            }
            isConsumedOnce = true
            true
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // enabled set to true turns skipping on, so later matching messages go to messageSubject
        // instead of being shown.
        isSkip = enabled
    }

    override fun showMessage(router: Navigator, activity: FragmentActivity?, message: Message) {
        if (message !is ExchangeMessage) return

        launchOnMain {
            showStockDetail(
                                router,
                activity,
                message.code,
                message.exchange,
                message.name
            )
        }
    }

}
