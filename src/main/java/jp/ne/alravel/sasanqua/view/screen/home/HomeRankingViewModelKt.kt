/*
 * Extension functions that turn a stream of optional ranking items into the display values of one
 * row: title, formatted date, message, icon name and two visibility flags. Each branches on the
 * item's concrete type (news, settlement or timely disclosure) and routes the result through the
 * laguna default helpers.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.valueOrDefault
import tuple.DateFormatter

fun Observable<out RxOptional<HomeRankingInfoViewModel?>>.formattedDateTime(context: Context): Observable<String> {
    // Settlements get the empty string; other items are formatted with the date_pattern_mdhmm
    // resource, falling back to the empty string when DateFormatter returns null.
    return mapOptional {
        when (it) {
            // Settlements show no date or time
            is HomeRankingSettlementViewModel -> context.getString(R.string.common_empty)
            else -> DateFormatter.format(
                it?.dateTime,
                context.getString(R.string.date_pattern_mdhmm)
            ) ?: context.getString(R.string.common_empty)
        }
    }.mapStringOrDefault()
}

fun Observable<out RxOptional<HomeRankingInfoViewModel?>>.iconName(): Observable<String> {
    return mapOptional {
        when (it) {
            is HomeRankingNewsViewModel -> "SS_MARK_NEWS"
            is HomeRankingSettlementViewModel -> "SS_MARK_SETTLEMENT"
            is HomeRankingTimelyDisclosureViewModel -> "SS_MARK_SETTLEMENT"
            else -> null
        }
    }.mapOptional {
        // Wraps the name in braces, so "SS_MARK_NEWS" becomes "{SS_MARK_NEWS}"; an item of no
        // listed type ends as the empty string.
        if (it != null) "{${it}}"
        else null
    }.valueOrDefault("")
}

fun Observable<out RxOptional<HomeRankingInfoViewModel?>>.isHidden(): Observable<Boolean> {
    // News is hidden when it has no newsId and a disclosure when it has no pdfLink; settlements
    // are always shown, and any other type is hidden.
    return mapOptional {
        when (it) {
            is HomeRankingNewsViewModel -> {
                it.newsId == null
            }
            is HomeRankingSettlementViewModel -> false
            is HomeRankingTimelyDisclosureViewModel -> {
                it.pdfLink == null
            }
            else -> true
        }
    }.mapBooleanOrDefault()
}

fun Observable<out RxOptional<HomeRankingInfoViewModel?>>.message(context: Context): Observable<String> {
    return mapOptional {
        it?.getMessage(context)
    }.mapStringOrDefault()
}

fun Observable<out RxOptional<HomeRankingInfoViewModel?>>.showPdfIcon(): Observable<Boolean> {
    // Only a timely disclosure that has a pdfLink shows the PDF icon.
    return mapOptional {
        when (it) {
            is HomeRankingNewsViewModel,
            is HomeRankingSettlementViewModel ->
                false
            is HomeRankingTimelyDisclosureViewModel -> {
                it.pdfLink != null
            }
            else -> {
                false
            }
        }
    }.mapBooleanOrDefault()
}

fun Observable<out RxOptional<HomeRankingInfoViewModel?>>.title(context: Context): Observable<String> {
    return mapOptional {
        when (it) {
            is HomeRankingNewsViewModel -> context.getString(R.string.news_title)
            is HomeRankingSettlementViewModel -> context.getString(R.string.settlement_schedule_title)
            is HomeRankingTimelyDisclosureViewModel -> context.getString(R.string.stock_detail_section_header_timely_disclosures)
            else -> context.getString(R.string.common_empty)
        }
    }.mapStringOrDefault()
}
