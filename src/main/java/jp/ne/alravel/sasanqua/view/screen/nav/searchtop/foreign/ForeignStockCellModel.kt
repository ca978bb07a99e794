/*
 * Cell model for one foreign stock in the search top list, holding its codes, name and exchange
 * region.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseSearchTopCell

open class ForeignStockCellModel(
    val name: String?,
    val stockCode: String,
    val tickerCode: String,
    private val exchangeRegion: ExchangeRegion
) : BaseSearchTopCell() {

    /**
     * For ticker T and stock code S this gives "T/S " followed by the region's short localized
     * name.
     */
    fun describe(context: Context) = "${tickerCode}/${stockCode} ${exchangeRegion.getLocalizedName(
        context,
        "short"
    )}"
}
