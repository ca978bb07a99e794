/*
 * Registers the app's modal screens on a NavigationRoute, all inside one "modal" group, through a
 * single extension function that uses its Context only to read title strings. There are two kinds
 * of entry. A leaf maps a route key to a fragment class, usually with a title. A group takes a
 * block whose nested calls add child keys, and some groups pass null as their class. Child keys
 * spell out their parent's full path, so "modal/order/stock/buy/entry" sits inside
 * "modal/order/stock/buy", which sits inside "modal/order/stock" and then "modal/order". Each leaf
 * is added with either add or addNavigation, chosen entry by entry; the notice tabs pass extra
 * route options, and the domestic stock detail routes are added by a helper.
 */
package jp.ne.alravel.sasanqua.router

import android.content.Context
import app.chart.help.ChartSettingHelpFragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.OneTimePasswordRegistrationFragment
import jp.ne.alravel.sasanqua.view.components.SSTabBarRouteOptions
import jp.ne.alravel.sasanqua.view.components.picker.domesticinvestmentorderinquiry.DomesticInvestmentOrderInquiryPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.domesticorderinquiry.DomesticOrderInquiryPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.foreignstockholding.ForeignStockHoldingPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.foreignstockorderinquiry.ForeignStockOrderInquiryPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.investmentholding.InvestmentHoldingPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.marginholding.MarginHoldingPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.marginorderinquiry.MarginOrderInquiryPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.marginselection.MarginSelectionPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.pricealert.PriceAlertPickerFragment
import jp.ne.alravel.sasanqua.view.components.picker.stock.CyveTraPickerFragment
import jp.ne.alravel.sasanqua.view.components.tabview.BorderlessBadgeTabPagerFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.purchasableAmount.ForeignPurchasableAmountFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingFragment
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses.ExpensesFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.detail.AssetOrderInquiryDetailFragment
import jp.ne.alravel.sasanqua.view.screen.asset.order.modal.AssetOrderInquiryModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderActionFragmentV2
import jp.ne.alravel.sasanqua.view.screen.dialogs.OrderBookActionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectMarginActionModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.SelectStockActionModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.announcementmodal.AnnouncementModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.ForeignStockHoldingRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.ForeignStockHoldingSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.InvestmentHoldingRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.InvestmentHoldingSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.MarginRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.MarginSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.OrderRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.OrderStatusSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.OrderStockSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetcurrentvaluehelp.AssetCurrentValueHelpFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp.AssetManagementStatusHelpFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.assettransferdeposit.AssetTransferDepositFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.authsetting.AuthSettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.chartdetail.ChartDetailActionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.customerCard.CustomerCardFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.depositwithdrawal.DepositWithdrawalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.displaysetting.DisplaySettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.esoplogin.EsopLoginFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.fintoshelp.FintosHelpFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.DeadCrossHelpFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.FollowFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.GoldenCrossHelpFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings.FollowSettingDetailFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.settings.FollowSettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews.ForeignNewsDetailFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.homesetting.HomeSettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.FXListSettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.HomeIndexSettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.indexsetting.IndexListSettingFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingModalFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection.DeliverySelectionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.receptselection.ReceiptSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.settlementselection.SettlementSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.news.NewsDetailFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.StockRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.deposittypeselect.DepositTypeSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.StockRefinementSelectFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.simplehelp.GenericNativeHelpFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.tradingregulation.TradingRegulationFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement.TransferableSecuritiesRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.refinement.picker.TransferableSecuritiesPickerFragment
import jp.ne.alravel.sasanqua.view.screen.firstinstruction.FirstInstructionFragment
import jp.ne.alravel.sasanqua.view.screen.firstinstruction.changeinitpassword.ChangeInitPasswordFragment
import jp.ne.alravel.sasanqua.view.screen.login.LoginFragment
import jp.ne.alravel.sasanqua.view.screen.margin.MarginOpenAfterFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.FintosArticlesDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.FintosDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.ValvoBexPreviewFragment
import jp.ne.alravel.sasanqua.view.screen.menu.MenuFragment
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.AlertListFragment
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.PriceAlertRefinementFragment
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement.PriceAlertRefinementSelectFragment
import jp.ne.alravel.sasanqua.view.screen.menu.help.HelpFragment
import jp.ne.alravel.sasanqua.view.screen.menu.license.LicenseFragment
import jp.ne.alravel.sasanqua.view.screen.menu.linklist.LinkListFragment
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordFragment
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editselect.OneTimePasswordEditSelectFragment
import jp.ne.alravel.sasanqua.view.screen.menu.setting.SettingFragment
import jp.ne.alravel.sasanqua.view.screen.menu.userpolicy.UserPolicyFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.help.RankingHelpFragmentUI
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.help.WeeklyLetterHelpFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.last.WeeklyLetterLastFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.WeeklyLetterLastWeekFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.WeeklyLetterNextWeekFragment
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.top.WeeklyLetterTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail.AnnouncementDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail.AnnouncementDetailWithoutMessageReceiverFragment
import jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail.IndexChartDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.indexchartdetail.IndexChartDetailLandscapeFragment
import jp.ne.alravel.sasanqua.view.screen.nav.noticedetail.NoticeDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignNavSearchTopFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.StockChartDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.StockChartDetailLandscapeFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.StockChartDetailModalFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign.ForeignStockChartDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign.ForeignStockChartDetailLandscapeFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.setting.ChartDetailSettingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical.TechnicalParameterSettingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.technical.TechnicalSettingFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.DomesticStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchFragment
import jp.ne.alravel.sasanqua.view.screen.order.completion.OrderCompleteFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.cancel.StockOrderCancelConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.correction.StockOrderCorrectionConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.correction.StockOrderCorrectionEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.delivery.DeliveryOrderConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.delivery.DeliveryOrderEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy.MarginOrderBuyConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy.MarginOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell.MarginOrderSellConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell.MarginOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy.StockOrderBuyConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy.StockOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell.StockOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.receipt.ReceiptOrderConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.receipt.ReceiptOrderEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.SingleStockSellSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.StockSellSelectionFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy.SettlementOrderBuyConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy.SettlementOrderBuyEntryFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell.SettlementOrderSellConfirmFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell.SettlementOrderSellEntryFragment
import jp.ne.alravel.sasanqua.view.screen.orderbook.OrderBookFragment
import jp.ne.alravel.sasanqua.view.screen.stock.setting.StockDetailSettingFragment
import jp.ne.alravel.sasanqua.view.screen.stock.timelyDisclosure.TimelyDisclosurePdfFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertdelete.AlertDeleteFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit.AlertEditFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.domestic.DomesticFavoriteAddFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.foreign.ForeignFavoriteAddFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.domestic.DomesticFavoriteEditFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteedit.foreign.ForeignFavoriteEditFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.ImportantEventFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.BranchNoticeFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.CompanyNoticeFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.NoticeForAppFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.NoticeForAppSharedStateOption
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.NoticeForCustomerFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.NoticeForCustomerSharedStateOption
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.TradingNoticeFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.SettlementInfoFragment
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.views.tablayout.PagerLoopMode
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.TabPagerFragment.RouteOptions
import app.daldavik.ExternalUrlFragment
import app.webview.WebViewFragment

