/*
 * Carries one REIT quarterly journal record, with every parameter defaulting to null so a partial
 * payload still constructs. Numbered fields such as 1 to 3, or investor names 1 to 5, are table
 * columns read in index order under a shared title or section title, while a few values, such as
 * mainOfficeAddress and phoneNumber, have no title field. The class is Serializable with a pinned
 * version, so instances can be written and read back by Java serialization. The extension
 * makeMockInstance ignores its receiver and returns a new instance filled with fixed sample text.
 * Calling it needs some existing instance, and ReitQuarterlyJournal() with no arguments gives one
 * because all parameters have defaults.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * The quarterly journal of a REIT as the server sends it; same layout as the individual-issue
 * journal (value and ...Title pairs, numbered table rows), all fields nullable strings.
 */
data class ReitQuarterlyJournal(
    val characteristic: String? = null,
    val characteristicTitle: String? = null,
    val dividendPerUnit1: String? = null,
    val dividendPerUnit2: String? = null,
    val dividendPerUnit3: String? = null,
    val dividendPerUnitTitle: String? = null,
    val establishDate: String? = null,
    val establishDateTitle: String? = null,
    val expectedDividendYield: String? = null,
    val expectedDividendYieldTitle: String? = null,
    val highPrice1: String? = null,
    val highPrice2: String? = null,
    val highPrice3: String? = null,
    val highPriceTitle: String? = null,
    val investorName1: String? = null,
    val investorName2: String? = null,
    val investorName3: String? = null,
    val investorName4: String? = null,
    val investorName5: String? = null,
    val investorSectionTitle: String? = null,
    val lowPrice1: String? = null,
    val lowPrice2: String? = null,
    val lowPrice3: String? = null,
    val lowPriceTitle: String? = null,
    val mainOfficeAddress: String? = null,
    val netAssets: String? = null,
    val netAssetsTitle: String? = null,
    val netIncome1: String? = null,
    val netIncome2: String? = null,
    val netIncome3: String? = null,
    val netIncomeTitle: String? = null,
    val numberOfUnits: String? = null,
    val numberOfUnitsTitle: String? = null,
    val operatingRevenue1: String? = null,
    val operatingRevenue2: String? = null,
    val operatingRevenue3: String? = null,
    val operatingRevenueTitle: String? = null,
    val pastHighPrice1: String? = null,
    val pastHighPrice2: String? = null,
    val pastHighPrice3: String? = null,
    val pastHighPriceTitle: String? = null,
    val pastLowPrice1: String? = null,
    val pastLowPrice2: String? = null,
    val pastLowPrice3: String? = null,
    val pastLowPriceTitle: String? = null,
    val pastStockPriceYearMonth1: String? = null,
    val pastStockPriceYearMonth2: String? = null,
    val pastStockPriceYearMonth3: String? = null,
    val performanceSectionTitle: String? = null,
    val performanceYearMonth1: String? = null,
    val performanceYearMonth2: String? = null,
    val performanceYearMonth3: String? = null,
    val phoneNumber: String? = null,
    val publisher: String? = null,
    val publisherTitle: String? = null,
    val securities: String? = null,
    val securitiesTitle: String? = null,
    val settlement: String? = null,
    val settlementTitle: String? = null,
    val stockPriceSectionTitle: String? = null,
    val stockPriceYearMonth1: String? = null,
    val stockPriceYearMonth2: String? = null,
    val stockPriceYearMonth3: String? = null,
    val totalAsset: String? = null,
    val totalAssetTitle: String? = null,
    val url: String? = null,
    val urlTitle: String? = null,
    val volumePerUnit1: String? = null,
    val volumePerUnit2: String? = null,
    val volumePerUnit3: String? = null,
    val volumePerUnitTitle: String? = null,
) : Serializable {
    companion object {
        /**
         * As a constant of the companion object this becomes a static field of the class, where
         * Java serialization looks for it. Keeping it at 1 lets data written by an earlier build
         * still read back after fields are added or removed, with fields absent from the stream
         * left null.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * テスト用のモックインスタンスを生成する
 */
fun ReitQuarterlyJournal.makeMockInstance(): ReitQuarterlyJournal {
    // All 71 parameters are String?, so these arguments bind only by position in declaration
    // order. Reordering the fields, or inserting one anywhere but the end, would shift every later
    // value without a compile error. For example, the seventh argument, "2001.3", lands in
    // establishDate, the eighth in establishDateTitle and the ninth, "3.34", in
    // expectedDividendYield. The last four fill volumePerUnit1 to volumePerUnit3 and then
    // volumePerUnitTitle.
    return ReitQuarterlyJournal(
        "\u4e09\u4e95\u4e0d\u52d5\u7523\u3001\u4f4f\u53cb\u751f\u547d\u7b49\u304c\u6bcd\u4f53\u3002\u300c\uff2e\uff22\uff26\u5927\u5d0e\u30d3\u30eb\u300d\u300c\u30b2\u30fc\u30c8\u30b7\u30c6\u30a3\u5927\u5d0e\u300d\u306a\u3069\u90fd\u5fc3\u3001\u6771\u4eac\u5468\u8fba\u3001\u5730\u65b9\u4e3b\u8981\u90fd\u5e02\u306e\u30aa\u30d5\u30a3\u30b9\u30d3\u30eb\u306b\u7279\u5316\u3002\u76f4\u8fd1\u4fdd\u6709\u8cc7\u7523\u306f\uff17\uff10\u7269\u4ef6\u3001\uff11\u5146\uff14\uff13\uff16\uff19\u5104\u5186",
        "\u7279\u8272", "1000", "1000", "1000", "1\u53e3\u914d(\u5186)", "2001.3", "\u8a2d\u7acb", "3.34",
        "\u4e88\u60f3\u914d\u5f53\u5229\u56de\u308a", "1000(07)", "1000(07)", "1000(07)", "\u9ad8\u5024",
        "\u4e09\u4e95\u4e0d\u52d5\u7523(25.8)", "\u4f4f\u53cb\u751f\u547d(10.0)",
        "\u4e09\u83f1\uff35\uff26\uff2a(9.9)", "\u4e09\u83f1\uff35\uff26\uff2a\u4fe1\u8a17(9.9)",
        "\u4e09\u83f1\uff35\uff26\uff2a\u30ea\u30fc\u30b9(9.9)", "\u6295\u8cc7\u4e3b<23.1>", "1000(07)",
        "1000(07)", "1000(07)", "\u5b89\u5024",
        "103-0022\u6771\u4eac\u90fd\u4e2d\u592e\u533a\u65e5\u672c\u6a4b\u5ba4\u753a2-3-1",
        "709,154\u767e\u4e07\u5186 (1\u53e3\u5f53\u308a416,906\u5186\u300051.8%) <22.6>", "\u7d14\u8cc7\u7523",
        "1000", "1000", "1000", "\u7d14\u5229\u76ca", "<23.7>691,335\u53e3", "\u767a\u884c\u6e08\u53e3\u6570",
        "1000", "1000", "1000", "\u55b6\u696d\u53ce\u76ca", "100\u5343", "1000", "1000", "\u9ad8\u5024",
        "100\u5343", "1000", "1000", "\u5b89\u5024", "23.3", "4", "#5", "\u696d\u7e3e(\u767e\u4e07\u5186)",
        "23.1", "23.7\u4e88", "24.1\u4e88", "03-3516-3370",
        "\u65e5\u672c\u30d3\u30eb\u30d5\u30a1\u30f3\u30c9\u6295\u8cc7\u6cd5\u4eba", "\u767a\u884c\u8005",
        "\"'[\u516c]01.9 [\u4e0a]\u300c\u6771\u4eac\u300d [\u5e79]\u30b5\u30f3\u30d7\u30eb\u793e,\u5927\u548c [\u540d]\u4e09\u4e95\u4f4f\u53cb\u4fe1'\"",
        "\u8a3c\u5238", "6,12\u6708", "\u6c7a\u7b97", "\u682a\u4fa1", "06-21", "06-21", "06-21",
        "1,367,719\u767e\u4e07\u5186", "\u7dcf\u8cc7\u7523", "http://www.nbf-m.com/nbf/", "\uff35\uff32\uff2c",
        "1000", "1000", "1000", "\u51fa\u67651\u53e3"
    )
}
