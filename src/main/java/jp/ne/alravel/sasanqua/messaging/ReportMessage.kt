/*
 * Message carrying a report id; Message.sentBeforeLogin returns its isSentBeforeLogin flag.
 */
package jp.ne.alravel.sasanqua.messaging

class ReportMessage(val isSentBeforeLogin: Boolean, val reportId: String) : Message()
