/*
 * Derive what the delete cell shows from its item stream. Each function is a map, so it emits once
 * per item, and any null field becomes the label_format_default string.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.alert.triggerArea.TriggerAreaItem
import app.mapping.enums.marketLabel
import io.reactivex.Observable

typealias AlertDeleteCellModel = AlertDeleteItem

/**
 * With a code present and a null exchange, the result is the code, a space, then the default
 * string.
 */
fun Observable<AlertDeleteItem>.codeWithExchange(context: Context): Observable<String> = this.map {
    "${it.data.code ?: context.getString(R.string.label_format_default)} ${
    it.data.exchange?.marketLabel(context, null, it.data.market) ?: context.getString(R.string.label_format_default)
    }"
}

fun Observable<AlertDeleteItem>.layoutTriggerArea(): Observable<TriggerAreaItem> = this.map { it.triggerAreaViewModel }

fun Observable<AlertDeleteItem>.shortName(context: Context): Observable<String> = this.map {
    it.data.shortName ?: context.getString(R.string.label_format_default)
}
