/*
 * Turns a SettlementResult into the display strings for one settlement row. Each method reads one
 * field and puts in a string resource when the value is null. Every method takes a Context because
 * localized names, date and time patterns and fallback texts all come from resources.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list

import android.content.Context
import tuple.DateFormatter
import app.util.getLocalizedName
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.SettlementResult

/** The formatter under the name the next-week screen uses for a settlement row. */
typealias WeeklySettlementResult = SettlementResultFormatter

/**
 * 決算短信の表示データ整形
 */
class SettlementResultFormatter(val data: SettlementResult) {

    // 証券コードの表示用
    fun formatCode(context: Context): String {
        return orDefault(data.code, context)
    }

    // 市場の表示用
    fun formatExchangeType(context: Context): String {
        val exchangeType = data.exchangeType?.getLocalizedName(context)
        return orDefault(exchangeType, context)
    }

    // 発表日の表示用
    fun formatAnnouncementDate(context: Context): String {
        // The stored date is parsed with the fixed pattern yyyy-MM-dd, then reformatted with a
        // pattern from resources. The date default text is used whenever the format call returns
        // null.
        val date = DateFormatter.parse(data.settlementAnnouncementDate, "yyyy-MM-dd")
        return DateFormatter.format(date, context.getString(R.string.date_pattern_yymmdd))
                ?: context.getString(R.string.date_format_yymmdd_default)
    }

    fun formatAnnouncementTime(context: Context): String {
        // Only a present time is formatted, with a pattern read from resources on each call. A
        // null time gives the hhmm default text.
        val ts = data.settlementAnnouncementTime?.format(DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm)))
        return ts ?: context.getString(R.string.date_format_hhmm_default)
    }

    // 対称期の表示用
    fun formatSettlementPeriod(context: Context): String {
        val period = data.settlementPeriod?.getLocalizedName(context)
        return orDefault(period, context)
    }

    // 銘柄名
    fun formatShortName(context: Context): String {
        return orDefault(data.shortName, context)

    }

    /**
     * Fallback shared by the plain text fields. A null becomes label_format_default, but an empty
     * string passes through unchanged.
     */
    private fun orDefault(value: String?, context: Context): String {
        return value ?: context.getString(R.string.label_format_default)
    }
}
