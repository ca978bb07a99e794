/*
 * Holds a sectioned list model of holding cells and an optional total amount, which starts as
 * null.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import android.content.Context
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class StockSellSelectionData(context: Context) {
    val items = SectionedBindingListViewModel<CyveTraCellModel>()

    var total: BigDecimal? = null
}
