package jp.ne.alravel.sasanqua;

/**
 * Each field holds an Android string resource ID, not text. It is meant for Context.getString or
 * Resources.getString, which throw Resources.NotFoundException for an ID the running package
 * lacks. The fields are static final int constants, so Java copies their values into every class
 * that reads them. A changed value here reaches those classes only when they are rebuilt too.
 */
public final class R$string {

        /**
         * These parameter entries and the two title entries below share one prefix. Adding or
         * dropping one shifts the value of every later field in this run.
         */
        public static final int chart_detail_setting_technical_setting_parameter_macd_signal_ema_length = 0x7f1302ed;

        public static final int chart_detail_setting_technical_setting_parameter_rsi_length = 0x7f1302ee;

        public static final int chart_detail_setting_technical_setting_parameter_save = 0x7f1302ef;

        public static final int chart_detail_setting_technical_setting_parameter_slow_stochastics_fast_pd_length = 0x7f1302f0;

        public static final int chart_detail_setting_technical_setting_parameter_slow_stochastics_fast_pk_length = 0x7f1302f1;

        public static final int chart_detail_setting_technical_setting_parameter_slow_stochastics_slow_pd_length = 0x7f1302f2;

        public static final int chart_detail_setting_technical_setting_parameter_title = 0x7f1302f3;

        public static final int chart_detail_setting_technical_setting_sub = 0x7f1302f4;

        public static final int chart_detail_setting_technical_setting_title = 0x7f1302f5;

        public static final int chart_detail_setting_title = 0x7f1302f6;

        public static final int chart_detail_setting_vap = 0x7f1302f7;

        public static final int chart_detail_setting_y_axis = 0x7f1302f8;

        /**
         * These indicator names are plain labels, one field per indicator. Code that maps an
         * indicator kind to a label has to pick the field by name, since the values carry no
         * grouping.
         */
        public static final int chart_indicator_boli = 0x7f1302f9;

        public static final int chart_indicator_dmi = 0x7f1302fa;

        public static final int chart_indicator_ema = 0x7f1302fb;

        public static final int chart_indicator_hl_bands = 0x7f1302fc;

        public static final int chart_indicator_hv = 0x7f1302fd;

        public static final int chart_indicator_ichimoku = 0x7f1302fe;

        public static final int chart_indicator_ma = 0x7f1302ff;

        public static final int chart_indicator_macd = 0x7f130300;

        public static final int chart_indicator_madr = 0x7f130301;

        public static final int chart_indicator_main = 0x7f130302;

        public static final int chart_indicator_mma = 0x7f130303;

        /**
         * The main area and the sub area each get their own "none" entry. Code choosing the empty
         * label must use the one matching the area, not reuse one for both.
         */
        public static final int chart_indicator_none_main = 0x7f130304;

        public static final int chart_indicator_none_sub = 0x7f130305;

        public static final int chart_indicator_psychological_line = 0x7f130306;

        public static final int chart_indicator_rci = 0x7f130307;

        public static final int chart_indicator_rsi = 0x7f130308;

        public static final int chart_indicator_sboli = 0x7f130309;

        public static final int chart_indicator_span = 0x7f13030a;

        public static final int chart_indicator_stoch = 0x7f13030b;

        public static final int chart_indicator_sub = 0x7f13030c;

        public static final int chart_indicator_vap = 0x7f13030d;

        public static final int chart_indicator_volatility = 0x7f13030e;

        public static final int chart_indicator_volume = 0x7f13030f;

        public static final int chart_indicator_vwap = 0x7f130310;

        /**
         * Option labels sit apart from the indicator labels even where a name overlaps with a
         * setting above, such as the vap and y-axis entries.
         */
        public static final int chart_option_4line = 0x7f130311;

        public static final int chart_option_header = 0x7f130312;

        public static final int chart_option_showall = 0x7f130313;

        public static final int chart_option_window = 0x7f130314;

        public static final int chart_option_yfix = 0x7f130315;

        public static final int clear_text_end_icon_content_description = 0x7f130316;

        /**
         * This entry and default_web_client_id below bear Google library names. Code reads them
         * like any other string ID, through the same Resources lookup.
         */
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f130317;

        /**
         * 共通の文字列
         */
        public static final int common_batsu = 0x7f130318;

