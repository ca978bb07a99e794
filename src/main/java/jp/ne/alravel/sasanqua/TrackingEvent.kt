/*
 * Defines named analytics events: each companion factory returns a TrackingEvent holding a fixed
 * event name and a builder lambda that puts the factory's arguments under fixed keys when it is
 * run against a TrackingParams receiver. Nothing is recorded when an event is created. A caller
 * later passes a Context to toParams, which runs the builder on a new TrackingParams and converts
 * the result into both a Bundle and a JSONObject. Factory arguments are captured by the lambda, so
 * the values emitted are the ones passed when the factory ran, while the Context arrives only at
 * conversion time. The last group of factories delegates to earlier ones, so several call names
 * produce the same event name and keys.
 */
package jp.ne.alravel.sasanqua

import android.content.Context
import android.os.Bundle
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.view.utils.TrackingParams
import org.json.JSONObject

/**
 * name is the string the event is emitted under, and callers read it directly. build is private,
 * so toParams is the only way to see an event's parameters. build is an extension lambda on
 * TrackingParams, so the put calls inside each factory's block act on whatever params instance it
 * is invoked with. None of the builders in this companion read its Context argument.
 */
class TrackingEvent(val name: String, private val build: TrackingParams.(Context) -> Unit) {

    /** Runs the builder on fresh params and returns them both as a Bundle and as a JSONObject. */
    fun toParams(context: Context): Pair<Bundle, JSONObject> {
        // A new TrackingParams is made on every call, so calling toParams twice on the same event
        // runs the builder twice on two distinct params objects, and no entries carry over from an
        // earlier conversion.
        val params = TrackingParams()
        // This is the function-type form of params.build(context), with params as the receiver
        // that the block's put calls go to. It must run before the conversions on the next line,
        // or both would be taken from an empty params object.
        build(params, context)
        // Both outputs come from the same params object after a single builder run, so the Bundle
        // and the JSONObject are derived from one set of put calls. The Bundle is the pair's first
        // value and the JSONObject its second, in the order callers destructure them.
        return params.toBundle() to params.toJson()
    }

