/*
 * Payload-free message whose only field is the flag read by Message.sentBeforeLogin.
 */
package jp.ne.alravel.sasanqua.messaging

class LoginSyncMessage(val isSentBeforeLogin: Boolean) : Message()
