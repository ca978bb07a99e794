package jp.ne.alravel.sasanqua.messaging

import io.reactivex.disposables.Disposable

/**
 * Message queue interface
 */
interface MessageQueue{
    /**
     * post message
     */
    fun post(message: Message)

    /**
     * subscribe message
     */
    fun addReceiver(receiver: MessageReceiver, priority: Int): Disposable

    /**
     * dispatch message
     */
    fun dispatchPending(isStored: Boolean)
}
