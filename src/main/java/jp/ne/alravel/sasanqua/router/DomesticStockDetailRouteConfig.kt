/*
 * Registers the domestic stock detail screen and its child pages on a NavigationRoute. Two entry
 * points register the parent fragment at basePath, one through add and one through addNavigation.
 * Both then call addDomesticStockDetailPages from the block they pass in, so the child pages are
 * declared inside the parent's registration. Each child is keyed by basePath plus a route path and
 * titled from a string resource read through the given Context.
 */
package jp.ne.alravel.sasanqua.router

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart.DomesticStockDetailChartFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany.DomesticStockDetailComparisonCompanyFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit.DomesticStockDetailCreditFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.DomesticStockDetailDividendAndBenefitFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news.DomesticStockDetailNewsFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.DomesticStockDetailQuarterlyJournalFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quotes.DomesticStockDetailQuotesFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.settlementpoint.DomesticStockDetailSettlementPointFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary.DomesticStockDetailSummaryFragment
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure.DomesticStockDetailTimelyDisclosureFragment
import simplex.laguna.ui.router.NavigationRoute

/**
 * Registers the detail screen through add. Its titles are read from the Context when this runs, so
 * they come from the resources current at registration time.
 */
fun NavigationRoute.addDomesticStockDetail(context: Context, basePath: String) {
    add(basePath, DomesticStockDetailFragment::class.java, context.getString(R.string.domesticStockDetail_title)){
        addDomesticStockDetailPages(context, basePath)
    }
}

/**
 * Each child path is basePath, a slash and the route's path. For basePath "/stock" the chart page
 * becomes "/stock/chart", the same string DomesticStockDetailRoutes.pathOf builds.
 * stockDetailSectionsOf matches a path by its ending "/" plus a route path, so these child paths
 * map back to their routes.
 */
fun NavigationRoute.addDomesticStockDetailPages(context: Context, basePath: String) {
    // Ten pages are registered in this fixed order, each with its own fragment class and title
    // string.
    add(basePath + "/" + DomesticStockDetailRoutes.SUMMARY.path, DomesticStockDetailSummaryFragment::class.java, context.getString(R.string.domesticStockDetail_summary_title))
    add(basePath + "/" + DomesticStockDetailRoutes.CHART.path, DomesticStockDetailChartFragment::class.java, context.getString(R.string.domesticStockDetail_chart_title))
    add(basePath + "/" + DomesticStockDetailRoutes.NEWS.path, DomesticStockDetailNewsFragment::class.java, context.getString(R.string.domesticStockDetail_news_title))
    add(basePath + "/" + DomesticStockDetailRoutes.SETTLEMENT_POINT.path, DomesticStockDetailSettlementPointFragment::class.java, context.getString(R.string.domesticStockDetail_SettlementPoint_title))
    add(basePath + "/" + DomesticStockDetailRoutes.TIMELY_DISCLOSURE.path, DomesticStockDetailTimelyDisclosureFragment::class.java, context.getString(R.string.domesticStockDetail_timelyDisclosure_title))
    add(basePath + "/" + DomesticStockDetailRoutes.QUARTERLY_JOURNAL.path, DomesticStockDetailQuarterlyJournalFragment::class.java, context.getString(R.string.domesticStockDetail_quarterlyJournal_title))
    add(basePath + "/" + DomesticStockDetailRoutes.DIVIDEND_AND_BENEFIT.path, DomesticStockDetailDividendAndBenefitFragment::class.java, context.getString(R.string.domesticStockDetail_dividendAndBenefit_title))
    add(basePath + "/" + DomesticStockDetailRoutes.COMPARISON_COMPANY.path, DomesticStockDetailComparisonCompanyFragment::class.java, context.getString(R.string.domesticStockDetail_comparison_company_title))
    add(basePath + "/" + DomesticStockDetailRoutes.CREDIT.path, DomesticStockDetailCreditFragment::class.java, context.getString(R.string.domesticStockDetail_credit_title))
    add(basePath + "/" + DomesticStockDetailRoutes.QUOTES.path, DomesticStockDetailQuotesFragment::class.java, context.getString(R.string.domesticStockDetail_quotes_title))
}

/**
 * Matches addDomesticStockDetail except that it registers the parent with addNavigation instead of
 * add. The child pages are the same in both.
 */
fun NavigationRoute.addDomesticStockDetailNavigation(context: Context, basePath: String) {
    addNavigation(basePath, DomesticStockDetailFragment::class.java, context.getString(R.string.domesticStockDetail_title)) {
        addDomesticStockDetailPages(context, basePath)
    }
}
