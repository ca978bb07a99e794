/*
 * Holds the int IDs of the app's string resources, one public static final field per string, so
 * that code can fetch text through the Android resource API, for example Context.getString(id),
 * rather than by name. Every value shown has 0x7f13 as its top 16 bits and differs only in the low
 * 16 bits, from 0x7f130000 for M0001 up to 0x7f130c89 for zxing_msg_default_status. The class has
 * no logic and no mutable state; each field is a compile-time constant that javac copies into each
 * class using it. Declaration order does not always follow ID order, so no ID should be computed
 * from a neighbouring field.
 */
package jp.ne.alravel.sasanqua;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated and serves only as a namespace for the static ID fields. Each field is initialised
 * with a constant expression, which makes it usable as a case label in a switch over resource IDs.
 */
public final class R$string {
    /**
     * The abc_ IDs run without a break from 0x7f130139 to 0x7f130153, directly after
     * URL_USER_POLICY at 0x7f130138. That puts every upper-case name (M..., OLS_, URL_) below
     * every lower-case one, which matches ASCII order, where 'Z' is 0x5A and 'a' is 0x61.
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
     * The additional_margin_ entries take 0x7f130154 through 0x7f130158. Like every field here,
     * each holds only a resource ID, so the visible wording can change in the resource files
     * without touching this class.
     */
    public static final int additional_margin_alert_message = 0x7f130154;
    public static final int additional_margin_alert_title = 0x7f130155;
    public static final int additional_margin_solve_required_amount = 0x7f130156;
    public static final int additional_margin_solve_required_amount_title = 0x7f130157;
    public static final int additional_margin_solve_title = 0x7f130158;
    /**
     * The alert_delete_ entries take 0x7f130159 through 0x7f130162, ten consecutive IDs that match
     * the ten declarations in alphabetical order.
     */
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
    /**
     * The alert_dialog_ and alert_editor_ entries continue the run at 0x7f130163 through
     * 0x7f130167. The alert_list_ run then starts at 0x7f130168.
     */
    public static final int alert_dialog_button_cancel = 0x7f130163;
    public static final int alert_dialog_button_confirm_alert_list = 0x7f130164;
    public static final int alert_editor_delete_button = 0x7f130165;
    public static final int alert_editor_edit_button = 0x7f130166;
    public static final int alert_editor_title = 0x7f130167;
    /**
     * The alert_list_ entries take 0x7f130168 through 0x7f130176. alert_list_plusMinus sits at
     * 0x7f13016c, after alert_list_open_device_setting, because 'p' sorts after 'o' whatever the
     * case of the letters that follow.
     */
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
     * The alert_register_ entries run from 0x7f130177 to 0x7f130189, including the two numbered
     * ratio descriptions at 0x7f130183 and 0x7f130184. A numeric suffix in a name does not map to
     * the ID; only the alphabetical position does.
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
    /**
     * The alert_snackbar_ entries follow alert_register_upper directly, at 0x7f13018a and
     * 0x7f13018b, because "alert_s" sorts after "alert_r".
     */
    public static final int alert_snackbar_register_success = 0x7f13018a;
    public static final int alert_snackbar_to_list = 0x7f13018b;
    /**
     * The analyst_report_ entries take 0x7f13018c through 0x7f13019d. The viewing_condition_ names
     * sort as a block among them because they share the longer prefix.
     */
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
     * androidx_startup holds 0x7f13019e, the highest ID of this first lower-case run. It is
     * declared ahead of the M block, although the M IDs are lower.
     */
    public static final int androidx_startup = 0x7f13019e;
    /**
     * M0001 is declared here but holds the lowest ID shown: 0x7f130000, which is 127×2^24 +
     * 19×65536 = 2130706432 + 1245184 = 2131951616 in decimal. Declaration position therefore says
     * nothing about the ID. These fields are compile-time constants, so a caller compiled against
     * one set of values keeps them until it is recompiled.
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
     * The four-digit suffix is not the entry index. M0029 is 0x7f13001c and M0031 is 0x7f13001d,
     * adjacent IDs although the suffix skips a number, so an ID cannot be worked out from the
     * suffix.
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
     * Another case where the suffix jumps but the IDs stay adjacent: M0047 is 0x7f13002d, M0049 is
     * 0x7f13002e and M0054 is 0x7f13002f.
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
     * M0200 takes 0x7f130076, one above M0124 at 0x7f130075, although the suffix jumps from 124 to
     * 200.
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
     * M0241 holds 0x7f13009b, right after M0236 at 0x7f13009a. The jump in the suffix leaves no
     * unused ID.
     */
    public static final int M0241 = 0x7f13009b;
    public static final int M0242 = 0x7f13009c;
    public static final int M0243 = 0x7f13009d;
    public static final int M0244 = 0x7f13009e;
    public static final int M0245 = 0x7f13009f;
    public static final int M0247 = 0x7f1300a0;
    public static final int M0248 = 0x7f1300a1;
    public static final int M0249 = 0x7f1300a2;
    public static final int M0250 = 0x7f1300a3;
    public static final int M0251 = 0x7f1300a4;
    /**
     * The M09xx names start at 0x7f1300a5. Numbering in the name and numbering of the IDs diverge
     * further from here on.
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
     * The M10xx run starts at 0x7f1300bd with M1008. Each later name takes the next free index in
     * order.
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
    /**
     * M1100 through M1109 take 0x7f1300d7 through 0x7f1300e0, ten names and ten IDs.
     */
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
     * The M2xxx names close the M block, ending with M2114 at 0x7f1300ee. The next ID, 0x7f1300ef,
     * goes to OLS_ANNUAL_PROFIT_LOSS, since 'O' follows 'M'.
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
     * The three OLS_ IDs, 0x7f1300ef through 0x7f1300f1, sit between the M block and the URL_
     * block, as the ASCII order M < O < U of the first letters predicts.
     */
    public static final int OLS_ANNUAL_PROFIT_LOSS = 0x7f1300ef;
    public static final int OLS_DIVIDENDS = 0x7f1300f0;
    public static final int OLS_TRADE_HISTORY = 0x7f1300f1;
    /**
     * Each URL_ field is only the ID of a string resource; the address text is stored in the
     * resources and read at run time. Changing where a link points therefore means editing the
     * string resource, not this constant. These IDs run from 0x7f1300f2 to 0x7f130138.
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
    /**
     * The URL_GOOGLE_ entries take 0x7f130100 through 0x7f130104 in alphabetical order, so
     * URL_GOOGLE_ANALYTICS_ADD_ON (0x7f130101) comes before URL_GOOGLE_ANALYTICS_FOR_FIREBASE
     * (0x7f130102).
     */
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
    public static final int URL_NOMURA_QUATERLY_JOURNAL_HELP = 0x7f130117;
    public static final int URL_NOMURA_SHAREHOLDER_PERKS_INFO = 0x7f130118;
    public static final int URL_NOMURA_WITHDRAWAL_NTB_TRANSFER_HELP = 0x7f130119;
    public static final int URL_NOMURA_WITHDRAWAL_TRANSFER_HELP = 0x7f13011a;
    public static final int URL_NOTES_ON_INVESTMENT_INFO = 0x7f13011b;
    public static final int URL_NOTICE_FROM_NOMURA = 0x7f13011c;
    /**
     * The URL_OLS_ entries take 0x7f13011d through 0x7f130122, between URL_NOTICE_... at
     * 0x7f13011c and URL_ONE_TIME_PASSWORD at 0x7f130123.
     */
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
    /**
     * The seven URL_TECHNICAL_CHART_HELP_ entries take 0x7f13012e through 0x7f130134, one ID per
     * chart help page in alphabetical order of the indicator name.
     */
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
     * URL_USER_POLICY holds 0x7f130138, the last upper-case ID. The next index, 0x7f130139,
     * belongs to abc_action_bar_home_description at the top of the class.
     */
    public static final int URL_USER_POLICY = 0x7f130138;


        /**
         * The IDs here continue at 0x7f1302ed, entry index 0x2ed = 749. The
         * chart_detail_setting_technical_setting_parameter_ names fill 0x7f1302ed through
         * 0x7f1302f3.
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
         * The chart_indicator_ entries run from 0x7f1302f9 to 0x7f130310 in alphabetical order.
         * For example, chart_indicator_none_main (0x7f130304) and chart_indicator_none_sub
         * (0x7f130305) sit between mma and psychological_line.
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
         * The chart_option_ entries take 0x7f130311 through 0x7f130315. chart_option_4line comes
         * first because the digit '4' (0x34) sorts below every letter.
         */
        public static final int chart_option_4line = 0x7f130311;

        public static final int chart_option_header = 0x7f130312;

        public static final int chart_option_showall = 0x7f130313;

        public static final int chart_option_window = 0x7f130314;

        public static final int chart_option_yfix = 0x7f130315;

        /**
         * This and the next field keep the running order at 0x7f130316 and 0x7f130317, between
         * chart_option_yfix and the common_ block.
         */
        public static final int clear_text_end_icon_content_description = 0x7f130316;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f130317;

        /**
         * 共通の文字列
         */
        public static final int common_batsu = 0x7f130318;

        /**
         * The common_ punctuation IDs come as a combined entry plus left and right halves.
         * common_brackets, common_brackets_left and common_brackets_right are 0x7f130319,
         * 0x7f13031a and 0x7f13031b. The whole and each half are separate lookups.
         */
        public static final int common_brackets = 0x7f130319;

        public static final int common_brackets_left = 0x7f13031a;

        public static final int common_brackets_right = 0x7f13031b;

        public static final int common_cdot = 0x7f13031c;

        public static final int common_comma = 0x7f13031d;

        /**
         * common_date_month (0x7f13031e) and common_date_year (0x7f13031f) are distinct resources.
         * Each returns its own text from getString, with no link between them in this class.
         */
        public static final int common_date_month = 0x7f13031e;

        public static final int common_date_year = 0x7f13031f;

        public static final int common_delimiter_comma = 0x7f130320;

        public static final int common_delimiter_point_large = 0x7f130321;

        public static final int common_doublebyte_delimiter_comma = 0x7f130322;

        /**
         * The double-byte parenthesis triple takes 0x7f130323 through 0x7f130325. It is separate
         * from the common_parenthesis triple at 0x7f13033b through 0x7f13033d, so a caller picks
         * one style by ID.
         */
        public static final int common_doublebyte_parenthesis = 0x7f130323;

        public static final int common_doublebyte_parenthesis_left = 0x7f130324;

        public static final int common_doublebyte_parenthesis_right = 0x7f130325;

        public static final int common_empty = 0x7f130326;

        /**
         * common_exists_exist and common_exists_none are two resources, 0x7f130327 and 0x7f130328,
         * one for each state.
         */
        public static final int common_exists_exist = 0x7f130327;

        public static final int common_exists_none = 0x7f130328;

        /**
         * The common_google_play_services_ IDs run from 0x7f130329 to 0x7f130337. They name
         * strings for the enable, install, update and notification cases of Google Play services,
         * one ID per button, text or title.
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
         * The common_ entries resume after the Google Play services run with common_maru at
         * 0x7f130338. They continue alphabetically up to common_whiteSpace at 0x7f130341.
         */
        public static final int common_maru = 0x7f130338;

        public static final int common_newline = 0x7f130339;

        public static final int common_open_on_phone = 0x7f13033a;

        public static final int common_parenthesis = 0x7f13033b;

        public static final int common_parenthesis_left = 0x7f13033c;

        public static final int common_parenthesis_right = 0x7f13033d;

        /**
         * common_signin_button_text and its _long variant are separate IDs, 0x7f13033e and
         * 0x7f13033f, so a short and a long label can be chosen independently.
         */
        public static final int common_signin_button_text = 0x7f13033e;

