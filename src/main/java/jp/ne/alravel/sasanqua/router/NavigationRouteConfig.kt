/*
 * Registers the app's "nav" screen routes on a NavigationRoute, pairing each route string with a
 * fragment class and a title read from string resources. One extension function opens a "nav"
 * group and adds entries to it one after another. Entries that show tabs also pass route options
 * and a trailing block, and the nested calls in that block add one child per tab, in the order
 * written. Every title comes from the Context the caller passes in. The private helper at the end
 * builds the fixed-mode pager options that most tabbed entries share, and the function keeps no
 * state of its own beyond what it adds to the receiver.
 */
package jp.ne.alravel.sasanqua.router

import android.content.Context
import app.view.cyvetra.CyveTraRankingFragment2 as CyveTraRankingDownFragment
import app.view.cyvetra.CyveTraRankingUpFragment
import app.dortavio.FavoriteDomesticRankingFragment2 as FavoriteDomesticRankingDownFragment
import app.favorite.domestic.FavoriteDomesticRankingFragment2 as FavoriteDomesticRankingUpFragment
import app.ranking.foreign.FavoriteForeignRankingDownFragment
import app.ranking.foreign.FavoriteForeignRankingFragment2 as FavoriteForeignRankingUpFragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.tabview.ProjectTabPager
import jp.ne.alravel.sasanqua.view.screen.asset.esop.AssetEsopFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.balance.AssetBalanceFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.MarginHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.managementStatus.AssetManagementStatusFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.detail.AssetOrderInquiryDetailFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.foreigndetail.ForeignAssetOrderInquiryDetailFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.foreignhistory.ForeignAssetOrderHistoryFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.history.AssetOrderHistoryFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.chart.ForeignStockDetailChartFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation.ForeignStockDetailCorporationFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news.ForeignStockDetailNewsFragment
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary.ForeignStockDetailSummaryFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.StockHoldingModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.assettransferdeposit.AssetTransferDepositFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.depositwithdrawal.DepositWithdrawalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.FollowFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection.DeliverySelectionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.ReceiptSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection.SettlementSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.TransferableSecuritiesFragment
import jp.ne.alravel.sasanqua.view.screen.home.additionalmarginsolve.AdditionalMarginSolveFragment
import jp.ne.alravel.sasanqua.view.screen.home.assetbreakdown.AssetBreakdownFragment
import jp.ne.alravel.sasanqua.view.screen.home.indexlist.IndexListFragment
import jp.ne.alravel.sasanqua.view.screen.market.indexdetail.IndexDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.FintosArticlesDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.FintosDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview.MarketOverviewDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.ValvoBexPreviewFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.GalroTixPdfViewFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status.GalroTixViewingConditionAndStatusFragment
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.code.OneTimePasswordCodeFragment
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editdetail.OneTimePasswordEditDetailFragment
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.qrcode.OneTimePasswordQrcodeFragment
import jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail.AnnouncementDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.CyveTraRankingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.FavoriteDomesticRankingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.foreign.FavoriteForeignRankingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.noticedetail.NoticeDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail.NoticeForCustomerDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.RankingDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.browsinghistorylist.BrowsingHistoryListFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignNavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.foreignbrowsinghistorylist.ForeignBrowsingHistoryListFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.DomesticStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.cancel.StockOrderCancelConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.correction.StockOrderCorrectionEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.delivery.DeliveryOrderEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy.MarginOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell.MarginOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.receipt.ReceiptOrderEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy.SettlementOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell.SettlementOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure.TimelyDisclosurePdfFragment
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.TabPagerFragment

/**
 * Extension on NavigationRoute, so each unqualified add call below goes to the receiver, or to the
 * receiver of the enclosing trailing block. The Context is used only for getString, so every title
 * string is looked up once, when this function runs, not each time a screen opens. The caller must
 * pass a Context whose resources define every R.string id named here, or the lookup fails while
 * routes are being registered.
 */