    /**
     * Every factory below builds a new TrackingEvent on each call; none is cached or shared.
     * Events whose block is written {} still pass through toParams normally; they just add no
     * entries of their own.
     */
    companion object {
        /**
         * Worked case: login("pin") has name "login", and its toParams(ctx) runs put("howToLogin",
         * "pin") once, so the Bundle and the JSONObject are both built from that single entry.
         */
        fun login(howToLogin: String) = TrackingEvent("login") { put("howToLogin", howToLogin) }
        fun manualLogin(loginType: String, saveLoginInfo: Boolean) =
            TrackingEvent("manual_login") {
                put("loginType", loginType)
                // saveLoginInfo is a Boolean, so this call resolves to the Boolean overload of put
                // at compile time, while loginType on the line above uses the String overload.
                put("saveLoginInfo", saveLoginInfo)
            }

        /**
         * customerCardClose and customerCardNothingToUpdate carry no parameters, so their event
         * names are the only thing that tells them apart in the emitted data.
         */
        fun customerCardClose() =
            TrackingEvent("customer_card_close") {}
        fun customerCardNothingToUpdate() =
            TrackingEvent("customer_card_nothing_to_update") {}

        /**
         * Each sort selection gets its own event name but sends a single string under one key. The
         * value is stored exactly as the caller passes it, so the caller decides what sort text is
         * logged.
         */
        fun selectInvestmentSort(investmentSort: String) =
            TrackingEvent("select_investment_sort") {
                put("investmentSort", investmentSort)
            }
        fun selectAssetSort(assetSort: String) = TrackingEvent("select_asset_sort") {
            put("assetSort", assetSort)
        }

        /**
         * amount is an Int and goes through the Int put overload, while code, market and
         * generalContract are strings. deliveryOrder further down uses the same four keys and
         * types under a different event name.
         */
        fun receiptOrder(code: String, market: String, amount: Int, generalContract: String) =
            TrackingEvent("receipt_order") {
                put("code", code)
                put("market", market)
                put("amount", amount)
                put("generalContract", generalContract)
            }

        /**
         * The emitted name also carries the _2 suffix, "change_order_2". cancelOrder2 follows the
         * same pattern with three of these keys and no changedItem.
         */
        fun changeOrder2(
            tradeType: String,
            code: String,
            market: String,
            changedItem: String
        ) = TrackingEvent("change_order_2") {
            put("tradeType", tradeType)
            put("code", code)
            put("market", market)
            put("changedItem", changedItem)
        }

        /**
         * The primary and secondary receipt sort levels are recorded as separate events with
         * distinct keys. Nothing here combines them into one event, so each level is emitted on
         * its own.
         */
        fun selectReceiptPrimarySort(receiptPrimarySort: String) =
            TrackingEvent("select_receipt_primary_sort") {
                put("receiptPrimarySort", receiptPrimarySort)
            }

        fun selectReceiptSecondarySort(receiptSecondarySort: String) =
            TrackingEvent("select_receipt_secondary_sort") {
                put("receiptSecondarySort", receiptSecondarySort)
            }

        /**
         * The three transferable sort events for bond, investment and stock all use the same key,
         * sortType. Only the event name shows which list the sort applied to.
         */
        fun selectTransferableBondSort(sortType: String) =
            TrackingEvent("select_transferable_bond_sort") {
                put("sortType", sortType)
            }

        fun selectTransferableInvestmentSort(sortType: String) =
            TrackingEvent("select_transferable_investment_sort") {
                put("sortType", sortType)
            }

        fun selectTransferableStockSort(sortType: String) =
            TrackingEvent("select_transferable_stock_sort") {
                put("sortType", sortType)
            }

        /**
         * The emitted name is tap_asset_holding_ranking_card, not a form of the method name, so
         * the event appears in the data under that string. rank is an Int and goes through the Int
         * overload; for example, sort "A" with rank 3 puts a string and an integer entry.
         */
        fun tapCyveTraRankingCard(sort: String, rank: Int) =
            TrackingEvent("tap_asset_holding_ranking_card") {
                put("sort", sort)
                put("rank", rank)
            }

        /**
         * Both auto-transfer apply events carry no parameters and differ only in settlement versus
         * substitute within the name.
         */
        fun openOlsAutoTransferSettlementApply() =
            TrackingEvent("open_ols_auto_transfer_settlement_apply") {}
        fun openOlsAutoTransferSubstituteApply() =
            TrackingEvent("open_ols_auto_transfer_substitute_apply") {}

        /**
         * Every other factory here uses a snake_case name, but this event is emitted under the
         * camelCase string onThemeChanged, with the theme text under the key theme.
         */
        fun onThemeChanged(theme: String) = TrackingEvent("onThemeChanged") { put("theme", theme) }

        /**
         * The report id reached through a custom URL scheme is logged unchanged under reportId.
         * openArticleByCustomUrlScheme further down is the article counterpart and uses articleId.
         */
        fun openReportByCustomUrlScheme(reportId: String) =
            TrackingEvent("open_report_by_custom_url_scheme") { put("reportId", reportId) }

        /**
         * The four chart-slot setting events share the key type and differ only in the slot within
         * the event name. For example, onSettingSubChart2("X") emits on_setting_sub_chart2 with
         * type = "X".
         */
        fun onSettingMainChart1(type: String) = TrackingEvent("on_setting_main_chart1") { put("type", type) }
        fun onSettingMainChart2(type: String) = TrackingEvent("on_setting_main_chart2") { put("type", type) }
        fun onSettingSubChart1(type: String) = TrackingEvent("on_setting_sub_chart1") { put("type", type) }
        fun onSettingSubChart2(type: String) = TrackingEvent("on_setting_sub_chart2") { put("type", type) }

        /**
         * The domestic, foreign and price-alert order-list sorts each send one sortType string.
         * The event name alone says which list was sorted.
         */
        fun selectDomesticOrderSort(sortType: String) =
            TrackingEvent("select_domestic_order_sort") { put("sortType", sortType) }

        fun selectForeignOrderSort(sortType: String) =
            TrackingEvent("select_foreign_order_sort") {
                put("sortType", sortType)
            }

        fun selectPriceAlertSort(sortType: String) =
            TrackingEvent("select_price_alert_sort") { put("sortType", sortType) }

        /**
         * The ranking type and the ranking sort are two events with different keys, rankingType
         * and sortType, so a screen that changes both sends each through its own factory.
         */
        fun selectRankingType(rankingType: String) =
            TrackingEvent("select_ranking_type") { put("rankingType", rankingType) }

        fun selectRankingSortType(sortType: String) =
            TrackingEvent("select_ranking_sort_type") { put("sortType", sortType) }

        /**
         * The searched foreign-stock events record the keyword under searchedKeyword, and the
         * find-stock events below record theirs under faildKeyword. Queries must use these key
         * strings exactly as the two groups differ.
         */
        fun deleteSearchedForeignStock(searchedKeyword: String) =
            TrackingEvent("delete_searched_foreign_stock") {
                put("searchedKeyword", searchedKeyword)
            }

        /**
         * The key here and in failedFindStock is the literal string faildKeyword, and that string
         * is what reaches the emitted data.
         */
        fun cancelFindStock(faildKeyword: String) =
            TrackingEvent("cancel_find_stock") { put("faildKeyword", faildKeyword) }

        fun cancelSearchedForeignStock(searchedKeyword: String) =
            TrackingEvent("cancel_searched_foreign_stock") {
                put("searchedKeyword", searchedKeyword)
            }

        fun failedFindStock(faildKeyword: String) =
            TrackingEvent("failed_find_stock") { put("faildKeyword", faildKeyword) }

        /**
         * Of the seven values only amount is an Int. price travels as a string, so whatever
         * formatting the caller gives it is logged unchanged. settlementOrder sends these same
         * seven keys, and orderDomesticStock sends the first six.
         */
        fun marginOrder(
            buySell: String,
            code: String,
            market: String,
            type: String,
            amount: Int,
            price: String,
            generalContract: String
        ) = TrackingEvent("margin_order") {
            put("buySell", buySell)
            put("code", code)
            put("market", market)
            put("type", type)
            put("amount", amount)
            put("price", price)
            put("generalContract", generalContract)
        }

        /**
         * The buy and sell sides each have a primary and a secondary sort event, four in all. Each
         * uses a key named after its own event, so no two of them share a key.
         */
        fun selectSettlementBuyPrimarySort(settlementBuyPrimarySort: String) =
            TrackingEvent("select_settlement_buy_primary_sort") {
                put("settlementBuyPrimarySort", settlementBuyPrimarySort)
            }

        fun selectSettlementBuySecondarySort(settlementBuySecondarySort: String) =
            TrackingEvent("select_settlement_buy_secondary_sort") {
                put("settlementBuySecondarySort", settlementBuySecondarySort)
            }

        fun selectSettlementSellPrimarySort(settlementSellPrimarySort: String) =
            TrackingEvent("select_settlement_sell_primary_sort") {
                put("settlementSellPrimarySort", settlementSellPrimarySort)
            }

        fun selectSettlementSellSecondarySort(settlementSellSecondarySort: String) =
            TrackingEvent("select_settlement_sell_secondary_sort") {
                put("settlementSellSecondarySort", settlementSellSecondarySort)
            }

        /**
         * The from-detail and from-search domestic favorite events put the same three keys, code,
         * exchange and page. Only the event name records where the stock was added from.
         */
        fun addFavoriteDomesticStockFromDetail(code: String, exchange: String, page: String) =
            TrackingEvent("add_favorite_domestic_stock_from_detail") {
                put("code", code)
                put("exchange", exchange)
                put("page", page)
            }

        fun addFavoriteDomesticStockFromSearch(code: String, exchange: String, page: String) =
            TrackingEvent("add_favorite_domestic_stock_from_search") {
                put("code", code)
                put("exchange", exchange)
                put("page", page)
            }

        /**
         * The foreign-stock variant puts code and page but no exchange key, unlike the two
         * domestic favorite events above.
         */
        fun addFavoriteForeignStockFromSearch(code: String, page: String) =
            TrackingEvent("add_favorite_foreign_stock_from_search") {
                put("code", code)
                put("page", page)
            }

        /**
         * This event has no parameters. saveStockDetailSettings further down is the save path and
         * records eleven row values.
         */
        fun cancelStockDetailSettings() =
            TrackingEvent("cancel_stock_detail_settings") {}

        /**
         * tapEditPriceAlert below sends these same four string keys. settingValue is a string, so
         * a numeric threshold arrives in whatever text form the caller formatted it.
         */
        fun addPriceAlert(
            code: String,
            exchange: String,
            settingType: String,
            settingValue: String
        ) = TrackingEvent("add_price_alert") {
            put("code", code)
            put("exchange", exchange)
            put("settingType", settingType)
            put("settingValue", settingValue)
        }

        fun callSupport() = TrackingEvent("call_support") {}
        /**
         * The announcement id is a String and is logged as given. display, tap-detail and cancel
         * announcement events further down use the same key id.
         */
        fun onTapAnnouncement(id: String) =
            TrackingEvent("on_tap_announcement") { put("id", id) }

        /**
         * The emitted name differs from the method name, so the event appears in the data under
         * its string rather than under anything derived from onTapBrokerInformation. Both id and
         * priority are strings.
         */
        fun onTapBrokerInformation(id: String, priority: String) =
            TrackingEvent("on_tap_nomura_information") {
                put("id", id)
                put("priority", priority)
            }

        fun openBankAccountInfo() = TrackingEvent("open_bank_account_info") {}

        /**
         * The product type is stored as the caller's string under productType, and nothing maps or
         * checks it first.
         */
        fun selectProductType(productType: String) =
            TrackingEvent("select_product_type") {
                put("productType", productType)
            }

        /**
         * Same key set as marginOrder without generalContract. amount is the only Int, and
         * buySell, type and price are free strings.
         */
        fun orderDomesticStock(
            buySell: String,
            code: String,
            market: String,
            type: String,
            amount: Int,
            price: String
        ) = TrackingEvent("order_domestic_stock") {
            put("buySell", buySell)
            put("code", code)
            put("market", market)
            put("type", type)
            put("amount", amount)
            put("price", price)
        }

        /**
         * The event name is search_asset_holding. isSelectedCode is a Boolean flag, not the code
         * itself, so the searched code is not part of the event.
         */
        fun searchCyveTra(
            isSelectedCode: Boolean,
            accountType: String
        ) = TrackingEvent("search_asset_holding") {
            put("isSelectedCode", isSelectedCode)
            put("accountType", accountType)
        }

        /**
         * searchMarginHolding and searchMarginSummary put identical keys, isSelectedCode, buySell
         * and generalContactType, so only the event name separates holding searches from summary
         * searches.
         */
        fun searchMarginHolding(
            isSelectedCode: Boolean,
            buySell: String,
            generalContactType: String
        ) = TrackingEvent("search_margin_holding") {
            put("isSelectedCode", isSelectedCode)
            put("buySell", buySell)
            put("generalContactType", generalContactType)
        }

        /**
         * selectedCodes is one String, so any list of codes reaches the event only in whatever
         * form the caller flattens it to. The domestic investment, domestic stock and foreign
         * stock order searches below use these same two keys.
         */
        fun searchMarginStockOrder(
            selectedCodes: String,
            orderStatus: String
        ) = TrackingEvent("search_margin_stock_order") {
            put("selectedCodes", selectedCodes)
            put("orderStatus", orderStatus)
        }

        fun searchMarginSummary(
            isSelectedCode: Boolean,
            buySell: String,
            generalContactType: String
        ) = TrackingEvent("search_margin_summary") {
            put("isSelectedCode", isSelectedCode)
            put("buySell", buySell)
            put("generalContactType", generalContactType)
        }

        /**
         * The three transferable searches for bond, investment and stock each send the Boolean
         * isSelectedCode and the collateralType string, with the event name naming the asset
         * class.
         */
        fun searchTransferableBond(
            isSelectedCode: Boolean,
            collateralType: String
        ) = TrackingEvent("search_transferable_bond") {
            put("isSelectedCode", isSelectedCode)
            put("collateralType", collateralType)
        }

        fun searchTransferableInvestment(
            isSelectedCode: Boolean,
            collateralType: String
        ) = TrackingEvent("search_transferable_investment") {
            put("isSelectedCode", isSelectedCode)
            put("collateralType", collateralType)
        }

        fun searchTransferableStock(
            isSelectedCode: Boolean,
            collateralType: String
        ) = TrackingEvent("search_transferable_stock") {
            put("isSelectedCode", isSelectedCode)
            put("collateralType", collateralType)
        }

        fun searchDomesticInvestmentOrder(
            selectedCodes: String,
            orderStatus: String
        ) = TrackingEvent("search_domestic_investment_order") {
            put("selectedCodes", selectedCodes)
            put("orderStatus", orderStatus)
        }

        fun searchDomesticStockOrder(
            selectedCodes: String,
            orderStatus: String
        ) = TrackingEvent("search_domestic_stock_order") {
            put("selectedCodes", selectedCodes)
            put("orderStatus", orderStatus)
        }

        fun searchForeignStockOrder(
            selectedCodes: String,
            orderStatus: String
        ) = TrackingEvent("search_foreign_stock_order") {
            put("selectedCodes", selectedCodes)
            put("orderStatus", orderStatus)
        }

        /**
         * The three transfer-open events carry no parameters. marginDepositEvent at the end of the
         * companion returns openOlsTransferMarginDeposit's event.
         */
        fun openOlsTransferDeposit() =
            TrackingEvent("open_ols_transfer_deposit") {}
        fun openOlsTransferInvestments() =
            TrackingEvent("open_ols_transfer_investments") {}
        fun openOlsTransferMarginDeposit() =
            TrackingEvent("open_ols_transfer_margin_deposit") {}

        /**
         * The notice category string is the only parameter. openPersonalNoticeDetailLink below
         * sends none.
         */
        fun openNoticeDetailLink(noticeCategory: String) =
            TrackingEvent("open_notice_detail_link") { put("noticeCategory", noticeCategory) }

        /**
         * The event is emitted as open_asset_holding_ranking_news, matching the asset_holding
         * naming of tapCyveTraRankingCard's event rather than the method name.
         */
        fun openCyveTraRankingNews() =
            TrackingEvent("open_asset_holding_ranking_news") {}

        fun openFaq() = TrackingEvent("open_faq") {}

        fun openPersonalNoticeDetailLink() =
            TrackingEvent("open_personal_notice_detail_link") {}

        /**
         * The toggle events here put the new Boolean state under a key named like the setting. For
         * example, changeIsAnnouncementEnabled(false) puts isAnnouncementEnabled = false.
         */
        fun changeIsContractNotificationEnabled(isContractNotificationEnabled: Boolean) =
            TrackingEvent("change_is_contract_notification_enabled") {
                put("isContractNotificationEnabled", isContractNotificationEnabled)
            }

        fun changeIsAnnouncementEnabled(isAnnouncementEnabled: Boolean) =
            TrackingEvent("change_is_announcement_enabled") {
                put("isAnnouncementEnabled", isAnnouncementEnabled)
            }

        fun changeIsVapVisible(isVisible: Boolean) =
            TrackingEvent("change_is_vap_visible") {
                put("isVisible", isVisible)
            }

        /**
         * isAuthorized is put as a Boolean under its own key. Only the state passed by the caller
         * is recorded.
         */
        fun checkPushAuthorizationStatus(isAuthorized: Boolean) =
            TrackingEvent("check_push_authorization_status") {
                put("isAuthorized", isAuthorized)
            }

        /**
         * The stock, foreign stock and index detail screens each have their own chart-change
         * event, and all three put the selected chart under chartName.
         */
        fun changeStockDetailChart(chartName: String) =
            TrackingEvent("change_stock_detail_chart") {
                put("chartName", chartName)
            }

        fun changeForeignStockDetailChart(chartName: String) =
            TrackingEvent("change_foreign_stock_detail_chart") {
                put("chartName", chartName)
            }

        fun changeIndexDetailChart(chartName: String) =
            TrackingEvent("change_index_detail_chart") {
                put("chartName", chartName)
            }

        /**
         * chartTypeChangedEvent at the end of the companion calls this factory, so its selectValue
         * is the localized name string that function computes.
         */
        fun changeChartTypeInChartDetail(selectValue: String) =
            TrackingEvent("change_chart_type_in_chart_detail") {
                put("selectValue", selectValue)
            }

        /**
         * This factory puts two Booleans and a String. The follow state and the push state are
         * recorded independently, so any combination of true and false can be logged.
         */
        fun changeIsFollowSettingEnabled(
            isFollowEnabled: Boolean,
            isPushEnabled: Boolean,
            followType: String
        ) = TrackingEvent("change_is_follow_setting_enabled") {
            put("isFollowEnabled", isFollowEnabled)
            put("isPushEnabled", isPushEnabled)
            put("followType", followType)
        }

        fun tapStockPriceAlertNotification(code: String) =
            TrackingEvent("tap_stock_price_alert_notification") {
                put("code", code)
            }

        /**
         * intervalChangedEvent delegates here, passing the string produced from an IntervalType as
         * intervalType.
         */
        fun selectChartDetailIntervalType(intervalType: String) =
            TrackingEvent("select_chart_detail_interval_type") {
                put("intervalType", intervalType)
            }

        fun showMarginOpenAfterModal() = TrackingEvent("show_margin_open_after_modal") {}

        /**
         * All ten parameters are non-null Strings with no defaults, so a caller with a shorter
         * list must still pass a value for every slot. Parameter n is put under key indexn, so
         * index3 goes under "index3". saveHomeIndexList and saveIndexList use the same ten keys.
         */
        fun saveFxList(
            index1: String,
            index2: String,
            index3: String,
            index4: String,
            index5: String,
            index6: String,
            index7: String,
            index8: String,
            index9: String,
            index10: String
        ) = TrackingEvent("save_fx_list") {
            put("index1", index1)
            put("index2", index2)
            put("index3", index3)
            put("index4", index4)
            put("index5", index5)
            put("index6", index6)
            put("index7", index7)
            put("index8", index8)
            put("index9", index9)
            put("index10", index10)
        }

        /**
         * The display, tap-detail and cancel announcement events all use the key id. The
         * external-page tap below uses announcementId plus url instead.
         */
        fun displayAnnouncementModal(id: String) = TrackingEvent("display_announcement_modal") {
            put("id", id)
        }

        fun tapAnnouncementDetail(id: String) = TrackingEvent("tap_announcement_detail") {
            put("id", id)
        }

        /**
         * The url is recorded exactly as passed, alongside the announcement id under a different
         * key name than the other announcement events use.
         */
        fun tapAnnouncementDetailExternalpage(announcementId: String, url: String) =
            TrackingEvent("tap_announcement_detail_externalpage") {
                put("announcementId", announcementId)
                put("url", url)
            }

        fun cancelAnnouncementModal(id: String) = TrackingEvent("cancel_announcement_modal") {
            put("id", id)
        }

        /**
         * All four values are Ints and go through the Int overload. saveHomeSettingsVisible below
         * puts the same four keys, so only the event name tells an index save from a visibility
         * save.
         */
        fun saveHomeSettingsIndex(market: Int, assets: Int, owned: Int, favorite: Int) = TrackingEvent(
        "save_home_settings_index"
        ) {
            put("market", market)
            put("assets", assets)
            put("owned", owned)
            put("favorite", favorite)
        }

        fun setAuthOption(authenticationStatus: String) = TrackingEvent("set_auth_option") {
            put("authenticationStatus", authenticationStatus)
        }

        /**
         * The key asset also appears in openPossessionDetail and tapPossessionCard, each under its
         * own event name.
         */
        fun selectAssetOrderActionModal(asset: String) = TrackingEvent("select_asset_order_action_modal") {
            put("asset", asset)
        }

        fun selectDomesticInvestmentOrderSort(sortType: String) =
            TrackingEvent("select_domestic_investment_order_sort") {
                put("sortType", sortType)
            }

        /**
         * linkEplan and tapOrderInquiryOfDomesticFundCard send the same name and code keys. The
         * order of the put calls differs between them, but the keys are the same.
         */
        fun tapEmployeeStockCard(name: String, code: String) = TrackingEvent("tap_employee_stock_card") {
            put("name", name)
            put("code", code)
        }

        /**
         * Nine stock-detail tab events from here through openStockDetailCredit each put only the
         * stock code. Only the event name shows which tab was opened.
         */
        fun openStockDetailTimelyDisclosure(code: String) = TrackingEvent("open_stock_detail_timely_disclosure") {
            put("code", code)
        }

        fun openStockDetailQuarterlyJournal(code: String) = TrackingEvent("open_stock_detail_quarterly_journal") {
            put("code", code)
        }

        fun openStockDetailNews(code: String) = TrackingEvent("open_stock_detail_news") {
            put("code", code)
        }

        fun openStockDetailDividendAndBenefit(code: String) =
            TrackingEvent("open_stock_detail_dividend_and_benefit") {
                put("code", code)
            }

        fun openStockDetailComparisonCompany(code: String) = TrackingEvent("open_stock_detail_comparison_company") {
            put("code", code)
        }

        fun openStockDetailQuotes(code: String) = TrackingEvent("open_stock_detail_quotes") {
            put("code", code)
        }

        fun openStockDetailSummary(code: String) = TrackingEvent("open_stock_detail_summary") {
            put("code", code)
        }

        fun openStockDetailChart(code: String) = TrackingEvent("open_stock_detail_chart") {
            put("code", code)
        }

        fun openStockDetailCredit(code: String) = TrackingEvent("open_stock_detail_credit") {
            put("code", code)
        }

        /**
         * The indicator type string is the only value recorded when technical parameters are
         * saved. The saved parameter values themselves are not part of the event.
         */
        fun onSaveTechnicalParam(indicatorType: String) = TrackingEvent("on_save_technical_param") {
            put("indicatorType", indicatorType)
        }

        fun openFintosSettlementPoint(code: String) = TrackingEvent("open_fintos_settlement_point") {
            put("code", code)
        }

        /**
         * selectedTab is also the key for tapOrderTypeSActiveOrder, tapOrderTypeAssetOrder,
         * tapPositionTypeStockDetail and tapTransferableTab, each under its own event name.
         */
        fun onTapQuarterlyJournalSegment(selectedTab: String) = TrackingEvent("on_tap_quarterly_journal_segment") {
            put("selectedTab", selectedTab)
        }

        fun openQuarterlyReportHelp() = TrackingEvent("open_quarterly_report_help") {}

        /**
         * Only the code is recorded. openOlsForeignRegulatoryInformation and openOlsRegulatoryList
         * further down are separate parameterless events.
         */
        fun tapRegulatoryInformation(code: String) = TrackingEvent("tap_regulatory_information") {
            put("code", code)
        }

        fun openListOfCompany() = TrackingEvent("open_list_of_company") {}

        fun openListOfTrade() = TrackingEvent("open_list_of_trade") {}

        /**
         * This is the widest of the follow events. priceChangeRatio and priceDifference are
         * Strings, so any numeric formatting such as signs or decimals comes from the caller.
         * followType comes first in every follow event here.
         */
        fun tapDomesticStockPriceChangeFollow(followType: String, code: String, exchange: String, priceChangeRatio: String, priceDifference: String) = TrackingEvent(
            "tap_domestic_stock_price_change_follow"
        ) {
            put("followType", followType)
            put("code", code)
            put("exchange", exchange)
            put("priceChangeRatio", priceChangeRatio)
            put("priceDifference", priceDifference)
        }

        /**
         * The index variant keeps only followType and priceDifference, with no code or exchange,
         * so the event does not record which index was followed.
         */
        fun tapDomesticIndexPriceChangeFollow(followType: String, priceDifference: String) = TrackingEvent(
            "tap_domestic_index_price_change_follow"
        ) {
            put("followType", followType)
            put("priceDifference", priceDifference)
        }

        fun tapDomesticStockSettlementFollow(followType: String, code: String, exchange: String) = TrackingEvent(
            "tap_domestic_stock_settlement_follow"
        ) {
            put("followType", followType)
            put("code", code)
            put("exchange", exchange)
        }

        /**
         * The investment trust dividend follow identifies its fund by isinCode instead of the code
         * and exchange pair used by the stock follows.
         */
        fun tapDomesticInvTrustDividendFollow(followType: String, isinCode: String) = TrackingEvent(
            "tap_domestic_inv_trust_dividend_follow"
        ) {
            put("followType", followType)
            put("isinCode", isinCode)
        }

        /**
         * The golden cross and dead cross follows put identical keys, so crossType is recorded in
         * addition to the difference already carried by the event name.
         */
        fun tapDomesticStockGoldenCrossFollow(followType: String, code: String, exchange: String, crossType: String) = TrackingEvent(
            "tap_domestic_stock_golden_cross_follow"
        ) {
            put("followType", followType)
            put("code", code)
            put("exchange", exchange)
            put("crossType", crossType)
        }

        fun tapDomesticStockDeadCrossFollow(followType: String, code: String, exchange: String, crossType: String) = TrackingEvent(
            "tap_domestic_stock_dead_cross_follow"
        ) {
            put("followType", followType)
            put("code", code)
            put("exchange", exchange)
            put("crossType", crossType)
        }

        /**
         * The four asset-card taps carry no parameters and are the targets of the
         * assetStockHolding, assetMarginHolding, assetForeignStockHolding and assetInvestment
         * aliases at the end of the companion.
         */
        fun tapForeignStockHoldingOfAssetCard() = TrackingEvent("tap_foreign_stock_holding_of_asset_card") {}

        fun tapInvestmentHoldingOfAssetCard() = TrackingEvent("tap_investment_holding_of_asset_card") {}

        fun tapMarginHoldingOfAssetCard() = TrackingEvent("tap_margin_holding_of_asset_card") {}

        fun tapDomesticStockHoldingOfAssetCard() = TrackingEvent("tap_domestic_stock_holding_of_asset_card") {}

        fun tapWeeklyLetterActiveOrders() = TrackingEvent("tap_weekly_letter_active_orders") {}

        /**
         * The like and possession card taps use the same sort string and Int rank pair as the
         * ranking card events. For example, rank 1 is put as an integer, not as text.
         */
        fun tapWeeklyLetterLikeCard(sort: String, rank: Int) = TrackingEvent("tap_weekly_letter_like_card") {
            put("sort", sort)
            put("rank", rank)
        }

        fun tapWeeklyLetterPossessionCard(sort: String, rank: Int) = TrackingEvent("tap_weekly_letter_possession_card") {
            put("sort", sort)
            put("rank", rank)
        }

        fun tapWeeklyLetterSettlementLike() = TrackingEvent("tap_weekly_letter_settlement_like") {}

        fun tapWeeklyLetterSettlementPossession() = TrackingEvent("tap_weekly_letter_settlement_possession") {}

        /**
         * page plus ten non-null code slots, put under stockCode1 through stockCode10. A page with
         * fewer stocks still needs a value for every slot, and selectFavoriteForeignStockPage uses
         * the same layout.
         */
        fun selectFavoriteDomesticStockPage(page: String, stockCode1: String, stockCode2: String, stockCode3: String, stockCode4: String, stockCode5: String, stockCode6: String, stockCode7: String, stockCode8: String, stockCode9: String, stockCode10: String) = TrackingEvent(
            "select_favorite_domestic_stock_page"
        ) {
            put("page", page)
            put("stockCode1", stockCode1)
            put("stockCode2", stockCode2)
            put("stockCode3", stockCode3)
            put("stockCode4", stockCode4)
            put("stockCode5", stockCode5)
            put("stockCode6", stockCode6)
            put("stockCode7", stockCode7)
            put("stockCode8", stockCode8)
            put("stockCode9", stockCode9)
            put("stockCode10", stockCode10)
        }

        /**
         * The eleven keys are zero-padded, sectionRowNumber01 through sectionRowNumber11, while
         * the index-list events use unpadded keys such as index3. Code that reads both kinds of
         * event cannot rely on one key pattern.
         */
        fun saveStockDetailSettings(sectionRowNumber01: String, sectionRowNumber02: String, sectionRowNumber03: String, sectionRowNumber04: String, sectionRowNumber05: String, sectionRowNumber06: String, sectionRowNumber07: String,
                                    sectionRowNumber08: String, sectionRowNumber09: String, sectionRowNumber10: String, sectionRowNumber11: String) = TrackingEvent(
            "save_stock_detail_settings"
        ) {
            put("sectionRowNumber01", sectionRowNumber01)
            put("sectionRowNumber02", sectionRowNumber02)
            put("sectionRowNumber03", sectionRowNumber03)
            put("sectionRowNumber04", sectionRowNumber04)
            put("sectionRowNumber05", sectionRowNumber05)
            put("sectionRowNumber06", sectionRowNumber06)
            put("sectionRowNumber07", sectionRowNumber07)
            put("sectionRowNumber08", sectionRowNumber08)
            put("sectionRowNumber09", sectionRowNumber09)
            put("sectionRowNumber10", sectionRowNumber10)
            put("sectionRowNumber11", sectionRowNumber11)
        }

        fun tapOrderTypeSActiveOrder(selectedTab: String) = TrackingEvent("tap_order_type_s_active_order") {
            put("selectedTab", selectedTab)
        }

        fun tapOrderInquiryOfDomesticFundCard(code: String, name: String) = TrackingEvent(
            "tap_order_inquiry_of_domestic_fund_card"
        ) {
            put("code", code)
            put("name", name)
        }

        /**
         * The term string is recorded as given, with no parsing into a period value.
         */
        fun changeManagementTerm(term: String) = TrackingEvent("change_management_term") {
            put("term", term)
        }

        fun tapOrderTypeAssetOrder(selectedTab: String) = TrackingEvent("tap_order_type_asset_order") {
            put("selectedTab", selectedTab)
        }

        fun tapPositionTypeStockDetail(selectedTab: String) = TrackingEvent("tap_position_type_stock_detail") {
            put("selectedTab", selectedTab)
        }

        fun tapEditPriceAlert(code: String, exchange: String, settingType: String, settingValue: String) = TrackingEvent(
            "tap_edit_price_alert"
        ) {
            put("code", code)
            put("exchange", exchange)
            put("settingType", settingType)
            put("settingValue", settingValue)
        }

        /**
         * Three of changeOrder2's keys are put here, and there is no changedItem because nothing
         * is changed on a cancel.
         */
        fun cancelOrder2(tradeType: String, code: String, market: String) = TrackingEvent("cancel_order_2") {
            put("tradeType", tradeType)
            put("code", code)
            put("market", market)
        }

        /**
         * The delivery sorts mirror the receipt sorts, with separate primary and secondary events
         * whose keys are named after each event.
         */
        fun selectDeliveryPrimarySort(deliveryPrimarySort: String) = TrackingEvent("select_delivery_primary_sort") {
            put("deliveryPrimarySort", deliveryPrimarySort)
        }

        fun selectDeliverySecondarySort(deliverySecondarySort: String) = TrackingEvent("select_delivery_secondary_sort") {
            put("deliverySecondarySort", deliverySecondarySort)
        }

        /**
         * The article follow sends followType, code and articleId. tapFintosReportFollow sends
         * reportId in the third slot, and tapFintosSettlementPointFollow sends only the first two.
         */
        fun tapFintosArticleFollow(followType: String, code: String, articleId: String) = TrackingEvent(
            "tap_fintos_article_follow"
        ) {
            put("followType", followType)
            put("code", code)
            put("articleId", articleId)
        }

        fun linkEplan(name: String, code: String) = TrackingEvent("link_eplan") {
            put("name", name)
            put("code", code)
        }

        /**
         * The in-article tap events all put the source articleId first and then the tapped target,
         * so the source is recorded alongside the tapped stock, report or article.
         */
        fun tapFintosArticleRelatedStock(articleId: String, tappedCode: String) = TrackingEvent(
            "tap_fintos_article_related_stock"
        ) {
            put("articleId", articleId)
            put("tappedCode", tappedCode)
        }

        /**
         * The tapped report title is logged as free text together with its id, so changes to a
         * title show up in the data even when the id stays the same.
         */
        fun tapFintosArticleRelatedReport(articleId: String, tappedReportId: String, tappedReportTitle: String) = TrackingEvent(
            "tap_fintos_article_related_report"
        ) {
            put("articleId", articleId)
            put("tappedReportId", tappedReportId)
            put("tappedReportTitle", tappedReportTitle)
        }

        fun tapFintosArticleRelatedArticle(articleId: String, tappedArticleId: String, tappedArticleTitle: String) = TrackingEvent(
            "tap_fintos_article_related_article"
        ) {
            put("articleId", articleId)
            put("tappedArticleId", tappedArticleId)
            put("tappedArticleTitle", tappedArticleTitle)
        }

        fun tapFintosArticleLinkInArticle(articleId: String, tappedArticleId: String) = TrackingEvent(
            "tap_fintos_article_link_in_article"
        ) {
            put("articleId", articleId)
            put("tappedArticleId", tappedArticleId)
        }

        /**
         * This factory takes twenty-five Strings: articleId, articleTitle and relatedStock1
         * through relatedStock23. None has a default, so every caller fills all twenty-three stock
         * slots, and slot n is put under relatedStockn.
         */
        fun openFintosArticle(
                articleId: String,
                articleTitle: String,
                relatedStock1: String,
                relatedStock2: String,
                relatedStock3: String,
                relatedStock4: String,
                relatedStock5: String,
                relatedStock6: String,
                relatedStock7: String,
                relatedStock8: String,
                relatedStock9: String,
                relatedStock10: String,
                relatedStock11: String,
                relatedStock12: String,
                relatedStock13: String,
                relatedStock14: String,
                relatedStock15: String,
                relatedStock16: String,
                relatedStock17: String,
                relatedStock18: String,
                relatedStock19: String,
                relatedStock20: String,
                relatedStock21: String,
                relatedStock22: String,
                relatedStock23: String
        ) = TrackingEvent("open_fintos_article") {
            put("articleId", articleId)
            put("articleTitle", articleTitle)
            put("relatedStock1", relatedStock1)
            put("relatedStock2", relatedStock2)
            put("relatedStock3", relatedStock3)
            put("relatedStock4", relatedStock4)
            put("relatedStock5", relatedStock5)
            put("relatedStock6", relatedStock6)
            put("relatedStock7", relatedStock7)
            put("relatedStock8", relatedStock8)
            put("relatedStock9", relatedStock9)
            put("relatedStock10", relatedStock10)
            put("relatedStock11", relatedStock11)
            put("relatedStock12", relatedStock12)
            put("relatedStock13", relatedStock13)
            put("relatedStock14", relatedStock14)
            put("relatedStock15", relatedStock15)
            put("relatedStock16", relatedStock16)
            put("relatedStock17", relatedStock17)
            put("relatedStock18", relatedStock18)
            put("relatedStock19", relatedStock19)
            put("relatedStock20", relatedStock20)
            put("relatedStock21", relatedStock21)
            put("relatedStock22", relatedStock22)
            put("relatedStock23", relatedStock23)
        }

        /**
         * The preview takes twenty-two related-stock slots, one fewer than openFintosArticle, plus
         * isViewable. isViewable is the only Boolean here and goes through the Boolean overload.
         */
        fun openFintosReportPreview(
                reportId: String,
                reportTitle: String,
                isViewable: Boolean,
                relatedStock1: String,
                relatedStock2: String,
                relatedStock3: String,
                relatedStock4: String,
                relatedStock5: String,
                relatedStock6: String,
                relatedStock7: String,
                relatedStock8: String,
                relatedStock9: String,
                relatedStock10: String,
                relatedStock11: String,
                relatedStock12: String,
                relatedStock13: String,
                relatedStock14: String,
                relatedStock15: String,
                relatedStock16: String,
                relatedStock17: String,
                relatedStock18: String,
                relatedStock19: String,
                relatedStock20: String,
                relatedStock21: String,
                relatedStock22: String
        ) = TrackingEvent("open_fintos_report_preview") {
            put("reportId", reportId)
            put("reportTitle", reportTitle)
            put("isViewable", isViewable)
            put("relatedStock1", relatedStock1)
            put("relatedStock2", relatedStock2)
            put("relatedStock3", relatedStock3)
            put("relatedStock4", relatedStock4)
            put("relatedStock5", relatedStock5)
            put("relatedStock6", relatedStock6)
            put("relatedStock7", relatedStock7)
            put("relatedStock8", relatedStock8)
            put("relatedStock9", relatedStock9)
            put("relatedStock10", relatedStock10)
            put("relatedStock11", relatedStock11)
            put("relatedStock12", relatedStock12)
            put("relatedStock13", relatedStock13)
            put("relatedStock14", relatedStock14)
            put("relatedStock15", relatedStock15)
            put("relatedStock16", relatedStock16)
            put("relatedStock17", relatedStock17)
            put("relatedStock18", relatedStock18)
            put("relatedStock19", relatedStock19)
            put("relatedStock20", relatedStock20)
            put("relatedStock21", relatedStock21)
            put("relatedStock22", relatedStock22)
        }

        /**
         * The report detail event has twenty-three related-stock slots, while the preview above
         * has twenty-two, so a report's stock list fits differently into the two events.
         */
        fun openFintosReportDetail(
                reportId: String,
                reportTitle: String,
                relatedStock1: String,
                relatedStock2: String,
                relatedStock3: String,
                relatedStock4: String,
                relatedStock5: String,
                relatedStock6: String,
                relatedStock7: String,
                relatedStock8: String,
                relatedStock9: String,
                relatedStock10: String,
                relatedStock11: String,
                relatedStock12: String,
                relatedStock13: String,
                relatedStock14: String,
                relatedStock15: String,
                relatedStock16: String,
                relatedStock17: String,
                relatedStock18: String,
                relatedStock19: String,
                relatedStock20: String,
                relatedStock21: String,
                relatedStock22: String,
                relatedStock23: String
        ) = TrackingEvent("open_fintos_report_detail") {
            put("reportId", reportId)
            put("reportTitle", reportTitle)
            put("relatedStock1", relatedStock1)
            put("relatedStock2", relatedStock2)
            put("relatedStock3", relatedStock3)
            put("relatedStock4", relatedStock4)
            put("relatedStock5", relatedStock5)
            put("relatedStock6", relatedStock6)
            put("relatedStock7", relatedStock7)
            put("relatedStock8", relatedStock8)
            put("relatedStock9", relatedStock9)
            put("relatedStock10", relatedStock10)
            put("relatedStock11", relatedStock11)
            put("relatedStock12", relatedStock12)
            put("relatedStock13", relatedStock13)
            put("relatedStock14", relatedStock14)
            put("relatedStock15", relatedStock15)
            put("relatedStock16", relatedStock16)
            put("relatedStock17", relatedStock17)
            put("relatedStock18", relatedStock18)
            put("relatedStock19", relatedStock19)
            put("relatedStock20", relatedStock20)
            put("relatedStock21", relatedStock21)
            put("relatedStock22", relatedStock22)
            put("relatedStock23", relatedStock23)
        }

        /**
         * The article detail event adds articleCategory and has twenty-two related-stock slots,
         * one fewer than openFintosArticle.
         */
        fun openFintosArticleDetail(
                articleId: String,
                articleTitle: String,
                articleCategory: String,
                relatedStock1: String,
                relatedStock2: String,
                relatedStock3: String,
                relatedStock4: String,
                relatedStock5: String,
                relatedStock6: String,
                relatedStock7: String,
                relatedStock8: String,
                relatedStock9: String,
                relatedStock10: String,
                relatedStock11: String,
                relatedStock12: String,
                relatedStock13: String,
                relatedStock14: String,
                relatedStock15: String,
                relatedStock16: String,
                relatedStock17: String,
                relatedStock18: String,
                relatedStock19: String,
                relatedStock20: String,
                relatedStock21: String,
                relatedStock22: String
        ) = TrackingEvent("open_fintos_article_detail") {
            put("articleId", articleId)
            put("articleTitle", articleTitle)
            put("articleCategory", articleCategory)
            put("relatedStock1", relatedStock1)
            put("relatedStock2", relatedStock2)
            put("relatedStock3", relatedStock3)
            put("relatedStock4", relatedStock4)
            put("relatedStock5", relatedStock5)
            put("relatedStock6", relatedStock6)
            put("relatedStock7", relatedStock7)
            put("relatedStock8", relatedStock8)
            put("relatedStock9", relatedStock9)
            put("relatedStock10", relatedStock10)
            put("relatedStock11", relatedStock11)
            put("relatedStock12", relatedStock12)
            put("relatedStock13", relatedStock13)
            put("relatedStock14", relatedStock14)
            put("relatedStock15", relatedStock15)
            put("relatedStock16", relatedStock16)
            put("relatedStock17", relatedStock17)
            put("relatedStock18", relatedStock18)
            put("relatedStock19", relatedStock19)
            put("relatedStock20", relatedStock20)
            put("relatedStock21", relatedStock21)
            put("relatedStock22", relatedStock22)
        }

        /**
         * These more and related-card taps carry no parameters. tapFinotsAllReportMore below uses
         * the letters of its name in the emitted string as well.
         */
        fun tapFintosRelatedStockCard() = TrackingEvent("tap_fintos_related_stock_card") {}

        fun tapFintosNewArticleMore() = TrackingEvent("tap_fintos_new_article_more") {}

        fun tapFintosSettlementPointFollow(followType: String, code: String) = TrackingEvent(
                "tap_fintos_settlement_point_follow"
        ) {
            put("followType", followType)
            put("code", code)
        }

        fun tapFinotsAllReportMore() = TrackingEvent("tap_finots_all_report_more") {}

        fun tapFintosInformationMore() = TrackingEvent("tap_fintos_information_more") {}

        fun tapFintosViewableReportMore() = TrackingEvent("tap_fintos_viewable_report_more") {}

        fun tapFintosReportFollow(followType: String, code: String, reportId: String) = TrackingEvent(
                "tap_fintos_report_follow"
        ) {
            put("followType", followType)
            put("code", code)
            put("reportId", reportId)
        }

        /**
         * The report-link tap uses articleId as the source and tappedReportId as the target, in
         * the same shape as tapFintosArticleLinkInArticle.
         */
        fun tapFintosReportLinkInArticle(articleId: String, tappedReportId: String) = TrackingEvent(
                "tap_fintos_report_link_in_article"
        ) {
            put("articleId", articleId)
            put("tappedReportId", tappedReportId)
        }

        /**
         * Here the report is the source, so reportId is first and the tapped stock goes under
         * tappedCode, the same key the article-related stock tap uses.
         */
        fun tapFintosReportRelatedStock(reportId: String, tappedCode: String) = TrackingEvent(
                "tap_fintos_report_related_stock"
        ) {
            put("reportId", reportId)
            put("tappedCode", tappedCode)
        }

        /**
         * The index card is identified by its name string, not by a code, and the name is logged
         * as the caller passes it.
         */
        fun tapHomeIndexCard(name: String) = TrackingEvent("tap_home_index_card") {
            put("name", name)
        }

        /**
         * The fixed-axis state is a Boolean put under fixedYAxis, so both turning it on and
         * turning it off are recorded through this one event.
         */
        fun changeIsFixedYAxis(fixedYAxis: Boolean) = TrackingEvent("change_is_fixed_y_axis") {
            put("fixedYAxis", fixedYAxis)
        }

        fun tapSelectPriceFromOrderBook() = TrackingEvent("tap_select_price_from_order_book") {}

        /**
         * The price-up and price-down show-more and search card taps have no parameters, so
         * nothing about the tapped row is recorded.
         */
        fun tapShowMorePriceUpRanking() = TrackingEvent("tap_show_more_price_up_ranking") {}

        fun tapShowMorePriceDownRanking() = TrackingEvent("tap_show_more_price_down_ranking") {}

        fun tapSearchShareholdsPerks() = TrackingEvent("tap_search_shareholds_perks") {}

        fun tapGuideMarginAccountOpen() = TrackingEvent("tap_guide_margin_account_open") {}

        fun tapOrderInquiryOfDomesticFundHelp() = TrackingEvent("tap_order_inquiry_of_domestic_fund_help") {}

        fun tapPurchasableAmountOfForeignHelp() = TrackingEvent("tap_purchasable_amount_of_foreign_help") {}

        fun tapOrderInquiryOfForeignHelp() = TrackingEvent("tap_order_inquiry_of_foreign_help") {}

        fun tapSearchPriceUpRankingCard() = TrackingEvent("tap_search_price_up_ranking_card") {}

        fun tapSearchPriceDownRankingCard() = TrackingEvent("tap_search_price_down_ranking_card") {}

        fun tapSearchBrowsingHistoryRow() = TrackingEvent("tap_search_browsing_history_row") {}

        /**
         * The PDF-open events carry no parameters. This one is emitted as
         * show_pdf_in_asset_holding_ranking.
         */
        fun showPdfInCyveTraRanking() = TrackingEvent("show_pdf_in_asset_holding_ranking") {}

        fun showPdfInFavoriteDomesticRanking() = TrackingEvent("show_pdf_in_favorite_domestic_ranking") {}

        fun showTekijiPdfFileInWeekly() = TrackingEvent("show_tekiji_pdf_file_in_weekly") {}

        fun showTimelyDisclosurePdfFile() = TrackingEvent("show_timely_disclosure_pdf_file") {}

        fun tapCancelDomesticFundInquiryModal() = TrackingEvent("tap_cancel_domestic_fund_inquiry_modal") {}

        /**
         * Both notice opens are parameterless and are distinct from openNoticeDetailLink, which
         * carries a category.
         */
        fun openNoticeForTrade() = TrackingEvent("open_notice_for_trade") {}

        fun openNoticeFromBranch() = TrackingEvent("open_notice_from_branch") {}

        /**
         * These are the same sort and rank pair and types as tapCyveTraRankingCard; the
         * favorite domestic and foreign variants differ only by name.
         */
        fun tapFavoriteDomesticRankingCard(sort: String, rank: Int) =
            TrackingEvent("tap_favorite_domestic_ranking_card") {
                put("sort", sort)
                put("rank", rank)
            }

        fun tapFavoriteForeignRankingCard(sort: String, rank: Int) =
            TrackingEvent("tap_favorite_foreign_ranking_card") {
                put("sort", sort)
                put("rank", rank)
            }

        /**
         * This factory uses the same four keys and types as receiptOrder, with amount as the only
         * Int. Only the event name separates the two kinds of order.
         */
        fun deliveryOrder(code: String, market: String, amount: Int, generalContract: String) =
            TrackingEvent("delivery_order") {
                put("code", code)
                put("market", market)
                put("amount", amount)
                put("generalContract", generalContract)
            }

        fun openOverviewArticle(overviewTitle: String) = TrackingEvent("open_overview_article") {
            put("overviewTitle", overviewTitle)
        }

        /**
         * Same layout as selectFavoriteDomesticStockPage: a page string and ten required code
         * slots under stockCode1 through stockCode10.
         */
        fun selectFavoriteForeignStockPage(page: String, stockCode1: String, stockCode2: String, stockCode3: String, stockCode4: String, stockCode5: String, stockCode6: String, stockCode7: String, stockCode8: String, stockCode9: String, stockCode10: String) = TrackingEvent(
            "select_favorite_foreign_stock_page"
        ) {
            put("page", page)
            put("stockCode1", stockCode1)
            put("stockCode2", stockCode2)
            put("stockCode3", stockCode3)
            put("stockCode4", stockCode4)
            put("stockCode5", stockCode5)
            put("stockCode6", stockCode6)
            put("stockCode7", stockCode7)
            put("stockCode8", stockCode8)
            put("stockCode9", stockCode9)
            put("stockCode10", stockCode10)
        }

        fun openPossessionDetail(asset: String) = TrackingEvent("open_possession_detail") {
            put("asset", asset)
        }

        /**
         * selectMarginModalSort and selectMarginSort put the same marginType and marginSort pair,
         * so the event name alone tells the modal sort from the list sort.
         */
        fun selectMarginModalSort(marginType: String, marginSort: String) =
            TrackingEvent("select_margin_modal_sort") {
                put("marginType", marginType)
                put("marginSort", marginSort)
            }

        fun selectMarginOrderSort(sortType: String) = TrackingEvent("select_margin_order_sort") {
            put("sortType", sortType)
        }

        fun selectMarginSort(marginType: String, marginSort: String) =
            TrackingEvent("select_margin_sort") {
                put("marginType", marginType)
                put("marginSort", marginSort)
            }

        /**
         * notificationType is also the key of tapNotification below, but only this event adds
         * followType.
         */
        fun tapFollowPushNotification(followType: String, notificationType: String) =
            TrackingEvent("tap_follow_push_notification") {
                put("followType", followType)
                put("notificationType", notificationType)
            }

        fun openArticleByCustomUrlScheme(articleId: String) =
            TrackingEvent("open_article_by_custom_url_scheme") { put("articleId", articleId) }

        /**
         * These are the same seven keys and types as marginOrder. amount is an Int and price is a
         * caller-formatted String.
         */
        fun settlementOrder(
            buySell: String,
            code: String,
            market: String,
            type: String,
            amount: Int,
            price: String,
            generalContract: String
        ) = TrackingEvent("settlement_order") {
            put("buySell", buySell)
            put("code", code)
            put("market", market)
            put("type", type)
            put("amount", amount)
            put("price", price)
            put("generalContract", generalContract)
        }

        /**
         * The emitted name keeps the uppercase T in tap_margin_holding_Type, and that exact string
         * is what reaches the data.
         */
        fun tapMarginHoldingType(marginHoldingType: String) = TrackingEvent("tap_margin_holding_Type") {
            put("marginHoldingType", marginHoldingType)
        }

        fun tapNotification(notificationType: String) = TrackingEvent("tap_notification") {
            put("notificationType", notificationType)
        }

        /**
         * The home index list and the plain index list use the same index1 to index10 keys as
         * saveFxList, and all ten slots are required.
         */
        fun saveHomeIndexList(
            index1: String,
            index2: String,
            index3: String,
            index4: String,
            index5: String,
            index6: String,
            index7: String,
            index8: String,
            index9: String,
            index10: String
        ) = TrackingEvent("save_home_index_list") {
            put("index1", index1)
            put("index2", index2)
            put("index3", index3)
            put("index4", index4)
            put("index5", index5)
            put("index6", index6)
            put("index7", index7)
            put("index8", index8)
            put("index9", index9)
            put("index10", index10)
        }

        fun tapNotificationAnnouncement(id: String) = TrackingEvent("tap_notification_announcement") {
            put("id", id)
        }

        fun saveIndexList(
            index1: String,
            index2: String,
            index3: String,
            index4: String,
            index5: String,
            index6: String,
            index7: String,
            index8: String,
            index9: String,
            index10: String
        ) = TrackingEvent("save_index_list") {
            put("index1", index1)
            put("index2", index2)
            put("index3", index3)
            put("index4", index4)
            put("index5", index5)
            put("index6", index6)
            put("index7", index7)
            put("index8", index8)
            put("index9", index9)
            put("index10", index10)
        }

        /**
         * The save and cancel index settings events both carry indexType, so a cancel still
         * records which index type was being edited.
         */
        fun saveIndexSettings(indexType: String) = TrackingEvent("save_index_settings") {
            put("indexType", indexType)
        }

        fun cancelIndexSettings(indexType: String) = TrackingEvent("cancel_index_settings") {
            put("indexType", indexType)
        }

        fun tapPossessionCard(asset: String) = TrackingEvent("tap_possession_card") {
            put("asset", asset)
        }

        fun tapTransferableTab(selectedTab: String) = TrackingEvent("tap_transferable_tab") {
            put("selectedTab", selectedTab)
        }

        fun selectAssetForeignStockSort(sortType: String) = TrackingEvent("select_asset_foreign_stock_sort") {
            put("sortType", sortType)
        }

        fun saveHomeSettingsVisible(market: Int, assets: Int, owned: Int, favorite: Int) =
            TrackingEvent("save_home_settings_visible") {
                put("market", market)
                put("assets", assets)
                put("owned", owned)
                put("favorite", favorite)
            }

        /**
         * The refinement searches record a single Boolean. The investment variant uses
         * isSelectedName instead of isSelectedCode.
         */
        fun searchForeignStockRefinement(isSelectedCode: Boolean) =
            TrackingEvent("search_foreign_stock_refinement") {
                put("isSelectedCode", isSelectedCode)
            }

        fun searchInvestmentRefinement(isSelectedName: Boolean) =
            TrackingEvent("search_investment_refinement") {
                put("isSelectedName", isSelectedName)
            }

        fun searchRegisteredAlert(isSelectedCode: Boolean) =
            TrackingEvent("search_registered_alert") {
                put("isSelectedCode", isSelectedCode)
            }

        /**
         * hideAsset and showAsset are paired parameterless events, so the direction of the toggle
         * is carried only by the event name.
         */
        fun hideAsset() = TrackingEvent("hide_asset") {}

        fun showAsset() = TrackingEvent("show_asset") {}

        /**
         * This help event is separate from openQuarterlyReportHelp and has its own name, so the
         * stock-detail help and the other help are recorded apart.
         */
        fun openStockDetailQuarterlyReportHelp() =
            TrackingEvent("open_stock_detail_quarterly_report_help") {}

        fun openWeeklyLetterLikeNews() = TrackingEvent("open_weekly_letter_like_news") {}

        fun openWeeklyLetterPossessionNews() = TrackingEvent("open_weekly_letter_possession_news") {}

        fun openWithdrawalNtbTransfer() = TrackingEvent("open_withdrawal_ntb_transfer") {}

        fun openWithdrawalTransfer() = TrackingEvent("open_withdrawal_transfer") {}

        fun tapInvestmentDesicionArticleMore() = TrackingEvent("tap_investment_desicion_article_more") {}

        fun openCompanyNotice() = TrackingEvent("open_company_notice") {}

        fun openDepositTransfer() = TrackingEvent("open_deposit_transfer") {}

        fun openDepositWeb() = TrackingEvent("open_deposit_web") {}

        /**
         * Saving the favorite lists sends no codes. The list contents are recorded only by the
         * selectFavorite page events.
         */
        fun saveFavoriteDomesticStockList() = TrackingEvent("save_favorite_domestic_stock_list") {}

        fun saveFavoriteForeignStockList() = TrackingEvent("save_favorite_foreign_stock_list") {}

        /**
         * Each chart indicator help has its own parameterless event, so adding an indicator means
         * adding a factory here.
         */
        fun showBollingerBandsHelp() = TrackingEvent("show_bollinger_bands_help") {}

        fun showDepositRateHelp() = TrackingEvent("show_deposit_rate_help") {}

        fun showIchimokuCloudsHelp() = TrackingEvent("show_ichimoku_clouds_help") {}

        fun showMacdHelp() = TrackingEvent("show_macd_help") {}

        fun showMovingAverageHelp() = TrackingEvent("show_moving_average_help") {}

        fun showRsiHelp() = TrackingEvent("show_rsi_help") {}

        fun showSStochasticsHelp() = TrackingEvent("show_s_stochastics_help") {}

        fun showVolumeHelp() = TrackingEvent("show_volume_help") {}

        fun tapMarginTradeDetail() = TrackingEvent("tap_margin_trade_detail") {}

        fun openEplanWeb() = TrackingEvent("open_eplan_web") {}

        fun openFavoriteDomesticRankingNews() = TrackingEvent("open_favorite_domestic_ranking_news") {}

        fun cancelHomeSettings() = TrackingEvent("cancel_home_settings") {}

        fun cancelRevokeEplanLink() = TrackingEvent("cancel_revoke_eplan_link") {}

        fun confirmRevokeEplanLink() = TrackingEvent("confirm_revoke_eplan_link") {}

        /**
         * The bulk and individual price-alert deletes are parameterless, unlike addPriceAlert and
         * tapEditPriceAlert, which record the alert's four fields.
         */
        fun tapDeletePriceAlert() = TrackingEvent("tap_delete_price_alert") {}

        fun tapDeletePriceAlertIndividual() = TrackingEvent("tap_delete_price_alert_individual") {}

        /**
         * These open events carry no parameters, and each name already identifies the destination.
         */
        fun openOlsCancelForeignStockOrder() = TrackingEvent("open_ols_cancel_foreign_stock_order") {}

        fun openOlsChangePassword() = TrackingEvent("open_ols_change_password") {}

        fun openOlsCustomerCardUpdate() = TrackingEvent("open_ols_customer_card_update") {}

        fun openOlsDomesticInvestmentBuyOrder() = TrackingEvent("open_ols_domestic_investment_buy_order") {}

        fun openOlsDomesticInvestmentBuySearch() = TrackingEvent("open_ols_domestic_investment_buy_search") {}

        fun openOlsDomesticInvestmentSellOrder() = TrackingEvent("open_ols_domestic_investment_sell_order") {}

        fun openOlsDomesticInvestmentSwitching() = TrackingEvent("open_ols_domestic_investment_switching") {}

        fun openOlsForeignRegulatoryInformation() = TrackingEvent("open_ols_foreign_regulatory_information") {}

        fun openOlsPlaceForeignStockBuyOrder() = TrackingEvent("open_ols_place_foreign_stock_buy_order") {}

        fun openOlsPlaceForeignStockSellOrder() = TrackingEvent("open_ols_place_foreign_stock_sell_order") {}

        fun openOlsRegulatoryList() = TrackingEvent("open_ols_regulatory_list") {}

        // The same events under the names the asset breakdown, margin solve and chart detail
        // screens use.
        fun assetStockHolding() = tapDomesticStockHoldingOfAssetCard()
        /**
         * Each alias calls the original factory, so it returns an event with the original's
         * emitted name. For example, assetMarginHolding() yields tap_margin_holding_of_asset_card,
         * and changing that string changes both.
         */
        fun assetMarginHolding() = tapMarginHoldingOfAssetCard()
        fun assetForeignStockHolding() = tapForeignStockHoldingOfAssetCard()
        fun assetInvestment() = tapInvestmentHoldingOfAssetCard()
        /**
         * Returns openOlsTransferMarginDeposit's event, named open_ols_transfer_margin_deposit,
         * with no parameters.
         */
        fun marginDepositEvent() = openOlsTransferMarginDeposit()
        /**
         * Unlike the other factories, this one needs a Context at creation.
         * getLocalizedName(context, "tracking") is evaluated as soon as chartTypeChangedEvent
         * runs, and its String result becomes selectValue. The Context later given to toParams
         * plays no part in that text.
         */
        fun chartTypeChangedEvent(context: Context, chartType: ChartType) =
            changeChartTypeInChartDetail(chartType.getLocalizedName(context, "tracking"))
        /**
         * Same pattern as the chart type event: the interval's name is resolved with the
         * "tracking" argument when this function runs and then passed on as intervalType.
         */
        fun intervalChangedEvent(context: Context, intervalType: IntervalType) =
            selectChartDetailIntervalType(intervalType.getLocalizedName(context, "tracking"))
    }
}
