/*
 * Message carrying only a URL; because it has no flag, sentBeforeLogin always returns false for
 * it.
 */
package jp.ne.alravel.sasanqua.messaging

class UrlMessage(val url: String) : Message()
