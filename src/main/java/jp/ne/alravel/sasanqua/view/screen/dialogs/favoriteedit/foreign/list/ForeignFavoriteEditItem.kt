/*
 * One row of the foreign favorite edit list, built from a FavoriteForeignStockDetailResult. Its
 * row index goes to the base row class, and isEqualsToObject tells the list diff whether two rows
 * show the same content.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.list

import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockDetailResult
import list.RowItem as DiffableItem

class ForeignFavoriteEditItem(
    private val rowIndex: Int,
    val name: String?,
    val code: String,
    val ticker: String?,
    val exchangeRegion: ExchangeRegion?
) : DiffableItem(rowIndex) {
    /**
     * name is not among the compared fields, so two rows that differ only in name count as equal
     * here.
     */
    override fun isEqualsToObject(o1: Any): Boolean {
        if (this === o1) return true
        val comp = o1 as? ForeignFavoriteEditItem ?: return false
        // diffIdentifier is defined in the base class and is checked before any field of this
        // class.
        if (diffIdentifier != comp.diffIdentifier) return false
        if (code != comp.code) return false
        if (ticker != comp.ticker) return false
        if (exchangeRegion != comp.exchangeRegion) return false
        return true
    }

    companion object {
        /**
         * from only forwards to fromResult and returns the same nullable item.
         */
        fun from(result: FavoriteForeignStockDetailResult, sortIndex: Int) = fromResult(result, sortIndex)

        fun fromResult(result: FavoriteForeignStockDetailResult, sortIndex: Int): ForeignFavoriteEditItem? {
            // A result with no code gives null instead of a row, so callers have to drop nulls.
            val code = result.code ?: return null
            return ForeignFavoriteEditItem(
                rowIndex = sortIndex,
                name = result.name,
                code = code,
                ticker = result.ticker,
                exchangeRegion = result.exchangeRegion
            )
        }
    }
}

/**
 * The cell code refers to the item through this second name, and the two are the same type.
 */
typealias ForeignFavoriteEditCellModel = ForeignFavoriteEditItem
