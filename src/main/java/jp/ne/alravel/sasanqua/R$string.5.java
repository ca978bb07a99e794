package jp.ne.alravel.sasanqua;

/**
 * Holds the int IDs of the app's string resources, one public static final field per resource
 * name, with no state and no methods. Each field is a compile-time constant, so javac copies its
 * value into every class that reads it. Changing a number here has no effect on classes already
 * compiled against the old value, and both sides must be rebuilt together.
 */
public final class R$string {
    /**
     * Fields are listed by name in case-sensitive ASCII order, not by value. Uppercase sorts
     * before lowercase, so TSE_GROWTH_F (2131953481) is declared ahead of TSE_GROWTH_exchange
     * (2131953478). Code that walks these fields by reflection sees name order and must not take
     * it for ID order.
     */
    public final static int enums_StockRankingSortType_SSE_market = 2131953467;
    public final static int enums_StockRankingSortType_SSE_tracking = 2131953468;
    /**
     * Each sort type has a bare name plus _exchange, _market and _tracking variants, and within a
     * group the IDs run on from the bare one. For example, TSE is 2131953473 and its three
     * variants are 2131953474 to 2131953476. Refer to a variant by its field name rather than by
     * adding an offset to the base ID; the spacing is only what these values happen to be.
     */
    public final static int enums_StockRankingSortType_TSE = 2131953473;
    public final static int enums_StockRankingSortType_TSE_GROWTH = 2131953477;
    /**
     * Each _F group takes its own four consecutive IDs right after the non-F group.
     * TSE_GROWTH_tracking ends at 2131953480 and TSE_GROWTH_F begins at 2131953481, so a PRIME,
     * GROWTH or STANDARD market spans eight IDs in total.
     */
    public final static int enums_StockRankingSortType_TSE_GROWTH_F = 2131953481;
    public final static int enums_StockRankingSortType_TSE_GROWTH_F_exchange = 2131953482;
    public final static int enums_StockRankingSortType_TSE_GROWTH_F_market = 2131953483;
    public final static int enums_StockRankingSortType_TSE_GROWTH_F_tracking = 2131953484;
    public final static int enums_StockRankingSortType_TSE_GROWTH_exchange = 2131953478;
    public final static int enums_StockRankingSortType_TSE_GROWTH_market = 2131953479;
    public final static int enums_StockRankingSortType_TSE_GROWTH_tracking = 2131953480;
    public final static int enums_StockRankingSortType_TSE_PRIME = 2131953485;
    public final static int enums_StockRankingSortType_TSE_PRIME_F = 2131953489;
    public final static int enums_StockRankingSortType_TSE_PRIME_F_exchange = 2131953490;
    public final static int enums_StockRankingSortType_TSE_PRIME_F_market = 2131953491;
    public final static int enums_StockRankingSortType_TSE_PRIME_F_tracking = 2131953492;
    public final static int enums_StockRankingSortType_TSE_PRIME_exchange = 2131953486;
    public final static int enums_StockRankingSortType_TSE_PRIME_market = 2131953487;
    public final static int enums_StockRankingSortType_TSE_PRIME_tracking = 2131953488;
    public final static int enums_StockRankingSortType_TSE_STANDARD = 2131953493;
    public final static int enums_StockRankingSortType_TSE_STANDARD_F = 2131953497;
    public final static int enums_StockRankingSortType_TSE_STANDARD_F_exchange = 2131953498;
    public final static int enums_StockRankingSortType_TSE_STANDARD_F_market = 2131953499;
    public final static int enums_StockRankingSortType_TSE_STANDARD_F_tracking = 2131953500;
    public final static int enums_StockRankingSortType_TSE_STANDARD_exchange = 2131953494;
    public final static int enums_StockRankingSortType_TSE_STANDARD_market = 2131953495;
    public final static int enums_StockRankingSortType_TSE_STANDARD_tracking = 2131953496;
    /**
     * TSE_TPM has no _F variants, so its block is only four IDs long, 2131953501 to 2131953504.
     * Code that loops over markets expecting an _F name for each would find none here.
     */
    public final static int enums_StockRankingSortType_TSE_TPM = 2131953501;
    public final static int enums_StockRankingSortType_TSE_TPM_exchange = 2131953502;
    public final static int enums_StockRankingSortType_TSE_TPM_market = 2131953503;
    public final static int enums_StockRankingSortType_TSE_TPM_tracking = 2131953504;
    public final static int enums_StockRankingSortType_TSE_exchange = 2131953474;
    public final static int enums_StockRankingSortType_TSE_market = 2131953475;
    public final static int enums_StockRankingSortType_TSE_tracking = 2131953476;
    /**
     * Each ranking type has a _tracking partner whose ID is one above its own, e.g. MARKET_CAP is
     * 2131953505 and MARKET_CAP_tracking is 2131953506. The two are separate resources, so editing
     * the visible text leaves the tracking text unchanged.
     */
    public final static int enums_StockRankingType_MARKET_CAP = 2131953505;
    public final static int enums_StockRankingType_MARKET_CAP_tracking = 2131953506;
    public final static int enums_StockRankingType_PRICE_DOWN = 2131953507;
    public final static int enums_StockRankingType_PRICE_DOWN_tracking = 2131953508;
    public final static int enums_StockRankingType_PRICE_UP = 2131953509;
    public final static int enums_StockRankingType_PRICE_UP_tracking = 2131953510;
    public final static int enums_StockRankingType_TRADING_PRICE = 2131953511;
    public final static int enums_StockRankingType_TRADING_PRICE_tracking = 2131953512;
    /**
     * The SwitchingType, SymbolType, TransferableSecuritiesProductType, TriggerConditionType,
     * UnitType and ValueType strings have no _tracking partners. This differs from the tab, sort
     * and trade-type groups around them.
     */
    public final static int enums_SwitchingType_NORMAL = 2131953513;
    public final static int enums_SwitchingType_SW_IN_IN = 2131953514;
    public final static int enums_SwitchingType_SW_IN_OUT = 2131953515;
    public final static int enums_SwitchingType_SW_OUT_IN = 2131953516;
    public final static int enums_SwitchingType_SW_OUT_IN_OTHER = 2131953517;
    public final static int enums_SwitchingType_SW_OUT_OUT = 2131953518;
    public final static int enums_SymbolType_FUTURE = 2131953519;
    public final static int enums_SymbolType_FX = 2131953520;
    public final static int enums_SymbolType_MARKET_INDEX = 2131953521;
    public final static int enums_SymbolType_OPTION = 2131953522;
    public final static int enums_SymbolType_STOCK = 2131953523;
    /**
     * DOMESTIC_STOCKS here (2131953524) and TransferableSecuritiesForTab_DOMESTIC_STOCKS
     * (2131953572) are different resources despite sharing a suffix. Passing one where the other
     * is meant still compiles, since both are plain ints, but it resolves to the other group's
     * text.
     */
    public final static int enums_TradeOrderStateForTab_DOMESTIC_STOCKS = 2131953524;
    public final static int enums_TradeOrderStateForTab_DOMESTIC_STOCKS_tracking = 2131953525;
    public final static int enums_TradeOrderStateForTab_MARGIN_TRADE = 2131953526;
    public final static int enums_TradeOrderStateForTab_MARGIN_TRADE_tracking = 2131953527;
    /**
     * The trade types come in BUY/SELL pairs, each with its own _tracking ID.
     * FRACTIONAL_STOCK_ORDER_BUY is 2131953528 and its tracking ID is 2131953529, then SELL
     * follows at 2131953530. The ID pattern is not a dependable way to find the opposite side, so
     * use the field name.
     */
    public final static int enums_TradeType_FRACTIONAL_STOCK_ORDER_BUY = 2131953528;
    public final static int enums_TradeType_FRACTIONAL_STOCK_ORDER_BUY_tracking = 2131953529;
    public final static int enums_TradeType_FRACTIONAL_STOCK_ORDER_SELL = 2131953530;
    public final static int enums_TradeType_FRACTIONAL_STOCK_ORDER_SELL_tracking = 2131953531;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT = 2131953532;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_ACTUAL_RECEIPT_tracking = 2131953533;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_BUY = 2131953534;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_BUY_tracking = 2131953535;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_SELL = 2131953536;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_SELL_tracking = 2131953537;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_SPOT_DELIVERY = 2131953538;
    public final static int enums_TradeType_MARGIN_CLOSE_ORDER_SPOT_DELIVERY_tracking = 2131953539;
    public final static int enums_TradeType_MARGIN_NEW_ORDER_BUY = 2131953540;
    public final static int enums_TradeType_MARGIN_NEW_ORDER_BUY_tracking = 2131953541;
    public final static int enums_TradeType_MARGIN_NEW_ORDER_SELL = 2131953542;
    public final static int enums_TradeType_MARGIN_NEW_ORDER_SELL_tracking = 2131953543;
    public final static int enums_TradeType_MINI_STOCK_ORDER_BUY = 2131953544;
    public final static int enums_TradeType_MINI_STOCK_ORDER_BUY_tracking = 2131953545;
    public final static int enums_TradeType_MINI_STOCK_ORDER_SELL = 2131953546;
    public final static int enums_TradeType_MINI_STOCK_ORDER_SELL_tracking = 2131953547;
    public final static int enums_TradeType_OFFERING = 2131953548;
    public final static int enums_TradeType_OFFERING_tracking = 2131953549;
    public final static int enums_TradeType_OFF_FLOOR = 2131953550;
    public final static int enums_TradeType_OFF_FLOOR_tracking = 2131953551;
    public final static int enums_TradeType_OTC_BUY = 2131953552;
    public final static int enums_TradeType_OTC_BUY_tracking = 2131953553;
    public final static int enums_TradeType_OTC_SELL = 2131953554;
    public final static int enums_TradeType_OTC_SELL_tracking = 2131953555;
    public final static int enums_TradeType_STOCK_ORDER_BUY = 2131953556;
    public final static int enums_TradeType_STOCK_ORDER_BUY_tracking = 2131953557;
    public final static int enums_TradeType_STOCK_ORDER_SELL = 2131953558;
    public final static int enums_TradeType_STOCK_ORDER_SELL_tracking = 2131953559;
    public final static int enums_TradeType_WI_CLOSE_ORDER_BUY = 2131953560;
    public final static int enums_TradeType_WI_CLOSE_ORDER_BUY_tracking = 2131953561;
    public final static int enums_TradeType_WI_CLOSE_ORDER_SELL = 2131953562;
    public final static int enums_TradeType_WI_CLOSE_ORDER_SELL_tracking = 2131953563;
    public final static int enums_TradeType_WI_NEW_ORDER_BUY = 2131953564;
    public final static int enums_TradeType_WI_NEW_ORDER_BUY_tracking = 2131953565;
    public final static int enums_TradeType_WI_NEW_ORDER_SELL = 2131953566;
    public final static int enums_TradeType_WI_NEW_ORDER_SELL_tracking = 2131953567;
    /**
     * Three tabs with a _tracking partner each give six IDs, 2131953568 to 2131953573. By name
     * order BONDS comes first, not the order the tabs might appear on screen.
     */
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_BONDS = 2131953568;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_BONDS_tracking = 2131953569;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_INVESTMENTS = 2131953570;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_INVESTMENTS_tracking = 2131953571;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_STOCKS = 2131953572;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_STOCKS_tracking = 2131953573;
    /**
     * ALL, BONDS, INVESTMENTS and STOCKS hold consecutive IDs 2131953574 to 2131953577 only
     * because of name order. ALL being lowest says nothing about its meaning.
     */
    public final static int enums_TransferableSecuritiesProductType_ALL = 2131953574;
    public final static int enums_TransferableSecuritiesProductType_BONDS = 2131953575;
    public final static int enums_TransferableSecuritiesProductType_INVESTMENTS = 2131953576;
    public final static int enums_TransferableSecuritiesProductType_STOCKS = 2131953577;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_ASC = 2131953578;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_ASC_tracking = 2131953579;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_DESC = 2131953580;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_DESC_tracking = 2131953581;
    /**
     * The three trigger conditions sit at 2131953582 to 2131953584, with NORMAL last purely by
     * name order. Do not derive a comparison direction from an ID's position.
     */
    public final static int enums_TriggerConditionType_GRATER_EQUAL = 2131953582;
    public final static int enums_TriggerConditionType_LESS_EQUAL = 2131953583;
    public final static int enums_TriggerConditionType_NORMAL = 2131953584;
    public final static int enums_UnitType_FUND = 2131953585;
    public final static int enums_UnitType_STOCK = 2131953586;
    /**
     * PRICE (2131953587) and YIELD_RATE (2131953588) are text IDs only. A value's unit has to come
     * from the code that formats it, not from which ID was chosen.
     */
    public final static int enums_ValueType_PRICE = 2131953587;
    public final static int enums_ValueType_YIELD_RATE = 2131953588;
    public final static int error_a11y_label = 2131953589;
    public final static int error_icon_content_description = 2131953590;
    public final static int expenses_label_charge = 2131953591;
    public final static int expenses_label_daily_interest = 2131953592;
    public final static int expenses_label_daily_premium = 2131953593;
    public final static int expenses_label_lending_fee = 2131953594;
    public final static int expenses_label_management_fee = 2131953595;
    public final static int expenses_label_transfer_fee = 2131953596;
    public final static int expenses_title = 2131953597;
    public final static int exposed_dropdown_menu_content_description = 2131953598;
    public final static int fab_transformation_scrim_behavior = 2131953599;
    public final static int fab_transformation_sheet_behavior = 2131953600;
    public final static int favoriteForeignRanking_down_screenName = 2131953601;
    public final static int favoriteForeignRanking_title = 2131953602;
    public final static int favoriteForeignRanking_up_screenName = 2131953603;
    public final static int dortaVio_down_screenName = 2131953604;
    public final static int dortaVio_title = 2131953605;
    public final static int dortaVio_up_screenName = 2131953606;
    /**
     * favorite_add_header_registered_count and favorite_add_list_registered_count are separate
     * resources (2131953607 and 2131953609). Editing one leaves the other unchanged, and each
     * caller picks the one it needs.
     */
    public final static int favorite_add_header_registered_count = 2131953607;
    public final static int favorite_add_list_group_name = 2131953608;
    public final static int favorite_add_list_registered_count = 2131953609;
    public final static int favorite_add_screen_name_foreign = 2131953610;
    public final static int favorite_add_title = 2131953611;
    public final static int favorite_column_stock_change = 2131953612;
    public final static int favorite_column_stock_name = 2131953613;
    public final static int favorite_column_stock_price = 2131953614;
    public final static int favorite_edit_button_save = 2131953615;
    public final static int favorite_edit_label_header = 2131953616;
    public final static int favorite_edit_title = 2131953617;
    public final static int favorite_label_tab_domestic = 2131953618;
    public final static int favorite_label_tab_foreign = 2131953619;
    public final static int favorite_page_name = 2131953620;
    public final static int favorite_screen_view_name_domestic = 2131953621;
    public final static int favorite_screen_view_name_foreign = 2131953622;
    public final static int favorite_stock_alert_max_registered = 2131953623;
    public final static int favorite_stock_alert_setting_dialog_button_default = 2131953624;
    public final static int favorite_stock_button_add = 2131953625;
    public final static int favorite_stock_button_edit = 2131953626;
    public final static int favorite_stock_label_add = 2131953627;
    public final static int favorite_stock_label_search = 2131953628;
    public final static int favorite_stock_snackbar_add_domestic = 2131953629;
    public final static int favorite_stock_snackbar_add_foreign = 2131953630;
    public final static int favorite_stocks_card_current_price = 2131953631;
    public final static int favorite_stocks_card_fluction_price = 2131953632;
    public final static int fcm_channel_name_announcement = 2131953633;
    public final static int fcm_channel_name_contract = 2131953634;
    public final static int fcm_channel_name_follow = 2131953635;
    public final static int fcm_channel_name_online_plus = 2131953636;
    public final static int fcm_channel_name_price = 2131953637;
    public final static int fcm_channel_name_weekly_letter = 2131953638;
    public final static int fcm_fallback_notification_channel_label = 2131953639;
    public final static int fintos_report_label_tile = 2131953640;
    public final static int fintos_report_pdf_title = 2131953641;
    public final static int fintos_report_preview_pdf_page = 2131953642;
    public final static int fintos_report_preview_title = 2131953643;
    public final static int fintos_report_viewing_condition = 2131953644;
    public final static int fintos_report_viewing_condition_annotation = 2131953645;
    public final static int fintos_report_viewing_condition_current_month = 2131953646;
    public final static int fintos_report_viewing_condition_favorite_dometic_stock = 2131953647;
    public final static int fintos_report_viewing_condition_header = 2131953648;
    public final static int fintos_report_viewing_condition_holding_domestic_stock = 2131953649;
    public final static int fintos_report_viewing_condition_moreThanTenMillion = 2131953650;
    public final static int fintos_report_viewing_condition_target = 2131953651;
    public final static int fintos_report_viewing_condition_term = 2131953652;
    public final static int fintos_report_viewing_condition_title = 2131953653;
    public final static int fintosdetail_label_current_price = 2131953654;
    public final static int fintosdetail_label_price_change_ratio = 2131953655;
    public final static int fintosdetail_label_related_article = 2131953656;
    public final static int fintosdetail_label_related_report = 2131953657;
    public final static int fintosdetail_label_related_stock = 2131953658;
    public final static int fintosdetail_title = 2131953659;
    public final static int fintoshelp_button_to_fintos_app = 2131953660;
    public final static int fintoshelp_label_feature1_detail = 2131953661;
    public final static int fintoshelp_label_feature1_title = 2131953662;
    public final static int fintoshelp_label_feature2_detail = 2131953663;
    public final static int fintoshelp_label_feature2_title = 2131953664;
    public final static int fintoshelp_label_feature3_detail = 2131953665;
    public final static int fintoshelp_label_feature3_title = 2131953666;
    public final static int fintoshelp_label_features = 2131953667;
    public final static int fintoshelp_label_overview = 2131953668;
    public final static int fintoshelp_link_more_detail = 2131953669;
    public final static int fintoshelp_title = 2131953670;
    public final static int fintoslist_label_about_fintos = 2131953671;
    public final static int fintoslist_label_close = 2131953672;
    public final static int fintoslist_label_more_report = 2131953673;
    public final static int fintoslist_section_header_report_list = 2131953674;
    public final static int fintoslist_section_header_top = 2131953675;
    public final static int fintoslist_title = 2131953676;
    /**
     * firstIntrodution_content_agreement_text (2131953677) and its part1 to part3 (2131953678 to
     * 2131953680) are four independent resources. Changing the whole text does not update the
     * parts, nor the reverse, so a wording change may need all four.
     */
    public final static int firstIntrodution_content_agreement_text = 2131953677;
    public final static int firstIntrodution_content_agreement_text_part1 = 2131953678;
    public final static int firstIntrodution_content_agreement_text_part2 = 2131953679;
    public final static int firstIntrodution_content_agreement_text_part3 = 2131953680;
    public final static int firstIntrodution_content_footer_button_title = 2131953681;
    public final static int firstIntrodution_content_header_title_part1 = 2131953682;
    public final static int firstIntrodution_content_header_title_part2 = 2131953683;
    public final static int firstIntrodution_content_header_title_part3 = 2131953684;
    public final static int firstIntrodution_title = 2131953685;
    /**
     * A message's prefix and suffix are two resources with adjacent IDs, 2131953686 and 2131953687
     * here. Editing one of the pair does not change the other.
     */
    public final static int follow_analyst_report_message_prefix = 2131953686;
    public final static int follow_analyst_report_message_suffix = 2131953687;
    public final static int follow_analyst_report_title = 2131953688;
    public final static int follow_dead_cross_help_title = 2131953689;
    public final static int follow_dead_cross_message_suffix = 2131953690;
    public final static int follow_dead_cross_title = 2131953691;
    public final static int follow_golden_cross_help_title = 2131953692;
    public final static int follow_golden_cross_message_suffix = 2131953693;
    public final static int follow_golden_cross_title = 2131953694;
    public final static int follow_holding_asset_message_prefix = 2131953695;
    public final static int follow_index_price_change_down_message_suffix = 2131953696;
    public final static int follow_index_price_change_label = 2131953697;
    public final static int follow_index_price_change_message = 2131953698;
    public final static int follow_index_price_change_ratio_label = 2131953699;
    public final static int follow_index_price_change_title = 2131953700;
    public final static int follow_index_price_change_up_message_suffix = 2131953701;
    public final static int follow_investment_trust_dividend_date_label = 2131953702;
    public final static int follow_investment_trust_dividend_label = 2131953703;
    public final static int follow_investment_trust_dividend_message_suffix = 2131953704;
    public final static int follow_investment_trust_dividend_title = 2131953705;
    public final static int follow_setting_domestic_investment_trust_follow_label = 2131953706;
    public final static int follow_setting_domestic_stock_analyst_report_description = 2131953707;
    public final static int follow_setting_domestic_stock_analyst_report_title = 2131953708;
    public final static int follow_setting_domestic_stock_follow_label = 2131953709;
    public final static int follow_setting_domestic_stock_trade_decision_article_description = 2131953710;
    public final static int follow_setting_domestic_stock_trade_decision_article_title = 2131953711;
    public final static int follow_setting_follow_and_push = 2131953712;
    public final static int follow_setting_follow_enabled = 2131953713;
    public final static int follow_setting_follow_enabled_description = 2131953714;
    public final static int follow_setting_follow_nothing = 2131953715;
    public final static int follow_setting_follow_only = 2131953716;
    public final static int follow_setting_index_price_change_description = 2131953717;
    public final static int follow_setting_index_price_change_title = 2131953718;
    public final static int follow_setting_investment_trust_dividend_description = 2131953719;
    public final static int follow_setting_investment_trust_dividend_title = 2131953720;
    public final static int follow_setting_push_enabled = 2131953721;
    public final static int follow_setting_push_enabled_description = 2131953722;
    public final static int follow_setting_setting_label = 2131953723;
    public final static int follow_setting_stock_cross_description = 2131953724;
    public final static int follow_setting_stock_cross_title = 2131953725;
    public final static int follow_setting_stock_price_change_description = 2131953726;
    /**
     * The three threshold levels sort by name as few, many, normal, at 2131953727, 2131953729 and
     * 2131953731, with each _message one above. ID order therefore does not match threshold size,
     * and a picker must map level to field explicitly.
     */
    public final static int follow_setting_stock_price_change_few_threshold = 2131953727;
    public final static int follow_setting_stock_price_change_few_threshold_message = 2131953728;
    public final static int follow_setting_stock_price_change_many_threshold = 2131953729;
    public final static int follow_setting_stock_price_change_many_threshold_message = 2131953730;
    public final static int follow_setting_stock_price_change_normal_threshold = 2131953731;
    public final static int follow_setting_stock_price_change_normal_threshold_message = 2131953732;
    public final static int follow_setting_stock_price_change_threshold_label = 2131953733;
    public final static int follow_setting_stock_price_change_title = 2131953734;
    public final static int follow_setting_stock_settlement_announce_description = 2131953735;
    public final static int follow_setting_stock_settlement_announce_title = 2131953736;
    public final static int follow_setting_stock_settlement_point_description = 2131953737;
    public final static int follow_setting_stock_settlement_point_title = 2131953738;
    public final static int follow_setting_title = 2131953739;
    public final static int follow_settlement_announce_message_prefix = 2131953740;
    public final static int follow_settlement_announce_message_suffix = 2131953741;
    public final static int follow_settlement_announce_time_suffix = 2131953742;
    public final static int follow_settlement_announce_title = 2131953743;
    public final static int follow_settlement_point_message_prefix = 2131953744;
    public final static int follow_settlement_point_message_suffix = 2131953745;
    public final static int follow_stock_price_change_down_message_suffix = 2131953746;
    public final static int follow_stock_price_change_ratio_label = 2131953747;
    public final static int follow_stock_price_change_stock_price_label = 2131953748;
    public final static int follow_stock_price_change_title = 2131953749;
    public final static int follow_stock_price_change_up_message_suffix = 2131953750;
    public final static int follow_title = 2131953751;
    public final static int follow_trade_decision_article_message_prefix = 2131953752;
    public final static int follow_trade_decision_article_message_suffix = 2131953753;
    public final static int follow_trade_decision_article_title = 2131953754;
    public final static int follow_un_read_line = 2131953755;
    /**
     * This is the ID of a string resource, 2131953756, not a version number. The version text is
     * obtained by resolving the ID, e.g. through Resources.getString.
     */
    public final static int fontawesome_version = 2131953756;
    public final static int foreignStockDetail_chart_detail_screenViewName = 2131953757;
    public final static int foreignStockDetail_chart_detail_title = 2131953758;
    public final static int foreignStockDetail_corporation_screenViewName = 2131953759;
    public final static int foreignStockDetail_corporation_title = 2131953760;
    public final static int foreignStockDetail_news_screenViewName = 2131953761;
    public final static int foreignStockDetail_news_title = 2131953762;
    public final static int foreignStockDetail_summary_screenViewName = 2131953763;
    public final static int foreignStockDetail_summary_title = 2131953764;
    public final static int foreignStockDetail_title = 2131953765;
    public final static int foreign_asset_order_detail_label_abroad_charge = 2131953766;
    public final static int foreign_asset_order_detail_label_abroad_contract_date = 2131953767;
    public final static int foreign_asset_order_detail_label_abroad_contract_price = 2131953768;
}
