package jp.ne.alravel.sasanqua.router

import jp.ne.alravel.sasanqua.enums.StockDetailSectionType
import jp.ne.alravel.sasanqua.models.StockDetailSetting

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

/**
 * The sections of the detail settings that the page of [path] shows; the summary's asset and market
 * sections stay on the summary, and the pages of their own (summary, chart, earnings, quotes) have none.
 */
fun stockDetailSectionsOf(path: String): List<StockDetailSectionType> = when (DomesticStockDetailRoutes.values().firstOrNull { path.endsWith("/" + it.path) }) {
    DomesticStockDetailRoutes.NEWS -> listOf(StockDetailSectionType.NEWS)
    DomesticStockDetailRoutes.TIMELY_DISCLOSURE -> listOf(StockDetailSectionType.TIMELY_DISCLOSURE)
    DomesticStockDetailRoutes.QUARTERLY_JOURNAL -> listOf(StockDetailSectionType.QUARTERLY_JOURNAL)
    DomesticStockDetailRoutes.DIVIDEND_AND_BENEFIT -> listOf(StockDetailSectionType.DIVIDEND, StockDetailSectionType.SHAREHOLDER_PERKS)
    DomesticStockDetailRoutes.COMPARISON_COMPANY -> listOf(StockDetailSectionType.COMPARISON_COMPANY)
    DomesticStockDetailRoutes.CREDIT -> listOf(StockDetailSectionType.SECURITIES_BALANCE, StockDetailSectionType.MARGIN_BALANCE)
    else -> emptyList()
}

/**
 * The summary's own sections (market and assets) in the saved order of the detail settings, less
 * those switched off; a section without a row stays, in the summary's order.
 */
fun summarySectionsOf(settings: List<StockDetailSetting>): List<StockDetailSectionType> =
    listOf(StockDetailSectionType.MARKET, StockDetailSectionType.ASSETS)
        .filter { section -> settings.none { it.name == section && !it.visible } }
        .let { sections ->
            if (sections.any { section -> settings.none { it.name == section } }) sections
            else sections.sortedBy { section -> settings.indexOfFirst { it.name == section } }
        }
