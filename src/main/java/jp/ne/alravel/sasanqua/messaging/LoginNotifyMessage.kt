/*
 * Message with no payload beyond the flag that Message.sentBeforeLogin returns.
 */
package jp.ne.alravel.sasanqua.messaging

class LoginNotifyMessage(val isSentBeforeLogin: Boolean) : Message() {
}
