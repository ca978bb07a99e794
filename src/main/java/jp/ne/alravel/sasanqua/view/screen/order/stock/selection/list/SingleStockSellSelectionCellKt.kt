/*
 * Maps a stream of optional cell models to label strings. Each label is the localized name of the
 * model's deposit type followed by the stock_asset_card_label_select string.
 */
@file:JvmName("SingleStockSellSelectionCellKt")

package jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.unwrap
import io.reactivex.Observable

fun Observable<RxOptional<CyveTraCellModel>>.navigationDescription(context: Context): Observable<String> {
    return mapOptional {
        // If the model, its data, its deposit type or its localized name is null, the chain yields
        // null, so no string is built for that element.
        it?.data?.depositType?.let {
            getLocalizedName(it, context)?.let {
                "$it${context.getString(R.string.stock_asset_card_label_select)}"
            }
        }
    }.unwrap()
}
