/*
 * Builds the domestic stock detail route keys by joining the fixed prefix
 * "nav/domestic_stock_detail/" to the path of each DomesticStockDetailRoutes entry. Each key is
 * computed once, when the object is first accessed.
 */
package jp.ne.alravel.sasanqua.router

object DomesticStockDetailRouteKeys {
    private val summaryRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.SUMMARY.path
    private val chartRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.CHART.path
    private val newsRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.NEWS.path
    /**
     * This is the only public key in this object. For a route path "p" it yields
     * "nav/domestic_stock_detail/p", so changing either the prefix or the enum path changes the
     * key.
     */
    val settlementPointRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.SETTLEMENT_POINT.path
    private val quarterlyJournalRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.QUARTERLY_JOURNAL.path
    private val timelyDisclosureRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.TIMELY_DISCLOSURE.path
    private val dividendAndBenefitRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.DIVIDEND_AND_BENEFIT.path
    private val comparisonCompanyRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.COMPARISON_COMPANY.path
    private val creditRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.CREDIT.path
    private val quotesRoute = "nav/domestic_stock_detail/" + DomesticStockDetailRoutes.QUOTES.path
}
