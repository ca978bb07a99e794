/*
 * Adapts a lambda to MessageReceiver, passing the message and isStored through and returning the
 * lambda's result unchanged.
 */
package jp.ne.alravel.sasanqua.messaging

internal class PredicateReceiver(private val handler: (Message, Boolean) -> Boolean) : MessageReceiver {
    override fun handle(message: Message, isStored: Boolean): Boolean {
        return handler.invoke(message, isStored)
    }
}
