/*
 * Holds the financial block for an ETF as just a net-assets caption and a BigDecimal value, both
 * nullable, built empty or through the defaulted constructor and copied onto another instance by
 * copyTo.
 */
package jp.ne.alravel.sasanqua.models

import java.math.BigDecimal

/**
 * ETF用財務情報モデルです.
 */
public class QuarterlyJournalFinancialInfoForETF: Model, Copyable<QuarterlyJournalFinancialInfoForETF> {

    companion object {
        private val serialVersionUID = 1L
    }


    constructor()

    constructor(
        netAssetsTitle: String? = null,
        netAssets: BigDecimal? = null
    ) {
        this.netAssetsTitle = netAssetsTitle
        this.netAssets = netAssets
    }

    /** 純資産title */
    public var netAssetsTitle: String? = null

    /** 純資産 */
    public var netAssets: BigDecimal? = null

    override fun copyTo(model: QuarterlyJournalFinancialInfoForETF) {
        model.netAssetsTitle = this.netAssetsTitle
        model.netAssets = this.netAssets
    }
}
