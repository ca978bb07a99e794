/*
 * Pairs a subscribed code with its context id, and can only be created within this module.
 */
package jp.ne.alravel.sasanqua.websocket

data class QuickStreamerSubscription internal constructor(val contextId: Int, val code: String)
