/*
 * Holds the financial-status data for a real estate investment trust as nullable, mutable
 * properties, keeping each displayed value next to its own heading. Investor lines, per-period
 * performance, current stock prices and past stock prices are kept as lists, each with its heading
 * fields. Every property defaults to null, so a partly filled instance is valid. copyTo moves the
 * whole state onto another existing instance.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

/** 不動産投資法人用の財務状況情報です。 */
class QuarterlyJournalFinancialInfoForREIT(
    /** 総資産額の見出し */
    var totalAssetTitle: String? = null,

    /** 総資産額 */
    var totalAsset: String? = null,

    /** 純資産の見出し */
    var netAssetsTitle: String? = null,

    /** 純資産 */
    var netAssets: String? = null,

    /** 予想分配利回りの見出し */
    var expectedDividendYieldTitle: String? = null,

    /** 予想分配利回り */
    var expectedDividendYield: FixedFractionDecimal? = null,


    /** 投資主情報セクションの見出し */
    var investorSectionTitle: String? = null,

    /** 投資主情報セクションの内容の各行のリスト */
    var investorList: List<String?>? = null,


    /** 実績推移セクションの見出し */
    var performanceSectionTitle: String? = null,

    /** 営業収益の見出し */
    var operatingRevenueTitle: String? = null,

    /** 当期純利益の見出し */
    var netIncomeTitle: String? = null,

    /** 1口当たりの分配金の見出し */
    var dividendPerUnitTitle: String? = null,

    /** 実績推移セクションの各期の情報リスト */
    var performanceSummaryList: List<PerformanceSummaryForREIT>? = null,


    /** 株価セクションの見出し */
    var stockPriceSectionTitle: String? = null,

    /** 高値の見出し */
    var highPriceTitle: String? = null,

    /** 安値の見出し */
    var lowPriceTitle: String? = null,

    /** 株価セクションの内容の各行のリスト */
    var stockPriceList: List<StockPriceForREIT>? = null,

    /** 高値（各期最高値）の見出し */
    var pastHighPriceTitle: String? = null,

    /** 安値（各期最安値）の見出し */
    var pastLowPriceTitle: String? = null,

    /** 1口当たり出来高の見出し */
    var volumePerUnitTitle: String? = null,

    /** 過去の株価の各行のリスト */
    var pastStockPriceList: List<PastStockPriceForREIT>? = null
) : Model, Copyable<QuarterlyJournalFinancialInfoForREIT> {
    /**
     * Because it is a private const named serialVersionUID, Java serialization uses it as this
     * class's stream version if the class is serializable; changing it makes earlier serialized
     * instances unreadable.
     */
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Overwrites every property of model with this instance's value, nulls included, so the
     * target's earlier values are replaced, not merged. Lists and the FixedFractionDecimal are
     * assigned by reference, so both instances then share the same list objects.
     */
    override fun copyTo(model: QuarterlyJournalFinancialInfoForREIT) {
        model.totalAssetTitle = totalAssetTitle
        model.totalAsset = totalAsset
        model.netAssetsTitle = netAssetsTitle
        model.netAssets = netAssets
        model.expectedDividendYieldTitle = expectedDividendYieldTitle
        model.expectedDividendYield = expectedDividendYield
        model.investorSectionTitle = investorSectionTitle
        // The list may be null, and its entries may also be null, so readers must handle both.
        model.investorList = investorList
        model.performanceSectionTitle = performanceSectionTitle
        model.operatingRevenueTitle = operatingRevenueTitle
        model.netIncomeTitle = netIncomeTitle
        model.dividendPerUnitTitle = dividendPerUnitTitle
        model.performanceSummaryList = performanceSummaryList
        model.stockPriceSectionTitle = stockPriceSectionTitle
        model.highPriceTitle = highPriceTitle
        model.lowPriceTitle = lowPriceTitle
        model.stockPriceList = stockPriceList
        model.pastHighPriceTitle = pastHighPriceTitle
        model.pastLowPriceTitle = pastLowPriceTitle
        model.volumePerUnitTitle = volumePerUnitTitle
        // A new constructor property must also be assigned here, or copies will keep the target's
        // old value for it.
        model.pastStockPriceList = pastStockPriceList
    }
}
