package jp.ne.alravel.sasanqua;

/**
 * Resource IDs for string resources. Each value follows the platform's 0xPPTTEEEE layout: 0x7f in
 * the top byte, the string type 0x13 in the next byte, and the entry index in the low 16 bits. The
 * values must match the compiled resource table exactly, so they are never edited by hand. A wrong
 * ID resolves to a different string, or makes Resources.getString throw
 * Resources.NotFoundException.
 */
public final class R$string {
    /**
     * Declaration order in this file is not ID order. Entries are numbered in sorted name order,
     * and uppercase names sort before lowercase in ASCII. So the M, OLS and URL names take 0x000
     * to 0x138, and the lowercase names start at 0x139 (313) here.
     */
    public static final int abc_action_bar_home_description = 0x7f130139;
    public static final int abc_action_bar_up_description = 0x7f13013a;
    public static final int abc_action_menu_overflow_description = 0x7f13013b;
    public static final int abc_action_mode_done = 0x7f13013c;
    public static final int abc_activity_chooser_view_see_all = 0x7f13013d;
    public static final int abc_activitychooserview_choose_application = 0x7f13013e;
    public static final int abc_capital_off = 0x7f13013f;
    public static final int abc_capital_on = 0x7f130140;
    public static final int abc_menu_alt_shortcut_label = 0x7f130141;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f130142;
    public static final int abc_menu_delete_shortcut_label = 0x7f130143;
    public static final int abc_menu_enter_shortcut_label = 0x7f130144;
    public static final int abc_menu_function_shortcut_label = 0x7f130145;
    public static final int abc_menu_meta_shortcut_label = 0x7f130146;
    public static final int abc_menu_shift_shortcut_label = 0x7f130147;
    public static final int abc_menu_space_shortcut_label = 0x7f130148;
    public static final int abc_menu_sym_shortcut_label = 0x7f130149;
    public static final int abc_prepend_shortcut_label = 0x7f13014a;
    public static final int abc_search_hint = 0x7f13014b;
    public static final int abc_searchview_description_clear = 0x7f13014c;
    public static final int abc_searchview_description_query = 0x7f13014d;
    public static final int abc_searchview_description_search = 0x7f13014e;
    public static final int abc_searchview_description_submit = 0x7f13014f;
    public static final int abc_searchview_description_voice = 0x7f130150;
    public static final int abc_shareactionprovider_share_with = 0x7f130151;
    public static final int abc_shareactionprovider_share_with_application = 0x7f130152;
    public static final int abc_toolbar_collapse_description = 0x7f130153;
    /**
     * The lowercase names beginning with additional_margin, alert, and analyst_report continue the
     * same run. Adding or removing any name shifts the index of every later entry, which is why
     * callers must go through these fields and never hard-code numbers.
     */
    public static final int additional_margin_alert_message = 0x7f130154;
    public static final int additional_margin_alert_title = 0x7f130155;
    public static final int additional_margin_solve_required_amount = 0x7f130156;
    public static final int additional_margin_solve_required_amount_title = 0x7f130157;
    public static final int additional_margin_solve_title = 0x7f130158;
    public static final int alert_delete_cancel = 0x7f130159;
    public static final int alert_delete_complete = 0x7f13015a;
    public static final int alert_delete_label_header = 0x7f13015b;
    public static final int alert_delete_label_registered = 0x7f13015c;
    public static final int alert_delete_price_change = 0x7f13015d;
    public static final int alert_delete_status = 0x7f13015e;
    public static final int alert_delete_stock = 0x7f13015f;
    public static final int alert_delete_title = 0x7f130160;
    public static final int alert_delete_trigger = 0x7f130161;
    public static final int alert_delete_upper = 0x7f130162;
    public static final int alert_dialog_button_cancel = 0x7f130163;
    public static final int alert_dialog_button_confirm_alert_list = 0x7f130164;
    public static final int alert_editor_delete_button = 0x7f130165;
    public static final int alert_editor_edit_button = 0x7f130166;
    public static final int alert_editor_title = 0x7f130167;
    public static final int alert_list_current_price = 0x7f130168;
    public static final int alert_list_label_registered = 0x7f130169;
    public static final int alert_list_lower = 0x7f13016a;
    public static final int alert_list_open_device_setting = 0x7f13016b;
    public static final int alert_list_plusMinus = 0x7f13016c;
    public static final int alert_list_price_change = 0x7f13016d;
    public static final int alert_list_refinement = 0x7f13016e;
    public static final int alert_list_refinement_empty_message = 0x7f13016f;
    public static final int alert_list_status = 0x7f130170;
    public static final int alert_list_stock = 0x7f130171;
    public static final int alert_list_target_price = 0x7f130172;
    public static final int alert_list_target_ratio = 0x7f130173;
    public static final int alert_list_title = 0x7f130174;
    public static final int alert_list_trigger = 0x7f130175;
    public static final int alert_list_upper = 0x7f130176;
    /**
     * The alert_register names sort after alert_list and take 0x177 onward. The index follows name
     * order, not screen or feature grouping.
     */
    public static final int alert_register_add_cell = 0x7f130177;
    public static final int alert_register_cell_title = 0x7f130178;
    public static final int alert_register_for_day_before = 0x7f130179;
    public static final int alert_register_for_target_price_price = 0x7f13017a;
    public static final int alert_register_for_target_price_ratio = 0x7f13017b;
    public static final int alert_register_lower = 0x7f13017c;
    public static final int alert_register_notification_of_out = 0x7f13017d;
    public static final int alert_register_notification_to_price = 0x7f13017e;
    public static final int alert_register_optional_price_lower = 0x7f13017f;
    public static final int alert_register_optional_price_upper = 0x7f130180;
    public static final int alert_register_optional_ratio_lower = 0x7f130181;
    public static final int alert_register_optional_ratio_upper = 0x7f130182;
    public static final int alert_register_ratio_disable_description_1 = 0x7f130183;
    public static final int alert_register_ratio_disable_description_2 = 0x7f130184;
    public static final int alert_register_register_button = 0x7f130185;
    public static final int alert_register_snackBar_success = 0x7f130186;
    public static final int alert_register_target_price = 0x7f130187;
    public static final int alert_register_title = 0x7f130188;
    public static final int alert_register_upper = 0x7f130189;
    public static final int alert_snackbar_register_success = 0x7f13018a;
    public static final int alert_snackbar_to_list = 0x7f13018b;
    public static final int analyst_report_preview_viewing_condition = 0x7f13018c;
    public static final int analyst_report_see_pdf = 0x7f13018d;
    public static final int analyst_report_status = 0x7f13018e;
    public static final int analyst_report_status_decision_date = 0x7f13018f;
    public static final int analyst_report_status_disable = 0x7f130190;
    public static final int analyst_report_status_enable = 0x7f130191;
    public static final int analyst_report_status_title = 0x7f130192;
    public static final int analyst_report_viewing_condition_annotation = 0x7f130193;
    public static final int analyst_report_viewing_condition_condition = 0x7f130194;
    public static final int analyst_report_viewing_condition_condition_and_status = 0x7f130195;
    public static final int analyst_report_viewing_condition_current_month = 0x7f130196;
    public static final int analyst_report_viewing_condition_favorite_domestic_stock = 0x7f130197;
    public static final int analyst_report_viewing_condition_holding_domestic_stock = 0x7f130198;
    public static final int analyst_report_viewing_condition_more_than_ten_million = 0x7f130199;
    public static final int analyst_report_viewing_condition_target = 0x7f13019a;
    public static final int analyst_report_viewing_condition_term = 0x7f13019b;
    public static final int analyst_report_viewing_condition_this_month_status = 0x7f13019c;
    public static final int analyst_report_viewing_condition_title = 0x7f13019d;
    /**
     * This is the last lowercase entry at 0x19e. From 0x139 to 0x19e inclusive is 0x66, or 102
     * entries.
     */
    public static final int androidx_startup = 0x7f13019e;
    /**
     * The M block holds the lowest indices, starting with M0001 at 0x7f130000, entry 0. The digits
     * in a name are not the entry index: M0001 maps to 0, M0010 maps to 0x009.
     */
    public static final int M0001 = 0x7f130000;
    public static final int M0002 = 0x7f130001;
    public static final int M0003 = 0x7f130002;
    public static final int M0004 = 0x7f130003;
    public static final int M0005 = 0x7f130004;
    public static final int M0006 = 0x7f130005;
    public static final int M0007 = 0x7f130006;
    public static final int M0008 = 0x7f130007;
    public static final int M0009 = 0x7f130008;
    public static final int M0010 = 0x7f130009;
    public static final int M0011 = 0x7f13000a;
    public static final int M0012 = 0x7f13000b;
    public static final int M0013 = 0x7f13000c;
    public static final int M0014 = 0x7f13000d;
    public static final int M0015 = 0x7f13000e;
    public static final int M0016 = 0x7f13000f;
    public static final int M0017 = 0x7f130010;
    public static final int M0018 = 0x7f130011;
    public static final int M0019 = 0x7f130012;
    public static final int M0020 = 0x7f130013;
    public static final int M0021 = 0x7f130014;
    public static final int M0022 = 0x7f130015;
    public static final int M0023 = 0x7f130016;
    public static final int M0024 = 0x7f130017;
    public static final int M0025 = 0x7f130018;
    public static final int M0026 = 0x7f130019;
    public static final int M0027 = 0x7f13001a;
    public static final int M0028 = 0x7f13001b;
    public static final int M0029 = 0x7f13001c;
    /**
     * No M0030 appears, but the IDs do not skip. M0029 is 0x01c and M0031 is 0x01d. A gap in the
     * name numbers never leaves a gap in the IDs, so no ID can be computed from a name's digits.
     */
    public static final int M0031 = 0x7f13001d;
    public static final int M0032 = 0x7f13001e;
    public static final int M0033 = 0x7f13001f;
    public static final int M0034 = 0x7f130020;
    public static final int M0035 = 0x7f130021;
    public static final int M0036 = 0x7f130022;
    public static final int M0037 = 0x7f130023;
    public static final int M0038 = 0x7f130024;
    public static final int M0039 = 0x7f130025;
    public static final int M0040 = 0x7f130026;
    public static final int M0041 = 0x7f130027;
    public static final int M0042 = 0x7f130028;
    public static final int M0043 = 0x7f130029;
    public static final int M0044 = 0x7f13002a;
    public static final int M0045 = 0x7f13002b;
    public static final int M0046 = 0x7f13002c;
    public static final int M0047 = 0x7f13002d;
    /**
     * Names jump from M0047 to M0049, and then from M0049 to M0054. The IDs still run 0x02d,
     * 0x02e, 0x02f in a row.
     */
    public static final int M0049 = 0x7f13002e;
    public static final int M0054 = 0x7f13002f;
    public static final int M0055 = 0x7f130030;
    public static final int M0056 = 0x7f130031;
    public static final int M0057 = 0x7f130032;
    public static final int M0058 = 0x7f130033;
    public static final int M0059 = 0x7f130034;
    public static final int M0060 = 0x7f130035;
    public static final int M0061 = 0x7f130036;
    public static final int M0062 = 0x7f130037;
    public static final int M0063 = 0x7f130038;
    public static final int M0064 = 0x7f130039;
    public static final int M0065 = 0x7f13003a;
    public static final int M0066 = 0x7f13003b;
    public static final int M0067 = 0x7f13003c;
    public static final int M0068 = 0x7f13003d;
    public static final int M0069 = 0x7f13003e;
    public static final int M0070 = 0x7f13003f;
    public static final int M0071 = 0x7f130040;
    public static final int M0072 = 0x7f130041;
    public static final int M0073 = 0x7f130042;
    public static final int M0074 = 0x7f130043;
    public static final int M0075 = 0x7f130044;
    public static final int M0076 = 0x7f130045;
    public static final int M0077 = 0x7f130046;
    public static final int M0078 = 0x7f130047;
    public static final int M0079 = 0x7f130048;
    public static final int M0080 = 0x7f130049;
    public static final int M0081 = 0x7f13004a;
    public static final int M0082 = 0x7f13004b;
    public static final int M0083 = 0x7f13004c;
    public static final int M0084 = 0x7f13004d;
    public static final int M0085 = 0x7f13004e;
    public static final int M0086 = 0x7f13004f;
    public static final int M0087 = 0x7f130050;
    public static final int M0088 = 0x7f130051;
    public static final int M0089 = 0x7f130052;
    public static final int M0090 = 0x7f130053;
    public static final int M0091 = 0x7f130054;
    public static final int M0092 = 0x7f130055;
    public static final int M0093 = 0x7f130056;
    public static final int M0094 = 0x7f130057;
    public static final int M0095 = 0x7f130058;
    public static final int M0096 = 0x7f130059;
    public static final int M0097 = 0x7f13005a;
    public static final int M0098 = 0x7f13005b;
    public static final int M0099 = 0x7f13005c;
    public static final int M0100 = 0x7f13005d;
    public static final int M0101 = 0x7f13005e;
    public static final int M0102 = 0x7f13005f;
    public static final int M0103 = 0x7f130060;
    public static final int M0104 = 0x7f130061;
    public static final int M0105 = 0x7f130062;
    public static final int M0106 = 0x7f130063;
    public static final int M0107 = 0x7f130064;
    public static final int M0108 = 0x7f130065;
    public static final int M0109 = 0x7f130066;
    public static final int M0110 = 0x7f130067;
    public static final int M0111 = 0x7f130068;
    public static final int M0112 = 0x7f130069;
    public static final int M0113 = 0x7f13006a;
    public static final int M0114 = 0x7f13006b;
    public static final int M0115 = 0x7f13006c;
    public static final int M0116 = 0x7f13006d;
    public static final int M0117 = 0x7f13006e;
    public static final int M0118 = 0x7f13006f;
    public static final int M0119 = 0x7f130070;
    public static final int M0120 = 0x7f130071;
    public static final int M0121 = 0x7f130072;
    public static final int M0122 = 0x7f130073;
    public static final int M0123 = 0x7f130074;
    public static final int M0124 = 0x7f130075;
    /**
     * After M0124 at 0x075, the names jump to M0200, yet M0200 takes the next index, 0x076.
     * Leading zeros keep these names the same length, so plain string sorting matches numeric
     * order within this block.
     */
    public static final int M0200 = 0x7f130076;
    public static final int M0201 = 0x7f130077;
    public static final int M0202 = 0x7f130078;
    public static final int M0203 = 0x7f130079;
    public static final int M0204 = 0x7f13007a;
    public static final int M0205 = 0x7f13007b;
    public static final int M0206 = 0x7f13007c;
    public static final int M0207 = 0x7f13007d;
    public static final int M0208 = 0x7f13007e;
    public static final int M0209 = 0x7f13007f;
    public static final int M0210 = 0x7f130080;
    public static final int M0211 = 0x7f130081;
    public static final int M0212 = 0x7f130082;
    public static final int M0213 = 0x7f130083;
    public static final int M0214 = 0x7f130084;
    public static final int M0215 = 0x7f130085;
    public static final int M0216 = 0x7f130086;
    public static final int M0217 = 0x7f130087;
    public static final int M0218 = 0x7f130088;
    public static final int M0219 = 0x7f130089;
    public static final int M0220 = 0x7f13008a;
    public static final int M0221 = 0x7f13008b;
    public static final int M0222 = 0x7f13008c;
    public static final int M0223 = 0x7f13008d;
    public static final int M0224 = 0x7f13008e;
    public static final int M0225 = 0x7f13008f;
    public static final int M0226 = 0x7f130090;
    public static final int M0227 = 0x7f130091;
    public static final int M0228 = 0x7f130092;
    public static final int M0229 = 0x7f130093;
    public static final int M0230 = 0x7f130094;
    public static final int M0231 = 0x7f130095;
    public static final int M0232 = 0x7f130096;
    public static final int M0233 = 0x7f130097;
    public static final int M0234 = 0x7f130098;
    public static final int M0235 = 0x7f130099;
    public static final int M0236 = 0x7f13009a;
    /**
     * Between M0236 and M0241 the names skip 0237 to 0240, while the IDs go 0x09a then 0x09b.
     */
    public static final int M0241 = 0x7f13009b;
    public static final int M0242 = 0x7f13009c;
    public static final int M0243 = 0x7f13009d;
    public static final int M0244 = 0x7f13009e;
    public static final int M0245 = 0x7f13009f;
    /**
     * M0246 is absent, and M0245 at 0x09f is followed by M0247 at 0x0a0.
     */
    public static final int M0247 = 0x7f1300a0;
    public static final int M0248 = 0x7f1300a1;
    public static final int M0249 = 0x7f1300a2;
    public static final int M0250 = 0x7f1300a3;
    public static final int M0251 = 0x7f1300a4;
    /**
     * The M09xx names start at 0x0a5, directly after M0251 at 0x0a4.
     */
    public static final int M0901 = 0x7f1300a5;
    public static final int M0902 = 0x7f1300a6;
    public static final int M0903 = 0x7f1300a7;
    public static final int M0904 = 0x7f1300a8;
    public static final int M0905 = 0x7f1300a9;
    public static final int M0906 = 0x7f1300aa;
    public static final int M0907 = 0x7f1300ab;
    public static final int M0908 = 0x7f1300ac;
    public static final int M0920 = 0x7f1300ad;
    public static final int M0921 = 0x7f1300ae;
    public static final int M0922 = 0x7f1300af;
    /**
     * M0923 is absent, and M0922 at 0x0af is followed by M0924 at 0x0b0.
     */
    public static final int M0924 = 0x7f1300b0;
    public static final int M0925 = 0x7f1300b1;
    public static final int M0926 = 0x7f1300b2;
    public static final int M0927 = 0x7f1300b3;
    public static final int M0928 = 0x7f1300b4;
    public static final int M0929 = 0x7f1300b5;
    public static final int M0930 = 0x7f1300b6;
    public static final int M0931 = 0x7f1300b7;
    public static final int M0932 = 0x7f1300b8;
    public static final int M0933 = 0x7f1300b9;
    public static final int M0934 = 0x7f1300ba;
    public static final int M0935 = 0x7f1300bb;
    public static final int M0936 = 0x7f1300bc;
    /**
     * The M1xxx names begin at 0x0bd. M1010, M1011 and M1015 are absent, yet M1009 is 0x0be and
     * M1012 is 0x0bf.
     */
    public static final int M1008 = 0x7f1300bd;
    public static final int M1009 = 0x7f1300be;
    public static final int M1012 = 0x7f1300bf;
    public static final int M1013 = 0x7f1300c0;
    public static final int M1014 = 0x7f1300c1;
    public static final int M1016 = 0x7f1300c2;
    public static final int M1017 = 0x7f1300c3;
    public static final int M1018 = 0x7f1300c4;
    public static final int M1019 = 0x7f1300c5;
    public static final int M1020 = 0x7f1300c6;
    public static final int M1021 = 0x7f1300c7;
    public static final int M1022 = 0x7f1300c8;
    public static final int M1023 = 0x7f1300c9;
    public static final int M1024 = 0x7f1300ca;
    public static final int M1025 = 0x7f1300cb;
    public static final int M1026 = 0x7f1300cc;
    public static final int M1027 = 0x7f1300cd;
    public static final int M1028 = 0x7f1300ce;
    public static final int M1029 = 0x7f1300cf;
    public static final int M1030 = 0x7f1300d0;
    public static final int M1031 = 0x7f1300d1;
    public static final int M1032 = 0x7f1300d2;
    public static final int M1033 = 0x7f1300d3;
    public static final int M1034 = 0x7f1300d4;
    public static final int M1035 = 0x7f1300d5;
    public static final int M1036 = 0x7f1300d6;
    public static final int M1100 = 0x7f1300d7;
    public static final int M1101 = 0x7f1300d8;
    public static final int M1102 = 0x7f1300d9;
    public static final int M1103 = 0x7f1300da;
    public static final int M1104 = 0x7f1300db;
    public static final int M1105 = 0x7f1300dc;
    public static final int M1106 = 0x7f1300dd;
    public static final int M1107 = 0x7f1300de;
    public static final int M1108 = 0x7f1300df;
    public static final int M1109 = 0x7f1300e0;
    /**
     * The M2xxx names run from 0x0e1 to 0x0ee, which closes the M block. That makes 239 M entries,
     * indices 0 through 0x0ee.
     */
    public static final int M2000 = 0x7f1300e1;
    public static final int M2001 = 0x7f1300e2;
    public static final int M2002 = 0x7f1300e3;
    public static final int M2003 = 0x7f1300e4;
    public static final int M2004 = 0x7f1300e5;
    public static final int M2100 = 0x7f1300e6;
    public static final int M2101 = 0x7f1300e7;
    public static final int M2102 = 0x7f1300e8;
    public static final int M2103 = 0x7f1300e9;
    public static final int M2110 = 0x7f1300ea;
    public static final int M2111 = 0x7f1300eb;
    public static final int M2112 = 0x7f1300ec;
    public static final int M2113 = 0x7f1300ed;
    public static final int M2114 = 0x7f1300ee;
    /**
     * OLS sorts after M and before URL, so these three names take 0x0ef to 0x0f1. Inserting any
     * new M name would push all three up by one.
     */
    public static final int OLS_ANNUAL_PROFIT_LOSS = 0x7f1300ef;
    public static final int OLS_DIVIDENDS = 0x7f1300f0;
    public static final int OLS_TRADE_HISTORY = 0x7f1300f1;
    /**
     * The URL names take 0x0f2 through 0x138 in sorted order. Sorting is by character, so an
     * underscore sorts after the uppercase letters. This is why URL_FINTOS_FIREBASE_DYNAMIC_LINKS
     * precedes URL_FINTOS_FIREBASE_DYNAMIC_LINKS_NEWS_TAB, and a shorter name always precedes a
     * longer one it prefixes.
     */
    public static final int URL_ABOUT_MARGIN_TRADING = 0x7f1300f2;
    public static final int URL_ASSET_CURRENT_VALUE_DETAILS = 0x7f1300f3;
    public static final int URL_AUTO_TRANSFER_SETTLEMENT_INCOME_HELP = 0x7f1300f4;
    public static final int URL_AUTO_TRANSFER_SUBSTITUTE_HELP = 0x7f1300f5;
    public static final int URL_BEST_EXECUTION_POLICY = 0x7f1300f6;
    public static final int URL_CONTRACTUAL_CONDITIONS = 0x7f1300f7;
    public static final int URL_EXPIRE_ON_MARGIN_RULE = 0x7f1300f8;
    public static final int URL_EXPIRE_ON_STOCK_RULE = 0x7f1300f9;
    public static final int URL_FAQ = 0x7f1300fa;
    public static final int URL_FINTOS_FIREBASE_DYNAMIC_LINKS = 0x7f1300fb;
    public static final int URL_FINTOS_FIREBASE_DYNAMIC_LINKS_NEWS_TAB = 0x7f1300fc;
    public static final int URL_FINTOS_LP = 0x7f1300fd;
    public static final int URL_FINTOS_TRADING_DISCLAIMER = 0x7f1300fe;
    public static final int URL_FOREIGN_REGULATORY_INFORMATION = 0x7f1300ff;
    public static final int URL_GOOGLE_ANALYTICS = 0x7f130100;
    public static final int URL_GOOGLE_ANALYTICS_ADD_ON = 0x7f130101;
    public static final int URL_GOOGLE_ANALYTICS_FOR_FIREBASE = 0x7f130102;
    public static final int URL_GOOGLE_POLICY = 0x7f130103;
    public static final int URL_GOOGLE_PRIVATE_POLICY = 0x7f130104;
    public static final int URL_HOW_TO_OPERATE = 0x7f130105;
    public static final int URL_IMPORTANT_MATTERS = 0x7f130106;
    public static final int URL_NOMURA_ASSET_TRANSFER_DEPOSIT_MRF_OLS = 0x7f130107;
    public static final int URL_NOMURA_ASSET_TRANSFER_OLS = 0x7f130108;
    public static final int URL_NOMURA_ASSET_TRANSFER_STOCK_INVESTMENT_ALTERNATIVE_OLS = 0x7f130109;
    public static final int URL_NOMURA_ASSET_TRANSFER_STOCK_INVESTMENT_BOND_OLS = 0x7f13010a;
    public static final int URL_NOMURA_DEPOSIT_TRANSFER_HELP = 0x7f13010b;
    public static final int URL_NOMURA_DEPOSIT_WEB_TRANSFER_HELP = 0x7f13010c;
    public static final int URL_NOMURA_DOMESTIC_INVESTMENT_ORDER_INQUIRY_HELP = 0x7f13010d;
    public static final int URL_NOMURA_FOREIGN_ORDER_INQUIRY_DETAIL_HELP = 0x7f13010e;
    public static final int URL_NOMURA_FOREIGN_ORDER_INQUIRY_HELP = 0x7f13010f;
    public static final int URL_NOMURA_FOREIGN_PURCHASABLE_AMOUNT_HELP = 0x7f130110;
    public static final int URL_NOMURA_FOREIGN_PURCHASE_METHOD_HELP = 0x7f130111;
    public static final int URL_NOMURA_GENERAL_CONTRACT_TYPE_HELP = 0x7f130112;
    public static final int URL_NOMURA_HEDGE = 0x7f130113;
    public static final int URL_NOMURA_HP = 0x7f130114;
    public static final int URL_NOMURA_OPEN_BANK_ACCOUNT_INFO = 0x7f130115;
    public static final int URL_NOMURA_PERFORMANCE_HELP = 0x7f130116;
    /**
     * The field name is kept exactly as spelled. It must match the resource name in the compiled
     * table, and lookups by name through getIdentifier would fail under any other spelling.
     */
    public static final int URL_NOMURA_QUATERLY_JOURNAL_HELP = 0x7f130117;
    public static final int URL_NOMURA_SHAREHOLDER_PERKS_INFO = 0x7f130118;
    public static final int URL_NOMURA_WITHDRAWAL_NTB_TRANSFER_HELP = 0x7f130119;
    public static final int URL_NOMURA_WITHDRAWAL_TRANSFER_HELP = 0x7f13011a;
    public static final int URL_NOTES_ON_INVESTMENT_INFO = 0x7f13011b;
    public static final int URL_NOTICE_FROM_NOMURA = 0x7f13011c;
    public static final int URL_OLS_DOMESTIC_BOND = 0x7f13011d;
    public static final int URL_OLS_DOMESTIC_INVESTMENT = 0x7f13011e;
    public static final int URL_OLS_FOREIGN_BOND = 0x7f13011f;
    public static final int URL_OLS_FOREIGN_INVESTMENT = 0x7f130120;
    public static final int URL_OLS_FOREIGN_STOCK = 0x7f130121;
    public static final int URL_OLS_TOP = 0x7f130122;
    public static final int URL_ONE_TIME_PASSWORD = 0x7f130123;
    public static final int URL_OPEN_MARGIN_ACCOUNT = 0x7f130124;
    public static final int URL_PLAY_STORE = 0x7f130125;
    public static final int URL_PRE_CONTACT_DOCUMENTS = 0x7f130126;
    public static final int URL_PRIVACY_POLICY = 0x7f130127;
    public static final int URL_REGULATORY_INFORMATION = 0x7f130128;
    public static final int URL_REGULATORY_LIST = 0x7f130129;
    public static final int URL_RESET_TRADE_PASSWORD = 0x7f13012a;
    public static final int URL_RISK_AND_COMMISSION = 0x7f13012b;
    public static final int URL_SERVICE_POLICY = 0x7f13012c;
    public static final int URL_SUPPORT_DIAL = 0x7f13012d;
    public static final int URL_TECHNICAL_CHART_HELP_BOLLINGER = 0x7f13012e;
    public static final int URL_TECHNICAL_CHART_HELP_ICHIMOKU = 0x7f13012f;
    public static final int URL_TECHNICAL_CHART_HELP_MA = 0x7f130130;
    public static final int URL_TECHNICAL_CHART_HELP_MACD = 0x7f130131;
    public static final int URL_TECHNICAL_CHART_HELP_RSI = 0x7f130132;
    public static final int URL_TECHNICAL_CHART_HELP_SLOW_STOCHASTICS = 0x7f130133;
    public static final int URL_TECHNICAL_CHART_HELP_VOLUME = 0x7f130134;
    public static final int URL_TRADE_RULE_ON_MARGIN_RULE = 0x7f130135;
    public static final int URL_TRADE_RULE_ON_STOCK_RULE = 0x7f130136;
    public static final int URL_TRADING_NOTICE = 0x7f130137;
    /**
     * This is the highest uppercase entry at 0x138. The next index, 0x139, belongs to
     * abc_action_bar_home_description, so the uppercase and lowercase runs meet with no gap.
     */
    public static final int URL_USER_POLICY = 0x7f130138;
}
