package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * The menu tab's badges, passed to the menu screen as a router parameter: whether the unread
 * notice badge and the weekly letter badge are shown.
 */
data class MenuBadgeParam(
    val showUnReadNoticeBadge: Boolean = false,
    val showWeeklyLetterBadge: Boolean = false
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