/**
 * モーダル表示対象の画面を登録する
 */
fun NavigationRoute.addModalRouteConfig(context: Context) {
    // モーダル表示
    add("modal") {
        // This is the first leaf of the "modal" group. Its title, like almost every title here, is
        // read with context.getString and handed over as a String rather than a resource ID. That
        // String keeps the text of the configuration in force when this function ran, so a later
        // language change does not alter it unless the function runs again.
        addNavigation(
            "modal/firstInstruction",
            FirstInstructionFragment::class.java,
            context.getString(R.string.firstIntrodution_title)
        )
        // This is a direct child of "modal", not nested under "modal/firstInstruction", even
        // though its fragment comes from the firstinstruction package. Its key therefore has no
        // firstInstruction segment, and it takes its own title resource.
        addNavigation(
            "modal/changeInitPassword",
            ChangeInitPasswordFragment::class.java,
            context.getString(R.string.change_init_password_title)
        )
        // Maps the password-change key to ExternalUrlFragment and passes no title. This is the
        // only registration of ExternalUrlFragment in the function, so removing this key leaves
        // that class with no modal route here.
        addNavigation(
            "modal/change_password_on_ols",
            ExternalUrlFragment::class.java
        )
        // This leaf pairs addNavigation with a title resolved from resources. Compare authSetting
        // just below, which uses add and passes no title at all.
        addNavigation(
            "modal/customerCard",
            CustomerCardFragment::class.java,
            context.getString(R.string.customer_card_title)
        )
        // Uses the plainest form in this function: add with only a key and a class. No title
        // String is read for it, so this entry does not depend on the Context.
        add(
            "modal/authSetting",
            AuthSettingFragment::class.java
        )
        // The title is the literal "ログイン" rather than a context.getString lookup. Unlike the other
        // titles, it stays the same text whatever the Context's locale or resources are.
        addNavigation(
            "modal/login",
            LoginFragment::class.java,
            "ログイン"
        )

        // 注文
        add("modal/order", null) {
            // The enclosing "modal/order" group is created with null as its class, so the group
            // key itself maps to no fragment. The completion screen is added once at this order
            // level, with add and no title, instead of inside each buy, sell or margin subgroup.
            add(
                "modal/order/complete",
                OrderCompleteFragment::class.java
            )
            // This order inquiry screen is opened as a modal. The detail screen for a single order
            // is a separate top-level key further down, "modal/order_detail" with
            // AssetOrderInquiryDetailFragment, and sits outside this group.
            addNavigation(
                "modal/order/inquiry",
                AssetOrderInquiryModalFragment::class.java,
                context.getString(R.string.asset_order_inquiry_title)
            )
            // This is the second group level, again with a null class. It holds one subgroup per
            // order kind, each keyed "modal/order/stock/<kind>", and ends with three plain leaves:
            // two sell-selection screens and the action menu.
            add("modal/order/stock", null) {
                // 現物買い
                add("modal/order/stock/buy", null) {
                    // In nine of the ten order subgroups, the entry step uses addNavigation and
                    // the confirm step uses add, each with its own title resource. Cancel is the
                    // exception: it has only a confirm step, added with addNavigation. Follow the
                    // usual split when adding a new order kind so it is registered the same way as
                    // its siblings.
                    addNavigation(
                        "modal/order/stock/buy/entry",
                        StockOrderBuyEntryFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_buy_entry)
                    )
                    // This is the confirm step of the cash buy flow. Its key is the entry key with
                    // "entry" replaced by "confirm", the naming that every two-step subgroup in
                    // this group follows.
                    add(
                        "modal/order/stock/buy/confirm",
                        StockOrderBuyConfirmFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_buy_confirm)
                    )
                }
                // 現物売り
                add("modal/order/stock/sell", null) {
                    // The cash sell flow is built exactly like the buy subgroup above. It uses the
                    // sell fragments and the title_modal_stock_order_sell_* resources.
                    addNavigation(
                        "modal/order/stock/sell/entry",
                        StockOrderSellEntryFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_sell_entry)
                    )
                    // This is the sell confirm step. The standalone sell-selection screens at the
                    // end of this group are plain leaves, not part of this subgroup, even though
                    // they share the sell theme.
                    add(
                        "modal/order/stock/sell/confirm",
                        StockOrderSellConfirmFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_sell_confirm)
                    )
                }
                // 信用新規建買い
                add("modal/order/stock/marginBuy", null) {
                    // The margin new-position buy flow uses the camel-case segment "marginBuy".
                    // Nearby keys such as "sell_selection" use underscores, so any code that
                    // builds or compares these keys has to copy each spelling exactly.
                    addNavigation(
                        "modal/order/stock/marginBuy/entry",
                        MarginOrderBuyEntryFragment::class.java,
                        context.getString(R.string.title_modal_margin_order_buy_entry)
                    )
                    // Margin buy confirm is added with add, like the other confirm steps. Its
                    // title comes from title_modal_margin_order_buy_confirm rather than from the
                    // cash buy resources.
                    add(
                        "modal/order/stock/marginBuy/confirm",
                        MarginOrderBuyConfirmFragment::class.java,
                        context.getString(R.string.title_modal_margin_order_buy_confirm)
                    )
                }
                // 信用新規建売り
                add("modal/order/stock/marginSell", null) {
                    // The margin new-position sell flow mirrors marginBuy. It uses the margin sell
                    // fragments and the title_modal_margin_order_sell_* resources.
                    addNavigation(
                        "modal/order/stock/marginSell/entry",
                        MarginOrderSellEntryFragment::class.java,
                        context.getString(R.string.title_modal_margin_order_sell_entry)
                    )
                    // This confirm key is for margin sell. This fragment and the entry fragment
                    // above both come from the order.stock.margin.sell package.
                    add(
                        "modal/order/stock/marginSell/confirm",
                        MarginOrderSellConfirmFragment::class.java,
                        context.getString(R.string.title_modal_margin_order_sell_confirm)
                    )
                }
                // 信用決済買い
                add("modal/order/stock/settlementBuy", null) {
                    // This is the settlement buy flow. Its entry and confirm titles come from
                    // title_modal_settlement_order_buy_*, separate from the margin new-position
                    // titles, so each flow's titles can be changed on their own.
                    addNavigation(
                        "modal/order/stock/settlementBuy/entry",
                        SettlementOrderBuyEntryFragment::class.java,
                        context.getString(R.string.title_modal_settlement_order_buy_entry)
                    )
                    // Settlement buy confirm, added with add and its own confirm title, following
                    // the split used in the other two-step subgroups.
                    add(
                        "modal/order/stock/settlementBuy/confirm",
                        SettlementOrderBuyConfirmFragment::class.java,
                        context.getString(R.string.title_modal_settlement_order_buy_confirm)
                    )
                }
                // 信用決済売り
                add("modal/order/stock/settlementSell", null) {
                    // The settlement sell flow mirrors settlementBuy, with the settlement sell
                    // fragments and the title_modal_settlement_order_sell_* resources.
                    addNavigation(
                        "modal/order/stock/settlementSell/entry",
                        SettlementOrderSellEntryFragment::class.java,
                        context.getString(R.string.title_modal_settlement_order_sell_entry)
                    )
                    // This is the settlement sell confirm step. A related chooser,
                    // SettlementSelectionFragment, is registered as the top-level key
                    // "modal/settlement_selection" further down, not inside this group.
                    add(
                        "modal/order/stock/settlementSell/confirm",
                        SettlementOrderSellConfirmFragment::class.java,
                        context.getString(R.string.title_modal_settlement_order_sell_confirm)
                    )
                }
                // 現引
                add("modal/order/stock/receipt", null) {
                    // This is the receipt (現引) flow. This subgroup and delivery below each have
                    // one title resource per step, title_modal_receipt_order_entry and
                    // title_modal_receipt_order_confirm here, with no buy or sell variant.
                    addNavigation(
                        "modal/order/stock/receipt/entry",
                        ReceiptOrderEntryFragment::class.java,
                        context.getString(R.string.title_modal_receipt_order_entry)
                    )
                    // This is the receipt confirm step. ReceiptSelectionFragment, registered later
                    // as "modal/receipt_selection", sits outside the order group.
                    add(
                        "modal/order/stock/receipt/confirm",
                        ReceiptOrderConfirmFragment::class.java,
                        context.getString(R.string.title_modal_receipt_order_confirm)
                    )
                }
                // 現渡
                add("modal/order/stock/delivery", null) {
                    // The delivery (現渡) flow is built like receipt, with its own entry and confirm
                    // title resources.
                    addNavigation(
                        "modal/order/stock/delivery/entry",
                        DeliveryOrderEntryFragment::class.java,
                        context.getString(R.string.title_modal_delivery_order_entry)
                    )
                    // This is the delivery confirm step. DeliverySelectionFragment is likewise a
                    // top-level key, "modal/delivery_selection", further down.
                    add(
                        "modal/order/stock/delivery/confirm",
                        DeliveryOrderConfirmFragment::class.java,
                        context.getString(R.string.title_modal_delivery_order_confirm)
                    )
                }
                // 取消
                add("modal/order/stock/cancel", null) {
                    // The cancel subgroup has no entry step; its only leaf is the confirm screen.
                    // Unlike every other confirm step in this group, it is added with
                    // addNavigation rather than add.
                    addNavigation(
                        "modal/order/stock/cancel/confirm",
                        StockOrderCancelConfirmFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_cancel_confirm)
                    )
                }
                // 訂正
                add("modal/order/stock/correction", null) {
                    // The correction flow has an entry step and a confirm step, split between
                    // addNavigation and add in the same way as the new-order subgroups.
                    addNavigation(
                        "modal/order/stock/correction/entry",
                        StockOrderCorrectionEntryFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_correction_entry)
                    )
                    // Correction confirm is added with add. Its title resource,
                    // title_modal_stock_order_correction_confirm, is separate from the entry
                    // title.
                    add(
                        "modal/order/stock/correction/confirm",
                        StockOrderCorrectionConfirmFragment::class.java,
                        context.getString(R.string.title_modal_stock_order_correction_confirm)
                    )
                }
                // 株式売却銘柄選択
                addNavigation(
                    "modal/order/stock/sell_selection",
                    StockSellSelectionFragment::class.java,
                    context.getString(R.string.stock_sell_selection_title)
                )
                // 単独売却銘柄選択
                addNavigation(
                    "modal/order/stock/single_sell_selection",
                    SingleStockSellSelectionFragment::class.java,
                    context.getString(R.string.stock_sell_selection_title)
                )
                // This leaf at the end of the stock group uses add with no title.
                // GeneralOrderActionFragment is also registered as
                // "modal/stock_detail_order_action", so one fragment class is reachable through
                // two keys, and a change to that class affects both.
                add(
                    "modal/order/stock/action",
                    GeneralOrderActionFragment::class.java
                )
            }
        }
        // お気に入り追加
        add("modal/favorite_add") {
            // The favorite_add group is created without a class argument. Its two leaves, domestic
            // and foreign, share favorite_add_title, so only the key and the fragment class tell
            // them apart.
            addNavigation(
                "modal/favorite_add/domestic",
                DomesticFavoriteAddFragment::class.java,
                context.getString(R.string.favorite_add_title)
            )
            // This is the foreign favorite add leaf. A foreign search key for favorites,
            // "modal/foreign_stock_search/favorite", is registered separately below.
            addNavigation(
                "modal/favorite_add/foreign",
                ForeignFavoriteAddFragment::class.java,
                context.getString(R.string.favorite_add_title)
            )
        }
        // 板情報
        addNavigation(
            "modal/order_book",
            OrderBookFragment::class.java
        )
        // This is not the same route as "modal/stock_chart_detail" further down. This key maps to
        // StockChartDetailModalFragment and that one to StockChartDetailFragment; neither passes a
        // title.
        addNavigation(
            "modal/stock_chart_detail_modal",
            StockChartDetailModalFragment::class.java
        )
        // This action menu belongs to the order book screen. It is added with add and no title,
        // the same form as the other action menus in this function.
        add(
            "modal/order_book_action",
            OrderBookActionFragment::class.java
        )
        // Refinement for the order inquiry list, added with add and no title.
        // OrderStockSelectFragment and OrderStatusSelectFragment, from sub-packages of the same
        // dialogs.asset.order package, are registered later as
        // "modal/order_stock_refinement_select" and "modal/order_status_refinement_select".
        add(
            "modal/refinement_asset_order",
            OrderRefinementFragment::class.java
        )
        // The domestic and foreign search tops take the same title resource, search_issue_title.
        // The key and the fragment class are what differ between them.
        addNavigation(
            "modal/search_top_modal",
            NavSearchTopFragment::class.java,
            context.getString(R.string.search_issue_title)
        )
        // This is the foreign search top. Compare "modal/foreign_stock_search/favorite" below,
        // which uses a different fragment, ForeignStockSearchFragment.
        addNavigation(
            "modal/foreign_search_top_modal",
            ForeignNavSearchTopFragment::class.java,
            context.getString(R.string.search_issue_title)
        )
        // This group has no class argument and holds three keys, all mapped to
        // DomesticStockSearchFragment. Only the key and the title differ among them (trade,
        // favorite and price alert), so a change to that fragment affects all three.
        add("modal/stock_search") {
            // 国内銘柄検索 : 売買注文の銘柄検索
            addNavigation(
                "modal/stock_search/trade",
                DomesticStockSearchFragment::class.java,
                context.getString(R.string.simple_stock_search_title)
            )
            // 国内銘柄検索 : お気に入り登録の銘柄検索
            addNavigation(
                "modal/stock_search/favorite",
                DomesticStockSearchFragment::class.java,
                context.getString(R.string.simple_stock_search_favorite_title)
            )
            // 国内銘柄検索 : 価格アラートの銘柄検索
            addNavigation(
                "modal/stock_search/priceAlert",
                DomesticStockSearchFragment::class.java,
                context.getString(R.string.simple_stock_search_price_alert_title)
            )
        }
        // This is the foreign counterpart of the group above, with only the favorite key. It
        // reuses the domestic favorite search title, simple_stock_search_favorite_title.
        add("modal/foreign_stock_search") {
            // 外国銘柄検索 : お気に入り登録の銘柄検索
            addNavigation(
                "modal/foreign_stock_search/favorite",
                ForeignStockSearchFragment::class.java,
                context.getString(R.string.simple_stock_search_favorite_title)
            )
        }
        // Instead of adding a single leaf, this line hands this key and the same Context to
        // addDomesticStockDetailNavigation. The domestic stock detail entries are therefore
        // defined by that helper rather than inline in this function.
        addDomesticStockDetailNavigation(context, "modal/domestic_stock_detail")
        // Order detail is a top-level modal key, separate from the order inquiry screen in the
        // "modal/order" group, and has its own title resource.
        addNavigation(
            "modal/order_detail",
            AssetOrderInquiryDetailFragment::class.java,
            context.getString(R.string.asset_order_detail_title)
        )
        // This help screen is added with add and a title, like several other native help dialogs
        // here. The web-based help keys further down instead map to WebViewFragment and pass no
        // title.
        add(
            "modal/asset_management_status_help",
            AssetManagementStatusHelpFragment::class.java,
            context.getString(R.string.asset_management_status_help_title)
        )
        // This is the domestic news detail. The foreign variant below has its own fragment and its
        // own title resource.
        addNavigation(
            "modal/news_detail",
            NewsDetailFragment::class.java,
            context.getString(R.string.news_detail_title)
        )
        // Foreign news detail, paired with the domestic one above and registered the same way with
        // addNavigation.
        addNavigation(
            "modal/foreign_news_detail",
            ForeignNewsDetailFragment::class.java,
            context.getString(R.string.foreign_news_detail_title)
        )
        // FINTOS help is added with add. The FINTOS detail and article screens further down use
        // addNavigation and both take fintosdetail_title.
        add(
            "modal/fintos_help",
            FintosHelpFragment::class.java,
            context.getString(R.string.fintoshelp_title)
        )
        // The menu screen is added with add and menu_title. Screens whose fragments come from the
        // menu package, such as the link list, policy, alert list and help, are sibling keys under
        // "modal", not children of this key.
        add(
            "modal/menu",
            MenuFragment::class.java,
            context.getString(R.string.menu_title)
        )
        // The link list comes from the menu package and is placed as a direct child of "modal".
        addNavigation(
            "modal/link",
            LinkListFragment::class.java,
            context.getString(R.string.link_title)
        )
        // The user policy screen has the same flat placement as the link list, with its own title
        // resource.
        addNavigation(
            "modal/policy",
            UserPolicyFragment::class.java,
            context.getString(R.string.policy_user_title)
        )
        // The alert group is created with null as its class. Three of its four leaves use
        // addNavigation, and the editor uses add.
        add("modal/alert", null) {
            // This is the alert list screen. PriceAlertRefinementFragment, from the
            // menu.alertlist.refinement package, is the top-level key
            // "modal/refinement_price_alert", outside this group.
            addNavigation(
                "modal/alert/list",
                AlertListFragment::class.java,
                context.getString(R.string.alert_list_title)
            )
            // This is the register screen. The register, delete and editor fragments come from the
            // dialogs package, while the list fragment comes from menu.alertlist.
            addNavigation(
                "modal/alert/register",
                AlertRegisterFragment::class.java,
                context.getString(R.string.alert_register_title)
            )
            // Delete screen, added with addNavigation and alert_delete_title, matching the list
            // and register leaves.
            addNavigation(
                "modal/alert/delete",
                AlertDeleteFragment::class.java,
                context.getString(R.string.alert_delete_title)
            )
            // The editor is the only leaf of this group added with add rather than addNavigation.
            add(
                "modal/alert/editor",
                AlertEditFragment::class.java,
                context.getString(R.string.alert_editor_title)
            )
        }
        // General help screen from the menu package, added with addNavigation and help_title as a
        // direct child of "modal".
        addNavigation(
            "modal/help",
            HelpFragment::class.java,
            context.getString(R.string.help_title)
        )

        // 各種設定
        add("modal/setting", null) {
            // The settings group has a null class. The top screen uses addNavigation and the
            // license screen uses add.
            addNavigation(
                "modal/setting/top",
                SettingFragment::class.java,
                context.getString(R.string.setting_title)
            )
            // The license screen is keyed "modal/setting/license", so it sits beside the settings
            // top inside the group rather than at the "modal" level.
            add(
                "modal/setting/license",
                LicenseFragment::class.java,
                context.getString(R.string.license_title)
            )
        }

        // ホーム画面 | 重要イベント・決済日情報
        add("modal/home_info", null) {
            // 重要イベント
            addNavigation(
                "modal/home_info/important_event",
                ImportantEventFragment::class.java,
                context.getString(R.string.important_event_title)
            )
            // 決済日情報
            addNavigation(
                "modal/home_info/settlement_info",
                SettlementInfoFragment::class.java,
                context.getString(R.string.settlement_title)
            )
        }
        // お気に入り編集
        add("modal/favorite_edit", null) {
            // As with favorite add, the domestic and foreign favorite edit leaves share one title
            // resource, favorite_edit_title.
            addNavigation(
                "modal/favorite_edit/domestic",
                DomesticFavoriteEditFragment::class.java,
                context.getString(R.string.favorite_edit_title)
            )
            // This is the foreign favorite edit leaf. Only its key and fragment class separate it
            // from the domestic one above.
            addNavigation(
                "modal/favorite_edit/foreign",
                ForeignFavoriteEditFragment::class.java,
                context.getString(R.string.favorite_edit_title)
            )
        }
        // FINTOS詳細
        addNavigation(
            "modal/fintos_detail",
            FintosDetailFragment::class.java,
            context.getString(R.string.fintosdetail_title)
        )
        // 入出金
        addNavigation(
            "modal/deposit_withdrawal",
            DepositWithdrawalFragment::class.java
        )
        // ご出金・振替可能額
        addNavigation(
            "modal/asset_transfer_deposit",
            AssetTransferDepositFragment::class.java,
            context.getString(R.string.asset_transfer_deposit_title)
        )
        // This is the first of seven keys in this function that map to WebViewFragment. All seven
        // use addNavigation and none passes a title, so at this level the key is the only thing
        // that separates one of these pages from another.
        addNavigation(
            "modal/deposit_withdrawal_help",
            WebViewFragment::class.java
        )
        // This native help for asset current value is added with add and a title. The similarly
        // named "modal/asset_current_value_details" just below is a WebViewFragment key instead.
        add(
            "modal/asset_current_value_help",
            AssetCurrentValueHelpFragment::class.java,
            context.getString(R.string.asset_current_value_help_title)
        )
        // 預り資産時価ダイアログ
        addNavigation(
            "modal/asset_current_value_details",
            WebViewFragment::class.java
        )
        // マーケットレター
        add("modal/weekly_letter", null) {
            // トップ
            addNavigation(
                "modal/weekly_letter/top",
                WeeklyLetterTopFragment::class.java,
                context.getString(R.string.weeklyLetter_topTitle)
            )
            // 先週のマーケットレター
            add(
                "modal/weekly_letter/last_week",
                WeeklyLetterLastWeekFragment::class.java,
                context.getString(R.string.weeklyLetter_lastWeekTitle)
            )
            // 来週のマーケット見通し
            add(
                "modal/weekly_letter/next_week",
                WeeklyLetterNextWeekFragment::class.java,
                context.getString(R.string.weeklyLetter_nextWeekTitle)
            )
            // これまでのマーケットレター
            add(
                "modal/weekly_letter/last",
                WeeklyLetterLastFragment::class.java,
                context.getString(R.string.weeklyLetter_lastTitle)
            )
            // 注文の多かった銘柄 ヘルプ
            add(
                "modal/weekly_letter/orderCount_help",
                WeeklyLetterHelpFragment::class.java,
                context.getString(R.string.weeklyLetter_orderCount_help_title)
            )
            // 約定の多かった銘柄 ヘルプ
            add(
                "modal/weekly_letter/contractCount_help",
                WeeklyLetterHelpFragment::class.java,
                context.getString(R.string.weeklyLetter_contractCount_help_title)
            )
        }
        // ワンタイムパスワード
        addNavigation(
            "modal/one_time_password",
            OneTimePasswordFragment::class.java,
            context.getString(R.string.menu_label_one_time_password)
        )
        // ワンタイムパスワード : 編集モード
        addNavigation(
            "modal/one_time_password_edit_selecet",
            OneTimePasswordEditSelectFragment::class.java,
            context.getString(R.string.one_time_password_edit_select)
        )
        // ワンタイムパスワード : 新規追加
        add(
            "modal/one_time_password_registration",
            OneTimePasswordRegistrationFragment::class.java,
            context.getString(R.string.one_time_password_add)
        )
        // 指標設定
        addNavigation(
            "modal/index_setting",
            HomeIndexSettingFragment::class.java,
            context.getString(R.string.index_setting_title)
        )
        // 株価指標一覧設定
        addNavigation(
            "modal/index_list_setting",
            IndexListSettingFragment::class.java,
            context.getString(R.string.index_list_setting_title)
        )
        // 為替一覧設定
        addNavigation(
            "modal/fx_list_setting",
            FXListSettingFragment::class.java,
            context.getString(R.string.fx_list_setting_title)
        )
        // ホーム画面のカスタマイズ設定
        addNavigation(
            "modal/home_setting",
            HomeSettingFragment::class.java,
            context.getString(R.string.home_setting_title)
        )
        // 信用建玉詳細
        addNavigation(
            "modal/margin_open_after",
            MarginOpenAfterFragment::class.java,
            context.getString(R.string.holding_open_after_title)
        )
        // 詳細チャートモーダル(縦画面)
        addNavigation(
            "modal/stock_chart_detail",
            StockChartDetailFragment::class.java
        )
        // Of the three portrait chart detail keys, this index chart is the only one that passes a
        // title; the stock and foreign portrait keys pass none.
        addNavigation(
            "modal/index_chart_detail",
            IndexChartDetailFragment::class.java,
            context.getString(R.string.indexdetail_title)
        )
        // This foreign portrait chart detail passes no title. Its landscape counterpart is
        // registered just below, with add and a title.
        addNavigation(
            "modal/foreign_stock_chart_detail",
            ForeignStockChartDetailFragment::class.java
        )
        // 詳細チャートモーダル(横画面)
        add(
            "modal/index_chart_detail_landscape",
            IndexChartDetailLandscapeFragment::class.java,
            context.getString(R.string.index_chart_detail_landscape_title)
        )
        // All three landscape chart keys use add with a title, while their portrait keys use
        // addNavigation. Keep that split if another chart type gets both orientations.
        add(
            "modal/stock_chart_detail_landscape",
            StockChartDetailLandscapeFragment::class.java,
            context.getString(R.string.stock_chart_detail_landscape_title)
        )
        // Foreign landscape chart detail is the last of the three landscape keys, with its own
        // title resource.
        add(
            "modal/foreign_stock_chart_detail_landscape",
            ForeignStockChartDetailLandscapeFragment::class.java,
            context.getString(R.string.foreign_stock_chart_detail_landscape_title)
        )
        // The technical setting list, parameter setting and indicator help that follow are
        // separate top-level keys, not children of this chart settings key.
        addNavigation(
            "modal/chart_detail_setting",
            ChartDetailSettingFragment::class.java,
            context.getString(R.string.chart_detail_setting_title)
        )
        // テクニカル設定一覧
        addNavigation(
            "modal/technical_setting_list",
            TechnicalSettingFragment::class.java,
            context.getString(R.string.chart_detail_setting_technical_setting_title)
        )
        // アクション一覧
        add(
            "modal/chart_detail_action",
            ChartDetailActionFragment::class.java
        )
        // テクニカルパラメータ設定
        add(
            "modal/technical_parameter_setting",
            TechnicalParameterSettingFragment::class.java,
            context.getString(R.string.chart_detail_setting_technical_setting_parameter_title)
        )
        // テクニカル指標ヘルプ
        addNavigation(
            "modal/technical_indicator_help",
            ChartSettingHelpFragment::class.java
        )
        // 銘柄詳細 : 設定
        addNavigation(
            "modal/stock_detail_setting",
            StockDetailSettingFragment::class.java,
            context.getString(R.string.stock_detail_setting_title)
        )
        // 注文アクション
        add(
            "modal/stock_detail_order_action",
            GeneralOrderActionFragment::class.java
        )
        // 注文アクション(V2)
        add(
            "modal/stock_detail_order_action_v2",
            GeneralOrderActionFragmentV2::class.java
        )
        // ソート画面 : 保有中建玉
        add(
            "modal/margin_holding_sort_picker",
            MarginHoldingPickerFragment::class.java
        )
        // ソート画面 : 信用建玉選択
        add(
            "modal/margin_selection_sort_picker",
            MarginSelectionPickerFragment::class.java
        )
        // アクションメニュー : 国内株式 / 信用
        add(
            "modal/domestic_trade_menu",
            SelectStockActionModalFragment::class.java
        )
        // This margin action menu pairs with "modal/domestic_trade_menu" just above. Both use add
        // with no title.
        add(
            "modal/margin_trade_menu",
            SelectMarginActionModalFragment::class.java
        )
        // リファインメント : 保有中建玉
        add(
            "modal/refinement_margin_holding",
            MarginRefinementFragment::class.java
        )
        // リファインメント : 信用建玉銘柄選択
        addNavigation(
            "modal/margin_select",
            MarginSelectFragment::class.java,
            context.getString(R.string.refinementStock_title)
        )

        // 信用建玉選択 : 現引
        addNavigation(
            "modal/receipt_selection",
            ReceiptSelectionFragment::class.java,
            context.getString(R.string.marginHoldingSelection_receiptSelection_title)
        )

        // 信用建玉選択 : 現渡
        addNavigation(
            "modal/delivery_selection",
            DeliverySelectionFragment::class.java,
            context.getString(R.string.marginHoldingSelection_deliverySelection_title)
        )

        // 信用建玉選択 : 決済
        addNavigation(
            "modal/settlement_selection",
            SettlementSelectionFragment::class.java,
            context.getString(R.string.marginHoldingSelection_settlementSelection_title)
        )

        // 振替ヘルプ
        addNavigation(
            "modal/asset_transfer_help",
            WebViewFragment::class.java
        )
        // 信用建玉保有
        addNavigation(
            "modal/asset_holding",
            MarginHoldingModalFragment::class.java
        )
        // Refinement for transferable securities is added with add and no title. Its sort picker
        // follows as "modal/transferable_securities_sort_picker".
        add(
            "modal/refinement_transferable_securities",
            TransferableSecuritiesRefinementFragment::class.java
        )
        // ソート画面 : 振替有価証券
        add(
            "modal/transferable_securities_sort_picker",
            TransferableSecuritiesPickerFragment::class.java
        )
        // 外貨買付余力ヘルプ
        addNavigation(
            "modal/foreign_purchasable_amount_help",
            WebViewFragment::class.java
        )
        // 外国株式注文照会ヘルプ
        addNavigation(
            "modal/foreign_order_inquiry_help",
            WebViewFragment::class.java
        )
        // 国内投資信託注文照会ヘルプ
        addNavigation(
            "modal/domestic_investment_order_inquiry_help",
            WebViewFragment::class.java
        )
        // 外貨買付余力
        addNavigation(
            "modal/foreign_purchasable_amount",
            ForeignPurchasableAmountFragment::class.java,
            context.getString(R.string.asset_holding_foreign_stock_dollar_purchasableAmount)
        )
        // 外国株式売却銘柄選択
        addNavigation(
            "modal/foreign_stock_sell_selection",
            ForeignStockHoldingFragment::class.java,
            context.getString(R.string.stock_sell_selection_title)
        )
        // 外国株式の購入方法
        addNavigation(
            "modal/foreign_purchase_method_help",
            WebViewFragment::class.java
        )
        // ソート画面 : 外国株式の保有中銘柄
        add(
            "modal/foreign_stock_holding_sort_picker",
            ForeignStockHoldingPickerFragment::class.java
        )
        // 投資信託 保有売却銘柄選択
        addNavigation(
            "modal/investment_stock_sell_selection",
            InvestmentHoldingFragment::class.java,
            context.getString(R.string.stock_sell_selection_title)
        )
        // お知らせ
        addNavigation(
            "modal/notice",
            BorderlessBadgeTabPagerFragment::class.java,
            context.getString(R.string.menu_button_news),
            SSTabBarRouteOptions(),
            RouteOptions(
                0,
                PagerLoopMode.FIXED,
                PagerTabMode.SCROLLABLE
            )
        ) {
            // The "modal/notice" entry uses BorderlessBadgeTabPagerFragment as its class. It is
            // the only entry in this function that passes SSTabBarRouteOptions and a RouteOptions,
            // here built with PagerLoopMode.FIXED and PagerTabMode.SCROLLABLE. Its five children
            // take titles from notice_tabTitle_* resources, and this first child also passes
            // parentOptions as a NoticeForAppSharedStateOption.
            add(
                "modal/notice/noticeForApp",
                NoticeForAppFragment::class.java,
                context.getString(R.string.notice_tabTitle_noticeForApp),
                parentOptions = NoticeForAppSharedStateOption()
            )
            // This second child is the last of the five to pass parentOptions, here a
            // NoticeForCustomerSharedStateOption. The remaining three pass only a key, a class and
            // a title.
            add(
                "modal/notice/noticeForCustomer",
                NoticeForCustomerFragment::class.java,
                context.getString(R.string.notice_tabTitle_noticeForCustomer),
                parentOptions = NoticeForCustomerSharedStateOption()
            )
            // This trading notice child is registered without parentOptions, unlike the two
            // children above.
            add(
                "modal/notice/tradingNotice",
                TradingNoticeFragment::class.java,
                context.getString(R.string.notice_tabTitle_tradingNotice)
            )
            // This company notice child has the same form as trading notice: key, class and tab
            // title only.
            add(
                "modal/notice/companyNotice",
                CompanyNoticeFragment::class.java,
                context.getString(R.string.notice_tabTitle_companyNotice)
            )
            // Branch notice is the last of the five children in the notice block.
            add(
                "modal/notice/branchNotice",
                BranchNoticeFragment::class.java,
                context.getString(R.string.notice_tabTitle_branchNotice)
            )
        }
        // 諸経費の明細画面
        add(
            "modal/margin_expenses",
            ExpensesFragment::class.java,
            context.getString(R.string.expenses_title)
        )
        // 価格アラート : リファインメント
        add(
            "modal/refinement_price_alert",
            PriceAlertRefinementFragment::class.java
        )
        // 価格アラート : 銘柄選択
        addNavigation(
            "modal/refinement_price_alert_select",
            PriceAlertRefinementSelectFragment::class.java,
            context.getString(R.string.refinementStock_title)
        )
        // 注文照会 : 銘柄選択
        addNavigation(
            "modal/order_stock_refinement_select",
            OrderStockSelectFragment::class.java,
            context.getString(R.string.refinementStock_title)
        )
        // 注文照会 : 状態選択
        addNavigation(
            "modal/order_status_refinement_select",
            OrderStatusSelectFragment::class.java,
            context.getString(R.string.refinement_status_title)
        )
        // フォローさんゴールデンクロスヘルプ
        add(
            "modal/golden_cross_help",
            GoldenCrossHelpFragment::class.java,
            context.getString(R.string.follow_golden_cross_help_title)
        )
        // フォローさんデッドクロスヘルプ
        add(
            "modal/dead_cross_help",
            DeadCrossHelpFragment::class.java,
            context.getString(R.string.follow_dead_cross_help_title)
        )
        // フォローさん設定
        add("modal/follow_setting", null) {
            // The follow settings group has a null class. The top screen is added with
            // addNavigation and follow_setting_title.
            addNavigation(
                "modal/follow_setting/top",
                FollowSettingFragment::class.java,
                context.getString(R.string.follow_setting_title)
            )
            // This per-item follow setting passes no title, unlike the top screen above, and is
            // added with addNavigation.
            addNavigation(
                "modal/follow_setting/each",
                FollowSettingDetailFragment::class.java
            )
        }
        // お知らせ詳細
        addNavigation(
            "modal/notification_detail",
            NoticeDetailFragment::class.java,
            context.getString(R.string.notice_title_noticeForApp)
        )
        // 取引規制一覧
        add(
            "modal/trading_regulation",
            TradingRegulationFragment::class.java,
            context.getString(R.string.trading_regulation_title)
        )
        //　フォローさん
        addNavigation(
            "modal/follow",
            FollowFragment::class.java,
            context.getString(R.string.follow_title)
        )
        // 担保率のヘルプ
        add(
            "modal/collateral_ratio_help",
            GenericNativeHelpFragment::class.java,
            context.getString(R.string.home_assets_collateralRatio)
        )
        // 順位のヘルプ
        add(
            "modal/weekly_letter_ranking_help",
            RankingHelpFragmentUI::class.java,
            context.getString(R.string.weeklyLetter_ranking_help_title)
        )
        // 国内取引リファインメント
        add(
            "modal/refinement_action",
            StockRefinementFragment::class.java
        )
        // 預り区分選択
        addNavigation(
            "modal/deposit_type_select",
            DepositTypeSelectFragment::class.java,
            context.getString(R.string.refinement_deposit_type_title)
        )
        // リファインメント選択
        addNavigation(
            "modal/refinement_select",
            StockRefinementSelectFragment::class.java,
            context.getString(R.string.refinementStock_title)
        )
        // ソート画面 : 保有一覧
        add(
            "modal/asset_holding_sort_picker",
            CyveTraPickerFragment::class.java
        )
        // 表示設定
        add(
            "modal/display_setting",
            DisplaySettingFragment::class.java,
            context.getString(R.string.display_setting_title)
        )
        // ソート画面 : 投資信託
        add(
            "modal/investment_holding_sort_picker",
            InvestmentHoldingPickerFragment::class.java
        )
        // リファインメント : 投資信託保有一覧
        add(
            "modal/refinement_investment_holding",
            InvestmentHoldingRefinementFragment::class.java
        )
        // リファインメント : 投資信託銘柄選択
        addNavigation(
            "modal/investment_selct",
            InvestmentHoldingSelectFragment::class.java,
            context.getString(R.string.refinementStock_title)
        )
        // リファインメント : 外国株式保有一覧
        add(
            "modal/refinement_foreign_stock_holding",
            ForeignStockHoldingRefinementFragment::class.java
        )
        // リファインメント : 外国銘柄選択
        addNavigation(
            "modal/foreign_stock_select",
            ForeignStockHoldingSelectFragment::class.java,
            context.getString(R.string.refinementStock_title)
        )
        // ソート画面 : 価格アラート
        add(
            "modal/sort_price_alert",
            PriceAlertPickerFragment::class.java
        )
        // ソート画面: 国内注文照会
        add(
            "modal/sort_domestic_order_inquiry",
            DomesticOrderInquiryPickerFragment::class.java
        )
        // ソート画面: 信用注文照会
        add(
            "modal/sort_margin_order_inquiry",
            MarginOrderInquiryPickerFragment::class.java
        )
        // ソート画面: 外国株式注文照会
        add(
            "modal/sort_foreign_stock_order_inquiry",
            ForeignStockOrderInquiryPickerFragment::class.java
        )
        // ソート画面: 国内投資信託注文照会
        add(
            "modal/sort_domestic_investment_order_inquiry",
            DomesticInvestmentOrderInquiryPickerFragment::class.java
        )
        // ESOP ログイン用画面
        addNavigation(
            "modal/esop_login",
            EsopLoginFragment::class.java,
            context.getString(R.string.asset_esop_login_title)
        )
        // お知らせモーダル
        add(
            "modal/announcement_modal",
            AnnouncementModalFragment::class.java,
            context.getString(R.string.announcement_modal_title)
        )
        // お知らせ詳細
        addNavigation(
            "modal/announcement_detail",
            AnnouncementDetailFragment::class.java,
            context.getString(R.string.notice_title_noticeForApp)
        )
        // アナリストレポートプレビュー
        addNavigation(
            "modal/analyst_report_pre_view",
            ValvoBexPreviewFragment::class.java,
            context.getString(R.string.fintos_report_preview_title)
        )
        // FINTOS記事詳細
        addNavigation(
            "modal/fintosArticlesDetail",
            FintosArticlesDetailFragment::class.java,
            context.getString(R.string.fintosdetail_title)
        )
        // お知らせ受信者未指定
        addNavigation(
            "modal/announcement_detail_without_message_receiver",
            AnnouncementDetailWithoutMessageReceiverFragment::class.java,
            context.getString(R.string.notice_title_noticeForApp)
        )
        // 適時開示PDF
        addNavigation(
            "modal/timely_disclosure_pdf",
            TimelyDisclosurePdfFragment::class.java
        )
    }
}
