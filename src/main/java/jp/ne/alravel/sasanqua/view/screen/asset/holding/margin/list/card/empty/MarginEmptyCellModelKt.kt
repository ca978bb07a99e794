package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty

import android.content.Context
import jp.ne.alravel.sasanqua.utils.StringResources
import io.reactivex.Observable as e_2

/** ====================================================================================================
 *          RX relevant extension properties and functions
====================================================================================================  */

fun e_2<MarginEmptyCellModel>.emptyMessage(context: Context): e_2<String> = map {
    // Each emitted model becomes the text of its emptyMessage, resolved with the given context.
    StringResources.resolveMessage(context, it.emptyMessage)
}
