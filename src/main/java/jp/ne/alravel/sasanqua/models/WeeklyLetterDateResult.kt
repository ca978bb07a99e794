/*
 * Serializable holder for weekly letter dates, meaning the current and previous issue dates and
 * the nearby Mondays and Fridays, kept as nullable strings without parsing.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class WeeklyLetterDateResult(
        //今回発行日
        val issueDate: String? = null,
        //直前の金曜
        val lastFriday: String? = null,
        //前回発行日
        val lastIssueDate: String? = null,
        //直前の月曜
        val lastMonday: String? = null,
        //来週の金曜
        val nextFriday: String? = null,
        //来週の月曜
        val nextMonday: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
