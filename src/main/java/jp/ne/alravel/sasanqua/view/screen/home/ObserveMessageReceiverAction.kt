/*
 * Subscribes to the receiver's message subject and puts each message value into the presenter's
 * home message holder; each invoke returns that subscription's Disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver

class ObserveMessageReceiverAction(private val receiver: MessageReceiver, private val presenter: HomePresenter) : () -> Disposable {

    override fun invoke(): Disposable =
            receiver.messageSubject.subscribe {
                val message = it.value
                // Emissions whose value is null are dropped without touching the holder.
                if (message != null) presenter.homeMessageHolder.put(message)
            }

}
