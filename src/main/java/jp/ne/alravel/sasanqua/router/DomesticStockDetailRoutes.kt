package jp.ne.alravel.sasanqua.router

enum class DomesticStockDetailRoutes(val path: String) {
    SUMMARY("summary"),
    CHART("chart"),
    NEWS("news"),
    SETTLEMENT_POINT("settlement_point"),
    CORPORATION("corporation"),
    QUARTERLY_JOURNAL("quarterly_journal"),
    TIMELY_DISCLOSURE("timely_disclosure"),
    DIVIDEND_AND_BENEFIT("dividend_and_benefit"),
    COMPARISON_COMPANY("comparison_company"),
    CREDIT("credit"),
    QUOTES("quotes");

    /**
     * Joins with a single "/", e.g. CHART.pathOf("stock") gives "stock/chart"; no trimming is
     * done.
     */
    fun pathOf(basePath: String): String {
        return basePath + "/" + path
    }
}
