package jp.ne.alravel.sasanqua.messaging

/**
 * Sealed class for message type
 */
sealed class Message {
    /**
     * Whether the message arrived before the user logged in (a notification tapped at start-up).
     * A UrlMessage carries no such flag and counts as sent after login.
     */
    val sentBeforeLogin: Boolean
        get() = when (this) {
            is AnnouncementMessage -> isSentBeforeLogin
            is ArticleMessage -> isSentBeforeLogin
            is ContractTradeMessage -> isSentBeforeLogin
            is ExchangeMessage -> isSentBeforeLogin
            is FollowMessage -> isSentBeforeLogin
            is LoginNotifyMessage -> isSentBeforeLogin
            is LoginSyncMessage -> isSentBeforeLogin
            is OnlinePlusNoticeMessage -> isSentBeforeLogin
            is ReportMessage -> isSentBeforeLogin
            else -> false
        }
}