        public static final int common_signin_button_text_long = 0x7f13033f;

        public static final int common_slash = 0x7f130340;

        public static final int common_whiteSpace = 0x7f130341;

        /**
         * The comparison_company_header_ entries take 0x7f130342 through 0x7f130344, one ID for
         * each column title.
         */
        public static final int comparison_company_header_change_title = 0x7f130342;

        public static final int comparison_company_header_current_price_title = 0x7f130343;

        public static final int comparison_company_header_stocks_title = 0x7f130344;

        /**
         * The component_ entries take 0x7f130345 through 0x7f13034c and cover the form, picker,
         * search condition and sort labels in alphabetical order.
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
         * The customer_card_ entries run from 0x7f13034d to 0x7f130373. Section headers, field
         * labels and update-error messages sort together under that prefix.
         */
        public static final int customer_card_button_nothing_to_update = 0x7f13034d;

        public static final int customer_card_button_update = 0x7f13034e;

        /**
         * The investment experience labels take 0x7f13034f through 0x7f130357, one per product
         * kind, following their header title.
         */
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
         * The update-error IDs take 0x7f130368 through 0x7f130373. The ten investingExperience_
         * variants (0x7f13036a to 0x7f130371) sort by the camel-case suffix, so "bond" comes
         * before "convertibleBond".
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
         * The date_format_ entries take 0x7f130374 through 0x7f130382. Only the IDs are here; the
         * text a formatter would receive comes from the resource, so a change of format is made
         * there.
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
         * The date_pattern_ entries run from 0x7f130383 to 0x7f13039d. Their letter runs sort
         * alphabetically, so date_pattern_d (0x7f130383) comes before date_pattern_e and
         * date_pattern_hhmm.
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

        /**
         * default_web_client_id holds 0x7f13039e. As with every field here, the value is the
         * resource ID, not the client identifier text, which must be read with getString.
         */
        public static final int default_web_client_id = 0x7f13039e;

        /**
         * The define_ entries take 0x7f13039f through 0x7f1303a4. Upper-case letters inside names
         * such as define_AndroidIconics sort before lower-case ones, which puts
         * define_font_Ionicons (0x7f1303a2) after define_Ionicons (0x7f1303a1).
         */
        public static final int define_AndroidIconics = 0x7f13039f;

        public static final int define_FontAwesome = 0x7f1303a0;

        public static final int define_Ionicons = 0x7f1303a1;

        public static final int define_font_Ionicons = 0x7f1303a2;

        public static final int define_font_fontawesome = 0x7f1303a3;

        public static final int define_zxingandroidembedded = 0x7f1303a4;

        /**
         * The delivery_order_ entries take 0x7f1303a5 through 0x7f1303a9: two buttons and three
         * amount labels.
         */
        public static final int delivery_order_confirm_button = 0x7f1303a5;

        public static final int delivery_order_entry_button = 0x7f1303a6;

        public static final int delivery_order_label_order_amount = 0x7f1303a7;

        public static final int delivery_order_label_order_enable_amount = 0x7f1303a8;

        public static final int delivery_order_label_position_amount = 0x7f1303a9;

        /**
         * The deposit_withdrawal_ entries run from 0x7f1303aa to 0x7f1303c9. The
         * asset_transfer_deposit_ subgroup (0x7f1303aa to 0x7f1303b3) comes before autoTransfer_,
         * because 's' follows '_' is false but "asset" sorts before "autoTransfer" by its second
         * letter.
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

        public static final int deposit_withdrawal_autoTransfer_notOpened = 0x7f1303b4;

        public static final int deposit_withdrawal_autoTransfer_opened = 0x7f1303b5;

        public static final int deposit_withdrawal_autoTransfer_sectionHeader_title = 0x7f1303b6;

        public static final int deposit_withdrawal_autoTransfer_settlementIncome = 0x7f1303b7;

        public static final int deposit_withdrawal_autoTransfer_substitute = 0x7f1303b8;

        /**
         * The deposit_ button and help IDs take 0x7f1303b9 through 0x7f1303bf, separate from the
         * asset-transfer entries that use similar suffixes.
         */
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
         * The withdrawal_ entries take 0x7f1303c5 through 0x7f1303c9 and close the
         * deposit_withdrawal_ prefix.
         */
        public static final int deposit_withdrawal_withdrawal_button_nomura = 0x7f1303c5;

        public static final int deposit_withdrawal_withdrawal_button_registered = 0x7f1303c6;

        public static final int deposit_withdrawal_withdrawal_help_nomura = 0x7f1303c7;

        public static final int deposit_withdrawal_withdrawal_help_registered = 0x7f1303c8;

        public static final int deposit_withdrawal_withdrawal_title = 0x7f1303c9;

        /**
         * The dialog_ button and prompt labels take 0x7f1303ca through 0x7f1303d2, one ID for each
         * button text.
         */
        public static final int dialog_close = 0x7f1303ca;

        public static final int dialog_id_password_prompt_id = 0x7f1303cb;

        public static final int dialog_id_password_prompt_password = 0x7f1303cc;

        public static final int dialog_ok = 0x7f1303cd;

        public static final int dialog_re_login = 0x7f1303ce;

        public static final int dialog_retry = 0x7f1303cf;

        public static final int dialog_retry_login = 0x7f1303d0;

        public static final int dialog_to_google_play = 0x7f1303d1;

        public static final int dialog_web_page = 0x7f1303d2;

        /**
         * The display_setting_ entries take 0x7f1303d3 through 0x7f1303d6, for the dialog message,
         * its OK button, its title and the screen title.
         */
        public static final int display_setting_dialog_message = 0x7f1303d3;

        public static final int display_setting_dialog_ok = 0x7f1303d4;

        public static final int display_setting_dialog_title = 0x7f1303d5;

        public static final int display_setting_title = 0x7f1303d6;

        /**
         * domesticStockDetail_SettlementPoint_title is listed first, at 0x7f1303d7, because
         * upper-case 'S' (0x53) sorts before lower-case 'c' (0x63) in
         * domesticStockDetail_chart_title (0x7f1303d8).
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

        /**
         * empty_default holds 0x7f1303e2. The enums_ block starts at the next index.
         */
        public static final int empty_default = 0x7f1303e2;

        /**
         * The enums_ block starts at 0x7f1303e3. Many of its values come in families with suffixes
         * such as _long, _short or _tracking, and each member is its own ID: AppThemeType DARK,
         * DARK_mode and DARK_tracking are 0x7f1303e5, 0x7f1303e6 and 0x7f1303e7.
         */
        public static final int enums_AnnouncementDisplayType_MODAL = 0x7f1303e3;

        public static final int enums_AnnouncementDisplayType_NONE = 0x7f1303e4;

        public static final int enums_AppThemeType_DARK = 0x7f1303e5;

        public static final int enums_AppThemeType_DARK_mode = 0x7f1303e6;

        public static final int enums_AppThemeType_DARK_tracking = 0x7f1303e7;

        public static final int enums_AppThemeType_LIGHT = 0x7f1303e8;

        public static final int enums_AppThemeType_LIGHT_mode = 0x7f1303e9;

        public static final int enums_AppThemeType_LIGHT_tracking = 0x7f1303ea;

        /**
         * Each AppliedExchangeStatus value has a plain and a _foreign ID side by side. CONFIRMED
         * is 0x7f1303eb and CONFIRMED_foreign is 0x7f1303ec, so the foreign wording is always the
         * plain ID plus one in this family.
         */
        public static final int enums_AppliedExchangeStatus_CONFIRMED = 0x7f1303eb;

        public static final int enums_AppliedExchangeStatus_CONFIRMED_foreign = 0x7f1303ec;

        public static final int enums_AppliedExchangeStatus_NO_TURNOVER = 0x7f1303ed;

        public static final int enums_AppliedExchangeStatus_NO_TURNOVER_foreign = 0x7f1303ee;

        public static final int enums_AppliedExchangeStatus_UNCONFIRMED = 0x7f1303ef;

        public static final int enums_AppliedExchangeStatus_UNCONFIRMED_foreign = 0x7f1303f0;

        /**
         * ArticleType values come in triples (base, _long, _tracking): INVESTMENT_DECISION takes
         * 0x7f1303f1 through 0x7f1303f3 and NEW_ARTICLES takes 0x7f1303f4 through 0x7f1303f6.
         */
        public static final int enums_ArticleType_INVESTMENT_DECISION = 0x7f1303f1;

        public static final int enums_ArticleType_INVESTMENT_DECISION_long = 0x7f1303f2;

        public static final int enums_ArticleType_INVESTMENT_DECISION_tracking = 0x7f1303f3;

        public static final int enums_ArticleType_NEW_ARTICLES = 0x7f1303f4;

        public static final int enums_ArticleType_NEW_ARTICLES_long = 0x7f1303f5;

        public static final int enums_ArticleType_NEW_ARTICLES_tracking = 0x7f1303f6;

