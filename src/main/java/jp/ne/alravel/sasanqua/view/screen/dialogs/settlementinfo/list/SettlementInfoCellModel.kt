/*
 * Turns a stream of optional list items into display strings for the settlement info list cells.
 * Each extension reads one field through a safe-call chain inside mapOptional, so a null item or a
 * null field gives null in the lambda. The result then passes through mapStringOrNull. Only the
 * announcement time ends in mapStringOrDefault, with a default resource string. The cells
 * subscribe their label setters to these streams, and the variants that take a context read their
 * resources from it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list

import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.ContentItem as SettlementResultItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.EmptyItem as EmptyMessageItem
import android.content.Context
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapStringOrNull
import app.util.getLocalizedName

fun Observable<RxOptional<HeaderItem>>.headerTitle(): Observable<String> = this
    .mapOptional {
        it?.headerTitle
    }
    .mapStringOrNull()

fun Observable<RxOptional<EmptyMessageItem>>.emptyMessage(): Observable<String> = this
    .mapOptional {
        it?.emptyMessage
    }
    .mapStringOrNull()

/**
 * Both code and name read through the item's result, so a null result gives null just as a null
 * item does.
 */
fun Observable<RxOptional<SettlementResultItem>>.code(): Observable<String> = this
    .mapOptional {
        it?.result?.code
    }
    .mapStringOrNull()

fun Observable<RxOptional<SettlementResultItem>>.name(): Observable<String> = this
    .mapOptional {
        it?.result?.shortName
    }
    .mapStringOrNull()

/**
 * The pattern string is fetched and ofPattern builds a new formatter on every emission, while the
 * default string is fetched once, when the extension is called. A pattern that ofPattern rejects
 * throws inside the mapping lambda.
 */
fun Observable<RxOptional<SettlementResultItem>>.settlementAnnouncementTime(context: Context): Observable<String> = this
    .mapOptional {
        it?.result?.settlementAnnouncementTime?.format(
            DateTimeFormatter.ofPattern(
                context.getString(R.string.date_pattern_hmm))
        )
    }
    .mapStringOrDefault(context.getString(R.string.date_format_hhmm_default))

/**
 * getLocalizedName takes the context, and its string passes to mapStringOrNull unchanged.
 */
fun Observable<RxOptional<SettlementResultItem>>.settlementPeriod(context: Context): Observable<String> = this
    .mapOptional {
        it?.result?.settlementPeriod?.getLocalizedName(context)
    }
    .mapStringOrNull()
