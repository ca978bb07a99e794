/*
 * Maps each emitted item to its status text from toEnumString with the given context, one string
 * per item.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list

import android.content.Context
import app.util.toEnumString
import io.reactivex.Observable

fun Observable<OrderStatusSelectItem>.formattedStatus(context: Context): Observable<String> =
        map {
            it.status.toEnumString(context)
        }
