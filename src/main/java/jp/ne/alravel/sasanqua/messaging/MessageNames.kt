package jp.ne.alravel.sasanqua.messaging

/**
 * The names under which receivers and screens refer to the message types and queues.
 */
typealias GlobalMessage = Message
typealias GlobalMessageQueue = MessageQueue
typealias SingleQueue<Item> = ConsumableHolder<Item>
