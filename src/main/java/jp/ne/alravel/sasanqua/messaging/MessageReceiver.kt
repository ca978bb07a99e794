/*
 * handle returns true to consume the message; GlobalMessageQueueImpl then stops offering it and
 * drops it.
 */
package jp.ne.alravel.sasanqua.messaging

interface MessageReceiver {
    fun handle(message: Message, isStored: Boolean): Boolean
}
