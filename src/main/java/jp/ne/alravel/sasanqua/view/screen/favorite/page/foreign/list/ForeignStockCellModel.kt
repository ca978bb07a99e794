/*
 * Row item wrapping one favorite foreign-stock result and formatting its price date, time, change
 * and change ratio. Every formatter except formatChange supplies its own resource fallback;
 * formatChange returns null for the caller to handle.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockDetailResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import list.RowItem
import tuple.DateFormatter
import java.time.format.DateTimeFormatter

class ForeignStockCellModel(rowIndex: Int, val result: FavoriteForeignStockDetailResult) :
    RowItem(rowIndex) {
    /**
     * A getter with no backing field, so parsing runs again on every access.
     */
    val change get() = FixedFractionDecimal.parse(result.change)
    val changeRatio get() = FixedFractionDecimal.parse(result.changeRatio)

    /**
     * Parses the stored date with yyyy-MM-dd and re-formats it with date_pattern_md; the default
     * is used when format yields null.
     */
    fun formatPriceDate(context: Context): String =
        DateFormatter.format(
            DateFormatter.parse(result.currentPriceDate, "yyyy-MM-dd"),
            context.getString(R.string.date_pattern_md)
        ) ?: context.getString(R.string.date_format_mmdd_default)

    /**
     * A null currentPriceTime makes run yield null, which selects the default.
     */
    fun formatPriceTime(context: Context): String =
        DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm))
            .run { result.currentPriceTime?.let { this.format(it) } }
            ?: context.getString(R.string.date_format_hhmm_default)

    fun formatChangeRatio(context: Context) =
        FixedFractionDecimal.formatDecimal(changeRatio, enableSignPlus = true)
            ?: context.getString(R.string.label_format_default)

    /**
     * Has no Context, so it cannot supply a fallback; formattedChange adds one.
     */
    fun formatChange() =
        FixedFractionDecimal.formatDecimal(change, enableSignPlus = true)
}
