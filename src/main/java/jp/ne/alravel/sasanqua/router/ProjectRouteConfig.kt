/*
 * Builds the app's whole navigation tree in one call. The root card route holds the loading,
 * pre-login and maintenance screens plus a "main" tab bar with five tabs: home, asset, trade,
 * favorite and market. The asset and market tabs are tab pagers whose pages are nested in trailing
 * blocks, and the asset holding page nests eight holding screens of its own. Every title is read
 * from string resources through the passed Context while the tree is built. Two option helpers
 * choose fixed or infinitely looping paging. Extra navigation and modal routes are appended to the
 * same root at the end.
 */
package jp.ne.alravel.sasanqua.router

import android.content.Context
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.SSTabBarFragment
import jp.ne.alravel.sasanqua.view.components.SSTabBarRouteOptions
import jp.ne.alravel.sasanqua.view.components.tradeTabBarItemView
import jp.ne.alravel.sasanqua.view.components.tabview.ProjectTabPager
import jp.ne.alravel.sasanqua.view.screen.asset.AssetContainerFragment
import jp.ne.alravel.sasanqua.view.screen.asset.esop.AssetEsopFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.AssetBalanceFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.BondHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.ForeignBondHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.ForeignInvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.MarginHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.CyveTraFragment
import jp.ne.alravel.sasanqua.view.screen.asset.managementStatus.AssetManagementStatusFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.AssetOrderInquiryFragment
import jp.ne.alravel.sasanqua.view.screen.asset.valuation.AssetValuationFragment
import jp.ne.alravel.sasanqua.view.screen.common.MaintenanceFragment
import jp.ne.alravel.sasanqua.view.screen.common.TemporaryMaintenanceFragment
import jp.ne.alravel.sasanqua.view.screen.favorite.pager.FavoritePagerFragment
import jp.ne.alravel.sasanqua.view.screen.home.HomeFragment
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.IndexListFragment
import jp.ne.alravel.sasanqua.view.screen.loading.LoadingFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.FintosContainerFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.ValvoBexFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision.FintosInvestmentDecisionListFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles.FintosNewArticlesListFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.marketoverview.MarketOverviewListFragment
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.RankingDetailFragment
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import simplex.laguna.ui.common.LGCardFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.TabPagerFragment

/**
 * Holds no fields, so nothing is cached and each buildRoutes call creates a fresh route tree.
 */
object ProjectRouteConfig {
    // 無限ループするスクロール可能なタブ
    private fun createInfiniteScrollOptions(index: Int = 0): TabPagerFragment.RouteOptions =
        TabPagerFragment.RouteOptions(index, PagerLoopMode.INFINITE, PagerTabMode.INFINITE_SCROLLABLE)

    // ループしないスクロール可能なタブ
    private fun createFixedOptions(index: Int = 0): TabPagerFragment.RouteOptions =
        TabPagerFragment.RouteOptions(index, PagerLoopMode.FIXED, PagerTabMode.SCROLLABLE)

