/*
 * Turns streams of optional important-event items into the texts, the flag resource and the
 * enabled flag that a list cell shows. Each extension maps the optional item through mapOptional,
 * and reads nested fields with safe calls, so a missing item or field yields null. It then
 * finishes with a mapStringOrNull, mapStringOrDefault or mapBooleanOrFalse step, while
 * eventImageName keeps the optional Int. Date texts come from DateFormatter with patterns read
 * from string resources, so the Context supplies both the format and the fallback text.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import android.content.Context
import app.util.getLocalizedName
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import app.mapping.enums.flagDrawableRes
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrFalse
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapStringOrNull
import io.reactivex.Observable

fun Observable<RxOptional<ImportantEventDetailItem>>.eventTitle(): Observable<String> {
    return mapOptional { it?.data?.summary }.mapStringOrNull()
}

/**
 * Parses monthLabel with the year-month enum pattern and reformats it with the Japanese year-month
 * pattern. The default string resource is passed for the case where no formatted text results.
 */
fun Observable<RxOptional<ImportantEventMonthlyItem>>.formattedMonthLabel(context: Context): Observable<String> {
    return mapOptional {
        DateFormatter.format(
            DateFormatter.parse(it?.monthLabel, context.getString(R.string.enums_DateFormatType_YYYYMM)),
            context.getString(R.string.date_pattern_yyyym_in_japanese)
        )
    }.mapStringOrDefault(context.getString(R.string.date_format_yyyym_in_japanese_default))
}

/**
 * Fills the count label with the settlement list size and the holding count. For example, three
 * settlements and a null holdingSettlementCount give the arguments 3 and 0, while a null
 * settlements list passes null as the first argument.
 */
fun Observable<RxOptional<ImportantEventDailyItem>>.settlementLabel(context: Context): Observable<String> {
    return mapOptional {
        context.getString(
            R.string.important_event_settlement_count_label,
            it?.settlements?.size,
            it?.holdingSettlementCount ?: 0
        )
    }.mapStringOrNull()
}

fun Observable<RxOptional<ImportantEventDailyItem>>.day(context: Context): Observable<String> {
    return mapOptional {
        DateFormatter.format(
            it?.date,
            context.getString(R.string.date_pattern_d)
        )
    }.mapStringOrNull()
}

fun Observable<RxOptional<ImportantEventDailyItem>>.dayOfWeek(context: Context): Observable<String> {
    return mapOptional {
        DateFormatter.format(
            it?.date,
            context.getString(R.string.date_pattern_e)
        )
    }.mapStringOrNull()
}

/**
 * True only when the settlements list exists and has at least one entry, so a null item, a null
 * list or an empty list gives false.
 */
fun Observable<RxOptional<ImportantEventDailyItem>>.enable(): Observable<Boolean> {
    return mapOptional {
        (it?.settlements?.size ?: 0) > 0
    }.mapBooleanOrFalse()
}

fun Observable<RxOptional<ImportantEventDetailItem>>.eventNationName(context: Context): Observable<String> {
    return mapOptional { dailyContent -> dailyContent?.data?.nation?.getLocalizedName(context) }.mapStringOrNull()
}

fun Observable<RxOptional<ImportantEventDetailItem>>.eventImageName(): Observable<RxOptional<Int>> {
    return mapOptional { dailyContent -> dailyContent?.data?.nation?.flagDrawableRes() }
}

/**
 * Passes the raw time string through without formatting, and supplies the default-time resource
 * for items without one.
 */
fun Observable<RxOptional<ImportantEventDetailItem>>.formattedTime(context: Context): Observable<String> {
    return mapOptional { dailyContent -> dailyContent?.data?.time }
        .mapStringOrDefault(context.getString(R.string.important_event_event_default_time))
}
