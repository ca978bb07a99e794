/*
 * Message carrying a notice id and its notification type; sentBeforeLogin returns its flag.
 */
package jp.ne.alravel.sasanqua.messaging

import jp.ne.alravel.sasanqua.enums.OnlinePlusNotificationType

class OnlinePlusNoticeMessage(val isSentBeforeLogin: Boolean, val noticeId: String,
                              val notificationType: OnlinePlusNotificationType) : Message()