fun NavigationRoute.addNavigationRouteConfig(context: Context) {
    // Opens the "nav" group, and all registrations below happen inside its block. Each child route
    // still spells out its full "nav/..." path rather than a path relative to the group.
    add("nav") {

        // Tabbed search entry. The parent class is the shared ProjectTabPager, its options come
        // from createRouteOptions(0), and the block below adds one child entry per tab.
        add(route = "nav/search_top",
            className = ProjectTabPager::class.java,
            title = context.getString(R.string.simple_stock_search_title),
            routeOptions = createRouteOptions(0)) {
            // First tab, domestic search. Both tabs here reuse the parent route string
            // "nav/search_top" and differ only by fragment class and tab title. In the other
            // pagers in this function, the child routes add a suffix to the parent path instead.
            add("nav/search_top", NavSearchTopFragment::class.java, context.getString(R.string.search_issue_tab_domestic))
            // Second tab, foreign search, with its own tab-title resource.
            add("nav/search_top", ForeignNavSearchTopFragment::class.java, context.getString(R.string.search_issue_tab_foreign))
        }

        // 国内銘柄簡単検索画面
        add(route = "nav/simple_stock_search",
            className = DomesticStockSearchFragment::class.java,
            title = context.getString(R.string.simple_stock_search_title))

        // 外国銘柄簡単検索画面
        add(route = "nav/foreign_stock_search",
            className = ForeignStockSearchFragment::class.java,
            title = context.getString(R.string.simple_stock_search_title))

        // 国内銘柄詳細画面
        addDomesticStockDetail(context, "nav/domestic_stock_detail")

        // 外国銘柄詳細画面
        add(route = "nav/foreign_stock_detail",
            className = ForeignStockDetailFragment::class.java,
            title = context.getString(R.string.foreignStockDetail_title),
            routeOptions = TabPagerFragment.RouteOptions(0, PagerLoopMode.FIXED, PagerTabMode.FIXED)) {
            // Summary tab. The options passed to the parent above are built inline, but they equal
            // createRouteOptions(0): position 0, loop mode FIXED, tab mode FIXED. Each tab gets a
            // route under "nav/foreign_stock_detail/", added in the order summary, chart, news,
            // corporation.
            add("nav/foreign_stock_detail/summary", ForeignStockDetailSummaryFragment::class.java, context.getString(R.string.foreignStockDetail_summary_title))
            // Chart tab. Its title uses the chart_detail resource, not a plain chart title.
            add("nav/foreign_stock_detail/chart", ForeignStockDetailChartFragment::class.java, context.getString(R.string.foreignStockDetail_chart_detail_title))
            // News tab for the foreign stock detail pager.
            add("nav/foreign_stock_detail/news", ForeignStockDetailNewsFragment::class.java, context.getString(R.string.foreignStockDetail_news_title))
            // Corporation tab, the last child added to this pager.
            add("nav/foreign_stock_detail/corporation", ForeignStockDetailCorporationFragment::class.java, context.getString(R.string.foreignStockDetail_corporation_title))
        }

        // 注文照会詳細画面
        add(route = "nav/order_detail",
            className = AssetOrderInquiryDetailFragment::class.java,
            title = context.getString(R.string.asset_order_detail_title))

        // 外株注文照会詳細
        add(route = "nav/foreign_order_detail",
            className = ForeignAssetOrderInquiryDetailFragment::class.java,
            title = context.getString(R.string.foreign_asset_order_detail_title))

        // 注文照会画面
        add(route = "nav/order_history",
            className = AssetOrderHistoryFragment::class.java,
            title = context.getString(R.string.asset_order_history_title))

        // 現物新規（買付）
        add(route = "nav/stock_order_buy_entry",
            className = StockOrderBuyEntryFragment::class.java,
            title = context.getString(R.string.title_modal_stock_order_buy_entry))

        // 現物新規（売付）
        add(route = "nav/stock_order_sell_entry",
            className = StockOrderSellEntryFragment::class.java,
            title = context.getString(R.string.title_modal_stock_order_sell_entry))

        // 信用新規（買付）
        add(route = "nav/margin_order_buy_entry",
            className = MarginOrderBuyEntryFragment::class.java,
            title = context.getString(R.string.title_modal_margin_order_buy_entry))

        // 信用新規（売付）
        add(route = "nav/margin_order_sell_entry",
            className = MarginOrderSellEntryFragment::class.java,
            title = context.getString(R.string.title_modal_margin_order_sell_entry))

        // 決済注文（買付）
        add(route = "nav/settlement_order_buy_entry",
            className = SettlementOrderBuyEntryFragment::class.java,
            title = context.getString(R.string.title_modal_settlement_order_buy_entry))

        // 決済注文（売付）
        add(route = "nav/settlement_order_sell_entry",
            className = SettlementOrderSellEntryFragment::class.java,
            title = context.getString(R.string.title_modal_settlement_order_sell_entry))

        // 現引注文
        add(route = "nav/receipt_order_entry",
            className = ReceiptOrderEntryFragment::class.java,
            title = context.getString(R.string.title_modal_receipt_order_entry))

        // 現渡注文
        add(route = "nav/delivery_order_entry",
            className = DeliveryOrderEntryFragment::class.java,
            title = context.getString(R.string.title_modal_delivery_order_entry))

        // 現物注文取消
        add(route = "nav/stock_order_cancel",
            className = StockOrderCancelConfirmFragment::class.java,
            title = context.getString(R.string.title_modal_stock_order_cancel_confirm))

        // 現物注文訂正
        add(route = "nav/stock_order_correction",
            className = StockOrderCorrectionEntryFragment::class.java,
            title = context.getString(R.string.title_modal_stock_order_correction_entry))

        // FinTos詳細画面
        add(route = "nav/fintos_detail",
            className = FintosDetailFragment::class.java,
            title = context.getString(R.string.fintosdetail_title))

        // Articles detail uses the same fintosdetail_title resource as "nav/fintos_detail" above.
        // The two routes show identical title text but open different fragment classes.
        add(route = "nav/fintos_articles_detail",
            className = FintosArticlesDetailFragment::class.java,
            title = context.getString(R.string.fintosdetail_title))

        // Market overview detail is a single screen with no route options or child entries.
        add(route = "nav/market_overview_detail",
            className = MarketOverviewDetailFragment::class.java,
            title = context.getString(R.string.market_overview_detail_title))

        // Detail for one index. The tabbed index list is registered separately under
        // "nav/index_list" below.
        add(route = "nav/index_detail",
            className = IndexDetailFragment::class.java,
            title = context.getString(R.string.indexdetail_title))

        // ワンタイムパスワードcode登録画面
        add(route = "nav/one_time_password_code",
            className = OneTimePasswordCodeFragment::class.java,
            title = context.getString(R.string.one_time_password_code_title))

        // ワンタイムパスワードqrcode登録画面
        add(route = "nav/one_time_password_qrcode",
            className = OneTimePasswordQrcodeFragment::class.java,
            title = context.getString(R.string.one_time_password_qrcode_title))

        // ワンタイムパスワード変更確認画面
        add(route = "nav/one_time_password_edit_detail",
            className = OneTimePasswordEditDetailFragment::class.java,
            title = context.getString(R.string.one_time_password_edit_detail))

        // Index list pager. Its options come from createRouteOptions(0), so this parent gets
        // RouteOptions(0, FIXED, FIXED), the same as the search and ranking pagers.
        add(route = "nav/index_list",
            className = ProjectTabPager::class.java,
            title = context.getString(R.string.index_list_title),
            routeOptions = createRouteOptions(0)) {
            // Both tabs register the same IndexListFragment class. Only the route suffix
            // (tab_index or tab_fx) and the tab title differ between them.
            add("nav/index_list/tab_index", IndexListFragment::class.java, context.getString(R.string.index_list_tab_index))
            // FX tab, added second, so it follows the index tab.
            add("nav/index_list/tab_fx", IndexListFragment::class.java, context.getString(R.string.index_list_tab_fx))
        }

        // 閲覧履歴
        add(route = "nav/browsing_history_list",
            className = BrowsingHistoryListFragment::class.java,
            title = context.getString(R.string.search_top_stock_history))

        // 外株閲覧履歴
        add(route = "nav/foreign_browsing_history_list",
            className = ForeignBrowsingHistoryListFragment::class.java,
            title = context.getString(R.string.search_top_stock_history))

        // The title is passed by position, not by name. This compiles because it sits in the third
        // slot, the same slot the positional tab calls above use for the title.
        add(route = "nav/ranking_detail",
            className = RankingDetailFragment::class.java,
            context.getString(R.string.ranking_detail_title))

        // 追加証拠金解消
        add(route = "nav/additional_margin_solve",
            className = AdditionalMarginSolveFragment::class.java,
            title = context.getString(R.string.additional_margin_solve_title))

        // 振替入金
        add(
            route = "nav/asset_transfer_deposit",
            className = AssetTransferDepositFragment::class.java,
            title = context.getString(R.string.asset_transfer_deposit_title)
        )

        // 出金
        add(
            route = "nav/deposit_withdrawal",
            className = DepositWithdrawalFragment::class.java,
            title = context.getString(R.string.deposit_withdrawal_title)
        )

        // 振替出庫
        add(
            route = "nav/transferable_securities",
            className = TransferableSecuritiesFragment::class.java,
            title = context.getString(R.string.transferable_securities_title)
        )

        // 資産・預り金合計
        add(
            route = "nav/asset_balance",
            className = AssetBalanceFragment::class.java,
            title = context.getString(R.string.asset_balance_title)
        )

        // 現物株式
        add(
            route = "nav/asset_stock_holding",
            className = StockHoldingModalFragment::class.java,
            title = context.getString(R.string.stock_holding_title)
        )

        // 信用取引
        add(
            route = "nav/asset_margin_holiding",
            className = MarginHoldingFragment::class.java,
            title = context.getString(R.string.asset_margin_holding_title)
        )

        // 投資信託
        add(
            route = "nav/asset_investment",
            className = InvestmentHoldingFragment::class.java,
            title = context.getString(R.string.asset_holding_investment_title)
        )

        // 外株保有
        add(
            route = "nav/asset_foreign_stock_holding",
            className = ForeignStockHoldingFragment::class.java,
            title = context.getString(R.string.foreign_stock_holding_title)
        )

        // 投資信託
        add(
            route = "nav/asset_investment",
            className = InvestmentHoldingFragment::class.java,
            title = context.getString(R.string.investment_title)
        )

        // 外株注文照会画面
        add(route = "nav/foreign_order_history",
            className = ForeignAssetOrderHistoryFragment::class.java,
            title = context.getString(R.string.foreign_asset_order_inquiry_history_title))

        // お知らせ詳細
        add(
            route = "nav/notice_detail",
            className = NoticeDetailFragment::class.java,
            title = context.getString(R.string.notice_title_noticeForApp)
        )

        // Customer notice detail uses the noticeForCustomer title, while the two neighbouring
        // notice routes share the noticeForApp title.
        add(
            route = "nav/notice_for_customer_detail",
            className = NoticeForCustomerDetailFragment::class.java,
            title = context.getString(R.string.notice_title_noticeForCustomer)
        )

        // お知らせ詳細
        add(
            route = "nav/announcement_detail",
            className = AnnouncementDetailFragment::class.java,
            title = context.getString(R.string.notice_title_noticeForApp)
        )

        // The route "nav/register" opens the alert registration fragment from the dialogs package.
        // The path itself does not name alerts, so callers must use this exact string.
        add(
            route = "nav/register",
            className = AlertRegisterFragment::class.java,
            title = context.getString(R.string.alert_register_title)
        )

        // 預り資産ランキング
        add(
            route = "nav/asset_holding_ranking",
            className = CyveTraRankingFragment::class.java,
            title = context.getString(R.string.cyveTraRanking_title),
            routeOptions = createRouteOptions(0)
        ) {
            // Up tab of the asset holding ranking. CyveTraRankingUpFragment is imported under its
            // own name, while the down tab below uses an import alias.
            add(
                "nav/asset_holding_ranking/up",
                CyveTraRankingUpFragment::class.java,
                context.getString(R.string.home_ranking_up)
            )
            // CyveTraRankingDownFragment is an import alias of CyveTraRankingFragment2 in
            // app.view.cyvetra. Search for that class name, not the alias, when changing the down
            // tab.
            add(
                "nav/asset_holding_ranking/down",
                CyveTraRankingDownFragment::class.java,
                context.getString(R.string.home_ranking_down)
            )
        }

        // お気に入り国内ランキング
        add(
            route = "nav/favorite_domestic_ranking",
            className = FavoriteDomesticRankingFragment::class.java,
            title = context.getString(R.string.dortaVio_title),
            routeOptions = createRouteOptions(0)
        ) {
            // FavoriteDomesticRankingUpFragment is an import alias of
            // FavoriteDomesticRankingFragment2 in app.favorite.domestic.
            add(
                "nav/favorite_domestic_ranking/up",
                FavoriteDomesticRankingUpFragment::class.java,
                context.getString(R.string.home_ranking_up)
            )
            // The down alias points to a class with the same simple name,
            // FavoriteDomesticRankingFragment2, but in app.dortavio. The two aliases are the only
            // thing keeping the up and down classes apart in this file.
            add(
                "nav/favorite_domestic_ranking/down",
                FavoriteDomesticRankingDownFragment::class.java,
                context.getString(R.string.home_ranking_down)
            )
        }

        // お気に入り外国ランキング
        add(
            route = "nav/favorite_foreign_ranking",
            className = FavoriteForeignRankingFragment::class.java,
            title = context.getString(R.string.favoriteForeignRanking_title),
            routeOptions = createRouteOptions(0)
        ) {
            // FavoriteForeignRankingUpFragment is an alias of FavoriteForeignRankingFragment2 in
            // app.ranking.foreign. The down class below comes from the same package under its real
            // name.
            add(
                "nav/favorite_foreign_ranking/up",
                FavoriteForeignRankingUpFragment::class.java,
                context.getString(R.string.home_ranking_up)
            )
            // Down tab of the foreign ranking, added last, so it follows the up tab. It uses the
            // same home_ranking_down title as the other two ranking pagers.
            add(
                "nav/favorite_foreign_ranking/down",
                FavoriteForeignRankingDownFragment::class.java,
                context.getString(R.string.home_ranking_down)
            )
        }

        // Asset breakdown is a plain single-screen route with no options or children.
        add(
            route = "nav/asset_breakdown",
            className = AssetBreakdownFragment::class.java,
            title = context.getString(R.string.asset_breakdown_title)
        )

        // Follow screen. The FollowFragment class comes from the dialogs package but is registered
        // exactly like the full screens here, with a route, class and title.
        add(
            route = "nav/follow",
            className = FollowFragment::class.java,
            title = context.getString(R.string.follow_title)
        )
        // Asset management status route. Its path "nav/asset_management" drops the "status" part
        // of the class and resource names, so look it up by this exact string.
        add(
            route = "nav/asset_management",
            className = AssetManagementStatusFragment::class.java,
            title = context.getString(R.string.asset_management_status_title)
        )

        // 決済選択
        add(
            route = "nav/settlement_selection",
            className = SettlementSelectionFragment::class.java,
            title = context.getString(R.string.marginHoldingSelection_settlementSelection_title)
        )

        // 現引選択
        add(
            route = "nav/receipt_selection",
            className = ReceiptSelectionFragment::class.java,
            title = context.getString(R.string.marginHoldingSelection_receiptSelection_title)
        )

        // 現渡選択
        add(
            route = "nav/delivery_selection",
            className = DeliverySelectionFragment::class.java,
            title = context.getString(R.string.marginHoldingSelection_deliverySelection_title)
        )

        // アナリストレポート閲覧条件・ステータス
        add(
            route = "nav/report_viewing_status",
            className = GalroTixViewingConditionAndStatusFragment::class.java,
            title = context.getString(R.string.analyst_report_status_title)
        )

        // Analyst report preview. The route says "analyst_report" but the title comes from the
        // fintos_report_preview resource, and the class sits in the report package.
        add(
            route = "nav/analyst_report_pre_view",
            className = ValvoBexPreviewFragment::class.java,
            title = context.getString(R.string.fintos_report_preview_title)
        )

        // PDF view for the same report family. It uses a separate route and title resource from
        // the preview above.
        add(
            route = "nav/analyst_report_pdf",
            className = GalroTixPdfViewFragment::class.java,
            title = context.getString(R.string.fintos_report_pdf_title)
        )

        // ESOP asset screen, the last entry with a title before the timely disclosure PDF, which
        // is registered without one.
        add(
            route = "nav/asset_esop",
            className = AssetEsopFragment::class.java,
            title = context.getString(R.string.asset_esop_title)
        )

        // 適時開示PDF
        add(
            route = "nav/timely_disclosure_pdf",
            className = TimelyDisclosurePdfFragment::class.java
        )

    }
}

/**
 * Builds pager options with both the loop mode and the tab mode set to FIXED, passing position
 * through unchanged. Every call in this file passes 0, which gives RouteOptions(0, FIXED, FIXED),
 * the same value the foreign stock detail entry builds inline. The function uses an expression
 * body, so its return type is inferred as TabPagerFragment.RouteOptions.
 */
private fun createRouteOptions(position: Int) = TabPagerFragment.RouteOptions(position, PagerLoopMode.FIXED, PagerTabMode.FIXED)
