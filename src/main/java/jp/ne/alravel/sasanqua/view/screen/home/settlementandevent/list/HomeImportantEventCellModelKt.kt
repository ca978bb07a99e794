/*
 * Extension mappers turn the optional cell-model stream into the values that
 * HomeImportantEventCell binds to each of its views, using safe calls so that a null model and a
 * null field are handled the same way.
 */
@file:JvmName("HomeImportantEventCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import app.mapping.enums.flagDrawableRes
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapString

fun Observable<RxOptional<HomeImportantEventCellModel>>.countryImageResId() : Observable<RxOptional<Int>>
{
    // countryCode is turned into a flag drawable id through flagDrawableRes.
    return mapOptional { it?.countryCode?.flagDrawableRes() }
}

fun Observable<RxOptional<HomeImportantEventCellModel>>.eventTime(context: Context) : Observable<String>
{
    // The default-time string is read from resources once, when this function is called, and then
    // handed to mapStringOrDefault.
    return mapOptional { it?.eventTime }.mapStringOrDefault(context.getString(R.string.home_market_important_event_default_time))
}

fun Observable<RxOptional<HomeImportantEventCellModel>>.eventTitle() : Observable<String>
{
    // The title, possibly null, is passed through unwrapString to get plain strings for the label.
    return mapOptional { it?.eventTitle }.unwrapString()
}
