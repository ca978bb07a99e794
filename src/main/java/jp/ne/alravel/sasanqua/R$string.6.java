package jp.ne.alravel.sasanqua;

/**
 * Each field maps a string resource name to the integer ID that the Android resource table assigns
 * to it. The `public static final int` values are compile-time constants, so Java copies them into
 * every class that reads them. Editing a number here therefore changes only code compiled
 * afterwards, and any value that differs from the packaged resource table resolves to the wrong
 * string or throws `Resources.NotFoundException`. These fields and the table must always be
 * regenerated together from the same resource set.
 */
public final class R$string {
    /**
     * IDs follow the platform's 0xPPTTEEEE layout: package byte, type byte, then a 16-bit entry
     * index. For example, 2131953769 is 0x7F130869: package 0x7F, type 0x13, entry 0x0869. Every
     * ID in this class falls in the same 0x7F13 range. Entries run from 0x0869 here to 0x09C1 on
     * the last field, which is 2131954113, so the 16-bit index has room well beyond this block.
     */
    public static final int foreign_asset_order_detail_label_abroad_expenses = 2131953769;
    public static final int foreign_asset_order_detail_label_abroad_settlement_jpy = 2131953770;
    public static final int foreign_asset_order_detail_label_abroad_settlement_price = 2131953771;
    public static final int foreign_asset_order_detail_label_abroad_tax = 2131953772;
    public static final int foreign_asset_order_detail_label_applied_exchange = 2131953773;
    public static final int foreign_asset_order_detail_label_cancel = 2131953774;
    public static final int foreign_asset_order_detail_label_caution_for_edit = 2131953775;
    public static final int foreign_asset_order_detail_label_charge = 2131953776;
    public static final int foreign_asset_order_detail_label_confirmed_exchange = 2131953777;
    public static final int foreign_asset_order_detail_label_currency = 2131953778;
    public static final int foreign_asset_order_detail_label_expected_order_date = 2131953779;
    public static final int foreign_asset_order_detail_label_foreign_stock_payment_method = 2131953780;
    public static final int foreign_asset_order_detail_label_order_date = 2131953781;
    public static final int foreign_asset_order_detail_label_settlement_price = 2131953782;
    public static final int foreign_asset_order_detail_label_tax = 2131953783;
    public static final int foreign_asset_order_detail_label_turnover_amount = 2131953784;
    public static final int foreign_asset_order_detail_title = 2131953785;
    public static final int foreign_asset_order_inquiry_history_label_contract_condition = 2131953786;
    public static final int foreign_asset_order_inquiry_history_label_contract_price = 2131953787;
    public static final int foreign_asset_order_inquiry_history_label_executed_amount = 2131953788;
    public static final int foreign_asset_order_inquiry_history_label_history_details = 2131953789;
    public static final int foreign_asset_order_inquiry_history_label_order_amount = 2131953790;
    public static final int foreign_asset_order_inquiry_history_label_order_channel = 2131953791;
    public static final int foreign_asset_order_inquiry_history_label_order_condition = 2131953792;
    public static final int foreign_asset_order_inquiry_history_label_order_day = 2131953793;
    public static final int foreign_asset_order_inquiry_history_label_order_history = 2131953794;
    public static final int foreign_asset_order_inquiry_history_label_order_price = 2131953795;
    public static final int foreign_asset_order_inquiry_history_label_order_time = 2131953796;
    public static final int foreign_asset_order_inquiry_history_label_unexecuted_amount = 2131953797;
    public static final int foreign_asset_order_inquiry_history_order_price_market = 2131953798;
    public static final int foreign_asset_order_inquiry_history_screen_name = 2131953799;
    public static final int foreign_asset_order_inquiry_history_title = 2131953800;
    public static final int foreign_news_detail_title = 2131953801;
    public static final int foreign_stock_card_modal_button_buy = 2131953802;
    public static final int foreign_stock_card_modal_button_sell = 2131953803;
    public static final int foreign_stock_card_modal_button_stock_detail = 2131953804;
    public static final int foreign_stock_card_modal_label_stock_spot_transaction = 2131953805;
    public static final int foreign_stock_chart_detail_button_order = 2131953806;
    public static final int foreign_stock_chart_detail_landscape_title = 2131953807;
    public static final int foreign_stock_chart_detail_screen_view_name = 2131953808;
    public static final int foreign_stock_chart_detail_title = 2131953809;
    public static final int foreign_stock_detail_button_buy = 2131953810;
    public static final int foreign_stock_detail_button_sell = 2131953811;
    public static final int foreign_stock_detail_corporation_business_contents_title = 2131953812;
    public static final int foreign_stock_detail_corporation_dividend_contents_label_dividend_yield = 2131953813;
    public static final int foreign_stock_detail_corporation_dividend_contents_label_expected_dividend_per_share = 2131953814;
    public static final int foreign_stock_detail_corporation_dividend_contents_title = 2131953815;
    public static final int foreign_stock_detail_corporation_financial_actual = 2131953816;
    public static final int foreign_stock_detail_corporation_financial_pbr_label = 2131953817;
    public static final int foreign_stock_detail_corporation_financial_per_label = 2131953818;
    public static final int foreign_stock_detail_corporation_financial_predicted = 2131953819;
    public static final int foreign_stock_detail_corporation_financial_roe_label = 2131953820;
    public static final int foreign_stock_detail_corporation_financial_settlement_day = 2131953821;
    public static final int foreign_stock_detail_disclaimer_here = 2131953822;
    public static final int foreign_stock_detail_disclaimer_statement = 2131953823;
    public static final int foreign_stock_detail_screen_view_name = 2131953824;
    public static final int foreign_stock_detail_summary_label_trading_price = 2131953825;
    public static final int foreign_stock_detail_summary_label_trading_unit = 2131953826;
    public static final int foreign_stock_detail_summary_label_trading_volume = 2131953827;
    public static final int foreign_stock_detail_summary_label_yearly_high_price = 2131953828;
    public static final int foreign_stock_detail_summary_label_yearly_low_price = 2131953829;
    public static final int foreign_stock_detail_summary_section_header_market = 2131953830;
    public static final int foreign_stock_detail_summary_unit_description = 2131953831;
    public static final int foreign_stock_detail_title = 2131953832;
    public static final int foreign_stock_holding_title = 2131953833;
    public static final int foreign_stock_search_label_asset = 2131953834;
    public static final int foreign_stock_search_label_search_history = 2131953835;
    public static final int foreign_stock_search_place_holder = 2131953836;
    public static final int fx_list_setting_title = 2131953837;
    /**
     * The Google services library looks up this name and google_api_key, google_app_id,
     * google_crash_reporting_api_key and google_storage_bucket by resource name at startup, rather
     * than through these fields. Renaming any of them breaks that lookup even though nothing here
     * refers to them.
     */
    public static final int gcm_defaultSenderId = 2131953838;
    /**
     * The double underscore is part of the resource name. The field name must match the resource
     * entry character for character, or `R.string` references and name-based lookups such as
     * `Resources.getIdentifier` will not find it.
     */
    public static final int general_order_action_button__domestic_stock_sell = 2131953839;
    public static final int general_order_action_button_buy_is_margin_order_enabled = 2131953840;
    public static final int general_order_action_button_domestic_investments_buy = 2131953841;
    public static final int general_order_action_button_domestic_investments_sell = 2131953842;
    public static final int general_order_action_button_domestic_stock_buy = 2131953843;
    public static final int general_order_action_button_inquiry_cancel = 2131953844;
    public static final int general_order_action_button_inquiry_correct_cancel = 2131953845;
    public static final int general_order_action_button_margin_actual_close = 2131953846;
    public static final int general_order_action_button_margin_buy = 2131953847;
    public static final int general_order_action_button_margin_close = 2131953848;
    public static final int general_order_action_button_margin_sell = 2131953849;
    public static final int general_order_action_button_sell_is_margin_order_enabled = 2131953850;
    public static final int general_order_action_label_domestic_investments = 2131953851;
    public static final int general_order_action_label_margin = 2131953852;
    public static final int general_order_action_label_stock = 2131953853;
    /**
     * This holds only the ID of the key's resource entry. The key text itself stays in the string
     * table and is read through `Resources.getString`.
     */
    public static final int google_api_key = 2131953854;
    public static final int google_app_id = 2131953855;
    public static final int google_crash_reporting_api_key = 2131953856;
    public static final int google_storage_bucket = 2131953857;
    public static final int help_label_faq = 2131953858;
    public static final int help_label_howToOperate = 2131953859;
    public static final int help_message = 2131953860;
    public static final int help_receptionTime_caution = 2131953861;
    public static final int help_receptionTime_holiday = 2131953862;
    public static final int help_receptionTime_title = 2131953863;
    public static final int help_receptionTime_weekday = 2131953864;
    public static final int help_supportDial_phoneNumber = 2131953865;
    public static final int help_supportDial_title = 2131953866;
    public static final int help_title = 2131953867;
    /**
     * Unlike the label entries around it, this string is meant to be read by name as a layout
     * behavior reference rather than shown to the user. Its text has to stay resolvable as a class
     * reference if layouts point at it.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131953868;
    public static final int holding_open_after_doHoldingChange = 2131953869;
    public static final int holding_open_after_guideFlowStep1 = 2131953870;
    public static final int holding_open_after_guideFlowStep2 = 2131953871;
    public static final int holding_open_after_guideFlowStep3 = 2131953872;
    public static final int holding_open_after_holding_ready = 2131953873;
    public static final int holding_open_after_minimumDeposit = 2131953874;
    public static final int holding_open_after_open_thanks = 2131953875;
    public static final int holding_open_after_startMarginHow = 2131953876;
    public static final int holding_open_after_startMarginNeeded = 2131953877;
    public static final int holding_open_after_title = 2131953878;
    /**
     * From here the fields are not strictly in name order. These six `home_assets_` entries take
     * 2131953879 to 2131953884 ahead of the `home_asset_` block, and further `home_assets_` names
     * resume at 2131953903. Neither position nor neighbouring values say anything about a field's
     * ID, so each value has to be read on its own line.
     */
    public static final int home_assets_additionalMarginAmount = 2131953879;
    public static final int home_assets_additionalMarginSolve = 2131953880;
    public static final int home_assets_minimumDeposit = 2131953881;
    public static final int home_assets_startMargin = 2131953882;
    public static final int home_assets_startMarginHow = 2131953883;
    public static final int home_assets_startMarginNeeded = 2131953884;
    /**
     * The numbering skips 2131953885 here: the previous field ends at 2131953884 and this one
     * starts at 2131953886. The missing value is not unused. It belongs to
     * home_market_settlementHold further down.
     */
    public static final int home_asset_esop_current_value = 2131953886;
    public static final int home_asset_esop_profit_loss = 2131953887;
    public static final int home_asset_holding_ascend = 2131953888;
    public static final int home_asset_holding_card_current_price = 2131953889;
    public static final int home_asset_holding_card_evaluated_value = 2131953890;
    public static final int home_asset_holding_card_profit_loss_change = 2131953891;
    public static final int home_asset_holding_change_sub_title = 2131953892;
    public static final int home_asset_holding_change_title = 2131953893;
    public static final int home_asset_holding_descend = 2131953894;
    public static final int home_asset_holding_ranking_sub_title = 2131953895;
    public static final int home_asset_holding_ranking_title = 2131953896;
    public static final int home_asset_transfer_deposit = 2131953897;
    public static final int home_asset_transition_disclaimer_esop = 2131953898;
    public static final int home_asset_transition_disclaimer_wrap = 2131953899;
    public static final int home_asset_transition_disclaimer_wrapAndEsop = 2131953900;
    public static final int home_asset_wrap_current_value = 2131953901;
    public static final int home_asset_wrap_total_profit_loss = 2131953902;
    public static final int home_assets_additionalMargin = 2131953903;
    public static final int home_assets_collateralRatio = 2131953904;
    public static final int home_assets_currentValue = 2131953905;
    public static final int home_assets_esop = 2131953906;
    public static final int home_assets_evaluatedValue = 2131953907;
    public static final int home_assets_masking = 2131953908;
    public static final int home_assets_nisa_accumulated_investment_title = 2131953909;
    public static final int home_assets_nisa_growth_investment_title = 2131953910;
    public static final int home_assets_nisa_old_title = 2131953911;
    public static final int home_assets_nisa_section_title = 2131953912;
    public static final int home_assets_power = 2131953913;
    public static final int home_assets_purchasableAmount = 2131953914;
    public static final int home_assets_purchasableMargin = 2131953915;
    public static final int home_assets_toAssetList = 2131953916;
    public static final int home_assets_toAssetManagement = 2131953917;
    public static final int home_assets_wrap = 2131953918;
    public static final int home_auth_setting_auto_button = 2131953919;
    public static final int home_auth_setting_bio_button = 2131953920;
    public static final int home_auth_setting_bio_message = 2131953921;
    public static final int home_auth_setting_cancel_button = 2131953922;
    public static final int home_auth_setting_normal_message = 2131953923;
    public static final int home_auth_setting_title = 2131953924;
    public static final int home_button_title_refresh = 2131953925;
    public static final int home_favoriteStocks_foreignStocks_rankingTitle = 2131953926;
    public static final int home_favorite_ascend = 2131953927;
    public static final int home_favorite_descend = 2131953928;
    public static final int home_favorite_domestic_stocks_ranking_sub_title = 2131953929;
    public static final int home_favorite_foreign_stocks_ranking_sub_title = 2131953930;
    public static final int home_favorite_stocks_change_title = 2131953931;
    public static final int home_favorite_stocks_ranking_title = 2131953932;
    public static final int home_fintos_news_title = 2131953933;
    public static final int home_foreignStock_foreignPurchasableAmount_helpTitle = 2131953934;
    public static final int home_foreignStock_foreignPurchasableAmount_title = 2131953935;
    public static final int home_foreignStock_to_cacheBalance = 2131953936;
    public static final int home_market_follow = 2131953937;
    public static final int home_market_important_event = 2131953938;
    public static final int home_market_important_event_default_time = 2131953939;
    public static final int home_market_index_show_list = 2131953940;
    public static final int home_market_index_title = 2131953941;
    public static final int home_market_settlement = 2131953942;
    /**
     * This ID sits out of numeric sequence. It fills the gap between home_assets_startMarginNeeded
     * (2131953884) and home_asset_esop_current_value (2131953886), while its neighbours here run
     * 2131953942 and 2131953943. A scan that assumes IDs rise down the file, or a sort by ID,
     * would place it elsewhere. IDs must stay unique across the class, because two names with one
     * number would resolve to the same string.
     */
    public static final int home_market_settlementHold = 2131953885;
    public static final int home_market_stock_count = 2131953943;
    public static final int home_ranking_down = 2131953944;
    public static final int home_ranking_up = 2131953945;
    public static final int home_search = 2131953946;
    public static final int home_section_title_asset = 2131953947;
    public static final int home_section_title_asset_holding = 2131953948;
    public static final int home_section_title_market = 2131953949;
    public static final int home_setting_title = 2131953950;
    public static final int icon_content_description = 2131953951;
    /**
     * This and iconics_version give the icon library its version text as resources, next to the
     * library_AndroidIconics_* metadata below.
     */
    public static final int iconics_lib_version = 2131953952;
    public static final int iconics_version = 2131953953;
    public static final int important_event_event_default_time = 2131953954;
    public static final int important_event_settlement_all = 2131953955;
    public static final int important_event_settlement_count_label = 2131953956;
    public static final int important_event_title = 2131953957;
    public static final int index_chart_detail_comment_nyse = 2131953958;
    public static final int index_chart_detail_comment_tse = 2131953959;
    public static final int index_chart_detail_label_volume_daytime = 2131953960;
    public static final int index_chart_detail_landscape_title = 2131953961;
    public static final int index_detail_country_name_aus = 2131953962;
    public static final int index_detail_country_name_bra = 2131953963;
    public static final int index_detail_country_name_can = 2131953964;
    public static final int index_detail_country_name_che = 2131953965;
    public static final int index_detail_country_name_chn = 2131953966;
    public static final int index_detail_country_name_deu = 2131953967;
    public static final int index_detail_country_name_dnk = 2131953968;
    public static final int index_detail_country_name_eur = 2131953969;
    public static final int index_detail_country_name_fra = 2131953970;
    public static final int index_detail_country_name_gbr = 2131953971;
    public static final int index_detail_country_name_hkg = 2131953972;
    public static final int index_detail_country_name_idn = 2131953973;
    public static final int index_detail_country_name_ind = 2131953974;
    public static final int index_detail_country_name_jpn = 2131953975;
    public static final int index_detail_country_name_kor = 2131953976;
    public static final int index_detail_country_name_kwt = 2131953977;
    public static final int index_detail_country_name_mex = 2131953978;
    public static final int index_detail_country_name_mys = 2131953979;
    public static final int index_detail_country_name_nor = 2131953980;
    public static final int index_detail_country_name_nzl = 2131953981;
    public static final int index_detail_country_name_pak = 2131953982;
    public static final int index_detail_country_name_phl = 2131953983;
    public static final int index_detail_country_name_qat = 2131953984;
    public static final int index_detail_country_name_rus = 2131953985;
    public static final int index_detail_country_name_sau = 2131953986;
    public static final int index_detail_country_name_sgp = 2131953987;
    public static final int index_detail_country_name_swe = 2131953988;
    public static final int index_detail_country_name_tha = 2131953989;
    public static final int index_detail_country_name_tur = 2131953990;
    public static final int index_detail_country_name_twn = 2131953991;
    public static final int index_detail_country_name_uae = 2131953992;
    public static final int index_detail_country_name_usa = 2131953993;
    public static final int index_detail_country_name_zaf = 2131953994;
    public static final int index_detail_exception_jbtd = 2131953995;
    public static final int index_list_column_fx = 2131953996;
    public static final int index_list_column_index = 2131953997;
    public static final int index_list_column_index_name = 2131953998;
    public static final int index_list_column_stock_change = 2131953999;
    public static final int index_list_column_stock_price = 2131954000;
    public static final int index_list_setting_title = 2131954001;
    public static final int index_list_tab_fx = 2131954002;
    public static final int index_list_tab_index = 2131954003;
    public static final int index_list_title = 2131954004;
    public static final int index_setting_button_cancel = 2131954005;
    public static final int index_setting_button_save = 2131954006;
    public static final int index_setting_count = 2131954007;
    public static final int index_setting_default_showAssets = 2131954008;
    public static final int index_setting_title = 2131954009;
    public static final int indexdetail_title = 2131954010;
    public static final int investmentDecision_label_tile = 2131954011;
    public static final int investmentInfo_label_tab_fintos = 2131954012;
    public static final int investmentInfo_label_tab_fintos_newArticles = 2131954013;
    public static final int investmentInfo_label_tab_index = 2131954014;
    public static final int investmentInfo_label_tab_market_overview = 2131954015;
    public static final int investmentInfo_label_tab_market_ranking = 2131954016;
    public static final int investmentInfo_label_tab_money_order = 2131954017;
    public static final int investment_card_modal_button_buy = 2131954018;
    public static final int investment_card_modal_button_cancel = 2131954019;
    public static final int investment_card_modal_button_investment_transaction = 2131954020;
    public static final int investment_card_modal_button_sell = 2131954021;
    public static final int investment_card_modal_button_switching = 2131954022;
    public static final int investment_card_modal_label_base_price = 2131954023;
    public static final int investment_card_modal_label_closing = 2131954024;
    public static final int investment_card_modal_label_contract_date = 2131954025;
    public static final int investment_card_modal_label_fee_annotation = 2131954026;
    public static final int investment_card_modal_label_order_date_time = 2131954027;
    public static final int investment_card_modal_label_order_price_items = 2131954028;
    public static final int investment_card_modal_label_settlement_date = 2131954029;
    public static final int investment_card_modal_label_switching = 2131954030;
    public static final int investment_title = 2131954031;
    public static final int item_view_role_description = 2131954032;
    /**
     * The name says app key but the value is still only a resource ID. Whatever text it resolves
     * to comes from the string table at runtime.
     */
    public static final int karte_app_key = 2131954033;
    public static final int label_format_default = 2131954034;
    public static final int lg_ui_common_cancel = 2131954035;
    public static final int lg_ui_common_continuance = 2131954036;
    public static final int lg_ui_common_ok = 2131954037;
    public static final int lg_ui_keyguard_authentication_failed = 2131954038;
    public static final int lg_ui_keyguard_dialog_cancel = 2131954039;
    public static final int lg_ui_keyguard_dialog_message = 2131954040;
    public static final int lg_ui_keyguard_dialog_title = 2131954041;
    public static final int lg_ui_open_url_confirm_dialog_message = 2131954042;
    public static final int lg_ui_open_url_confirm_dialog_title = 2131954043;
    public static final int lg_ui_picker_cancel_button_title = 2131954044;
    public static final int lg_ui_picker_submit_button_title = 2131954045;
    public static final int lg_ui_select_empty = 2131954046;
    public static final int lg_ui_ssl_error_dialog_message = 2131954047;
    public static final int lg_ui_tel_open_confirm_dialog_message = 2131954048;
    public static final int lg_ui_url_open_confirm_dialog_message = 2131954049;
    /**
     * Each library_<Name>_* group holds one fixed set of metadata fields for a library: author,
     * authorWebsite, isOpenSource, libraryDescription, libraryName, libraryVersion,
     * libraryWebsite, licenseId, repositoryLink and year. The AndroidIconics group also has owner.
     * The field suffixes are the keys, so a missing or renamed suffix drops that field for the
     * library rather than failing at build time.
     */
    public static final int library_AndroidIconics_author = 2131954050;
    public static final int library_AndroidIconics_authorWebsite = 2131954051;
    public static final int library_AndroidIconics_isOpenSource = 2131954052;
    public static final int library_AndroidIconics_libraryDescription = 2131954053;
    public static final int library_AndroidIconics_libraryName = 2131954054;
    public static final int library_AndroidIconics_libraryVersion = 2131954055;
    public static final int library_AndroidIconics_libraryWebsite = 2131954056;
    public static final int library_AndroidIconics_licenseId = 2131954057;
    public static final int library_AndroidIconics_owner = 2131954058;
    public static final int library_AndroidIconics_repositoryLink = 2131954059;
    public static final int library_AndroidIconics_year = 2131954060;
    /**
     * FontAwesome repeats the field set above without the owner entry. The IDs still run without
     * gaps from 2131954061 to 2131954070.
     */
    public static final int library_FontAwesome_author = 2131954061;
    public static final int library_FontAwesome_authorWebsite = 2131954062;
    public static final int library_FontAwesome_isOpenSource = 2131954063;
    public static final int library_FontAwesome_libraryDescription = 2131954064;
    public static final int library_FontAwesome_libraryName = 2131954065;
    public static final int library_FontAwesome_libraryVersion = 2131954066;
    public static final int library_FontAwesome_libraryWebsite = 2131954067;
    public static final int library_FontAwesome_licenseId = 2131954068;
    public static final int library_FontAwesome_repositoryLink = 2131954069;
    public static final int library_FontAwesome_year = 2131954070;
    public static final int library_Ionicons_author = 2131954071;
    public static final int library_Ionicons_authorWebsite = 2131954072;
    public static final int library_Ionicons_isOpenSource = 2131954073;
    public static final int library_Ionicons_libraryDescription = 2131954074;
    public static final int library_Ionicons_libraryName = 2131954075;
    public static final int library_Ionicons_libraryVersion = 2131954076;
    public static final int library_Ionicons_libraryWebsite = 2131954077;
    public static final int library_Ionicons_licenseId = 2131954078;
    public static final int library_Ionicons_repositoryLink = 2131954079;
    public static final int library_Ionicons_year = 2131954080;
    /**
     * This group has no year entry, so its IDs stop at repositoryLink (2131954089). The next ID,
     * 2131954090, already belongs to license_title.
     */
    public static final int library_zxingandroidembedded_author = 2131954081;
    public static final int library_zxingandroidembedded_authorWebsite = 2131954082;
    public static final int library_zxingandroidembedded_isOpenSource = 2131954083;
    public static final int library_zxingandroidembedded_libraryDescription = 2131954084;
    public static final int library_zxingandroidembedded_libraryName = 2131954085;
    public static final int library_zxingandroidembedded_libraryVersion = 2131954086;
    public static final int library_zxingandroidembedded_libraryWebsite = 2131954087;
    public static final int library_zxingandroidembedded_licenseId = 2131954088;
    public static final int library_zxingandroidembedded_repositoryLink = 2131954089;
    public static final int license_title = 2131954090;
    public static final int link_label_best_execution_policy = 2131954091;
    public static final int link_label_contractual_conditions = 2131954092;
    public static final int link_label_hp = 2131954093;
    public static final int link_label_notes_on_investmentInfo = 2131954094;
    public static final int link_label_privacy_policy = 2131954095;
    public static final int link_section_header_homepage = 2131954096;
    public static final int link_title = 2131954097;
    /**
     * These login entries are plain names without a screen prefix and mix camelCase with
     * snake_case. They must be referenced exactly as spelled here.
     */
    public static final int login = 2131954098;
    public static final int loginAccountOpening = 2131954099;
    public static final int loginWithBiometricAuthentication = 2131954100;
    public static final int loginWithLoginPassword = 2131954101;
    public static final int login_button_save_info = 2131954102;
    public static final int login_message_bio_or_auto_available = 2131954103;
    public static final int login_method_account = 2131954104;
    public static final int login_method_login_id = 2131954105;
    /**
     * The m3_ref_typeface_* and m3_sys_motion_easing_* entries carry typeface names and easing
     * definitions as strings rather than user-visible text. Translating or rewording them would
     * change fonts or animations, not labels.
     */
    public static final int m3_ref_typeface_brand_medium = 2131954106;
    public static final int m3_ref_typeface_brand_regular = 2131954107;
    public static final int m3_ref_typeface_plain_medium = 2131954108;
    public static final int m3_ref_typeface_plain_regular = 2131954109;
    public static final int m3_sys_motion_easing_emphasized = 2131954110;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131954111;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131954112;
    /**
     * The path_data variant holds the emphasized easing as path data, whereas the three entries
     * above it carry the easing names. It is the highest ID in the class (0x7F1309C1).
     */
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131954113;
}
