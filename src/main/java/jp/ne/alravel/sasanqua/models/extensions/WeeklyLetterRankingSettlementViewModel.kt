/*
 * Settlement entry that leaves message null and instead builds its text in getMessage from the
 * announcement date. Its dateTime joins that date with the announcement time, or midnight when no
 * time is given. It stays null when there is no announcement date.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.utils.StringResources
import tuple.DateFormatter
import java.util.Date

class WeeklyLetterRankingSettlementViewModel(
    message: String?,
    dateTime: Date?,
    val settlement: SettlementResult
) : WeeklyLetterRankingInfoViewModel(message = message, dateTime = dateTime) {
    constructor(settlement: SettlementResult) : this(
        message = null,
        dateTime = settlement.let { settlementResult ->
            settlementResult.settlementAnnouncementDate?.let { date ->
                listOf(
                    date,
                    settlementResult.settlementAnnouncementTime ?: "00:00:00"
                ).joinToString(" ").let {
                    // The joined text is parsed with an hours-and-minutes pattern, unlike the
                    // seconds patterns used by the news and disclosure entries.
                    DateFormatter.parse(it, "yyyy-MM-dd HH:mm")
                }
            }
        },
        settlement = settlement
    )

    /**
     * The date is reformatted in the year-month-day pattern, falling back to a default string, and
     * the M0040 message text is appended.
     */
    override fun getMessage(context: Context): String {
        return (DateFormatter.format(DateFormatter.parse(settlement.settlementAnnouncementDate, "yyyy-MM-dd"), context.getString(R.string.date_pattern_yyyymd))
            ?: context.getString(R.string.date_format_yyyymd_default)) + StringResources.formatMessage(context, R.string.M0040)
    }
}
