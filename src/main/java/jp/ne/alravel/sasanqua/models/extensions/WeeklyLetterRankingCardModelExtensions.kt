/*
 * Turns last-week stock items and ranking info view models into display strings and flags for a
 * weekly letter card. The item extensions format single fields with the app's decimal and date
 * formatters and use a placeholder resource whenever a value or its formatting comes out null. The
 * Observable extensions branch on the concrete subtype of each emitted optional view model, so
 * news, settlement and timely-disclosure entries each get their own title, icon, date, message,
 * visibility and PDF flag.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.LastWeekStockItem
import app.mapping.enums.marketLabel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapOptional
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable

fun LastWeekStockItem.codeWithExchange(context: Context): String {
    // The code and the market label fall back to the placeholder separately and are joined by a
    // space, so a missing exchange still shows the code followed by the placeholder.
    return "${this.code ?: context.getString(R.string.number_format_default)} ${this.exchange?.marketLabel(context, null, this.market) ?: context.getString(R.string.number_format_default)}"
}

/**
 * The close price is normalized before formatting, and the placeholder is used when formatting
 * yields null.
 */
fun LastWeekStockItem.formattedClosePrice(context: Context): String {
    return DecimalFormatter.AmountFormat.format(
        DecimalFormatter.AmountFormat.normalize(
            this.closePrice
        )
    )
        ?: context.getString(R.string.number_format_default)
}

/**
 * The date is read with the hyphenated year-month-day pattern and written back in the month-day
 * pattern, with the month-day default string used when parsing or formatting fails.
 */
fun LastWeekStockItem.formattedClosePriceDate(context: Context): String {
    return DateFormatter.format(
        DateFormatter.parse(
            this.closePriceDate,
            context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        ),
        context.getString(R.string.date_pattern_md)
    ) ?: context.getString(R.string.date_format_mmdd_default)
}

/**
 * The close-price label always has a date prefix, because formattedClosePriceDate falls back to a
 * default string instead of returning null.
 */
fun LastWeekStockItem.formattedClosePriceDateLabel(context: Context): String {
    return this.formattedClosePriceDate(context) + context.getString(R.string.weeklyLetter_label_closePrice)
}

/**
 * This matches formattedClosePrice except that enableSignPlus is set for the change.
 */
fun LastWeekStockItem.formattedPriceChange(context: Context): String {
    return DecimalFormatter.AmountFormat.format(
        DecimalFormatter.AmountFormat.normalize(
            this.priceChange
        ), enableSignPlus = true
    )
        ?: context.getString(R.string.number_format_default)
}

fun LastWeekStockItem.formattedPriceChangeRatio(context: Context): String {
    // Inside run the receiver is FixedFractionDecimal, so the item's ratio has to be reached
    // through this@formattedPriceChangeRatio.
    return FixedFractionDecimal.run {
        FixedFractionDecimal.formatDecimal(
            this.parse(
                this@formattedPriceChangeRatio.priceChangeRatio
            ),
            enableSignPlus = true
        )
    }
        ?: context.getString(R.string.number_format_default)
}

fun Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>.formattedDateTime(context: Context): Observable<String> {
    return this.mapOptional { viewModel ->
        when (viewModel) {
            is WeeklyLetterRankingSettlementViewModel -> context.getString(R.string.common_empty)
            else -> viewModel?.dateTime.let {
                // The settlement branch above gives an empty string. Other entries pass dateTime,
                // which may be null, to the month-day-hour-minute pattern and show the common
                // empty string when the formatter yields null.
                DateFormatter.format(
                    it,
                    context.getString(R.string.date_pattern_mdhmm)
                ) ?: context.getString(R.string.common_empty)
            }
        }
    }.unwrapOptional()
}

fun Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>.iconName(): Observable<String> {
    return this.mapOptional {
        // Only news and settlement or timely-disclosure entries get an icon name, and every other
        // case maps to null.
        when (it) {
            is WeeklyLetterRankingNewsViewModel -> "SS_MARK_NEWS"
            is WeeklyLetterRankingSettlementViewModel,
            is WeeklyLetterTimelyDisclosureViewModel -> "SS_MARK_SETTLEMENT"
            else -> null
        }
    }.mapOptional {
        // Names are wrapped in braces, so "SS_MARK_NEWS" becomes "{SS_MARK_NEWS}". A null falls
        // through to mapStringOrDefault("").
        if (it != null) "{$it}" else null
    }.mapStringOrDefault("")
}

fun Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>.isHidden(): Observable<Boolean> {
    return this.mapOptional {
        // Hiding rules: news needs a newsId, settlement entries are never hidden, timely
        // disclosures need a pdfLink, and anything else is hidden.
        when (it) {
            is WeeklyLetterRankingNewsViewModel -> {
                it.newsId == null
            }
            is WeeklyLetterRankingSettlementViewModel -> {
                false
            }
            is WeeklyLetterTimelyDisclosureViewModel -> {
                it.pdfLink == null
            }
            else -> {
                true
            }
        }
    }.mapBooleanOrDefault()
}

fun Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>.message(context: Context): Observable<String> {
    // This calls getMessage rather than reading message, so the settlement override, which builds
    // its text from the announcement date, applies.
    return this.mapOptional { viewModel ->
        viewModel?.getMessage(context)
    }.unwrapOptional()
}

fun Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>.showPdfIcon(): Observable<Boolean> {
    return this.mapOptional {
        // True only for timely disclosures that have a pdfLink, which is the same condition that
        // keeps them visible in isHidden.
        when (it) {
            is WeeklyLetterRankingNewsViewModel,
            is WeeklyLetterRankingSettlementViewModel -> {
                false
            }
            is WeeklyLetterTimelyDisclosureViewModel -> {
                it.pdfLink != null
            }
            else -> {
                false
            }
        }
    }.mapBooleanOrDefault()
}

fun Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>.title(context: Context): Observable<String> {
    return this.mapOptional {
        when (it) {
            is WeeklyLetterRankingNewsViewModel -> {
                context.getString(R.string.news_title)
            }
            is WeeklyLetterRankingSettlementViewModel -> {
                context.getString(R.string.settlement_schedule_title)
            }
            is WeeklyLetterTimelyDisclosureViewModel -> {
                context.getString(R.string.stock_detail_section_header_timely_disclosures)
            }
            else -> {
                context.getString(R.string.common_empty)
            }
        }
    }.unwrapOptional()
}
