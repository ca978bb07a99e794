/*
 * Adds a lambda to the queue as a receiver by wrapping it in a PredicateReceiver.
 */
package jp.ne.alravel.sasanqua.messaging

import io.reactivex.disposables.Disposable

fun MessageQueue.subscribe(
        priority: Int,
        receiver: (Message, Boolean) -> Boolean)
        : Disposable {
    return this.addReceiver(PredicateReceiver(receiver), priority)
}