        /**
         * The CyveTraType family holds eight values with three IDs each, base, _long and
         * _tracking. That makes 24 IDs, 0x7f1303f7 through 0x7f13040e, since 0x40e − 0x3f7 + 1 =
         * 0x18 = 24.
         */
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
         * AssetSortType starts at 0x7f13040f, directly after CyveTraType ends at 0x7f13040e, even
         * though "AssetSortType" sorts before "CyveTraType" by name. Here ID order does not follow
         * name order.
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
         * The BenefitCategoryType values take one ID each, from ART at 0x7f13041f up to HOTEL at
         * 0x7f13042a. The run continues under the next heading.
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

// Public static final int constants that name string resources.
    public static final int enums_BenefitCategoryType_HOUSEHOLD_APPLIANCES=0x7f13042b;
    public static final int enums_BenefitCategoryType_INVITATION_TICKET=0x7f13042c;
    public static final int enums_BenefitCategoryType_JEWELRY=0x7f13042d;
    public static final int enums_BenefitCategoryType_LEISURE=0x7f13042e;
    public static final int enums_BenefitCategoryType_MEAL_TICKET=0x7f13042f;
    public static final int enums_BenefitCategoryType_MEDICAL_CARE=0x7f130430;
    public static final int enums_BenefitCategoryType_MOVIE=0x7f130431;
    public static final int enums_BenefitCategoryType_MUSIC=0x7f130432;
    public static final int enums_BenefitCategoryType_OTHERS=0x7f130433;
    public static final int enums_BenefitCategoryType_PICTURE=0x7f130434;
    public static final int enums_BenefitCategoryType_RESIDENCE=0x7f130435;
    public static final int enums_BenefitCategoryType_STATIONERY=0x7f130436;
    public static final int enums_BenefitCategoryType_THEATER_GOING=0x7f130437;
    public static final int enums_BenefitCategoryType_TOY=0x7f130438;
    /**
     * VEHICLE at 0x7f130439 closes BenefitCategoryType. The family holds 27 IDs: 0x439 − 0x41f + 1
     * = 27, matching the 12 values above the heading and the 15 below it.
     */
    public static final int enums_BenefitCategoryType_VEHICLE=0x7f130439;
    /**
     * The three BffTradingRegulationType IDs, 0x7f13043a through 0x7f13043c, carry no _tracking or
     * _long variants, unlike the families around them.
     */
    public static final int enums_BffTradingRegulationType_FRACTIONAL_TRADING=0x7f13043a;
    public static final int enums_BffTradingRegulationType_MARGIN_TRADING=0x7f13043b;
    public static final int enums_BffTradingRegulationType_TRADING=0x7f13043c;
    /**
     * Each BuySellType value has a base, _short and _tracking ID in that order. ACTUAL_DELIVERY
     * starts at 0x7f13043d and SELL ends at 0x7f130448, four values times three IDs.
     */
    public static final int enums_BuySellType_ACTUAL_DELIVERY=0x7f13043d;
    public static final int enums_BuySellType_ACTUAL_DELIVERY_short=0x7f13043e;
    public static final int enums_BuySellType_ACTUAL_DELIVERY_tracking=0x7f13043f;
    public static final int enums_BuySellType_ACTUAL_RECEIPT=0x7f130440;
    public static final int enums_BuySellType_ACTUAL_RECEIPT_short=0x7f130441;
    public static final int enums_BuySellType_ACTUAL_RECEIPT_tracking=0x7f130442;
    public static final int enums_BuySellType_BUY=0x7f130443;
    public static final int enums_BuySellType_BUY_short=0x7f130444;
    public static final int enums_BuySellType_BUY_tracking=0x7f130445;
    public static final int enums_BuySellType_SELL=0x7f130446;
    public static final int enums_BuySellType_SELL_short=0x7f130447;
    public static final int enums_BuySellType_SELL_tracking=0x7f130448;
    /**
     * ChartDetailViewType pairs each index value with a _code entry. STOCK at 0x7f130451 has no
     * _code partner, so the next ID, 0x7f130452, already goes to TOPIX.
     */
    public static final int enums_ChartDetailViewType_NASDAQ=0x7f130449;
    public static final int enums_ChartDetailViewType_NASDAQ_code=0x7f13044a;
    public static final int enums_ChartDetailViewType_NIKKE_HEIKIN=0x7f13044b;
    public static final int enums_ChartDetailViewType_NIKKE_HEIKIN_code=0x7f13044c;
    public static final int enums_ChartDetailViewType_NY_DOU=0x7f13044d;
    public static final int enums_ChartDetailViewType_NY_DOU_code=0x7f13044e;
    public static final int enums_ChartDetailViewType_SP_500=0x7f13044f;
    public static final int enums_ChartDetailViewType_SP_500_code=0x7f130450;
    public static final int enums_ChartDetailViewType_STOCK=0x7f130451;
    public static final int enums_ChartDetailViewType_TOPIX=0x7f130452;
    public static final int enums_ChartDetailViewType_TOPIX_code=0x7f130453;
    public static final int enums_ChartDetailViewType_USD_YEN=0x7f130454;
    public static final int enums_ChartDetailViewType_USD_YEN_code=0x7f130455;
    public static final int enums_ChartType_CANDLE=0x7f130456;
    public static final int enums_ChartType_CANDLE_tracking=0x7f130457;
    public static final int enums_ChartType_LINE=0x7f130458;
    public static final int enums_ChartType_LINE_tracking=0x7f130459;
    public static final int enums_CollateralType_ALL=0x7f13045a;
    public static final int enums_CollateralType_ALL_tracking=0x7f13045b;
    public static final int enums_CollateralType_PROTECT=0x7f13045c;
    public static final int enums_CollateralType_PROTECT_tracking=0x7f13045d;
    public static final int enums_CollateralType_SUBSTITUTE=0x7f13045e;
    public static final int enums_CollateralType_SUBSTITUTE_tracking=0x7f13045f;
    /**
     * ContractStatusType, CorrectType and CorrectionDisplayType continue the run from 0x7f130460.
     * Only CorrectionDisplayType carries _tracking IDs.
     */
    public static final int enums_ContractStatusType_FULLY_CONTRACTED=0x7f130460;
    public static final int enums_ContractStatusType_NOT_CONTRACTED=0x7f130461;
    public static final int enums_ContractStatusType_PARTIALLY_CONTRACTED=0x7f130462;
    public static final int enums_CorrectType_AMOUNT=0x7f130463;
    public static final int enums_CorrectType_PRICE=0x7f130464;
    public static final int enums_CorrectionDisplayType_AMOUNT=0x7f130465;
    public static final int enums_CorrectionDisplayType_AMOUNT_tracking=0x7f130466;
    public static final int enums_CorrectionDisplayType_PRICE=0x7f130467;
    public static final int enums_CorrectionDisplayType_PRICE_tracking=0x7f130468;
    public static final int enums_CorrectionDisplayType_TRIGGER_PRICE=0x7f130469;
    public static final int enums_CorrectionDisplayType_TRIGGER_PRICE_tracking=0x7f13046a;
    public static final int enums_CrossType_DEAD=0x7f13046b;
    public static final int enums_CrossType_GOLDEN=0x7f13046c;
    /**
     * Each Currency value is paired with a _unit ID directly after it, for example AUD at
     * 0x7f13046d and AUD_unit at 0x7f13046e.
     */
    public static final int enums_Currency_AUD=0x7f13046d;
    public static final int enums_Currency_AUD_unit=0x7f13046e;
    public static final int enums_Currency_EUR=0x7f13046f;
    public static final int enums_Currency_EUR_unit=0x7f130470;
    public static final int enums_Currency_HKD=0x7f130471;
    public static final int enums_Currency_HKD_unit=0x7f130472;
    public static final int enums_Currency_USD=0x7f130473;
    public static final int enums_Currency_USD_unit=0x7f130474;
    public static final int enums_DailyPremiumStatus_FULFILLED=0x7f130475;
    public static final int enums_DailyPremiumStatus_NOT_ZERO=0x7f130476;
    public static final int enums_DailyPremiumStatus_OTHER=0x7f130477;
    public static final int enums_DailyPremiumStatus_ZERO=0x7f130478;
    /**
     * DateFormatType shows that declaration order and ID order can differ. HHMM is 0x7f130479, and
     * its _default and _system variants take 0x7f13047a and 0x7f13047b, declared further down.
     * HHMMSS, declared next, is 0x7f13047c.
     */
    public static final int enums_DateFormatType_HHMM=0x7f130479;
    public static final int enums_DateFormatType_HHMMSS=0x7f13047c;
    public static final int enums_DateFormatType_HHMMSS_default=0x7f13047d;
    public static final int enums_DateFormatType_HHMMSS_inJapanese=0x7f13047e;
    public static final int enums_DateFormatType_HHMMSS_inJapanese_default=0x7f13047f;
    public static final int enums_DateFormatType_HHMMSS_system=0x7f130480;
    /**
     * HHMM_default (0x7f13047a) is declared after the HHMMSS entries but holds a lower ID than
     * HHMMSS (0x7f13047c). Callers must use the named field and never step from one declaration to
     * the next.
     */
    public static final int enums_DateFormatType_HHMM_default=0x7f13047a;
    public static final int enums_DateFormatType_HHMM_system=0x7f13047b;
    public static final int enums_DateFormatType_MMDD=0x7f130481;
    public static final int enums_DateFormatType_MMDDE=0x7f130486;
    public static final int enums_DateFormatType_MMDDE_default=0x7f130487;
    public static final int enums_DateFormatType_MMDDE_short=0x7f130488;
    public static final int enums_DateFormatType_MMDDE_short_default=0x7f130489;
    public static final int enums_DateFormatType_MMDDHHMM=0x7f13048a;
    public static final int enums_DateFormatType_MMDDHHMM_default=0x7f13048b;
    public static final int enums_DateFormatType_MMDD_default=0x7f130482;
    public static final int enums_DateFormatType_MMDD_short=0x7f130483;
    public static final int enums_DateFormatType_MMDD_short_default=0x7f130484;
    public static final int enums_DateFormatType_MMDD_system=0x7f130485;
    /**
     * YYMM is 0x7f13048c, its variants are 0x7f13048d through 0x7f130490, and YYMMDD starts at
     * 0x7f130491. Each base value's own suffixes come before the longer base name in the ID order.
     */
    public static final int enums_DateFormatType_YYMM=0x7f13048c;
    public static final int enums_DateFormatType_YYMMDD=0x7f130491;
    public static final int enums_DateFormatType_YYMMDD_default=0x7f130492;
    public static final int enums_DateFormatType_YYMMDD_short=0x7f130493;
    public static final int enums_DateFormatType_YYMMDD_short_default=0x7f130494;
    public static final int enums_DateFormatType_YYMMDD_system=0x7f130495;
    public static final int enums_DateFormatType_YYMM_default=0x7f13048d;
    public static final int enums_DateFormatType_YYMM_short=0x7f13048e;
    public static final int enums_DateFormatType_YYMM_short_default=0x7f13048f;
    public static final int enums_DateFormatType_YYMM_system=0x7f130490;
    /**
     * The YYYYMM and YYYYMMDD families follow the same rule. YYYYMM is 0x7f130496 with its
     * variants at 0x7f130497 through 0x7f13049a, and YYYYMMDD starts at 0x7f13049b.
     */
    public static final int enums_DateFormatType_YYYYMM=0x7f130496;
    public static final int enums_DateFormatType_YYYYMMDD=0x7f13049b;
    public static final int enums_DateFormatType_YYYYMMDDE=0x7f1304a2;
    public static final int enums_DateFormatType_YYYYMMDDE_default=0x7f1304a3;
    public static final int enums_DateFormatType_YYYYMMDDHHMM=0x7f1304a4;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS=0x7f1304a9;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_default=0x7f1304aa;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese=0x7f1304ab;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese_default=0x7f1304ac;
    public static final int enums_DateFormatType_YYYYMMDDHHMMSS_system=0x7f1304ad;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_default=0x7f1304a5;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese=0x7f1304a6;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese_default=0x7f1304a7;
    public static final int enums_DateFormatType_YYYYMMDDHHMM_system=0x7f1304a8;
    public static final int enums_DateFormatType_YYYYMMDD_default=0x7f13049c;
    public static final int enums_DateFormatType_YYYYMMDD_inJapanese=0x7f13049d;
    public static final int enums_DateFormatType_YYYYMMDD_inJapanese_default=0x7f13049e;
    public static final int enums_DateFormatType_YYYYMMDD_short=0x7f13049f;
    public static final int enums_DateFormatType_YYYYMMDD_short_default=0x7f1304a0;
    public static final int enums_DateFormatType_YYYYMMDD_system=0x7f1304a1;
    public static final int enums_DateFormatType_YYYYMM_default=0x7f130497;
    public static final int enums_DateFormatType_YYYYMM_short=0x7f130498;
    public static final int enums_DateFormatType_YYYYMM_short_default=0x7f130499;
    public static final int enums_DateFormatType_YYYYMM_system=0x7f13049a;
    /**
     * DeliveryType and DepositBuySellType continue the run from 0x7f1304ae to 0x7f1304b3, one ID
     * per value and no variants.
     */
    public static final int enums_DeliveryType_PROTECT=0x7f1304ae;
    public static final int enums_DeliveryType_SUBSTITUTE=0x7f1304af;
    public static final int enums_DepositBuySellType_LIMITED_NISA=0x7f1304b0;
    public static final int enums_DepositBuySellType_NISA=0x7f1304b1;
    public static final int enums_DepositBuySellType_NONE_VALUE=0x7f1304b2;
    public static final int enums_DepositBuySellType_NO_SPECIAL=0x7f1304b3;
    /**
     * DepositType values come in base, _long and _short triples. NISA is 0x7f1304bd, NISA_long
     * 0x7f1304be and NISA_short 0x7f1304bf, and the NISA_ACCUMULATED_QUOTA triple starts at
     * 0x7f1304c0, although its declarations come before NISA_long.
     */
    public static final int enums_DepositType_CONTINUATION_MANAGE=0x7f1304b4;
    public static final int enums_DepositType_CONTINUATION_MANAGE_long=0x7f1304b5;
    public static final int enums_DepositType_CONTINUATION_MANAGE_short=0x7f1304b6;
    public static final int enums_DepositType_GENERAL=0x7f1304b7;
    public static final int enums_DepositType_GENERAL_long=0x7f1304b8;
    public static final int enums_DepositType_GENERAL_short=0x7f1304b9;
    public static final int enums_DepositType_LIMITED_NISA=0x7f1304ba;
    public static final int enums_DepositType_LIMITED_NISA_long=0x7f1304bb;
    public static final int enums_DepositType_LIMITED_NISA_short=0x7f1304bc;
    public static final int enums_DepositType_NISA=0x7f1304bd;
    public static final int enums_DepositType_NISA_ACCUMULATED_QUOTA=0x7f1304c0;
    public static final int enums_DepositType_NISA_ACCUMULATED_QUOTA_long=0x7f1304c1;
    public static final int enums_DepositType_NISA_ACCUMULATED_QUOTA_short=0x7f1304c2;
    public static final int enums_DepositType_NISA_GROWTH_QUOTA=0x7f1304c3;
    public static final int enums_DepositType_NISA_GROWTH_QUOTA_long=0x7f1304c4;
    public static final int enums_DepositType_NISA_GROWTH_QUOTA_short=0x7f1304c5;
    public static final int enums_DepositType_NISA_long=0x7f1304be;
    public static final int enums_DepositType_NISA_short=0x7f1304bf;
    public static final int enums_DepositType_SPECIAL=0x7f1304c6;
    public static final int enums_DepositType_SPECIAL_long=0x7f1304c7;
    public static final int enums_DepositType_SPECIAL_short=0x7f1304c8;
    public static final int enums_DetailCategoryType_CORPORATION=0x7f1304c9;
    public static final int enums_DetailCategoryType_STOCK=0x7f1304ca;
    public static final int enums_DetailCategoryType_STOCKPRICE=0x7f1304cb;
    /**
     * EventAttention and EventNation hold one ID per value, 0x7f1304cc through 0x7f1304dc.
     * EventNation's codes sort alphabetically from AUS to USA.
     */
    public static final int enums_EventAttention_HIGH=0x7f1304cc;
    public static final int enums_EventAttention_LOW=0x7f1304cd;
    public static final int enums_EventAttention_MIDDLE=0x7f1304ce;
    public static final int enums_EventNation_AUS=0x7f1304cf;
    public static final int enums_EventNation_CAN=0x7f1304d0;
    public static final int enums_EventNation_CHN=0x7f1304d1;
    public static final int enums_EventNation_EU=0x7f1304d2;
    public static final int enums_EventNation_FRA=0x7f1304d3;
    public static final int enums_EventNation_GBR=0x7f1304d4;
    public static final int enums_EventNation_GER=0x7f1304d5;
    public static final int enums_EventNation_HKG=0x7f1304d6;
    public static final int enums_EventNation_JPN=0x7f1304d7;
    public static final int enums_EventNation_NZL=0x7f1304d8;
    public static final int enums_EventNation_RSA=0x7f1304d9;
    public static final int enums_EventNation_SGP=0x7f1304da;
    public static final int enums_EventNation_SUI=0x7f1304db;
    public static final int enums_EventNation_USA=0x7f1304dc;
    /**
     * Each ExchangeRegion value takes four IDs in the order base, _currency, _delay, _short, so
     * the values sit four apart: AUS at 0x7f1304dd, DEU at 0x7f1304e1, HKG at 0x7f1304e5 and USA
     * at 0x7f1304e9.
     */
    public static final int enums_ExchangeRegion_AUS=0x7f1304dd;
    public static final int enums_ExchangeRegion_AUS_currency=0x7f1304de;
    public static final int enums_ExchangeRegion_AUS_delay=0x7f1304df;
    public static final int enums_ExchangeRegion_AUS_short=0x7f1304e0;
    public static final int enums_ExchangeRegion_DEU=0x7f1304e1;
    public static final int enums_ExchangeRegion_DEU_currency=0x7f1304e2;
    public static final int enums_ExchangeRegion_DEU_delay=0x7f1304e3;
    public static final int enums_ExchangeRegion_DEU_short=0x7f1304e4;
    public static final int enums_ExchangeRegion_HKG=0x7f1304e5;
    public static final int enums_ExchangeRegion_HKG_currency=0x7f1304e6;
    public static final int enums_ExchangeRegion_HKG_delay=0x7f1304e7;
    public static final int enums_ExchangeRegion_HKG_short=0x7f1304e8;
    public static final int enums_ExchangeRegion_USA=0x7f1304e9;
    public static final int enums_ExchangeRegion_USA_currency=0x7f1304ea;
    public static final int enums_ExchangeRegion_USA_delay=0x7f1304eb;
    public static final int enums_ExchangeRegion_USA_short=0x7f1304ec;
    /**
     * Each ExchangeType value takes three IDs (base, _long, _tracking), so successive values sit
     * three apart: BEST_EXECUTION at 0x7f1304ed, CHIX at 0x7f1304f0 and FSE at 0x7f1304f3, up to
     * TSE at 0x7f130514.
     */
    public static final int enums_ExchangeType_BEST_EXECUTION=0x7f1304ed;
    public static final int enums_ExchangeType_BEST_EXECUTION_long=0x7f1304ee;
    public static final int enums_ExchangeType_BEST_EXECUTION_tracking=0x7f1304ef;
    public static final int enums_ExchangeType_CHIX=0x7f1304f0;
    public static final int enums_ExchangeType_CHIX_long=0x7f1304f1;
    public static final int enums_ExchangeType_CHIX_tracking=0x7f1304f2;
    public static final int enums_ExchangeType_FSE=0x7f1304f3;
    public static final int enums_ExchangeType_FSE_long=0x7f1304f4;
    public static final int enums_ExchangeType_FSE_tracking=0x7f1304f5;
    public static final int enums_ExchangeType_HERCULES=0x7f1304f6;
    public static final int enums_ExchangeType_HERCULES_long=0x7f1304f7;
    public static final int enums_ExchangeType_HERCULES_tracking=0x7f1304f8;
    public static final int enums_ExchangeType_JASDAQ=0x7f1304f9;
    public static final int enums_ExchangeType_JASDAQ_long=0x7f1304fa;
    public static final int enums_ExchangeType_JASDAQ_tracking=0x7f1304fb;
    public static final int enums_ExchangeType_JNX=0x7f1304fc;
    public static final int enums_ExchangeType_JNX_long=0x7f1304fd;
    public static final int enums_ExchangeType_JNX_tracking=0x7f1304fe;
    public static final int enums_ExchangeType_NA=0x7f1304ff;
    public static final int enums_ExchangeType_NA_long=0x7f130500;
    public static final int enums_ExchangeType_NA_tracking=0x7f130501;
    public static final int enums_ExchangeType_NSE=0x7f130502;
    public static final int enums_ExchangeType_NSE_long=0x7f130503;
    public static final int enums_ExchangeType_NSE_tracking=0x7f130504;
    public static final int enums_ExchangeType_ODE=0x7f130505;
    public static final int enums_ExchangeType_ODE_long=0x7f130506;
    public static final int enums_ExchangeType_ODE_tracking=0x7f130507;
    public static final int enums_ExchangeType_OSE=0x7f130508;
    public static final int enums_ExchangeType_OSE_long=0x7f130509;
    public static final int enums_ExchangeType_OSE_tracking=0x7f13050a;
    public static final int enums_ExchangeType_SSE=0x7f13050b;
    public static final int enums_ExchangeType_SSE_long=0x7f13050c;
    public static final int enums_ExchangeType_SSE_tracking=0x7f13050d;
    public static final int enums_ExchangeType_TFX=0x7f13050e;
    public static final int enums_ExchangeType_TFX_long=0x7f13050f;
    public static final int enums_ExchangeType_TFX_tracking=0x7f130510;
    public static final int enums_ExchangeType_TOCOM=0x7f130511;
    public static final int enums_ExchangeType_TOCOM_long=0x7f130512;
    public static final int enums_ExchangeType_TOCOM_tracking=0x7f130513;
    public static final int enums_ExchangeType_TSE=0x7f130514;
    public static final int enums_ExchangeType_TSE_long=0x7f130515;
    public static final int enums_ExchangeType_TSE_tracking=0x7f130516;
    /**
     * The ExecutionType values take one ID each, 0x7f130517 through 0x7f130520, with no _tracking
     * variants.
     */
    public static final int enums_ExecutionType_DAILY_CLOSE_VWAP_ORDER=0x7f130517;
    public static final int enums_ExecutionType_FORMER_CLOSE_VWAP_ORDER=0x7f130518;
    public static final int enums_ExecutionType_LATTER_CLOSE_VWAP_ORDER=0x7f130519;
    public static final int enums_ExecutionType_LIMIT=0x7f13051a;
    public static final int enums_ExecutionType_LIMIT_CLOSING=0x7f13051b;
    public static final int enums_ExecutionType_LIMIT_OPENING=0x7f13051c;
    public static final int enums_ExecutionType_LIMIT_OR_CLOSING_MARKET=0x7f13051d;
    public static final int enums_ExecutionType_MARKET=0x7f13051e;
    public static final int enums_ExecutionType_MARKET_CLOSING=0x7f13051f;
    public static final int enums_ExecutionType_MARKET_OPENING=0x7f130520;
    /**
     * FavoriteViewType, FinancialIndicatorType and FollowType continue the run from 0x7f130521 to
     * 0x7f13052c, one ID per value.
     */
    public static final int enums_FavoriteViewType_DOMESTIC_STOCK=0x7f130521;
    public static final int enums_FavoriteViewType_FOREIGN_STOCK=0x7f130522;
    public static final int enums_FinancialIndicatorType_CONSOLIDATED=0x7f130523;
    public static final int enums_FinancialIndicatorType_UNCONSOLIDATED=0x7f130524;
    public static final int enums_FollowType_DOMESTIC_INDEX_PRICE_CHANGE=0x7f130525;
    public static final int enums_FollowType_DOMESTIC_INVESTMENT_TRUST_DIVIDEND=0x7f130526;
    public static final int enums_FollowType_DOMESTIC_STOCK_ANALYST_REPORT=0x7f130527;
    public static final int enums_FollowType_DOMESTIC_STOCK_CROSS=0x7f130528;
    public static final int enums_FollowType_DOMESTIC_STOCK_PRICE_CHANGE=0x7f130529;
    public static final int enums_FollowType_DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE=0x7f13052a;
    public static final int enums_FollowType_DOMESTIC_STOCK_SETTLEMENT_POINT=0x7f13052b;
    public static final int enums_FollowType_DOMESTIC_STOCK_TRADE_DECISION_ARTICLE=0x7f13052c;
    /**
     * Each ForcibleExecutionType value is paired with a _margin ID directly after it: MARGIN_CALL
     * is 0x7f13052d and MARGIN_CALL_margin is 0x7f13052e.
     */
    public static final int enums_ForcibleExecutionType_MARGIN_CALL=0x7f13052d;
    public static final int enums_ForcibleExecutionType_MARGIN_CALL_margin=0x7f13052e;
    public static final int enums_ForcibleExecutionType_MATURITY=0x7f13052f;
    public static final int enums_ForcibleExecutionType_MATURITY_margin=0x7f130530;
    public static final int enums_ForcibleExecutionType_NORMAL=0x7f130531;
    public static final int enums_ForcibleExecutionType_NORMAL_margin=0x7f130532;
    /**
     * ForeignStockHoldingSortType has eight sort orders, each with a _tracking ID. That gives 16
     * IDs, from 0x7f130533 to 0x7f130542.
     */
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_ASC=0x7f130533;
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_ASC_tracking=0x7f130534;
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_DESC=0x7f130535;
    public static final int enums_ForeignStockHoldingSortType_CODE_ORDER_DESC_tracking=0x7f130536;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_ASC=0x7f130537;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_ASC_tracking=0x7f130538;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_DESC=0x7f130539;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_ORDER_DESC_tracking=0x7f13053a;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_ASC=0x7f13053b;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_ASC_tracking=0x7f13053c;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_DESC=0x7f13053d;
    public static final int enums_ForeignStockHoldingSortType_PROFIT_LOSS_RATIO_ORDER_DESC_tracking=0x7f13053e;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_ASC=0x7f13053f;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_ASC_tracking=0x7f130540;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_DESC=0x7f130541;
    public static final int enums_ForeignStockHoldingSortType_VALUE_ORDER_DESC_tracking=0x7f130542;
    public static final int enums_ForeignStockPaymentMethod_FOREIGN_CURRENCY=0x7f130543;


