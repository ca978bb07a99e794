/*
 * Turns a stream of empty-cell models into display strings by formatting each model's message
 * resource id with the given context.
 */
@file:JvmName("CyveTraEmptyCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty

import android.content.Context
import jp.ne.alravel.sasanqua.utils.StringResources
import io.reactivex.Observable

fun Observable<CyveTraEmptyCellModel>.emptyMessage(context: Context): Observable<String> =
    this.map {
        StringResources.formatMessage(context, it.emptyMessage)
    }