        /**
         * Several marks come as a whole form plus separate left and right forms. Code wrapping
         * text in them can use the pair, or the whole form where that fits.
         */
        public static final int common_brackets = 0x7f130319;

        public static final int common_brackets_left = 0x7f13031a;

        public static final int common_brackets_right = 0x7f13031b;

        public static final int common_cdot = 0x7f13031c;

        public static final int common_comma = 0x7f13031d;

        public static final int common_date_month = 0x7f13031e;

        public static final int common_date_year = 0x7f13031f;

        public static final int common_delimiter_comma = 0x7f130320;

        public static final int common_delimiter_point_large = 0x7f130321;

        /**
         * The doublebyte variants stand beside the plain ones of the same mark. Swapping one for
         * the other changes which character set the shown text uses.
         */
        public static final int common_doublebyte_delimiter_comma = 0x7f130322;

        public static final int common_doublebyte_parenthesis = 0x7f130323;

        public static final int common_doublebyte_parenthesis_left = 0x7f130324;

        public static final int common_doublebyte_parenthesis_right = 0x7f130325;

        /**
         * This entry and empty_default further down are separate fields with separate values. One
         * cannot stand in for the other by ID.
         */
        public static final int common_empty = 0x7f130326;

        public static final int common_exists_exist = 0x7f130327;

        public static final int common_exists_none = 0x7f130328;

        /**
         * The entries prefixed common_google_play_services form one block named after Google Play
         * services. They follow the same ID rules as the app's own strings.
         */
        public static final int common_google_play_services_enable_button = 0x7f130329;

        public static final int common_google_play_services_enable_text = 0x7f13032a;

        public static final int common_google_play_services_enable_title = 0x7f13032b;

        public static final int common_google_play_services_install_button = 0x7f13032c;

        public static final int common_google_play_services_install_text = 0x7f13032d;

        public static final int common_google_play_services_install_title = 0x7f13032e;

        public static final int common_google_play_services_notification_channel_name = 0x7f13032f;

        public static final int common_google_play_services_notification_ticker = 0x7f130330;

        public static final int common_google_play_services_unknown_issue = 0x7f130331;

        public static final int common_google_play_services_unsupported_text = 0x7f130332;

        public static final int common_google_play_services_update_button = 0x7f130333;

        public static final int common_google_play_services_update_text = 0x7f130334;

        public static final int common_google_play_services_update_title = 0x7f130335;

        public static final int common_google_play_services_updating_text = 0x7f130336;

        public static final int common_google_play_services_wear_update_text = 0x7f130337;

        /**
         * This name is kept as it stands, like common_batsu above. Use the field, not a copy of
         * its text.
         */
        public static final int common_maru = 0x7f130338;

        public static final int common_newline = 0x7f130339;

        public static final int common_open_on_phone = 0x7f13033a;

        public static final int common_parenthesis = 0x7f13033b;

        public static final int common_parenthesis_left = 0x7f13033c;

        public static final int common_parenthesis_right = 0x7f13033d;

        public static final int common_signin_button_text = 0x7f13033e;

        public static final int common_signin_button_text_long = 0x7f13033f;

        public static final int common_slash = 0x7f130340;

        public static final int common_whiteSpace = 0x7f130341;

        public static final int comparison_company_header_change_title = 0x7f130342;

        public static final int comparison_company_header_current_price_title = 0x7f130343;

        public static final int comparison_company_header_stocks_title = 0x7f130344;

        /**
         * Component entries are prefixed by the component they serve: form, picker, search
         * condition or sort type. Keep that prefix when adding one, so related entries stay
         * together.
         */
        public static final int component_form_stock_select_title = 0x7f130345;

        public static final int component_picker_deselect_all = 0x7f130346;

        public static final int component_picker_empty_search_condition = 0x7f130347;

        public static final int component_picker_refinement = 0x7f130348;

        public static final int component_picker_select_all = 0x7f130349;

        public static final int component_search_condition_none = 0x7f13034a;

        public static final int component_search_condition_title = 0x7f13034b;

        public static final int component_sort_type_none = 0x7f13034c;

        /**
         * The customer card block pairs header titles with labels under the same section word,
         * such as investment_experience or nationality. A new label should follow that pairing.
         */
        public static final int customer_card_button_nothing_to_update = 0x7f13034d;