  /**
   * NoticeCategory_TRADE_tracking holds 0x7f13064a. The NoticeForAppViewType triples follow it at
   * 0x7f13064b through 0x7f130650.
   */
  public static final int enums_NoticeCategory_TRADE_tracking = 0x7f13064a;
  public static final int enums_NoticeForAppViewType_ANNOUNCEMENT = 0x7f13064b;
  public static final int enums_NoticeForAppViewType_ANNOUNCEMENT_long = 0x7f13064c;
  public static final int enums_NoticeForAppViewType_ANNOUNCEMENT_tracking = 0x7f13064d;
  public static final int enums_NoticeForAppViewType_NOTIFICATION = 0x7f13064e;
  public static final int enums_NoticeForAppViewType_NOTIFICATION_long = 0x7f13064f;
  public static final int enums_NoticeForAppViewType_NOTIFICATION_tracking = 0x7f130650;
  /**
   * The NotificationType entries exist only as _tracking IDs, 0x7f130651 through 0x7f130655, with
   * no plain display variant in this class.
   */
  public static final int enums_NotificationType_ANNOUNCEMENT_tracking = 0x7f130651;
  public static final int enums_NotificationType_CONTRACT_tracking = 0x7f130652;
  public static final int enums_NotificationType_FOLLOW_tracking = 0x7f130653;
  public static final int enums_NotificationType_ONLINE_PLUS_tracking = 0x7f130654;
  public static final int enums_NotificationType_PRICE_ALERT_tracking = 0x7f130655;
  /**
   * OccupationType holds 20 IDs, 0x7f130656 through 0x7f130669 (0x669 − 0x656 + 1 = 20).
   * EMPLOYEES_OF_ASSOCIATIONS (0x7f13065a) comes before EMPLOYEE_OF_LISTED_COMPANY (0x7f13065b)
   * because 'S' (0x53) sorts below '_' (0x5F).
   */
  public static final int enums_OccupationType_AGRICULTURE_FORESTRY_AND_FISHERIES = 0x7f130656;
  public static final int enums_OccupationType_CIVIL_SERVANT_MANAGEMENT_POSITION = 0x7f130657;
  public static final int enums_OccupationType_CIVIL_SERVANT_NON_MANAGEMENT_POSITION = 0x7f130658;
  public static final int enums_OccupationType_EMPLOYEE = 0x7f130659;
  public static final int enums_OccupationType_EMPLOYEES_OF_ASSOCIATIONS = 0x7f13065a;
  public static final int enums_OccupationType_EMPLOYEE_OF_LISTED_COMPANY = 0x7f13065b;
  public static final int enums_OccupationType_EMPLOYEE_OF_UNLISTED_COMPANY = 0x7f13065c;
  public static final int enums_OccupationType_HOSPITAL_DOCTOR = 0x7f13065d;
  public static final int enums_OccupationType_HOUSEWIFE_HOUSEHUSBAND = 0x7f13065e;
  public static final int enums_OccupationType_LAWYERS_CPA = 0x7f13065f;
  public static final int enums_OccupationType_OFFICER_OF_ASSOCIATIONS = 0x7f130660;
  public static final int enums_OccupationType_OFFICER_OF_LISTED_COMPANY = 0x7f130661;
  public static final int enums_OccupationType_OFFICER_OF_UNLISTED_COMPANY = 0x7f130662;
  public static final int enums_OccupationType_PARTTIME_TEMPORARY_AND_CONTRACT_EMPLOYEE = 0x7f130663;
  public static final int enums_OccupationType_PRACTITIONER = 0x7f130664;
  public static final int enums_OccupationType_SELF_EMPLOYED = 0x7f130665;
  public static final int enums_OccupationType_STUDENT = 0x7f130666;
  public static final int enums_OccupationType_TEACHER = 0x7f130667;
  public static final int enums_OccupationType_UNKNOWN = 0x7f130668;
  public static final int enums_OccupationType_WITHOUT_AN_OCCUPATION = 0x7f130669;
  /**
   * OfferingTransactionCategory and OnlinePlusNotificationType take 0x7f13066a through 0x7f13066e.
   * OnlinePlusNotificationType has only _tracking entries.
   */
  public static final int enums_OfferingTransactionCategory_BUY = 0x7f13066a;
  public static final int enums_OfferingTransactionCategory_OFFER = 0x7f13066b;
  public static final int enums_OnlinePlusNotificationType_DOCUMENT_tracking = 0x7f13066c;
  public static final int enums_OnlinePlusNotificationType_LETTER_tracking = 0x7f13066d;
  public static final int enums_OnlinePlusNotificationType_REMOTE_CONSULTATION_tracking = 0x7f13066e;
  /**
   * OrderConditionType values come in base, _short and _tracking triples: NORMAL at 0x7f13066f
   * through 0x7f130671 and TRIGGER at 0x7f130672 through 0x7f130674.
   */
  public static final int enums_OrderConditionType_NORMAL = 0x7f13066f;
  public static final int enums_OrderConditionType_NORMAL_short = 0x7f130670;
  public static final int enums_OrderConditionType_NORMAL_tracking = 0x7f130671;
  public static final int enums_OrderConditionType_TRIGGER = 0x7f130672;
  public static final int enums_OrderConditionType_TRIGGER_short = 0x7f130673;
  public static final int enums_OrderConditionType_TRIGGER_tracking = 0x7f130674;
  /**
   * Each OrderExecCondType value takes five IDs in the order base, _limit, _market, _price_limit,
   * _price_market, so the values sit five apart: CLOSING 0x7f130675, LIMIT_OR_CLOSING_MARKET
   * 0x7f13067a, NONE_VALUE 0x7f13067f, OPENING 0x7f130684.
   */
  public static final int enums_OrderExecCondType_CLOSING = 0x7f130675;
  public static final int enums_OrderExecCondType_CLOSING_limit = 0x7f130676;
  public static final int enums_OrderExecCondType_CLOSING_market = 0x7f130677;
  public static final int enums_OrderExecCondType_CLOSING_price_limit = 0x7f130678;
  public static final int enums_OrderExecCondType_CLOSING_price_market = 0x7f130679;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET = 0x7f13067a;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_limit = 0x7f13067b;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_market = 0x7f13067c;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_price_limit = 0x7f13067d;
  public static final int enums_OrderExecCondType_LIMIT_OR_CLOSING_MARKET_price_market = 0x7f13067e;
  public static final int enums_OrderExecCondType_NONE_VALUE = 0x7f13067f;
  public static final int enums_OrderExecCondType_NONE_VALUE_limit = 0x7f130680;
  public static final int enums_OrderExecCondType_NONE_VALUE_market = 0x7f130681;
  public static final int enums_OrderExecCondType_NONE_VALUE_price_limit = 0x7f130682;
  public static final int enums_OrderExecCondType_NONE_VALUE_price_market = 0x7f130683;
  public static final int enums_OrderExecCondType_OPENING = 0x7f130684;
  public static final int enums_OrderExecCondType_OPENING_limit = 0x7f130685;
  public static final int enums_OrderExecCondType_OPENING_market = 0x7f130686;
  public static final int enums_OrderExecCondType_OPENING_price_limit = 0x7f130687;
  public static final int enums_OrderExecCondType_OPENING_price_market = 0x7f130688;
  /**
   * The four OrderInquiry...SortType families each pair every sort order with a _tracking ID
   * directly after it. The domestic investment family starts at 0x7f130689 and the margin stock
   * family ends at 0x7f1306b8.
   */
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_ASC = 0x7f130689;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_ASC_tracking = 0x7f13068a;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_DESC = 0x7f13068b;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_CONTRACT_DATE_DESC_tracking = 0x7f13068c;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_ASC = 0x7f13068d;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_ASC_tracking = 0x7f13068e;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_DESC = 0x7f13068f;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_ORDER_DATE_DESC_tracking = 0x7f130690;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_ASC = 0x7f130691;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_ASC_tracking = 0x7f130692;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_DESC = 0x7f130693;
  public static final int enums_OrderInquiryDomesticInvestmentSortType_SETTLEMENT_DATE_DESC_tracking = 0x7f130694;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_ASC = 0x7f130695;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_ASC_tracking = 0x7f130696;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_DESC = 0x7f130697;
  public static final int enums_OrderInquiryDomesticStockSortType_CODE_ORDER_DESC_tracking = 0x7f130698;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_ASC = 0x7f130699;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_ASC_tracking = 0x7f13069a;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_DESC = 0x7f13069b;
  public static final int enums_OrderInquiryDomesticStockSortType_EXP_DATE_DESC_tracking = 0x7f13069c;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_ASC = 0x7f13069d;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_ASC_tracking = 0x7f13069e;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_DESC = 0x7f13069f;
  public static final int enums_OrderInquiryDomesticStockSortType_ORDER_DATE_DESC_tracking = 0x7f1306a0;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_ASC = 0x7f1306a1;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_ASC_tracking = 0x7f1306a2;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_DESC = 0x7f1306a3;
  public static final int enums_OrderInquiryForeignStockSortType_CODE_ORDER_DESC_tracking = 0x7f1306a4;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_ASC = 0x7f1306a5;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_ASC_tracking = 0x7f1306a6;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_DESC = 0x7f1306a7;
  public static final int enums_OrderInquiryForeignStockSortType_EXP_DATE_DESC_tracking = 0x7f1306a8;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_ASC = 0x7f1306a9;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_ASC_tracking = 0x7f1306aa;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_DESC = 0x7f1306ab;
  public static final int enums_OrderInquiryForeignStockSortType_ORDER_DATE_DESC_tracking = 0x7f1306ac;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_ASC = 0x7f1306ad;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_ASC_tracking = 0x7f1306ae;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_DESC = 0x7f1306af;
  public static final int enums_OrderInquiryMarginStockSortType_CODE_ORDER_DESC_tracking = 0x7f1306b0;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_ASC = 0x7f1306b1;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_ASC_tracking = 0x7f1306b2;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_DESC = 0x7f1306b3;
  public static final int enums_OrderInquiryMarginStockSortType_EXP_DATE_DESC_tracking = 0x7f1306b4;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_ASC = 0x7f1306b5;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_ASC_tracking = 0x7f1306b6;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_DESC = 0x7f1306b7;
  public static final int enums_OrderInquiryMarginStockSortType_ORDER_DATE_DESC_tracking = 0x7f1306b8;
  /**
   * OrderPriceType pairs LIMIT and MARKET with _tracking IDs, 0x7f1306b9 through 0x7f1306bc. The
   * OrderStatusType values that follow take one ID each, 0x7f1306bd through 0x7f1306c4.
   */
  public static final int enums_OrderPriceType_LIMIT = 0x7f1306b9;
  public static final int enums_OrderPriceType_LIMIT_tracking = 0x7f1306ba;
  public static final int enums_OrderPriceType_MARKET = 0x7f1306bb;
  public static final int enums_OrderPriceType_MARKET_tracking = 0x7f1306bc;
  public static final int enums_OrderStatusType_CANCELLED = 0x7f1306bd;
  public static final int enums_OrderStatusType_CANCELLING = 0x7f1306be;
  public static final int enums_OrderStatusType_CORRECTING = 0x7f1306bf;
  public static final int enums_OrderStatusType_EXECUTED = 0x7f1306c0;
  public static final int enums_OrderStatusType_EXPIRED = 0x7f1306c1;
  public static final int enums_OrderStatusType_PLACE_IN_ORDER = 0x7f1306c2;
  public static final int enums_OrderStatusType_SUSPENDING = 0x7f1306c3;
  public static final int enums_OrderStatusType_WAITING = 0x7f1306c4;
  public static final int enums_OrderType_A_ORDER = 0x7f1306c5;
  public static final int enums_OrderType_B_ORDER = 0x7f1306c6;
  /**
   * The PriceAlert... families take 0x7f1306c7 through 0x7f1306da. Only PriceAlertSortType carries
   * _tracking variants.
   */
  public static final int enums_PriceAlertConditionType_DAY_BEFORE_RATIO = 0x7f1306c7;
  public static final int enums_PriceAlertConditionType_TARGET_PRICE = 0x7f1306c8;
  public static final int enums_PriceAlertSortType_CODE_ORDER_ASC = 0x7f1306c9;
  public static final int enums_PriceAlertSortType_CODE_ORDER_ASC_tracking = 0x7f1306ca;
  public static final int enums_PriceAlertSortType_CODE_ORDER_DESC = 0x7f1306cb;
  public static final int enums_PriceAlertSortType_CODE_ORDER_DESC_tracking = 0x7f1306cc;
  public static final int enums_PriceAlertSortType_STATUS = 0x7f1306cd;
  public static final int enums_PriceAlertSortType_STATUS_tracking = 0x7f1306ce;
  public static final int enums_PriceAlertStatus_DELISTING = 0x7f1306cf;
  public static final int enums_PriceAlertStatus_NOTIFIED = 0x7f1306d0;
  public static final int enums_PriceAlertStatus_WATCHING = 0x7f1306d1;
  public static final int enums_PriceAlertTargetPriceType_PRICE = 0x7f1306d2;
  public static final int enums_PriceAlertTargetPriceType_RATIO = 0x7f1306d3;
  public static final int enums_PriceAlertThresholdType_FEW = 0x7f1306d4;
  public static final int enums_PriceAlertThresholdType_MANY = 0x7f1306d5;
  public static final int enums_PriceAlertThresholdType_NORMAL = 0x7f1306d6;
  public static final int enums_PriceAlertType_PRICE = 0x7f1306d7;
  public static final int enums_PriceAlertType_RATIO = 0x7f1306d8;
  public static final int enums_PriceAlertUpdateProcessStatus_NOT_REGISTERED = 0x7f1306d9;
  public static final int enums_PriceAlertUpdateProcessStatus_SUCCESS = 0x7f1306da;
  /**
   * Each PriceStatus value has a _short partner at the next ID: DOWN 0x7f1306db and DOWN_short
   * 0x7f1306dc, up to UP_short at 0x7f1306e0.
   */
  public static final int enums_PriceStatus_DOWN = 0x7f1306db;
  public static final int enums_PriceStatus_DOWN_short = 0x7f1306dc;
  public static final int enums_PriceStatus_SAME = 0x7f1306dd;
  public static final int enums_PriceStatus_SAME_short = 0x7f1306de;
  public static final int enums_PriceStatus_UP = 0x7f1306df;
  public static final int enums_PriceStatus_UP_short = 0x7f1306e0;
  public static final int enums_PriceUpdateType_CLOSE = 0x7f1306e1;
  public static final int enums_PriceUpdateType_DELAY = 0x7f1306e2;
  public static final int enums_PriceUpdateType_REAL_TIME = 0x7f1306e3;
  /**
   * ProductType takes one ID per product kind, 0x7f1306e4 through 0x7f1306f0, in alphabetical
   * order from CLASS_SHARES to STOCK_LENDING.
   */
  public static final int enums_ProductType_CLASS_SHARES = 0x7f1306e4;
  public static final int enums_ProductType_DEPOSIT_MRF = 0x7f1306e5;
  public static final int enums_ProductType_DOMESTIC_BONDS = 0x7f1306e6;
  public static final int enums_ProductType_DOMESTIC_INVESTMENT = 0x7f1306e7;
  public static final int enums_ProductType_DOMESTIC_STOCKS = 0x7f1306e8;
  public static final int enums_ProductType_FOREIGN_BONDS = 0x7f1306e9;
  public static final int enums_ProductType_FOREIGN_INVESTMENT = 0x7f1306ea;
  public static final int enums_ProductType_FOREIGN_STOCKS = 0x7f1306eb;
  public static final int enums_ProductType_FUTURE_OPTION = 0x7f1306ec;
  public static final int enums_ProductType_INSURANCE = 0x7f1306ed;
  public static final int enums_ProductType_INVESTMENT_DISCRETION = 0x7f1306ee;
  public static final int enums_ProductType_MARGIN = 0x7f1306ef;
  public static final int enums_ProductType_STOCK_LENDING = 0x7f1306f0;
  /**
   * The QuarterlyJournal, QuickQuoteDetailType, RegulationType, ReportStatus and Settlement...
   * families run from 0x7f1306f1 to 0x7f130708 with one ID per value. SEQUENTIAL_STOP follows
   * SEQUENTIAL, since the longer name sorts after its prefix.
   */
  public static final int enums_QuarterlyJournalInfoType_BASIC_AND_FINANCIAL = 0x7f1306f1;
  public static final int enums_QuarterlyJournalInfoType_OTHER = 0x7f1306f2;
  public static final int enums_QuarterlyJournalInfoType_PERFORMANCE_AND_INDEX = 0x7f1306f3;
  public static final int enums_QuarterlyJournalType_ETF_OR_ETN = 0x7f1306f4;
  public static final int enums_QuarterlyJournalType_INDIVIDUAL_ISSUES = 0x7f1306f5;
  public static final int enums_QuarterlyJournalType_REIT = 0x7f1306f6;
  public static final int enums_QuickQuoteDetailType_GENERAL = 0x7f1306f7;
  public static final int enums_QuickQuoteDetailType_PREVIOUS = 0x7f1306f8;
  public static final int enums_QuickQuoteDetailType_SEQUENTIAL = 0x7f1306f9;
  public static final int enums_QuickQuoteDetailType_SEQUENTIAL_STOP = 0x7f1306fa;
  public static final int enums_QuickQuoteDetailType_SPECIAL = 0x7f1306fb;
  public static final int enums_QuickQuoteDetailType_SPECIAL_STOP = 0x7f1306fc;
  public static final int enums_QuickQuoteDetailType_TRANSACTION = 0x7f1306fd;
  public static final int enums_RegulationType_MARGIN_REGULATION = 0x7f1306fe;
  public static final int enums_RegulationType_ODD_LOT_STOCK_REGULATION = 0x7f1306ff;
  public static final int enums_RegulationType_TRADING_REGULATION = 0x7f130700;
  public static final int enums_ReportStatus_DEFINITE = 0x7f130701;
  public static final int enums_ReportStatus_INDEFINITE = 0x7f130702;
  public static final int enums_SettlementPeriodType_FINAL_SETTLEMENT = 0x7f130703;
  public static final int enums_SettlementPeriodType_FIRST_QUARTER = 0x7f130704;
  public static final int enums_SettlementPeriodType_SECOND_QUARTER = 0x7f130705;
  public static final int enums_SettlementPeriodType_THIRD_QUARTER = 0x7f130706;
  public static final int enums_SettlementType_FAVORITE = 0x7f130707;
  public static final int enums_SettlementType_HOLDING = 0x7f130708;
  /**
   * Each StockDetailSectionType value is paired with a _tracking ID directly after it, from ASSETS
   * at 0x7f130709 to TIMELY_DISCLOSURE_tracking at 0x7f13071c.
   */
  public static final int enums_StockDetailSectionType_ASSETS = 0x7f130709;
  public static final int enums_StockDetailSectionType_ASSETS_tracking = 0x7f13070a;
  public static final int enums_StockDetailSectionType_COMPARISON_COMPANY = 0x7f13070b;
  public static final int enums_StockDetailSectionType_COMPARISON_COMPANY_tracking = 0x7f13070c;
  public static final int enums_StockDetailSectionType_DIVIDEND = 0x7f13070d;
  public static final int enums_StockDetailSectionType_DIVIDEND_tracking = 0x7f13070e;
  public static final int enums_StockDetailSectionType_MARGIN_BALANCE = 0x7f13070f;
  public static final int enums_StockDetailSectionType_MARGIN_BALANCE_tracking = 0x7f130710;
  public static final int enums_StockDetailSectionType_MARKET = 0x7f130711;
  public static final int enums_StockDetailSectionType_MARKET_tracking = 0x7f130712;
  public static final int enums_StockDetailSectionType_NEWS = 0x7f130713;
  public static final int enums_StockDetailSectionType_NEWS_tracking = 0x7f130714;
  public static final int enums_StockDetailSectionType_QUARTERLY_JOURNAL = 0x7f130715;
  public static final int enums_StockDetailSectionType_QUARTERLY_JOURNAL_tracking = 0x7f130716;
  public static final int enums_StockDetailSectionType_SECURITIES_BALANCE = 0x7f130717;
  public static final int enums_StockDetailSectionType_SECURITIES_BALANCE_tracking = 0x7f130718;
  public static final int enums_StockDetailSectionType_SHAREHOLDER_PERKS = 0x7f130719;
  public static final int enums_StockDetailSectionType_SHAREHOLDER_PERKS_tracking = 0x7f13071a;
  public static final int enums_StockDetailSectionType_TIMELY_DISCLOSURE = 0x7f13071b;
  public static final int enums_StockDetailSectionType_TIMELY_DISCLOSURE_tracking = 0x7f13071c;
  /**
   * Each StockRankingSortType value takes four IDs in the order base, _exchange, _market,
   * _tracking. ALL takes 0x7f13071d through 0x7f130720 and FSE takes 0x7f130721 through
   * 0x7f130724.
   */
  public static final int enums_StockRankingSortType_ALL = 0x7f13071d;
  public static final int enums_StockRankingSortType_ALL_exchange = 0x7f13071e;
  public static final int enums_StockRankingSortType_ALL_market = 0x7f13071f;
  public static final int enums_StockRankingSortType_ALL_tracking = 0x7f130720;
  public static final int enums_StockRankingSortType_FSE = 0x7f130721;
  /**
   * FSE_Q_BOARD is declared before FSE_exchange but holds 0x7f130725, above FSE_exchange at
   * 0x7f130722. All four FSE IDs are assigned before the longer FSE_Q_BOARD name.
   */
  public static final int enums_StockRankingSortType_FSE_Q_BOARD = 0x7f130725;
  public static final int enums_StockRankingSortType_FSE_Q_BOARD_exchange = 0x7f130726;
  public static final int enums_StockRankingSortType_FSE_Q_BOARD_market = 0x7f130727;
  public static final int enums_StockRankingSortType_FSE_Q_BOARD_tracking = 0x7f130728;
  public static final int enums_StockRankingSortType_FSE_exchange = 0x7f130722;
  public static final int enums_StockRankingSortType_FSE_market = 0x7f130723;
  public static final int enums_StockRankingSortType_FSE_tracking = 0x7f130724;
  public static final int enums_StockRankingSortType_NSE = 0x7f130729;
  /**
   * The NSE sub-markets follow the same layout: NSE's own four IDs are 0x7f130729 through
   * 0x7f13072c, and then NSE_MAIN, NSE_NEXT and NSE_PREMIER take four IDs each from 0x7f13072d.
   */
  public static final int enums_StockRankingSortType_NSE_MAIN = 0x7f13072d;
  public static final int enums_StockRankingSortType_NSE_MAIN_exchange = 0x7f13072e;
  public static final int enums_StockRankingSortType_NSE_MAIN_market = 0x7f13072f;
  public static final int enums_StockRankingSortType_NSE_MAIN_tracking = 0x7f130730;
  public static final int enums_StockRankingSortType_NSE_NEXT = 0x7f130731;
  public static final int enums_StockRankingSortType_NSE_NEXT_exchange = 0x7f130732;
  public static final int enums_StockRankingSortType_NSE_NEXT_market = 0x7f130733;
  public static final int enums_StockRankingSortType_NSE_NEXT_tracking = 0x7f130734;
  public static final int enums_StockRankingSortType_NSE_PREMIER = 0x7f130735;
  public static final int enums_StockRankingSortType_NSE_PREMIER_exchange = 0x7f130736;
  public static final int enums_StockRankingSortType_NSE_PREMIER_market = 0x7f130737;
  public static final int enums_StockRankingSortType_NSE_PREMIER_tracking = 0x7f130738;
  public static final int enums_StockRankingSortType_NSE_exchange = 0x7f13072a;
  public static final int enums_StockRankingSortType_NSE_market = 0x7f13072b;
  public static final int enums_StockRankingSortType_NSE_tracking = 0x7f13072c;
  public static final int enums_StockRankingSortType_SSE = 0x7f130739;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS = 0x7f13073d;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS_exchange = 0x7f13073e;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS_market = 0x7f13073f;
  public static final int enums_StockRankingSortType_SSE_AMBITIOUS_tracking = 0x7f130740;
  /**
   * SSE_exchange holds 0x7f13073a. Its _market and _tracking partners follow below in decimal
   * notation.
   */
  public static final int enums_StockRankingSortType_SSE_exchange = 0x7f13073a;

