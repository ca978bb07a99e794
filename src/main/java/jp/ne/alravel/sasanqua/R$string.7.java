package jp.ne.alravel.sasanqua;

/**
 * These are ID constants for string resources, one per name. They are passed where the platform
 * expects a string resource ID, such as Context.getString or Resources.getString. The class is
 * final and holds only static members. Each value must match the app's compiled resource table. A
 * number that no longer matches makes a lookup return some other string or throw
 * Resources.NotFoundException.
 */
public final class R$string {
    /**
     * Worked example of the ID layout: 0x7f130b2f splits into package byte 0x7f, type byte 0x13
     * and entry index 0x0b2f (2863). Every constant in this class shares the 0x7f13 prefix, so all
     * of them resolve as string resources of the app package. Only the low 16 bits differ.
     */
    public static final int simple_stock_search_price_alert_description=0x7f130b2f;
    public static final int simple_stock_search_price_alert_title=0x7f130b30;
    public static final int simple_stock_search_title=0x7f130b31;
    /**
     * Each field is a static final int with a constant initializer, so Java copies its value into
     * every class that reads it at the time that class is compiled. A different number here does
     * not reach callers that were compiled against the old value until they are compiled again.
     */
    public static final int status_bar_notification_info_overflow=0x7f130b32;
    /**
     * The IDs rise by one in plain byte order of the names, not in case-insensitive order. Here
     * "stockDetail_" sorts before "stock_asset_" because 'D' (0x44) is lower than '_' (0x5F). An
     * ID therefore depends on where its name falls in that order. Treat the numbers only as opaque
     * keys, and never compare or do arithmetic on them.
     */
    public static final int stockDetail_settlement_point_forecast_analysis=0x7f130b33;
    public static final int stockDetail_settlement_point_recent_settlement_point=0x7f130b34;
    public static final int stockDetail_settlement_point_result_analysis=0x7f130b35;
    public static final int stockDetail_settlement_providing_information=0x7f130b36;
    public static final int stockDetail_settlement_providing_informationlink=0x7f130b37;
    public static final int stock_asset_card_label_acquisition_cost=0x7f130b38;
    public static final int stock_asset_card_label_acquisition_price=0x7f130b39;
    public static final int stock_asset_card_label_asset_profit=0x7f130b3a;
    public static final int stock_asset_card_label_asset_value=0x7f130b3b;
    public static final int stock_asset_card_label_price=0x7f130b3c;
    public static final int stock_asset_card_label_select=0x7f130b3d;
    public static final int stock_card_modal_button_buy=0x7f130b3e;
    public static final int stock_card_modal_button_sell=0x7f130b3f;
    public static final int stock_card_modal_button_stock_detail=0x7f130b40;
    public static final int stock_card_modal_label_japanese_stock_margin_transaction=0x7f130b41;
    public static final int stock_card_modal_label_japanese_stock_spot_transaction=0x7f130b42;
    public static final int stock_chart_detail_button_order=0x7f130b43;
    public static final int stock_chart_detail_landscape_title=0x7f130b44;
    public static final int stock_chart_detail_screen_view_name=0x7f130b45;
    public static final int stock_detail_button_buy=0x7f130b46;
    public static final int stock_detail_button_sell=0x7f130b47;
    public static final int stock_detail_button_trade=0x7f130b48;
    public static final int stock_detail_cash_requirement=0x7f130b49;
    public static final int stock_detail_disclaimer_here=0x7f130b4a;
    public static final int stock_detail_disclaimer_statement=0x7f130b4b;
    public static final int stock_detail_dividend_chartTitle=0x7f130b4c;
    public static final int stock_detail_dividend_legend=0x7f130b4d;
    public static final int stock_detail_dividend_unit=0x7f130b4e;
    public static final int stock_detail_forcible_execution_type=0x7f130b4f;
    public static final int stock_detail_label_ask_price=0x7f130b50;
    public static final int stock_detail_label_bid_price=0x7f130b51;
    public static final int stock_detail_label_close_price=0x7f130b52;
    public static final int stock_detail_label_dividendPerShare=0x7f130b53;
    public static final int stock_detail_label_dividendPerShareInvestments=0x7f130b54;
    public static final int stock_detail_label_dividendYield=0x7f130b55;
    public static final int stock_detail_label_exDividendDate=0x7f130b56;
    public static final int stock_detail_label_exInterimDividendDate=0x7f130b57;
    public static final int stock_detail_label_forecast=0x7f130b58;
    public static final int stock_detail_label_high_price=0x7f130b59;
    public static final int stock_detail_label_industryTitle=0x7f130b5a;
    public static final int stock_detail_label_low_price=0x7f130b5b;
    public static final int stock_detail_label_lower_limit=0x7f130b5c;
    public static final int stock_detail_label_mainOfficeTitle=0x7f130b5d;
    public static final int stock_detail_label_marketCapitalization=0x7f130b5e;
    /**
     * "market_cap" and "marketCapitalization" above are two separate entries with their own IDs,
     * 0x7f130b5f and 0x7f130b5e. Referring to one never yields the text of the other.
     */
    public static final int stock_detail_label_market_cap=0x7f130b5f;
    public static final int stock_detail_label_market_cap_description=0x7f130b60;
    public static final int stock_detail_label_notification_price_alert=0x7f130b61;
    public static final int stock_detail_label_open_price=0x7f130b62;
    public static final int stock_detail_label_order_amount=0x7f130b63;
    public static final int stock_detail_label_pbr=0x7f130b64;
    public static final int stock_detail_label_per=0x7f130b65;
    public static final int stock_detail_label_phoneNumber=0x7f130b66;
    public static final int stock_detail_label_position_amount=0x7f130b67;
    public static final int stock_detail_label_quantity=0x7f130b68;
    public static final int stock_detail_label_roe=0x7f130b69;
    public static final int stock_detail_label_stockName=0x7f130b6a;
    public static final int stock_detail_label_trading_price=0x7f130b6b;
    public static final int stock_detail_label_trading_unit=0x7f130b6c;
    public static final int stock_detail_label_trading_volume=0x7f130b6d;
    public static final int stock_detail_label_upper_limit=0x7f130b6e;
    public static final int stock_detail_label_vwap=0x7f130b6f;
    public static final int stock_detail_label_yearly_high_price=0x7f130b70;
    public static final int stock_detail_label_yearly_low_price=0x7f130b71;
    public static final int stock_detail_margin_balance_table_backlog=0x7f130b72;
    public static final int stock_detail_margin_balance_table_change_week=0x7f130b73;
    public static final int stock_detail_margin_balance_table_general=0x7f130b74;
    public static final int stock_detail_margin_balance_table_magnification=0x7f130b75;
    public static final int stock_detail_margin_balance_table_system=0x7f130b76;
    public static final int stock_detail_margin_balance_table_total=0x7f130b77;
    public static final int stock_detail_margin_balance_table_unsold=0x7f130b78;
    public static final int stock_detail_margin_trade_type=0x7f130b79;
    public static final int stock_detail_more_perks_detail=0x7f130b7a;
    public static final int stock_detail_no_shareholder_perks=0x7f130b7b;
    public static final int stock_detail_no_timely_disclosures=0x7f130b7c;
    public static final int stock_detail_notification_alert_dialog_terminal_setting=0x7f130b7d;
    public static final int stock_detail_order_book_display=0x7f130b7e;
    public static final int stock_detail_profit_chartTitle=0x7f130b7f;
    public static final int stock_detail_profit_legend_operatingMargin=0x7f130b80;
    public static final int stock_detail_profit_unit_billion=0x7f130b81;
    public static final int stock_detail_profit_unit_million=0x7f130b82;
    public static final int stock_detail_profit_unit_percent=0x7f130b83;
    public static final int stock_detail_record_month=0x7f130b84;
    public static final int stock_detail_reference_date=0x7f130b85;
    public static final int stock_detail_sales_chartTitle=0x7f130b86;
    public static final int stock_detail_sales_unit_billion=0x7f130b87;
    public static final int stock_detail_sales_unit_million=0x7f130b88;
    public static final int stock_detail_section_header_asset=0x7f130b89;
    public static final int stock_detail_section_header_comparison_company=0x7f130b8a;
    public static final int stock_detail_section_header_dividend=0x7f130b8b;
    public static final int stock_detail_section_header_margin_balance=0x7f130b8c;
    public static final int stock_detail_section_header_market=0x7f130b8d;
    public static final int stock_detail_section_header_notification_setting=0x7f130b8e;
    public static final int stock_detail_section_header_performance=0x7f130b8f;
    public static final int stock_detail_section_header_performance_help=0x7f130b90;
    public static final int stock_detail_section_header_securities_balance=0x7f130b91;
    public static final int stock_detail_section_header_timely_disclosures=0x7f130b92;
    public static final int stock_detail_securities_balance_status_fulfilled=0x7f130b93;
    public static final int stock_detail_securities_balance_table_balance=0x7f130b94;
    public static final int stock_detail_securities_balance_table_close_order=0x7f130b95;
    public static final int stock_detail_securities_balance_table_daily_premium=0x7f130b96;
    public static final int stock_detail_securities_balance_table_deduction=0x7f130b97;
    public static final int stock_detail_securities_balance_table_difference=0x7f130b98;
    public static final int stock_detail_securities_balance_table_loan=0x7f130b99;
    public static final int stock_detail_securities_balance_table_loan_ratio=0x7f130b9a;
    public static final int stock_detail_securities_balance_table_new_order=0x7f130b9b;
    public static final int stock_detail_securities_balance_table_stock_lending=0x7f130b9c;
    public static final int stock_detail_securities_balance_table_turnover=0x7f130b9d;
    public static final int stock_detail_setting_done=0x7f130b9e;
    public static final int stock_detail_setting_title=0x7f130b9f;
    public static final int stock_detail_shareholder_perks=0x7f130ba0;
    public static final int stock_detail_shareholder_perks_category=0x7f130ba1;
    public static final int stock_detail_shareholder_perks_no_detail_info=0x7f130ba2;
    public static final int stock_detail_show_more_card=0x7f130ba3;
    public static final int stock_detail_timely_disclosures_proviso=0x7f130ba4;
    public static final int stock_detail_title=0x7f130ba5;
    public static final int stock_holding_header_profitLoss=0x7f130ba6;
    public static final int stock_holding_header_purchasableAmount=0x7f130ba7;
    public static final int stock_holding_title=0x7f130ba8;
    public static final int stock_info_display_name_not_found=0x7f130ba9;
    public static final int stock_order_buy_confirm_button=0x7f130baa;
    public static final int stock_order_buy_confirm_nisa_balance=0x7f130bab;
    public static final int stock_order_buy_confirm_nisa_title=0x7f130bac;
    public static final int stock_order_buy_confirm_old_nisa_title=0x7f130bad;
    public static final int stock_order_buy_entry_button=0x7f130bae;
    public static final int stock_order_buy_entry_deposit=0x7f130baf;
    public static final int stock_order_buy_entry_format_nisa_available=0x7f130bb0;
    public static final int stock_order_buy_entry_margin=0x7f130bb1;
    public static final int stock_order_buy_entry_nisa_label=0x7f130bb2;
    public static final int stock_order_buy_entry_old_nisa_label=0x7f130bb3;
    public static final int stock_order_buy_entry_segment_growth_quota=0x7f130bb4;
    /**
     * This ID and the next one belong to distinct entries whose names differ only in word order.
     * Changing the text behind one leaves the other as it was, so each call site has to name the
     * one it means.
     */
    public static final int stock_order_cancel_button_confirm=0x7f130bb5;
    /**
     * This ID is the counterpart to the entry above, with 0x7f130bb6 against 0x7f130bb5. They are
     * consecutive only because of name order, not because they are linked.
     */
    public static final int stock_order_cancel_confirm_button=0x7f130bb6;
    public static final int stock_order_complete_back_to_inquiry=0x7f130bb7;
    public static final int stock_order_complete_continue_order=0x7f130bb8;
    public static final int stock_order_complete_price_alert_body=0x7f130bb9;
    public static final int stock_order_complete_price_alert_register=0x7f130bba;
    public static final int stock_order_complete_to_inquiry=0x7f130bbb;
    public static final int stock_order_confirm_button_confirm=0x7f130bbc;
    public static final int stock_order_correct_confirm_button_complete=0x7f130bbd;
    public static final int stock_order_correct_confirm_button_confirm=0x7f130bbe;
    public static final int stock_order_correct_entry_before_correct=0x7f130bbf;
    public static final int stock_order_correct_entry_button_confirm=0x7f130bc0;
    public static final int stock_order_correct_entry_trigger_price=0x7f130bc1;
    public static final int stock_order_correct_entry_unit_price=0x7f130bc2;
    public static final int stock_order_correction_confirm_button=0x7f130bc3;
    public static final int stock_order_correction_entry_button=0x7f130bc4;
    public static final int stock_order_correction_message=0x7f130bc5;
    public static final int stock_order_edit_confirm_label_after_edit=0x7f130bc6;
    public static final int stock_order_edit_confirm_label_before_edit=0x7f130bc7;
    public static final int stock_order_entry_button_confirm=0x7f130bc8;
    public static final int stock_order_entry_button_confirm_with_skip=0x7f130bc9;
    public static final int stock_order_foreign_label_expired=0x7f130bca;
    /**
     * The names in this group carry "format". Their IDs are looked up like any other string ID.
     * Any format arguments are supplied by the caller, not held here.
     */
    public static final int stock_order_format_amount_display=0x7f130bcb;
    public static final int stock_order_format_calc_estimate_execution_price=0x7f130bcc;
    public static final int stock_order_format_expiration_today=0x7f130bcd;
    public static final int stock_order_format_price_width_limit=0x7f130bce;
    public static final int stock_order_label_account_type=0x7f130bcf;
    public static final int stock_order_label_avaliable_amount=0x7f130bd0;
    public static final int stock_order_label_average_cost=0x7f130bd1;
    public static final int stock_order_label_confirm_insider_trading=0x7f130bd2;
    public static final int stock_order_label_confirm_pre_contact_documents_and_important_matters=0x7f130bd3;
    public static final int stock_order_label_correction_type=0x7f130bd4;
    public static final int stock_order_label_display_chart=0x7f130bd5;
    public static final int stock_order_label_estimate_execution_cost=0x7f130bd6;
    public static final int stock_order_label_estimate_unit_price=0x7f130bd7;
    public static final int stock_order_label_execution_condition=0x7f130bd8;
    public static final int stock_order_label_expired=0x7f130bd9;
    public static final int stock_order_label_forget_trade_password=0x7f130bda;
    public static final int stock_order_label_holding_amount=0x7f130bdb;
    public static final int stock_order_label_holding_amount_with_active_order=0x7f130bdc;
    public static final int stock_order_label_important_matters=0x7f130bdd;
    public static final int stock_order_label_order_condition_type=0x7f130bde;
    public static final int stock_order_label_order_date=0x7f130bdf;
    public static final int stock_order_label_order_market_type=0x7f130be0;
    public static final int stock_order_label_order_name=0x7f130be1;
    public static final int stock_order_label_order_number=0x7f130be2;
    public static final int stock_order_label_order_type=0x7f130be3;
    public static final int stock_order_label_ordered_exec_quantity=0x7f130be4;
    public static final int stock_order_label_ordered_quantity=0x7f130be5;
    public static final int stock_order_label_ordered_status_type=0x7f130be6;
    public static final int stock_order_label_pin=0x7f130be7;
    public static final int stock_order_label_pin_save=0x7f130be8;
    public static final int stock_order_label_placeholder_quantity=0x7f130be9;
    public static final int stock_order_label_placeholder_unit_price=0x7f130bea;
    public static final int stock_order_label_pre_contact_documents=0x7f130beb;
    public static final int stock_order_label_primary_market=0x7f130bec;
    public static final int stock_order_label_protect_substitute_type=0x7f130bed;
    public static final int stock_order_label_quantity=0x7f130bee;
    public static final int stock_order_label_reservation_warning=0x7f130bef;
    public static final int stock_order_label_stock=0x7f130bf0;
    public static final int stock_order_label_trade_rule=0x7f130bf1;
    public static final int stock_order_label_trade_type=0x7f130bf2;
    public static final int stock_order_label_trigger_price=0x7f130bf3;
    public static final int stock_order_label_trigger_price_description=0x7f130bf4;
    public static final int stock_order_label_trigger_price_from_current_price=0x7f130bf5;
    public static final int stock_order_label_trigger_price_lower=0x7f130bf6;
    public static final int stock_order_label_trigger_price_short_description=0x7f130bf7;
    public static final int stock_order_label_trigger_price_two_lines=0x7f130bf8;
    public static final int stock_order_label_trigger_price_upper=0x7f130bf9;
    public static final int stock_order_sell_confirm_button=0x7f130bfa;
    public static final int stock_order_sell_entry_amount=0x7f130bfb;
    public static final int stock_order_sell_entry_button=0x7f130bfc;
    public static final int stock_order_sell_entry_stock_buying_power=0x7f130bfd;
    public static final int stock_order_sell_entry_unrealized_pl=0x7f130bfe;
    public static final int stock_price_comparison_title=0x7f130bff;
    public static final int stock_sell_selection_title=0x7f130c00;
    /**
     * The tab_title_ IDs run consecutively from 0x7f130c01 to 0x7f130c05 only because the names
     * sort next to each other. The numbers carry no tab position or ordering.
     */
    public static final int tab_title_assets=0x7f130c01;
    public static final int tab_title_favorite=0x7f130c02;
    public static final int tab_title_home=0x7f130c03;
    public static final int tab_title_market=0x7f130c04;
    public static final int tab_title_trade=0x7f130c05;
    public static final int temporary_maintenance_title=0x7f130c06;
    public static final int title_modal_cancel=0x7f130c07;
    public static final int title_modal_correction=0x7f130c08;
    public static final int title_modal_delivery=0x7f130c09;
    public static final int title_modal_delivery_order=0x7f130c0a;
    public static final int title_modal_delivery_order_confirm=0x7f130c0b;
    public static final int title_modal_delivery_order_entry=0x7f130c0c;
    public static final int title_modal_margin_buy=0x7f130c0d;
    public static final int title_modal_margin_order_buy=0x7f130c0e;
    public static final int title_modal_margin_order_buy_confirm=0x7f130c0f;
    public static final int title_modal_margin_order_buy_entry=0x7f130c10;
    public static final int title_modal_margin_order_sell=0x7f130c11;
    public static final int title_modal_margin_order_sell_confirm=0x7f130c12;
    public static final int title_modal_margin_order_sell_entry=0x7f130c13;
    public static final int title_modal_margin_sell=0x7f130c14;
    public static final int title_modal_order_complete=0x7f130c15;
    public static final int title_modal_order_correction=0x7f130c16;
    public static final int title_modal_receipt=0x7f130c17;
    public static final int title_modal_receipt_order=0x7f130c18;
    public static final int title_modal_receipt_order_confirm=0x7f130c19;
    public static final int title_modal_receipt_order_entry=0x7f130c1a;
    public static final int title_modal_settlement_buy=0x7f130c1b;
    public static final int title_modal_settlement_order_buy=0x7f130c1c;
    public static final int title_modal_settlement_order_buy_confirm=0x7f130c1d;
    public static final int title_modal_settlement_order_buy_entry=0x7f130c1e;
    public static final int title_modal_settlement_order_sell=0x7f130c1f;
    public static final int title_modal_settlement_order_sell_confirm=0x7f130c20;
    public static final int title_modal_settlement_order_sell_entry=0x7f130c21;
    public static final int title_modal_settlement_sell=0x7f130c22;
    public static final int title_modal_stock_buy=0x7f130c23;
    public static final int title_modal_stock_order_buy=0x7f130c24;
    public static final int title_modal_stock_order_buy_confirm=0x7f130c25;
    public static final int title_modal_stock_order_buy_entry=0x7f130c26;
    public static final int title_modal_stock_order_cancel_complete=0x7f130c27;
    public static final int title_modal_stock_order_cancel_confirm=0x7f130c28;
    public static final int title_modal_stock_order_correction_confirm=0x7f130c29;
    public static final int title_modal_stock_order_correction_entry=0x7f130c2a;
    public static final int title_modal_stock_order_sell=0x7f130c2b;
    public static final int title_modal_stock_order_sell_confirm=0x7f130c2c;
    public static final int title_modal_stock_order_sell_entry=0x7f130c2d;
    public static final int title_modal_stock_sell=0x7f130c2e;
    public static final int total_account_value=0x7f130c2f;
    public static final int trading_regulation_emptyMessage=0x7f130c30;
    public static final int trading_regulation_title=0x7f130c31;
    /**
     * Byte order puts the camel-case "transferableSecuritiesRefinement_" entry ahead of the
     * "transferable_securities_" group. As a result, related names do not always sit next to each
     * other.
     */
    public static final int transferableSecuritiesRefinement_collateralType=0x7f130c32;
    public static final int transferable_securities_positionAmount=0x7f130c33;
    public static final int transferable_securities_substituteValue=0x7f130c34;
    public static final int transferable_securities_title=0x7f130c35;
    /**
     * The unit_ names each map to their own ID. Nothing in this class ties a unit to a number or
     * scale, so any scaling has to live with the caller.
     */
    public static final int unit_data_count=0x7f130c36;
    public static final int unit_days=0x7f130c37;
    public static final int unit_dollar=0x7f130c38;
    public static final int unit_honorific_sama=0x7f130c39;
    public static final int unit_magnification=0x7f130c3a;
    public static final int unit_million=0x7f130c3b;
    public static final int unit_million_yen=0x7f130c3c;
    public static final int unit_percent=0x7f130c3d;
    public static final int unit_stock=0x7f130c3e;
    public static final int unit_stocks=0x7f130c3f;
    public static final int unit_ten_thousand=0x7f130c40;
    public static final int unit_ten_thousand_yen=0x7f130c41;
    public static final int unit_thousand=0x7f130c42;
    public static final int unit_thousand_stock=0x7f130c43;
    public static final int unit_times=0x7f130c44;
    public static final int unit_unit=0x7f130c45;
    public static final int unit_yen=0x7f130c46;
    public static final int web_link_caution_alert_message=0x7f130c47;
    public static final int weeklyLetter_button_back=0x7f130c48;
    public static final int weeklyLetter_button_close=0x7f130c49;
    public static final int weeklyLetter_button_last=0x7f130c4a;
    public static final int weeklyLetter_button_lastWeek=0x7f130c4b;
    public static final int weeklyLetter_button_more_settlement=0x7f130c4c;
    public static final int weeklyLetter_button_nextWeek=0x7f130c4d;
    public static final int weeklyLetter_button_top=0x7f130c4e;
    public static final int weeklyLetter_contractCount_help_message=0x7f130c4f;
    public static final int weeklyLetter_contractCount_help_sub_message=0x7f130c50;
    public static final int weeklyLetter_contractCount_help_title=0x7f130c51;
    public static final int weeklyLetter_greeting_format=0x7f130c52;
    public static final int weeklyLetter_greeting_name=0x7f130c53;
    public static final int weeklyLetter_greeting_word_afternoon=0x7f130c54;
    public static final int weeklyLetter_greeting_word_evening=0x7f130c55;
    public static final int weeklyLetter_greeting_word_morning=0x7f130c56;
    public static final int weeklyLetter_header=0x7f130c57;
    public static final int weeklyLetter_label_cashTransaction=0x7f130c58;
    public static final int weeklyLetter_label_closePrice=0x7f130c59;
    public static final int weeklyLetter_label_contractCount=0x7f130c5a;
    public static final int weeklyLetter_label_gainers=0x7f130c5b;
    public static final int weeklyLetter_label_lastWeekAnimationOverView=0x7f130c5c;
    public static final int weeklyLetter_label_losers=0x7f130c5d;
    public static final int weeklyLetter_label_marginTransaction=0x7f130c5e;
    public static final int weeklyLetter_label_nextWeekAnimationOverView=0x7f130c5f;
    public static final int weeklyLetter_label_orderCount=0x7f130c60;
    public static final int weeklyLetter_label_priceChange=0x7f130c61;
    public static final int weeklyLetter_label_ranking=0x7f130c62;
    public static final int weeklyLetter_label_searchedStocks=0x7f130c63;
    public static final int weeklyLetter_label_topGainersInSearchedStocks=0x7f130c64;
    public static final int weeklyLetter_label_topLosersInSearchedStocks=0x7f130c65;
    public static final int weeklyLetter_label_validOrders=0x7f130c66;
    public static final int weeklyLetter_lastTitle=0x7f130c67;
    public static final int weeklyLetter_lastWeekTitle=0x7f130c68;
    public static final int weeklyLetter_message_last=0x7f130c69;
    public static final int weeklyLetter_message_lastWeek=0x7f130c6a;
    public static final int weeklyLetter_message_nextWeek=0x7f130c6b;
    public static final int weeklyLetter_message_top=0x7f130c6c;
    public static final int weeklyLetter_nextWeekTitle=0x7f130c6d;
    public static final int weeklyLetter_orderCount_help_message=0x7f130c6e;
    public static final int weeklyLetter_orderCount_help_sub_message=0x7f130c6f;
    public static final int weeklyLetter_orderCount_help_title=0x7f130c70;
    public static final int weeklyLetter_ranking_help_message=0x7f130c71;
    public static final int weeklyLetter_ranking_help_title=0x7f130c72;
    /**
     * The same byte-order rule places "sectionHeader_" before "section_header_". Both spellings
     * are kept as separate entries with separate IDs, and neither refers to the other.
     */
    public static final int weeklyLetter_sectionHeader_cyveTra=0x7f130c73;
    public static final int weeklyLetter_sectionHeader_favoriteStocks=0x7f130c74;
    public static final int weeklyLetter_section_header_event=0x7f130c75;
    public static final int weeklyLetter_section_header_settlement=0x7f130c76;
    public static final int weeklyLetter_settlement_announcement_date=0x7f130c77;
    public static final int weeklyLetter_settlement_asset_holdings_schedule=0x7f130c78;
    public static final int weeklyLetter_settlement_favorite_stocks_schedule=0x7f130c79;
    public static final int weeklyLetter_settlement_period=0x7f130c7a;
    public static final int weeklyLetter_settlement_stock=0x7f130c7b;
    public static final int weeklyLetter_title=0x7f130c7c;
    public static final int weeklyLetter_topTitle=0x7f130c7d;
    /**
     * These icon entries still carry the 0x7f13 string type, so they are read through string
     * lookup. Passing one of these IDs where a drawable ID is expected does not load an image.
     */
    public static final int wh_icon_checkbox_off=0x7f130c7e;
    public static final int wh_icon_checkbox_on=0x7f130c7f;
    public static final int wh_icon_chevron_left=0x7f130c80;
    public static final int wh_icon_chevron_right=0x7f130c81;
    public static final int wh_icon_dropdown=0x7f130c82;
    public static final int wh_icon_minus=0x7f130c83;
    public static final int wh_icon_plus=0x7f130c84;
    public static final int wh_string_chart_config_dirname=0x7f130c85;
    /**
     * The zxing_ entries share the same package and type prefix as the app's own strings. They
     * resolve through the same lookup and follow the same name-order numbering.
     */
    public static final int zxing_app_name=0x7f130c86;
    public static final int zxing_button_ok=0x7f130c87;
    public static final int zxing_msg_camera_framework_bug=0x7f130c88;
    /**
     * This is the last ID, and its entry index is 0x0c89 (3209). Since 3209 - 2863 + 1 = 347,
     * which is exactly the number of constants declared here, the range from 0x7f130b2f to
     * 0x7f130c89 has no gaps and no repeated values. A new or removed name breaks that count.
     */
    public static final int zxing_msg_default_status=0x7f130c89;

    /**
     * The private constructor keeps the class from being instantiated. Together with final, this
     * means the only use of R$string is reading its static constants.
     */
    private R$string() {
    }
}
