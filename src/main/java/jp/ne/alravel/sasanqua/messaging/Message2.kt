package jp.ne.alravel.sasanqua.messaging

/**
 * Sealed class for message type
 */
sealed class Message