    /**
     * The values from here on are written in decimal rather than hexadecimal. 2131953467 is
     * 0x7f13073b, one above SSE_exchange, so the ID run continues unbroken across the change of
     * notation.
     */
    public final static int enums_StockRankingSortType_SSE_market = 2131953467;
    public final static int enums_StockRankingSortType_SSE_tracking = 2131953468;
    /**
     * TSE is 2131953473, which is 0x7f130741, the index right after SSE_AMBITIOUS_tracking at
     * 0x7f130740. Its own _exchange, _market and _tracking IDs, 2131953474 through 2131953476, are
     * declared at the end of this family.
     */
    public final static int enums_StockRankingSortType_TSE = 2131953473;
    public final static int enums_StockRankingSortType_TSE_GROWTH = 2131953477;
    /**
     * TSE_GROWTH_F is 2131953481, above TSE_GROWTH_tracking at 2131953480, even though it is
     * declared before TSE_GROWTH_exchange (2131953478). As elsewhere, each base name's own
     * suffixes come before the longer name.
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
     * TSE_TPM takes 2131953501 through 2131953504 and closes the StockRankingSortType family.
     */
    public final static int enums_StockRankingSortType_TSE_TPM = 2131953501;
    public final static int enums_StockRankingSortType_TSE_TPM_exchange = 2131953502;
    public final static int enums_StockRankingSortType_TSE_TPM_market = 2131953503;
    public final static int enums_StockRankingSortType_TSE_TPM_tracking = 2131953504;
    public final static int enums_StockRankingSortType_TSE_exchange = 2131953474;
    public final static int enums_StockRankingSortType_TSE_market = 2131953475;
    public final static int enums_StockRankingSortType_TSE_tracking = 2131953476;
    /**
     * StockRankingType pairs each ranking with a _tracking ID, from MARKET_CAP at 2131953505 to
     * TRADING_PRICE_tracking at 2131953512.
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
     * SwitchingType and SymbolType take one ID per value, 2131953513 through 2131953523.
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
    public final static int enums_TradeOrderStateForTab_DOMESTIC_STOCKS = 2131953524;
    public final static int enums_TradeOrderStateForTab_DOMESTIC_STOCKS_tracking = 2131953525;
    public final static int enums_TradeOrderStateForTab_MARGIN_TRADE = 2131953526;
    public final static int enums_TradeOrderStateForTab_MARGIN_TRADE_tracking = 2131953527;
    /**
     * TradeType holds 20 order kinds, each followed by its _tracking ID, so 40 IDs from 2131953528
     * to 2131953567. OFFERING (2131953548) comes before OFF_FLOOR (2131953550), because 'E' (0x45)
     * sorts below '_' (0x5F).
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
     * The TransferableSecurities... families run from 2131953568 to 2131953581. The tab and sort
     * entries have _tracking IDs; the ProductType values do not.
     */
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_BONDS = 2131953568;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_BONDS_tracking = 2131953569;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_INVESTMENTS = 2131953570;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_INVESTMENTS_tracking = 2131953571;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_STOCKS = 2131953572;
    public final static int enums_TransferableSecuritiesForTab_DOMESTIC_STOCKS_tracking = 2131953573;
    public final static int enums_TransferableSecuritiesProductType_ALL = 2131953574;
    public final static int enums_TransferableSecuritiesProductType_BONDS = 2131953575;
    public final static int enums_TransferableSecuritiesProductType_INVESTMENTS = 2131953576;
    public final static int enums_TransferableSecuritiesProductType_STOCKS = 2131953577;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_ASC = 2131953578;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_ASC_tracking = 2131953579;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_DESC = 2131953580;
    public final static int enums_TransferableSecuritiesSortType_VALUE_ORDER_DESC_tracking = 2131953581;
    /**
     * TriggerConditionType, UnitType and ValueType close the enums_ block at 2131953588. The value
     * names stand as written, including GRATER_EQUAL.
     */
    public final static int enums_TriggerConditionType_GRATER_EQUAL = 2131953582;
    public final static int enums_TriggerConditionType_LESS_EQUAL = 2131953583;
    public final static int enums_TriggerConditionType_NORMAL = 2131953584;
    public final static int enums_UnitType_FUND = 2131953585;
    public final static int enums_UnitType_STOCK = 2131953586;
    public final static int enums_ValueType_PRICE = 2131953587;
    public final static int enums_ValueType_YIELD_RATE = 2131953588;
    /**
     * The entries after the enums_ block resume ordinary alphabetical order, from error_a11y_label
     * at 2131953589.
     */
    public final static int error_a11y_label = 2131953589;
    public final static int error_icon_content_description = 2131953590;
    /**
     * The expenses_ entries take 2131953591 through 2131953597: six fee labels followed by the
     * section title.
     */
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
    /**
     * The favoriteForeignRanking_ entries take 2131953601 through 2131953603.
     */
    public final static int favoriteForeignRanking_down_screenName = 2131953601;
    public final static int favoriteForeignRanking_title = 2131953602;
    public final static int favoriteForeignRanking_up_screenName = 2131953603;
    /**
     * The dortaVio_ entries hold 2131953604 through 2131953606, between favoriteForeignRanking_
     * and favorite_add_. That is not where the name would fall in alphabetical order, so ID order
     * does not follow the name here.
     */
    public final static int dortaVio_down_screenName = 2131953604;
    public final static int dortaVio_title = 2131953605;
    public final static int dortaVio_up_screenName = 2131953606;
    /**
     * The favorite_ entries run from 2131953607 to 2131953632 and cover the add, edit, column, tab
     * and snackbar texts.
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
    /**
     * The six fcm_channel_name_ IDs, 2131953633 through 2131953638, and the fallback label at
     * 2131953639 name strings for the notification channels, one resource each.
     */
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
     * The firstIntrodution_ names stand as written. The agreement and header texts are split into
     * numbered parts, each its own ID, for example part1 to part3 of the agreement at 2131953678
     * through 2131953680.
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
     * The follow_ message strings come as separate prefix and suffix IDs. For the analyst report
     * these are 2131953686 and 2131953687, with the title at 2131953688, so each part is a
     * separate lookup.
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
    /**
     * The follow_setting_ entries run from 2131953706 to 2131953739 and hold a title and
     * description for each follow type, plus the enabled and push labels.
     */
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
     * The three stock price change thresholds (few, many, normal) each have a label ID and a
     * _message ID directly after it: few at 2131953727 and 2131953728, many at 2131953729 and
     * 2131953730, normal at 2131953731 and 2131953732.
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
    public final static int fontawesome_version = 2131953756;
    /**
     * The foreignStockDetail_ entries pair a screenViewName ID with a title ID for each tab:
     * chart_detail at 2131953757 and 2131953758, up to summary at 2131953763 and 2131953764.
     */
    public final static int foreignStockDetail_chart_detail_screenViewName = 2131953757;
    public final static int foreignStockDetail_chart_detail_title = 2131953758;
    public final static int foreignStockDetail_corporation_screenViewName = 2131953759;
    public final static int foreignStockDetail_corporation_title = 2131953760;
    public final static int foreignStockDetail_news_screenViewName = 2131953761;
    public final static int foreignStockDetail_news_title = 2131953762;
    public final static int foreignStockDetail_summary_screenViewName = 2131953763;
    public final static int foreignStockDetail_summary_title = 2131953764;
    public final static int foreignStockDetail_title = 2131953765;
    /**
     * The foreign_asset_order_detail_ labels run from 2131953766 to 2131953785. The abroad_ fields
     * come first because "abroad" sorts before "applied".
     */
    public final static int foreign_asset_order_detail_label_abroad_charge = 2131953766;
    public final static int foreign_asset_order_detail_label_abroad_contract_date = 2131953767;
    public final static int foreign_asset_order_detail_label_abroad_contract_price = 2131953768;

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
    /**
     * The foreign_asset_order_inquiry_history_ entries take 2131953786 through 2131953800 and end
     * with the screen name and the title.
     */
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
    /**
     * The foreign_stock_ card, chart, detail, holding and search entries run from 2131953802 to
     * 2131953836 and follow the same label layout as the domestic stock entries further down.
     */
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
     * gcm_defaultSenderId holds 2131953838. Like google_api_key and the other google_ fields
     * further down, it is only the int ID; the configured text has to be read with getString at
     * run time.
     */
    public static final int gcm_defaultSenderId = 2131953838;
    /**
     * The general_order_action_ button and label IDs take 2131953839 through 2131953853.
     * general_order_action_button__domestic_stock_sell sorts first because of its double
     * underscore.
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
     * The four google_ entries take 2131953854 through 2131953857. Each names a string resource
     * whose text is obtained only through the resource API.
     */
    public static final int google_api_key = 2131953854;
    public static final int google_app_id = 2131953855;
    public static final int google_crash_reporting_api_key = 2131953856;
    public static final int google_storage_bucket = 2131953857;
    /**
     * The help_ entries take 2131953858 through 2131953867 and include the support dial number
     * label and the reception time texts, each a separate resource.
     */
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
    public static final int hide_bottom_view_on_scroll_behavior = 2131953868;
    /**
     * The holding_open_after_ entries take 2131953869 through 2131953878. guideFlowStep1 to
     * guideFlowStep3 are three IDs in numeric order.
     */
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
     * These home_assets_ entries are declared first but hold 2131953879 through 2131953884. The
     * home_asset_ entries that follow start at 2131953886, and 2131953885 belongs to
     * home_market_settlementHold declared further down.
     */
    public static final int home_assets_additionalMarginAmount = 2131953879;
    public static final int home_assets_additionalMarginSolve = 2131953880;
    public static final int home_assets_minimumDeposit = 2131953881;
    public static final int home_assets_startMargin = 2131953882;
    public static final int home_assets_startMarginHow = 2131953883;
    public static final int home_assets_startMarginNeeded = 2131953884;
    /**
     * home_asset_esop_current_value is 2131953886. The singular home_asset_ names sort before
     * home_assets_additionalMargin (2131953903) because '_' (0x5F) sorts below 's' (0x73).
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
    /**
     * The home_auth_setting_ entries take 2131953919 through 2131953924: three buttons, two
     * messages and a title.
     */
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
    /**
     * The home_market_ entries take 2131953937 through 2131953943, except
     * home_market_settlementHold, which takes the earlier 2131953885.
     */
    public static final int home_market_follow = 2131953937;
    public static final int home_market_important_event = 2131953938;
    public static final int home_market_important_event_default_time = 2131953939;
    public static final int home_market_index_show_list = 2131953940;
    public static final int home_market_index_title = 2131953941;
    public static final int home_market_settlement = 2131953942;
    /**
     * home_market_settlementHold holds 2131953885, the single value between
     * home_assets_startMarginNeeded (2131953884) and home_asset_esop_current_value (2131953886).
     * It is the only one in this run declared far from its numeric neighbours.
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
    public static final int iconics_lib_version = 2131953952;
    public static final int iconics_version = 2131953953;
    /**
     * The important_event_ entries take 2131953954 through 2131953957.
     */
    public static final int important_event_event_default_time = 2131953954;
    public static final int important_event_settlement_all = 2131953955;
    public static final int important_event_settlement_count_label = 2131953956;
    public static final int important_event_title = 2131953957;
    /**
     * The index_chart_detail_ entries take 2131953958 through 2131953961 and carry separate
     * comment strings for the two exchanges named in their suffixes.
     */
    public static final int index_chart_detail_comment_nyse = 2131953958;
    public static final int index_chart_detail_comment_tse = 2131953959;
    public static final int index_chart_detail_label_volume_daytime = 2131953960;
    public static final int index_chart_detail_landscape_title = 2131953961;
    /**
     * The index_detail_country_name_ entries use three-letter lower-case codes and hold 33
     * consecutive IDs, 2131953962 through 2131953994, in alphabetical order from aus to zaf.
     */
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
    /**
     * The index_list_ and index_setting_ entries take 2131953996 through 2131954009. Column
     * headers, tabs and setting buttons each have their own ID.
     */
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
    /**
     * investmentDecision_label_tile and the investmentInfo_ tab labels take 2131954011 through
     * 2131954017. The field names stand as written.
     */
    public static final int investmentDecision_label_tile = 2131954011;
    public static final int investmentInfo_label_tab_fintos = 2131954012;
    public static final int investmentInfo_label_tab_fintos_newArticles = 2131954013;
    public static final int investmentInfo_label_tab_index = 2131954014;
    public static final int investmentInfo_label_tab_market_overview = 2131954015;
    public static final int investmentInfo_label_tab_market_ranking = 2131954016;
    public static final int investmentInfo_label_tab_money_order = 2131954017;
    /**
     * The investment_card_modal_ buttons and labels take 2131954018 through 2131954030, buttons
     * before labels in alphabetical order.
     */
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
    public static final int karte_app_key = 2131954033;
    public static final int label_format_default = 2131954034;
    /**
     * The lg_ui_ entries take 2131954035 through 2131954049 and cover common buttons, keyguard
     * dialog texts, picker buttons and confirmation dialog messages.
     */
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
     * The library_ metadata fields come in sets per library. AndroidIconics has eleven (including
     * _owner), FontAwesome and Ionicons have ten each, and zxingandroidembedded has nine, with no
     * _year. Code that reads a field a set lacks cannot compile against this class.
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
    public static final int library_zxingandroidembedded_author = 2131954081;
    public static final int library_zxingandroidembedded_authorWebsite = 2131954082;
    public static final int library_zxingandroidembedded_isOpenSource = 2131954083;
    public static final int library_zxingandroidembedded_libraryDescription = 2131954084;
    public static final int library_zxingandroidembedded_libraryName = 2131954085;
    public static final int library_zxingandroidembedded_libraryVersion = 2131954086;
    public static final int library_zxingandroidembedded_libraryWebsite = 2131954087;
    public static final int library_zxingandroidembedded_licenseId = 2131954088;
    public static final int library_zxingandroidembedded_repositoryLink = 2131954089;
    /**
     * license_title and the link_ entries take 2131954090 through 2131954097. The link_label_ IDs
     * pair with link targets only through the code that uses them.
     */
    public static final int license_title = 2131954090;
    public static final int link_label_best_execution_policy = 2131954091;
    public static final int link_label_contractual_conditions = 2131954092;
    public static final int link_label_hp = 2131954093;
    public static final int link_label_notes_on_investmentInfo = 2131954094;
    public static final int link_label_privacy_policy = 2131954095;
    public static final int link_section_header_homepage = 2131954096;
    public static final int link_title = 2131954097;
    /**
     * The login entries take 2131954098 through 2131954105. Camel-case names such as
     * loginAccountOpening sort before login_button_save_info because 'A' (0x41) sorts below '_'
     * (0x5F).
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
     * The m3_ entries hold Material 3 typeface and motion easing string IDs, 2131954106 through
     * 2131954113.
     */
    public static final int m3_ref_typeface_brand_medium = 2131954106;
    public static final int m3_ref_typeface_brand_regular = 2131954107;
    public static final int m3_ref_typeface_plain_medium = 2131954108;
    public static final int m3_ref_typeface_plain_regular = 2131954109;
    public static final int m3_sys_motion_easing_emphasized = 2131954110;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131954111;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131954112;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131954113;