        public static final int customer_card_button_update = 0x7f13034e;

        public static final int customer_card_investment_experience_header_title = 0x7f13034f;

        public static final int customer_card_investment_experience_label_bond = 0x7f130350;

        public static final int customer_card_investment_experience_label_convertible_bond = 0x7f130351;

        public static final int customer_card_investment_experience_label_foreign_securities = 0x7f130352;

        public static final int customer_card_investment_experience_label_margin = 0x7f130353;

        public static final int customer_card_investment_experience_label_mutual_fund = 0x7f130354;

        public static final int customer_card_investment_experience_label_op = 0x7f130355;

        public static final int customer_card_investment_experience_label_saving_type_trusts = 0x7f130356;

        public static final int customer_card_investment_experience_label_stock = 0x7f130357;

        public static final int customer_card_investment_policy_header_title = 0x7f130358;

        public static final int customer_card_investment_policy_label_annual_income = 0x7f130359;

        public static final int customer_card_investment_policy_label_annual_income_and_financial_asset = 0x7f13035a;

        public static final int customer_card_investment_policy_label_investment_policy = 0x7f13035b;

        public static final int customer_card_investment_policy_label_main_investment = 0x7f13035c;

        public static final int customer_card_investment_policy_label_transaction_motive = 0x7f13035d;

        public static final int customer_card_label_snackbar_confirmed = 0x7f13035e;

        public static final int customer_card_nationality_header_title = 0x7f13035f;

        public static final int customer_card_nationality_label_exist_main_trading_country = 0x7f130360;

        public static final int customer_card_nationality_label_main_trading_country = 0x7f130361;

        public static final int customer_card_nationality_label_nationality = 0x7f130362;

        public static final int customer_card_nationality_label_none_main_trading_country = 0x7f130363;

        public static final int customer_card_occupation_header_title = 0x7f130364;

        public static final int customer_card_occupation_label_business_category = 0x7f130365;

        public static final int customer_card_occupation_label_occupation_industry = 0x7f130366;

        public static final int customer_card_title = 0x7f130367;

        /**
         * Each updateError entry names one field of the card. The investingExperience set uses
         * camelCase where the label set above uses underscores: futuresOption and investmentTrust
         * here, op and mutual_fund there. Matching one to the other needs an explicit mapping.
         */
        public static final int customer_card_updateError_annualIncome = 0x7f130368;

        public static final int customer_card_updateError_financialAsset = 0x7f130369;

        public static final int customer_card_updateError_investingExperience_bond = 0x7f13036a;

        public static final int customer_card_updateError_investingExperience_convertibleBond = 0x7f13036b;

        public static final int customer_card_updateError_investingExperience_foreignSecurities = 0x7f13036c;

        public static final int customer_card_updateError_investingExperience_futuresOption = 0x7f13036d;

        public static final int customer_card_updateError_investingExperience_investmentTrust = 0x7f13036e;

        public static final int customer_card_updateError_investingExperience_margin = 0x7f13036f;

        public static final int customer_card_updateError_investingExperience_savingTypeTrusts = 0x7f130370;

        public static final int customer_card_updateError_investingExperience_stock = 0x7f130371;

        public static final int customer_card_updateError_investmentPolicy = 0x7f130372;

        public static final int customer_card_updateError_majorIncome = 0x7f130373;

        /**
         * The date_format entries end in _default, while the date_pattern entries below do not.
         * The two sets are separate fields with separate values even where the remaining letters
         * match, such as yyyymd.
         */
        public static final int date_format_hhmm_default = 0x7f130374;

        public static final int date_format_hhmmss_default = 0x7f130375;

        public static final int date_format_mde_in_japanese_default = 0x7f130376;

        public static final int date_format_mmdd_default = 0x7f130377;

        public static final int date_format_mmdde_default = 0x7f130378;

        public static final int date_format_mmddehhmm_default = 0x7f130379;

        public static final int date_format_mmddhhmm_default = 0x7f13037a;

        public static final int date_format_yymmdd_default = 0x7f13037b;

        public static final int date_format_yymmddhhmm_default = 0x7f13037c;

