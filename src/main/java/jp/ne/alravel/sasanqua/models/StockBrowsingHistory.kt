/*
 * Mutable browsing-history entry for one stock, identified by stock code and exchange code
 * together. copyTo overwrites another entry field by field, and primaryKey exposes that pair as
 * the identity.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

/**
 * 閲覧履歴
 */
data class StockBrowsingHistory(
    var shortName: String? = null,

    var stockCode: String,

    var exchangeCode: String,

    var primaryExchangeCode: String? = null,
    var browsingDate: Date? = null
) : Model, Copyable<StockBrowsingHistory> {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Copies all five fields, including both key fields, so the target takes this entry's
     * identity; the target shares the same Date object.
     */
    override fun copyTo(model: StockBrowsingHistory) {
        model.shortName = this.shortName
        model.stockCode = this.stockCode
        model.exchangeCode = this.exchangeCode
        model.primaryExchangeCode = this.primaryExchangeCode
        model.browsingDate = this.browsingDate
    }

    /**
     * Rebuilt on each read, so one code on two exchanges gives two distinct keys.
     */
    override val primaryKey: Any
        get() = Pair(stockCode, exchangeCode)

}
