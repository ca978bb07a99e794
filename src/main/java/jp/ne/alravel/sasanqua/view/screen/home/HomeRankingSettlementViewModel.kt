/*
 * Ranking entry for a settlement announcement, whose date is built from the announcement date and
 * time and whose text is computed from resources instead of being stored. A missing announcement
 * date leaves dateTime null.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context

import tuple.DateFormatter

import java.util.Date

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.utils.StringResources

class HomeRankingSettlementViewModel(
    message: String?,
    dateTime: Date?,
    val settlement: SettlementResult
) : HomeRankingInfoViewModel(message, dateTime) {

    // 発表時刻が無い場合は 00:00:00 として発表日時を組み立てる
    constructor(settlement: SettlementResult) : this(
        null,
        settlement.settlementAnnouncementDate?.let { DateFormatter.parse(arrayOf<Any?>(it, (settlement.settlementAnnouncementTime
            ?: "00:00:00")).asList().joinToString(" "), "yyyy-MM-dd HH:mm") },
        settlement
    )

    /**
     * Parses only the date part with yyyy-MM-dd and formats it with the date_pattern_yyyymd
     * resource. When that result is null it falls back to the date_format_yyyymd_default string,
     * then appends the M0040 message. Because the constructor stores a null message, this override
     * supplies the only text.
     */
    override fun getMessage(context: Context): String = (
        DateFormatter.format(
            DateFormatter.parse(settlement.settlementAnnouncementDate, "yyyy-MM-dd"),
            context.getString(R.string.date_pattern_yyyymd)
        )
            ?: context.getString(R.string.date_format_yyyymd_default)
        ) + StringResources.formatMessage(context, R.string.M0040)

}