        public static final int date_format_yyyym_in_japanese_default = 0x7f13037d;

        public static final int date_format_yyyymd_default = 0x7f13037e;

        public static final int date_format_yyyymd_in_japanese_default = 0x7f13037f;

        public static final int date_format_yyyymm_default = 0x7f130380;

        public static final int date_format_yyyymmdde_default = 0x7f130381;

        public static final int date_format_yyyymmddhhmm_default = 0x7f130382;

        /**
         * The letters in these pattern names are kept as they stand. In_japanese and hyphen mark
         * variants of the same letter run, and each variant has its own ID.
         */
        public static final int date_pattern_d = 0x7f130383;

        public static final int date_pattern_e = 0x7f130384;

        public static final int date_pattern_hhmm = 0x7f130385;

        public static final int date_pattern_hmm = 0x7f130386;

        public static final int date_pattern_m = 0x7f130387;

        public static final int date_pattern_m_in_japanese_end = 0x7f130388;

        public static final int date_pattern_md = 0x7f130389;

        public static final int date_pattern_md_in_japanese = 0x7f13038a;

        public static final int date_pattern_mde_in_japanese = 0x7f13038b;

        public static final int date_pattern_mdhmm = 0x7f13038c;

        public static final int date_pattern_mmdde = 0x7f13038d;

        public static final int date_pattern_mmddehhmm = 0x7f13038e;

        public static final int date_pattern_yym = 0x7f13038f;

        public static final int date_pattern_yymd = 0x7f130390;

        public static final int date_pattern_yymdhmm = 0x7f130391;

        public static final int date_pattern_yymmdd = 0x7f130392;

        public static final int date_pattern_yymmddhhmm = 0x7f130393;

        public static final int date_pattern_yyyy_in_japanese = 0x7f130394;

        public static final int date_pattern_yyyym = 0x7f130395;

        public static final int date_pattern_yyyym_in_japanese = 0x7f130396;

        public static final int date_pattern_yyyymd = 0x7f130397;

        public static final int date_pattern_yyyymde = 0x7f130398;

        public static final int date_pattern_yyyymdhmm = 0x7f130399;

        public static final int date_pattern_yyyymmdd = 0x7f13039a;

        public static final int date_pattern_yyyymmdd_hyphen = 0x7f13039b;

        public static final int date_pattern_yyyymmdde = 0x7f13039c;

        public static final int date_pattern_yyyymmddhhmmss_hyphen = 0x7f13039d;

        public static final int default_web_client_id = 0x7f13039e;

        /**
         * The define_ entries carry library names and are kept as they stand.
         */
        public static final int define_AndroidIconics = 0x7f13039f;

        public static final int define_FontAwesome = 0x7f1303a0;

        public static final int define_Ionicons = 0x7f1303a1;

        public static final int define_font_Ionicons = 0x7f1303a2;

        public static final int define_font_fontawesome = 0x7f1303a3;

        public static final int define_zxingandroidembedded = 0x7f1303a4;

        /**
         * The delivery order labels tell the order amount, the enable amount and the position
         * amount apart. Code must not swap one for another.
         */
        public static final int delivery_order_confirm_button = 0x7f1303a5;

        public static final int delivery_order_entry_button = 0x7f1303a6;

        public static final int delivery_order_label_order_amount = 0x7f1303a7;

        public static final int delivery_order_label_order_enable_amount = 0x7f1303a8;

        public static final int delivery_order_label_position_amount = 0x7f1303a9;

        /**
         * The asset_transfer_deposit buttons and the deposit buttons further down share button
         * names such as transferDepositMrf, yet each has its own ID. Screens have to pick from
         * their own block.
         */
        public static final int deposit_withdrawal_asset_transfer_deposit_button_transferDepositMrf = 0x7f1303aa;

        public static final int deposit_withdrawal_asset_transfer_deposit_button_transferStockInvestmentAlternative = 0x7f1303ab;

        public static final int deposit_withdrawal_asset_transfer_deposit_button_transferStockInvestmentBond = 0x7f1303ac;

        public static final int deposit_withdrawal_asset_transfer_deposit_help_investment_alternative = 0x7f1303ad;

        public static final int deposit_withdrawal_asset_transfer_deposit_help_investment_bond = 0x7f1303ae;

