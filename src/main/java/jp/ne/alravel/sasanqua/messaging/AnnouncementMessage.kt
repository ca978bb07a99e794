/*
 * Message carrying an announcement id; Message.sentBeforeLogin returns its isSentBeforeLogin flag.
 */
package jp.ne.alravel.sasanqua.messaging

class AnnouncementMessage(val isSentBeforeLogin: Boolean, val announcementId: String) : Message()
