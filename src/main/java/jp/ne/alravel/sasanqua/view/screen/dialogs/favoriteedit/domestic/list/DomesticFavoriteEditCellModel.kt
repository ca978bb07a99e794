/*
 * Holds one editable row of the domestic favorites list and converts between the server's detail
 * result, the row and the saved favorite stock. Rows are built from a FavoriteStockDetailResult
 * and compared field by field with other rows. When saving, a row is turned back into a
 * FavoriteStock. The Observable extensions map a stream of rows to display labels, falling back to
 * a default format string when the exchange or the name is missing.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.list

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.FavoriteStock
import jp.ne.alravel.sasanqua.models.FavoriteStockDetailResult
import app.mapping.enums.marketLabel
import list.RowItem

class DomesticFavoriteEditCellModel(
        private val rowIndex: Int,
        val name: String?,
        val code: String,
        val exchange: ExchangeType?,
        val market: String?,
        val isExchangeSpecified: Boolean?) : RowItem(rowIndex) {

    companion object {
        /**
         * Returns null when the result has no code, so such results never become rows; index
         * becomes the row index.
         */
        fun fromDetailResult(result: FavoriteStockDetailResult, index: Int): DomesticFavoriteEditCellModel? {
            return result.code?.let {
                DomesticFavoriteEditCellModel(index, result.shortName, it, result.exchange, result.market, result.isExchangeSpecified)
            }
        }
    }

    override fun isEqualsToObject(other: Any): Boolean {
        if (this === other) return true
        if (other !is DomesticFavoriteEditCellModel) return false

        // The name is not compared, so two rows that differ only in name count as equal.
        if (diffIdentifier != other.diffIdentifier) return false
        if (code != other.code) return false
        if (exchange != other.exchange) return false
        if (market != other.market) return false
        if (isExchangeSpecified != other.isExchangeSpecified) return false

        return true
    }
}

/**
 * The exchange is kept only when isExchangeSpecified is true; for example, a row with exchange set
 * but isExchangeSpecified null or false saves as FavoriteStock(code, null).
 */
fun DomesticFavoriteEditCellModel.toFavoriteStock() =
        if (isExchangeSpecified == true) FavoriteStock(code, exchange)
        else FavoriteStock(code, null)
/**
 * 取引所ラベルを返す
 */
fun Observable<DomesticFavoriteEditCellModel>.exchange(context: Context): Observable<String> =
        map {
            // A null exchange goes straight to the default label, and market is then ignored.
            it.exchange
                    ?.marketLabel(context, null, it.market)
                    ?: context.getString(R.string.label_format_default)
        }

/**
 * 名称ラベルを返す
 */
fun Observable<DomesticFavoriteEditCellModel>.name(context: Context): Observable<String> =
        map { it.name ?: context.getString(R.string.label_format_default) }
