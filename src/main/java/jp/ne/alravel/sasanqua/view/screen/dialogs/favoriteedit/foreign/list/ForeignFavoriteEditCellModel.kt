/*
 * Extension functions for the edit list row: one turns a row into the stock entry kept in
 * favorites, and the other two turn a stream of rows into label text, putting the
 * label_format_default string in place of any missing value.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.FavoriteForeignStock
import app.util.getLocalizedName

internal fun ForeignFavoriteEditItem.toFavoriteStock(): FavoriteForeignStock {
    return FavoriteForeignStock(this@toFavoriteStock.code)
}

internal fun Observable<ForeignFavoriteEditItem>.name(context: Context): Observable<String> {
    return map { it.name ?: context.getString(R.string.label_format_default) }
}

internal fun Observable<ForeignFavoriteEditItem>.tickerWithRegion(context: Context): Observable<String> {
    // The placeholder is read once for each call, not once for each emitted item.
    val hyphen: String = context.getString(R.string.label_format_default)
    return map { model ->
        val ticker: String = model.ticker ?: hyphen
        val exLabel: String = model.exchangeRegion?.getLocalizedName(context, "short") ?: hyphen
        "${ticker}/${model.code} ${exLabel}"
    }
}
