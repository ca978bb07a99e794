/*
 * Mutable browsing-history entry for a foreign stock; copyTo overwrites every field of another
 * instance with this one's values.
 */
package jp.ne.alravel.sasanqua.models

import tuple.Tuple4
import java.util.Date

/**
 * 海外株式の閲覧履歴のモデル
 *
 */
data class ForeignStockBrowsingHistory(

    var shortName: String,

    var stockCode: String,

    var tickerCode: String,

    var exchangeRegion: String,

    var browsingDate: Date? = null

) : Copyable<ForeignStockBrowsingHistory>, Model {
    override fun copyTo(model: ForeignStockBrowsingHistory) {
        model.shortName = shortName
        model.stockCode = stockCode
        model.tickerCode = tickerCode
        model.exchangeRegion = exchangeRegion
        model.browsingDate = browsingDate
    }

    /**
     * The key leaves out browsingDate, so entries that differ only in date share the same key.
     */
    override val primaryKey: Any
        get() = Tuple4(shortName, stockCode, tickerCode, exchangeRegion)

    companion object {
        private const val serialVersionUID = 1L
    }

}
