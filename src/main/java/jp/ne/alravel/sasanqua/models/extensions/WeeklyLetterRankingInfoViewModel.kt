/*
 * Holds an info entry's message and date. Subclasses fill these from results and can override the
 * context-taking getters, which here ignore the context.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import java.util.Date

open class WeeklyLetterRankingInfoViewModel(
        val message: String?,
        val dateTime: Date?
) {
    open fun getDateTime(context: Context): Date? {
        return dateTime
    }

    open fun getMessage(context: Context): String? {
        return message
    }
}
