/*
 * Maps each emitted empty-cell model to its display string by resolving the model's emptyMessage
 * through StringResources with the given context. MarginEmptyCell uses it for its label text.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty

import android.content.Context
import jp.ne.alravel.sasanqua.utils.StringResources
import io.reactivex.Observable

/** ====================================================================================================
 *          RX relevant extension properties and functions
====================================================================================================  */

fun Observable<MarginEmptyCellModel>.emptyMessage(context: Context): Observable<String> = map {
    StringResources.resolveMessage(context, it.emptyMessage)
}