        public static final int deposit_withdrawal_asset_transfer_deposit_help_mrf = 0x7f1303af;

        public static final int deposit_withdrawal_asset_transfer_deposit_help_title = 0x7f1303b0;

        public static final int deposit_withdrawal_asset_transfer_deposit_sectionHeader_title = 0x7f1303b1;

        public static final int deposit_withdrawal_asset_transfer_deposit_transfer_amount = 0x7f1303b2;

        public static final int deposit_withdrawal_asset_transfer_deposit_transfer_approximate_amount = 0x7f1303b3;

        /**
         * The autoTransfer block has one entry for the opened state and one for the not-opened
         * state. Code showing the state must pick exactly one of the two.
         */
        public static final int deposit_withdrawal_autoTransfer_notOpened = 0x7f1303b4;

        public static final int deposit_withdrawal_autoTransfer_opened = 0x7f1303b5;

        public static final int deposit_withdrawal_autoTransfer_sectionHeader_title = 0x7f1303b6;

        public static final int deposit_withdrawal_autoTransfer_settlementIncome = 0x7f1303b7;

        public static final int deposit_withdrawal_autoTransfer_substitute = 0x7f1303b8;

        public static final int deposit_withdrawal_deposit_button_transfer = 0x7f1303b9;

        public static final int deposit_withdrawal_deposit_button_transferDepositMrf = 0x7f1303ba;

        public static final int deposit_withdrawal_deposit_button_transferStockInvestmentBond = 0x7f1303bb;

        public static final int deposit_withdrawal_deposit_button_web = 0x7f1303bc;

        public static final int deposit_withdrawal_deposit_help_transfer = 0x7f1303bd;

        public static final int deposit_withdrawal_deposit_help_web = 0x7f1303be;

        public static final int deposit_withdrawal_deposit_title = 0x7f1303bf;

        public static final int deposit_withdrawal_help_autoTransferSettlementIncome = 0x7f1303c0;

        public static final int deposit_withdrawal_help_autoTransferSubstitute = 0x7f1303c1;

        public static final int deposit_withdrawal_title = 0x7f1303c2;

        public static final int deposit_withdrawal_transfer_deposit_title = 0x7f1303c3;

        public static final int deposit_withdrawal_transfer_title = 0x7f1303c4;

        /**
         * Withdrawal buttons and their help texts come in matching pairs. Adding a button means
         * adding its help entry with the same trailing word.
         */
        public static final int deposit_withdrawal_withdrawal_button_nomura = 0x7f1303c5;

        public static final int deposit_withdrawal_withdrawal_button_registered = 0x7f1303c6;

        public static final int deposit_withdrawal_withdrawal_help_nomura = 0x7f1303c7;

        public static final int deposit_withdrawal_withdrawal_help_registered = 0x7f1303c8;

        public static final int deposit_withdrawal_withdrawal_title = 0x7f1303c9;

        public static final int dialog_close = 0x7f1303ca;

        /**
         * The id and password prompts are distinct entries for the two fields of one dialog.
         */
        public static final int dialog_id_password_prompt_id = 0x7f1303cb;

        public static final int dialog_id_password_prompt_password = 0x7f1303cc;

        public static final int dialog_ok = 0x7f1303cd;

        public static final int dialog_re_login = 0x7f1303ce;

        public static final int dialog_retry = 0x7f1303cf;

        public static final int dialog_retry_login = 0x7f1303d0;

        public static final int dialog_to_google_play = 0x7f1303d1;

        public static final int dialog_web_page = 0x7f1303d2;

        public static final int display_setting_dialog_message = 0x7f1303d3;

        public static final int display_setting_dialog_ok = 0x7f1303d4;

        public static final int display_setting_dialog_title = 0x7f1303d5;

        public static final int display_setting_title = 0x7f1303d6;

        /**
         * DomesticStockDetail tab titles share one prefix and end in _title. Their capitalisation
         * differs from the rest of the file, so a new entry has to copy it exactly to sort among
         * them.
         */
        public static final int domesticStockDetail_SettlementPoint_title = 0x7f1303d7;

        public static final int domesticStockDetail_chart_title = 0x7f1303d8;

        public static final int domesticStockDetail_comparison_company_title = 0x7f1303d9;

