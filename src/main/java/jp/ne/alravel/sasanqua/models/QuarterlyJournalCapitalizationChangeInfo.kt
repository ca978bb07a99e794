/*
 * Holds one row of a capital-increase history: a year-month and a description as text plus a share
 * count as BigDecimal, all nullable, with copyTo moving all three onto another row.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

/**
 * 株式（株主）情報（増資履歴）モデルです.
 */
public class QuarterlyJournalCapitalizationChangeInfo: Model, Copyable<QuarterlyJournalCapitalizationChangeInfo> {

    companion object {
        private val serialVersionUID = 1L
    }


    constructor()

    constructor(
        yearMonth: String? = null,
        content: String? = null,
        stockNumber: BigDecimal? = null
    ) {
        // The property initializers declared below run before this constructor body despite their
        // later position, so these assignments are not reset to null.
        this.yearMonth = yearMonth
        this.content = content
        this.stockNumber = stockNumber
    }

    /** 年月 */
    public var yearMonth: String? = null

    /** 内容 */
    public var content: String? = null

    /** 株式数 */
    public var stockNumber: BigDecimal? = null

    override fun copyTo(model: QuarterlyJournalCapitalizationChangeInfo) {
        model.yearMonth = this.yearMonth
        model.content = this.content
        model.stockNumber = this.stockNumber
    }
}
