/*
 * Message carrying a follow type string; Message.sentBeforeLogin returns its isSentBeforeLogin
 * flag.
 */
package jp.ne.alravel.sasanqua.messaging

class FollowMessage(val isSentBeforeLogin: Boolean, val followType: String) : Message()
