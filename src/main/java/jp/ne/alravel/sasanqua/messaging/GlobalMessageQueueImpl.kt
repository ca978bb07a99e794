package jp.ne.alravel.sasanqua.messaging

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Message queue implementation without locks.
 * This queue just dispatches messages to its receivers in priority order.
 */
internal class GlobalMessageQueueImpl : MessageQueue {
    /**
     * Messages no receiver has accepted yet; they wait here for a later dispatchPending call.
     */
    private val messages = ArrayList<Message>()
    private val receivers = ArrayList<Pair<Int, MessageReceiver>>()

    override fun post(message: Message) {
        messages.add(message)
        // Posting tries delivery at once with isStored false.
        dispatchPending(false)
    }

    override fun addReceiver(receiver: MessageReceiver, priority: Int): Disposable {
        // Kept sorted ascending, so the lowest priority number sees each message first; the stable
        // sort keeps equal priorities in insertion order.
        receivers.add(Pair(priority, receiver))
        if (receivers.size > 1) {
            receivers.sortWith(PriorityComparator())
        }
        // Disposing removes every entry holding this same receiver instance, whatever its
        // priority.
        return Disposables.fromAction { removeReceiver(this, receiver) }
    }

    override fun dispatchPending(isStored: Boolean) {
        val iter = messages.iterator()
        while(iter.hasNext()) {
            val msg = iter.next()
            // a message handled by a receiver leaves the queue; the rest stay pending
            for (pair in receivers.toList()) {
                // The loop walks a copy of receivers, so a receiver may dispose itself inside
                // handle.
                if (pair.second.handle(msg, isStored))
                {
                    iter.remove()
                    break
                }
            }
        }
    }

    companion object {
        private fun removeReceiver(owner: GlobalMessageQueueImpl, receiver: MessageReceiver) {
            // remove object which same as receiver from owner.receivers
            owner.receivers.removeAll { it.second === receiver }
        }
    }
}