    /**
     * The values return to hexadecimal here. simple_stock_search_price_alert_description is
     * 0x7f130b2f, entry index 0xb2f = 2863, in the same package and type range as every other
     * field.
     */
    public static final int simple_stock_search_price_alert_description=0x7f130b2f;
    public static final int simple_stock_search_price_alert_title=0x7f130b30;
    public static final int simple_stock_search_title=0x7f130b31;
    public static final int status_bar_notification_info_overflow=0x7f130b32;
    /**
     * The stockDetail_ entries take 0x7f130b33 through 0x7f130b37. Camel-case "stockDetail" sorts
     * before "stock_asset" because 'D' (0x44) sorts below '_' (0x5F).
     */
    public static final int stockDetail_settlement_point_forecast_analysis=0x7f130b33;
    public static final int stockDetail_settlement_point_recent_settlement_point=0x7f130b34;
    public static final int stockDetail_settlement_point_result_analysis=0x7f130b35;
    public static final int stockDetail_settlement_providing_information=0x7f130b36;
    public static final int stockDetail_settlement_providing_informationlink=0x7f130b37;
    /**
     * The stock_asset_card_ and stock_card_modal_ entries take 0x7f130b38 through 0x7f130b42, the
     * asset card labels first.
     */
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
    /**
     * The stock_detail_ entries run from 0x7f130b46 to 0x7f130ba5, the largest lower-case group in
     * this part. The buttons, labels, table headers and section headers sort together under the
     * shared prefix.
     */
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
    /**
     * The stock_detail_label_ entries take 0x7f130b50 through 0x7f130b71. Camel-case names such as
     * dividendPerShare sort before close_price is false, since 'c' sorts before 'd'; each is
     * placed strictly by its characters.
     */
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
    /**
     * The margin balance table headers take 0x7f130b72 through 0x7f130b78. The securities balance
     * table headers follow at 0x7f130b94 through 0x7f130b9d.
     */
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
    /**
     * The profit and sales chart entries keep separate unit IDs for billion, million and percent
     * (0x7f130b81 to 0x7f130b83, and 0x7f130b87 to 0x7f130b88), so a caller picks the unit text by
     * ID.
     */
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
    /**
     * stock_holding_ and stock_info_ take 0x7f130ba6 through 0x7f130ba9 and lead into the
     * stock_order_ block.
     */
    public static final int stock_holding_header_profitLoss=0x7f130ba6;
    public static final int stock_holding_header_purchasableAmount=0x7f130ba7;
    public static final int stock_holding_title=0x7f130ba8;
    public static final int stock_info_display_name_not_found=0x7f130ba9;
    /**
     * The stock_order_ entries run from 0x7f130baa to 0x7f130bfe and are grouped by flow step:
     * buy, cancel, complete, confirm, correct, edit, entry, and then the format_ and label_ texts.
     */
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
    public static final int stock_order_cancel_button_confirm=0x7f130bb5;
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
     * The stock_order_format_ entries take 0x7f130bcb through 0x7f130bce. Only the IDs are here;
     * the format text and its arguments are in the string resource.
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
    /**
     * The trigger price labels take 0x7f130bf3 through 0x7f130bf9. The _lower and _upper variants
     * are separate IDs at 0x7f130bf6 and 0x7f130bf9.
     */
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
     * The five tab_title_ entries take 0x7f130c01 through 0x7f130c05, one per tab name in
     * alphabetical order.
     */
    public static final int tab_title_assets=0x7f130c01;
    public static final int tab_title_favorite=0x7f130c02;
    public static final int tab_title_home=0x7f130c03;
    public static final int tab_title_market=0x7f130c04;
    public static final int tab_title_trade=0x7f130c05;
    public static final int temporary_maintenance_title=0x7f130c06;
    /**
     * The title_modal_ entries run from 0x7f130c07 to 0x7f130c2e. Each order flow has separate IDs
     * for its base title and its _confirm and _entry steps, for example stock_order_buy at
     * 0x7f130c24 through 0x7f130c26.
     */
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
    /**
     * total_account_value, trading_regulation_ and the transferable securities entries take
     * 0x7f130c2f through 0x7f130c35.
     */
    public static final int total_account_value=0x7f130c2f;
    public static final int trading_regulation_emptyMessage=0x7f130c30;
    public static final int trading_regulation_title=0x7f130c31;
    public static final int transferableSecuritiesRefinement_collateralType=0x7f130c32;
    public static final int transferable_securities_positionAmount=0x7f130c33;
    public static final int transferable_securities_substituteValue=0x7f130c34;
    public static final int transferable_securities_title=0x7f130c35;
    /**
     * The unit_ entries take 0x7f130c36 through 0x7f130c46. Scaled units such as unit_million and
     * unit_million_yen are separate IDs, so the plain scale and the scale with currency are looked
     * up separately.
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
    /**
     * web_link_caution_alert_message is 0x7f130c47. The weeklyLetter_ block starts at the next
     * index.
     */
    public static final int web_link_caution_alert_message=0x7f130c47;
    /**
     * The weeklyLetter_ entries run from 0x7f130c48 to 0x7f130c7d. Buttons, help texts, greetings,
     * labels and section headers are each their own ID under this prefix.
     */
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
    /**
     * The greeting entries take 0x7f130c52 through 0x7f130c56: a format string, a name string and
     * one word for each time of day, all fetched separately.
     */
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
     * weeklyLetter_sectionHeader_ (0x7f130c73) sorts before weeklyLetter_section_header_
     * (0x7f130c75) because 'H' (0x48) sorts below '_' (0x5F). The two spellings are distinct
     * fields with distinct IDs.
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
     * The wh_icon_ entries take 0x7f130c7e through 0x7f130c84, and wh_string_chart_config_dirname
     * follows at 0x7f130c85.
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
     * The zxing_ entries take 0x7f130c86 through 0x7f130c89. zxing_msg_default_status at
     * 0x7f130c89 is the highest ID in the class.
     */
    public static final int zxing_app_name=0x7f130c86;
    public static final int zxing_button_ok=0x7f130c87;
    public static final int zxing_msg_camera_framework_bug=0x7f130c88;
    public static final int zxing_msg_default_status=0x7f130c89;

    /**
     * The private empty constructor stops code outside the class from creating an R$string. There
     * is no instance state to set up, and every field is reached statically.
     */
    private R$string() {
    }
}
