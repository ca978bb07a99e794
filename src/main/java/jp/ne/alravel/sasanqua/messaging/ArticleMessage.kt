/*
 * Message carrying an article id; Message.sentBeforeLogin returns its isSentBeforeLogin flag.
 */
package jp.ne.alravel.sasanqua.messaging

class ArticleMessage(val isSentBeforeLogin: Boolean, val articleId: String) : Message()
