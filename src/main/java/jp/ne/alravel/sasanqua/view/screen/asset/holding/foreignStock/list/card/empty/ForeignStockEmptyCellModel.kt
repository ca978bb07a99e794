/*
 * Model for the empty-list row. It holds a message resource id that emptyMessageText formats into
 * display text.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.empty

import android.content.Context

import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.ForeignStockDataCellModel

import io.reactivex.Observable

class ForeignStockEmptyCellModel(rowIndex: Int, val
emptyMessage: Int) : ForeignStockDataCellModel(rowIndex) {

    /**
     * A constant id means the diff treats any empty row as the same item.
     */
    override val diffIdentifier: Any
        get() = "ForeignStockEmptyCellModel"

    override fun isEqualsToObject(o1: Any): Boolean {
        // This is never equal, so diffing always reports the content as changed.
        return false
    }
}

fun Observable<ForeignStockEmptyCellModel>.emptyMessageText(context: Context): Observable<String> {
    return map { StringResources.formatMessage(context, it.emptyMessage) }
}