        public static final int domesticStockDetail_credit_title = 0x7f1303da;

        public static final int domesticStockDetail_dividendAndBenefit_title = 0x7f1303db;

        public static final int domesticStockDetail_news_title = 0x7f1303dc;

        public static final int domesticStockDetail_quarterlyJournal_title = 0x7f1303dd;

        public static final int domesticStockDetail_quotes_title = 0x7f1303de;

        public static final int domesticStockDetail_summary_title = 0x7f1303df;

        public static final int domesticStockDetail_timelyDisclosure_title = 0x7f1303e0;

        public static final int domesticStockDetail_title = 0x7f1303e1;

        public static final int empty_default = 0x7f1303e2;

        /**
         * Enum entries are named enums_, then the type, then the constant. Some constants add
         * _long, _tracking, _mode or _foreign variants. Code building the name at run time must
         * treat each variant as optional.
         */
        public static final int enums_AnnouncementDisplayType_MODAL = 0x7f1303e3;

        public static final int enums_AnnouncementDisplayType_NONE = 0x7f1303e4;

        /**
         * AppThemeType uses _mode and _tracking but no _long. Not every type carries the same set
         * of suffixes.
         */
        public static final int enums_AppThemeType_DARK = 0x7f1303e5;

        public static final int enums_AppThemeType_DARK_mode = 0x7f1303e6;

        public static final int enums_AppThemeType_DARK_tracking = 0x7f1303e7;

        public static final int enums_AppThemeType_LIGHT = 0x7f1303e8;

        public static final int enums_AppThemeType_LIGHT_mode = 0x7f1303e9;

        public static final int enums_AppThemeType_LIGHT_tracking = 0x7f1303ea;

        /**
         * Each AppliedExchangeStatus constant has a plain entry and a _foreign entry. The caller
         * decides which one to show.
         */
        public static final int enums_AppliedExchangeStatus_CONFIRMED = 0x7f1303eb;

        public static final int enums_AppliedExchangeStatus_CONFIRMED_foreign = 0x7f1303ec;

        public static final int enums_AppliedExchangeStatus_NO_TURNOVER = 0x7f1303ed;

        public static final int enums_AppliedExchangeStatus_NO_TURNOVER_foreign = 0x7f1303ee;

        public static final int enums_AppliedExchangeStatus_UNCONFIRMED = 0x7f1303ef;

        public static final int enums_AppliedExchangeStatus_UNCONFIRMED_foreign = 0x7f1303f0;

        public static final int enums_ArticleType_INVESTMENT_DECISION = 0x7f1303f1;

        public static final int enums_ArticleType_INVESTMENT_DECISION_long = 0x7f1303f2;

        public static final int enums_ArticleType_INVESTMENT_DECISION_tracking = 0x7f1303f3;

        public static final int enums_ArticleType_NEW_ARTICLES = 0x7f1303f4;

        public static final int enums_ArticleType_NEW_ARTICLES_long = 0x7f1303f5;

        public static final int enums_ArticleType_NEW_ARTICLES_tracking = 0x7f1303f6;

        public static final int enums_CyveTraType_ASSET_BALANCE = 0x7f1303f7;

        public static final int enums_CyveTraType_ASSET_BALANCE_long = 0x7f1303f8;

        public static final int enums_CyveTraType_ASSET_BALANCE_tracking = 0x7f1303f9;

        public static final int enums_CyveTraType_DOMESTIC_BOND = 0x7f1303fa;

        public static final int enums_CyveTraType_DOMESTIC_BOND_long = 0x7f1303fb;

        public static final int enums_CyveTraType_DOMESTIC_BOND_tracking = 0x7f1303fc;

        public static final int enums_CyveTraType_DOMESTIC_FUND = 0x7f1303fd;

        public static final int enums_CyveTraType_DOMESTIC_FUND_long = 0x7f1303fe;

        public static final int enums_CyveTraType_DOMESTIC_FUND_tracking = 0x7f1303ff;

        public static final int enums_CyveTraType_FOREIGN_BOND = 0x7f130400;

        public static final int enums_CyveTraType_FOREIGN_BOND_long = 0x7f130401;

        public static final int enums_CyveTraType_FOREIGN_BOND_tracking = 0x7f130402;