    /**
     * Returns the root route; inside apply, the this.addChild and this.addNavigationChild calls
     * target that root. Titles are read with context.getString at this moment, so they keep the
     * language the Context resolves to when this runs. The trade tab registers a plain androidx
     * Fragment. Instead of an icon, its options give a custom item view built by
     * tradeTabBarItemView, plus modalPath "modal/order/stock/action" with OVER_FULL_SCREEN
     * presentation.
     */
    fun buildRoutes(context: Context): NavigationRoute {
        // The root path is the empty string. Every route below spells out its full path as a
        // literal rather than appending to its parent. The only card setting given is the true
        // passed to LGCardFragment.RouteOptions.
        return NavigationRoute("", LGCardFragment::class.java, routeOptions = LGCardFragment.RouteOptions(true)).apply {
            // Loading and pre-login use addChild with no title, while the two maintenance routes
            // below use addNavigationChild and pass a title string.
            this.addChild(
                "loading",
                LoadingFragment::class.java,
            )
            this.addChild(
                "prelogin",
                PreLoginFragment::class.java,
            )
            // Both maintenance screens are direct children of the root, so they sit beside "main"
            // rather than inside any tab.
            this.addNavigationChild(
                "maintenance",
                MaintenanceFragment::class.java,
                context.getString(R.string.maintenance_title)
            )
            // Added the same way as "maintenance", but with its own path and its own title
            // resource.
            this.addNavigationChild(
                "temporaryMaintenance",
                TemporaryMaintenanceFragment::class.java,
                context.getString(R.string.temporary_maintenance_title)
            )
            // 本体となるtabbar
            this.addChild(
                "main",
                SSTabBarFragment::class.java
            ) {
                // ホームタブ
                this.addNavigationChild(
                    "main/home",
                    HomeFragment::class.java,
                    context.getString(R.string.tab_title_home),
                    options = SSTabBarRouteOptions(
                        id = R.id.lg_bottom_bar_tab_home,
                        icon = "SS_TAB_HOME",
                    )
                )
                // 資産タブ
                this.addNavigationChild(
                    "main/asset",
                    ProjectTabPager::class.java,
                    context.getString(R.string.tab_title_assets),
                    options = SSTabBarRouteOptions(
                        id = R.id.lg_bottom_bar_tab_asset,
                        icon = "SS_TAB_ASSETS",
                    ),
                    pagerOptions = createFixedOptions(),
                ) {
                    // First page of the asset pager, which createFixedOptions() sets to FIXED loop
                    // mode with SCROLLABLE tabs at index 0. Its trailing block nests eight holding
                    // screens under this container fragment.
                    this.addChild(
                        "main/asset/holding",
                        AssetContainerFragment::class.java,
                        context.getString(R.string.asset_holding_title)
                    ) {
                        // Each holding path repeats "main/asset/holding/" by hand, so renaming the
                        // parent path does not change these strings.
                        this.addChild(
                            "main/asset/holding/stock",
                            CyveTraFragment::class.java,
                            context.getString(R.string.asset_holding_stock_title)
                        )
                        this.addChild(
                            "main/asset/holding/margin",
                            MarginHoldingFragment::class.java,
                            context.getString(R.string.asset_holding_margin_title),
                        )
                        this.addChild(
                            "main/asset/holding/investment",
                            InvestmentHoldingFragment::class.java,
                            context.getString(R.string.asset_holding_investment_title),
                        )
                        this.addChild(
                            "main/asset/holding/bond",
                            BondHoldingFragment::class.java,
                            context.getString(R.string.asset_holding_bond_title),
                        )
                        this.addChild(
                            "main/asset/holding/foreign_stock",
                            ForeignStockHoldingFragment::class.java,
                            context.getString(R.string.asset_holding_foreign_stock_title),
                        )
                        // Takes its title from asset_balance_title rather than an asset_holding_*
                        // resource, and sits between foreign stock and foreign investment in call
                        // order.
                        this.addChild(
                            "main/asset/holding/asset_balance",
                            AssetBalanceFragment::class.java,
                            context.getString(R.string.asset_balance_title),
                        )
                        this.addChild(
                            "main/asset/holding/foreign_investment",
                            ForeignInvestmentHoldingFragment::class.java,
                            context.getString(R.string.asset_holding_foreign_investment_title),
                        )
                        // Last of the eight holding children; a new holding type needs another
                        // addChild in this block with its own full path.
                        this.addChild(
                            "main/asset/holding/foreign_bond",
                            ForeignBondHoldingFragment::class.java,
                            context.getString(R.string.asset_holding_foreign_bond_title),
                        )
                    }
                    // Back at the asset pager level: order inquiry, valuation, management status
                    // and ESOP follow the holding container, making five asset pages in all.
                    this.addChild(
                        "main/asset/order",
                        AssetOrderInquiryFragment::class.java,
                        context.getString(R.string.asset_order_inquiry_title)
                    )
                    this.addChild(
                        "main/asset/asset_valuation",
                        AssetValuationFragment::class.java,
                        context.getString(R.string.asset_valuation_title)
                    )
                    this.addChild(
                        "main/asset/asset_management_status",
                        AssetManagementStatusFragment::class.java,
                        context.getString(R.string.asset_management_status_title)
                    )
                    // The ESOP page's path sits directly under "main/asset", not under the holding
                    // path.
                    this.addChild(
                        "main/asset/esop",
                        AssetEsopFragment::class.java,
                        context.getString(R.string.asset_esop_title)
                    )
                }
                // 取引タブ
                this.addChild(
                    "main/trade",
                    Fragment::class.java,
                    context.getString(R.string.tab_title_trade),
                    options = SSTabBarRouteOptions(
                        id = R.id.lg_bottom_bar_tab_trade,
                        itemLayout = {
                            tradeTabBarItemView()
                        },
                        modalPath = "modal/order/stock/action",
                        modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
                    ),
                )
                // お気に入りタブ
                this.addNavigationChild(
                    "main/favorite",
                    FavoritePagerFragment::class.java,
                    context.getString(R.string.tab_title_favorite),
                    options = SSTabBarRouteOptions(
                        id = R.id.lg_bottom_bar_tab_favorite,
                        icon = "SS_TAB_FAVORATE",
                    )
                )
                // マーケットタブ
                this.addNavigationChild(
                    "main/market",
                    ProjectTabPager::class.java,
                    context.getString(R.string.tab_title_market),
                    options = SSTabBarRouteOptions(
                        id = R.id.lg_bottom_bar_tab_market,
                        title = context.getString(R.string.tab_title_market),
                        icon = "SS_NOMURA_NEWS",
                    ),
                    pagerOptions = createInfiniteScrollOptions(),
                ) {
                    // First of six market pages; the market pager uses
                    // createInfiniteScrollOptions(), which gives INFINITE loop mode with
                    // INFINITE_SCROLLABLE tabs at index 0. Every page here passes the path string
                    // "main/market", the same as the pager itself, so the path alone does not tell
                    // these pages apart; only the fragment class and title differ.
                    this.addChild(
                        "main/market",
                        FintosContainerFragment::class.java,
                        context.getString(R.string.investmentInfo_label_tab_fintos)
                    ) {
                        // The Fintos container nests two article lists whose paths, unlike those
                        // of their siblings, are distinct sub-paths of "main/market".
                        this.addChild(
                            "main/market/newArticle",
                            FintosNewArticlesListFragment::class.java,
                            context.getString(R.string.newArticle_label_tile)
                        )
                        this.addChild(
                            "main/market/investmentDecision",
                            FintosInvestmentDecisionListFragment::class.java,
                            context.getString(R.string.investmentDecision_label_tile)
                        )

                    }
                    // The report page is titled from fintos_report_label_tile and sits beside the
                    // Fintos container rather than inside it.
                    this.addChild(
                        "main/market",
                        ValvoBexFragment::class.java,
                        context.getString(R.string.fintos_report_label_tile)
                    )
                    // IndexListFragment serves two pages in a row; this one is titled with the
                    // index label.
                    this.addChild(
                        "main/market",
                        IndexListFragment::class.java,
                        context.getString(R.string.investmentInfo_label_tab_index)
                    )
                    // Same fragment class and path as the page before; only the title resource,
                    // investmentInfo_label_tab_money_order, differs among the arguments passed
                    // here.
                    this.addChild(
                        "main/market",
                        IndexListFragment::class.java,
                        context.getString(R.string.investmentInfo_label_tab_money_order)
                    )
                    this.addChild(
                        "main/market",
                        MarketOverviewListFragment::class.java,
                        context.getString(R.string.investmentInfo_label_tab_market_overview)
                    )
                    // Sixth and last market page; RankingDetailFragment comes from the nav package
                    // but is registered here as a pager page.
                    this.addChild(
                        "main/market",
                        RankingDetailFragment::class.java,
                        context.getString(R.string.investmentInfo_label_tab_market_ranking)
                    )
                }
            }
            // Runs inside the same apply block and with the same Context, after the inline tree
            // above has been built.
            addNavigationRouteConfig(context)
            // Called last; because this is still inside apply, the root is returned only after
            // both config calls have finished.
            addModalRouteConfig(context)
        }
    }
}
