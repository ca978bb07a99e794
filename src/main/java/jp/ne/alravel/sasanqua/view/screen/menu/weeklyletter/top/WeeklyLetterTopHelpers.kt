/*
 * Chooses a greeting string for a time of day and formats an issue date string for display.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top

import android.content.Context
import androidx.annotation.StringRes
import java.time.LocalTime
import jp.ne.alravel.sasanqua.R
import tuple.DateFormatter

@StringRes
internal fun WeeklyLetterTopViewModel.greetingForTime(dateTime: LocalTime): Int {
    val am04 = LocalTime.of(4, 0, 0)
    val pm23 = LocalTime.of(11, 0, 0)
    val pm18 = LocalTime.of(20, 0, 0)
    // Before 04:00 or from 11:00 on, this branch is taken; otherwise the result is morning. Inside
    // it, times before 11:00 (so before 04:00) give evening, 20:00 and later give evening, and
    // 11:00 to 19:59 gives afternoon. For example, 03:00 gives evening, 04:00 morning and 15:30
    // afternoon.
    return when {
        !dateTime.isAfter(am04) && am04 != dateTime || !dateTime.isBefore(pm23) -> {
            if (!dateTime.isAfter(pm23) && pm23 != dateTime) {
                return R.string.weeklyLetter_greeting_word_evening
            }

            if (!dateTime.isBefore(pm18)) {
                R.string.weeklyLetter_greeting_word_evening
            } else R.string.weeklyLetter_greeting_word_afternoon
        }
        else -> R.string.weeklyLetter_greeting_word_morning
    }
}

internal fun WeeklyLetterTopViewModel.formatIssueDate(date: String?, context: Context) =
    DateFormatter.parse(date, "yyyy-MM-dd").run {
        DateFormatter.format(
            date = this,
            pattern = context.getString(R.string.date_pattern_md)
        ) ?: context.getString(R.string.label_format_default)
    }