        public static final int enums_CyveTraType_FOREIGN_FUND = 0x7f130403;

        public static final int enums_CyveTraType_FOREIGN_FUND_long = 0x7f130404;

        public static final int enums_CyveTraType_FOREIGN_FUND_tracking = 0x7f130405;

        public static final int enums_CyveTraType_FOREIGN_STOCK = 0x7f130406;

        public static final int enums_CyveTraType_FOREIGN_STOCK_long = 0x7f130407;

        public static final int enums_CyveTraType_FOREIGN_STOCK_tracking = 0x7f130408;

        public static final int enums_CyveTraType_JAPANESE_STOCK = 0x7f130409;

        public static final int enums_CyveTraType_JAPANESE_STOCK_long = 0x7f13040a;

        public static final int enums_CyveTraType_JAPANESE_STOCK_tracking = 0x7f13040b;

        public static final int enums_CyveTraType_MARGIN_POSITION = 0x7f13040c;

        public static final int enums_CyveTraType_MARGIN_POSITION_long = 0x7f13040d;

        public static final int enums_CyveTraType_MARGIN_POSITION_tracking = 0x7f13040e;

        /**
         * AssetSortType constants have only the plain and _tracking forms, with no _long. A lookup
         * that expects _long would find nothing for these.
         */
        public static final int enums_AssetSortType_CODE_ORDER_ASC = 0x7f13040f;

        public static final int enums_AssetSortType_CODE_ORDER_ASC_tracking = 0x7f130410;

        public static final int enums_AssetSortType_CODE_ORDER_DESC = 0x7f130411;

        public static final int enums_AssetSortType_CODE_ORDER_DESC_tracking = 0x7f130412;

        public static final int enums_AssetSortType_PROFIT_LOSS_ORDER_ASC = 0x7f130413;

        public static final int enums_AssetSortType_PROFIT_LOSS_ORDER_ASC_tracking = 0x7f130414;

        public static final int enums_AssetSortType_PROFIT_LOSS_ORDER_DESC = 0x7f130415;

        public static final int enums_AssetSortType_PROFIT_LOSS_ORDER_DESC_tracking = 0x7f130416;

        public static final int enums_AssetSortType_PROFIT_LOSS_RATIO_ORDER_ASC = 0x7f130417;

        public static final int enums_AssetSortType_PROFIT_LOSS_RATIO_ORDER_ASC_tracking = 0x7f130418;

        public static final int enums_AssetSortType_PROFIT_LOSS_RATIO_ORDER_DESC = 0x7f130419;

        public static final int enums_AssetSortType_PROFIT_LOSS_RATIO_ORDER_DESC_tracking = 0x7f13041a;

        public static final int enums_AssetSortType_VALUE_ORDER_ASC = 0x7f13041b;

        public static final int enums_AssetSortType_VALUE_ORDER_ASC_tracking = 0x7f13041c;

        public static final int enums_AssetSortType_VALUE_ORDER_DESC = 0x7f13041d;

        public static final int enums_AssetSortType_VALUE_ORDER_DESC_tracking = 0x7f13041e;

        /**
         * BenefitCategoryType constants have only the plain form here. The block runs on past
         * HOTEL in name order.
         */
        public static final int enums_BenefitCategoryType_ART = 0x7f13041f;

        public static final int enums_BenefitCategoryType_BOOK = 0x7f130420;

        public static final int enums_BenefitCategoryType_CALENDAR = 0x7f130421;

        public static final int enums_BenefitCategoryType_CLOTHING = 0x7f130422;

        public static final int enums_BenefitCategoryType_COMMODITY = 0x7f130423;

        public static final int enums_BenefitCategoryType_COSMETIC = 0x7f130424;

        public static final int enums_BenefitCategoryType_DISCOUNT_TICKET = 0x7f130425;

        public static final int enums_BenefitCategoryType_FINANCE = 0x7f130426;

        public static final int enums_BenefitCategoryType_FLOWER = 0x7f130427;

        public static final int enums_BenefitCategoryType_FOOD = 0x7f130428;

        public static final int enums_BenefitCategoryType_GIFT_CARD = 0x7f130429;

        public static final int enums_BenefitCategoryType_HOTEL = 0x7f13042a;
    }
