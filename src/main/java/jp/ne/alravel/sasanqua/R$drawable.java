/*
 * Maps each drawable resource name to a fixed int identifier, so code can name a drawable by a
 * constant instead of looking it up by a string at run time. The class holds only static final int
 * fields and a private constructor, so there is no shared state, no instance and no order in which
 * anything has to be called. The values are the kind of drawable resource IDs that Android APIs
 * such as ContextCompat.getDrawable or ImageView.setImageResource accept. The 410 values run
 * without gaps from 0x7f08002e to 0x7f0801c7 and rise in the same order as the field names sort.
 */
package jp.ne.alravel.sasanqua;

/**
 * Final, with only static members, so it cannot be subclassed and works purely as a namespace for
 * the constants below. Each field is a static final int with a constant initializer, so Java
 * copies its value into every class that reads it when that class is compiled. If a value here
 * changes, any class that is not recompiled keeps using the old number.
 */
public final class R$drawable {
    /**
     * Each constant equals 0x7f08002e plus its position in this list, counting from zero. For
     * example, ic_flag_country_jpn is 198 entries below this one, and 0x7f08002e + 198 (0xc6)
     * gives its value, 0x7f0800f4. Every value shares the upper half 0x7f08, so only the low 16
     * bits, from 0x002e to 0x01c7, tell two drawables apart.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002e;
    public static final int abc_action_bar_item_background_material = 0x7f08002f;
    public static final int abc_btn_borderless_material = 0x7f080030;
    public static final int abc_btn_check_material = 0x7f080031;
    public static final int abc_btn_check_material_anim = 0x7f080032;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080033;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080034;
    public static final int abc_btn_colored_material = 0x7f080035;
    public static final int abc_btn_default_mtrl_shape = 0x7f080036;
    public static final int abc_btn_radio_material = 0x7f080037;
    public static final int abc_btn_radio_material_anim = 0x7f080038;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080039;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003a;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003c;
    public static final int abc_cab_background_internal_bg = 0x7f08003d;
    public static final int abc_cab_background_top_material = 0x7f08003e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003f;
    public static final int abc_control_background_material = 0x7f080040;
    public static final int abc_dialog_material_background = 0x7f080041;
    public static final int abc_edit_text_material = 0x7f080042;
    public static final int abc_ic_ab_back_material = 0x7f080043;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080044;
    public static final int abc_ic_clear_material = 0x7f080045;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080046;
    public static final int abc_ic_go_search_api_material = 0x7f080047;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080048;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080049;
    public static final int abc_ic_menu_overflow_material = 0x7f08004a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08004d;
    public static final int abc_ic_search_api_material = 0x7f08004e;
    public static final int abc_ic_voice_search_api_material = 0x7f08004f;
    public static final int abc_item_background_holo_dark = 0x7f080050;
    public static final int abc_item_background_holo_light = 0x7f080051;
    public static final int abc_list_divider_material = 0x7f080052;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080053;
    public static final int abc_list_focused_holo = 0x7f080054;
    public static final int abc_list_longpressed_holo = 0x7f080055;
    public static final int abc_list_pressed_holo_dark = 0x7f080056;
    public static final int abc_list_pressed_holo_light = 0x7f080057;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080058;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080059;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08005a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08005b;
    public static final int abc_list_selector_holo_dark = 0x7f08005c;
    public static final int abc_list_selector_holo_light = 0x7f08005d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08005f;
    public static final int abc_ratingbar_indicator_material = 0x7f080060;
    public static final int abc_ratingbar_material = 0x7f080061;
    public static final int abc_ratingbar_small_material = 0x7f080062;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080063;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080064;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080065;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080066;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080067;
    public static final int abc_seekbar_thumb_material = 0x7f080068;
    public static final int abc_seekbar_tick_mark_material = 0x7f080069;
    public static final int abc_seekbar_track_material = 0x7f08006a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08006b;
    public static final int abc_spinner_textfield_background_material = 0x7f08006c;
    public static final int abc_star_black_48dp = 0x7f08006d;
    public static final int abc_star_half_black_48dp = 0x7f08006e;
    public static final int abc_switch_thumb_material = 0x7f08006f;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080070;
    public static final int abc_tab_indicator_material = 0x7f080071;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080072;
    public static final int abc_text_cursor_material = 0x7f080073;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080074;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080075;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080076;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080077;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080078;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080079;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007a;
    public static final int abc_textfield_search_material = 0x7f08007b;
    public static final int abc_vector_test = 0x7f08007c;
    /**
     * A spot check of the position rule: avd_hide_password is entry 79, and 0x2e + 79 = 0x7d gives
     * 0x7f08007d. Its m3_ counterpart further down, m3_avd_hide_password, is 0x7f08016b. The two
     * are separate IDs, and neither can be computed from the other.
     */
    public static final int avd_hide_password = 0x7f08007d;
    public static final int avd_show_password = 0x7f08007e;
    /**
     * Eight bl_chart_ names run from 0x7f08007f to 0x7f080086. The wh_chart_ group further down
     * has eleven names, and eight of them end in the same suffixes as these. A lookup that swaps
     * the bl_chart_ and wh_chart_ prefixes finds a match for those eight suffixes only. The price,
     * reservation and triger handle backgrounds exist only with the wh_chart_ prefix.
     */
    public static final int bl_chart_data_window_background = 0x7f08007f;
    public static final int bl_chart_h_cross_hair_handle_background_select = 0x7f080080;
    public static final int bl_chart_h_cross_hair_line_background = 0x7f080081;
    public static final int bl_chart_last_close_rate_label_background = 0x7f080082;
    public static final int bl_chart_last_rate_label_background = 0x7f080083;
    public static final int bl_chart_scope_background = 0x7f080084;
    public static final int bl_chart_v_cross_hair_handle_background = 0x7f080085;
    public static final int bl_chart_v_cross_hair_line_background = 0x7f080086;
    /**
     * The checkbox drawables take 0x7f080087 to 0x7f08008a and the radio drawables take 0x7f08008b
     * to 0x7f08008e. Each value is a distinct compile-time constant, so any of these fields can
     * serve as a case label in a switch over a drawable ID without a duplicate-label error.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080087;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080088;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080089;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008a;
    public static final int btn_radio_off_mtrl = 0x7f08008b;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008c;
    public static final int btn_radio_on_mtrl = 0x7f08008d;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08008e;
    /**
     * Ten ch_ names take 0x7f08008f through 0x7f080098. Their order follows the names alone and
     * has nothing to do with how they are used, so ch_scope (0x7f080094) falls between the
     * stretchable line drawables and the tab drawables.
     */
    public static final int ch_datawindow_bg_can_stretch = 0x7f08008f;
    public static final int ch_gage_handle_horizontal = 0x7f080090;
    public static final int ch_gage_handle_vertical = 0x7f080091;
    public static final int ch_line_horizontal_can_stretch = 0x7f080092;
    public static final int ch_line_vertical_can_stretch = 0x7f080093;
    public static final int ch_scope = 0x7f080094;
    public static final int ch_tab_jp_option_w = 0x7f080095;
    public static final int ch_tab_jp_technical_w = 0x7f080096;
    public static final int ch_tab_separator_can_stretch = 0x7f080097;
    public static final int ch_tablecell_section = 0x7f080098;
    /**
     * Nineteen common_ names run from 0x7f080099 to 0x7f0800ab. The icon variants come before the
     * text variants only because "icon" sorts before "text". In each variant, the dark and light
     * entries are separated by the disabled entry for the same reason.
     */
    public static final int common_full_open_on_phone = 0x7f080099;
    public static final int common_google_signin_btn_icon_dark = 0x7f08009a;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f08009b;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08009c;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08009d;
    public static final int common_google_signin_btn_icon_disabled = 0x7f08009e;
    public static final int common_google_signin_btn_icon_light = 0x7f08009f;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a0;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800a1;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800a2;
    public static final int common_google_signin_btn_text_dark = 0x7f0800a3;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800a4;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800a5;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800a6;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800a7;
    public static final int common_google_signin_btn_text_light = 0x7f0800a8;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800a9;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800aa;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800ab;
    /**
     * The 33 dark_ names, from 0x7f0800ac to 0x7f0800cc, have exactly matching light_ names at
     * 0x7f080149 to 0x7f080169, each 157 above its dark_ twin; for example, dark_check 0x7f0800ad
     * pairs with light_check 0x7f08014a. That gap comes only from where the names sort, so adding
     * a drawable whose name sorts between the two groups would shift every light_ value and break
     * any arithmetic built on the gap.
     */
    public static final int dark_analyst_report = 0x7f0800ac;
    public static final int dark_check = 0x7f0800ad;
    public static final int dark_check_off = 0x7f0800ae;
    public static final int dark_check_on = 0x7f0800af;
    public static final int dark_close_gray = 0x7f0800b0;
    public static final int dark_dead_cross = 0x7f0800b1;
    public static final int dark_dead_cross_illustration = 0x7f0800b2;
    public static final int dark_default_thumbnail = 0x7f0800b3;
    public static final int dark_follow = 0x7f0800b4;
    public static final int dark_follow_badge = 0x7f0800b5;
    public static final int dark_golden_cross = 0x7f0800b6;
    public static final int dark_golden_cross_illustration = 0x7f0800b7;
    public static final int dark_help_gray = 0x7f0800b8;
    public static final int dark_info_gray = 0x7f0800b9;
    public static final int dark_investment_trust_dividend = 0x7f0800ba;
    public static final int dark_maintenance_clock = 0x7f0800bb;
    public static final int dark_margin_credit = 0x7f0800bc;
    public static final int dark_margin_flow = 0x7f0800bd;
    public static final int dark_margin_transfer = 0x7f0800be;
    public static final int dark_menu = 0x7f0800bf;
    public static final int dark_menu_badge = 0x7f0800c0;
    public static final int dark_nomuralogo = 0x7f0800c1;
    public static final int dark_price_down = 0x7f0800c2;
    public static final int dark_price_up = 0x7f0800c3;
    public static final int dark_report = 0x7f0800c4;
    public static final int dark_settlement_announce = 0x7f0800c5;
    public static final int dark_settlement_point = 0x7f0800c6;
    public static final int dark_step = 0x7f0800c7;
    public static final int dark_step1 = 0x7f0800c8;
    public static final int dark_step2 = 0x7f0800c9;
    public static final int dark_step3 = 0x7f0800ca;
    public static final int dark_theme_image = 0x7f0800cb;
    public static final int dark_trade_decision = 0x7f0800cc;
    /**
     * dead_cross at 0x7f0800cd has the same suffix as dark_dead_cross (0x7f0800b1) and
     * light_dead_cross (0x7f08014e), yet each of the three has its own unrelated ID. Picking a
     * themed variant therefore means choosing one of three separate fields, not adding an offset
     * to this one.
     */
    public static final int dead_cross = 0x7f0800cd;
    public static final int default_important_thumbnail = 0x7f0800ce;
    public static final int design_fab_background = 0x7f0800cf;
    public static final int design_ic_visibility = 0x7f0800d0;
    public static final int design_ic_visibility_off = 0x7f0800d1;
    public static final int design_password_eye = 0x7f0800d2;
    public static final int design_snackbar_background = 0x7f0800d3;
    public static final int follow = 0x7f0800d4;
    public static final int follow_badge = 0x7f0800d5;
    public static final int fx_chart_dummy = 0x7f0800d6;
    public static final int golden_cross = 0x7f0800d7;
    public static final int googleg_disabled_color_18 = 0x7f0800d8;
    public static final int googleg_standard_color_18 = 0x7f0800d9;
    /**
     * The ic_ names run on to ic_swipe_normal at 0x7f080143. Longer names sort after their
     * prefixes, so ic_step (0x7f08013e) comes before ic_step1 to ic_step3. A digit sorts before an
     * underscore, so ic_report2 (0x7f080138) comes before ic_report_last_week (0x7f080139).
     */
    public static final int ic_arrow_back_black_24 = 0x7f0800da;
    public static final int ic_call_answer = 0x7f0800db;
    public static final int ic_call_answer_low = 0x7f0800dc;
    public static final int ic_call_answer_video = 0x7f0800dd;
    public static final int ic_call_answer_video_low = 0x7f0800de;
    public static final int ic_call_decline = 0x7f0800df;
    public static final int ic_call_decline_low = 0x7f0800e0;
    public static final int ic_check = 0x7f0800e1;
    public static final int ic_clear_black_24 = 0x7f0800e2;
    public static final int ic_clock_black_24dp = 0x7f0800e3;
    public static final int ic_close = 0x7f0800e4;
    public static final int ic_exclamation = 0x7f0800e5;
    public static final int ic_favorite_empty = 0x7f0800e6;
    /**
     * The 33 flag names take 0x7f0800e7 through 0x7f080107. ic_flag_counrty_bra sorts ahead of
     * every ic_flag_country_ name, so a walk over that range meets it first, before
     * ic_flag_country_aus at 0x7f0800e8. References must use the field names exactly as they are
     * written here.
     */
    public static final int ic_flag_counrty_bra = 0x7f0800e7;
    public static final int ic_flag_country_aus = 0x7f0800e8;
    public static final int ic_flag_country_can = 0x7f0800e9;
    public static final int ic_flag_country_che = 0x7f0800ea;
    public static final int ic_flag_country_chn = 0x7f0800eb;
    public static final int ic_flag_country_deu = 0x7f0800ec;
    public static final int ic_flag_country_dnk = 0x7f0800ed;
    public static final int ic_flag_country_eu = 0x7f0800ee;
    public static final int ic_flag_country_fra = 0x7f0800ef;
    public static final int ic_flag_country_gbr = 0x7f0800f0;
    public static final int ic_flag_country_hkg = 0x7f0800f1;
    public static final int ic_flag_country_idn = 0x7f0800f2;
    public static final int ic_flag_country_ind = 0x7f0800f3;
    public static final int ic_flag_country_jpn = 0x7f0800f4;
    public static final int ic_flag_country_kor = 0x7f0800f5;
    public static final int ic_flag_country_kwt = 0x7f0800f6;
    public static final int ic_flag_country_mex = 0x7f0800f7;
    public static final int ic_flag_country_mys = 0x7f0800f8;
    public static final int ic_flag_country_nor = 0x7f0800f9;
    public static final int ic_flag_country_nzl = 0x7f0800fa;
    public static final int ic_flag_country_pak = 0x7f0800fb;
    public static final int ic_flag_country_phl = 0x7f0800fc;
    public static final int ic_flag_country_qat = 0x7f0800fd;
    public static final int ic_flag_country_rus = 0x7f0800fe;
    public static final int ic_flag_country_sau = 0x7f0800ff;
    public static final int ic_flag_country_sgp = 0x7f080100;
    public static final int ic_flag_country_swe = 0x7f080101;
    public static final int ic_flag_country_tha = 0x7f080102;
    public static final int ic_flag_country_tur = 0x7f080103;
    public static final int ic_flag_country_twn = 0x7f080104;
    public static final int ic_flag_country_uae = 0x7f080105;
    public static final int ic_flag_country_usa = 0x7f080106;
    public static final int ic_flag_country_zaf = 0x7f080107;
    /**
     * The 29 ic_flag_fx_ names take 0x7f080108 through 0x7f080124, and every one ends in _jpy. The
     * first code in each name sets the order, so aed comes first and zar comes last. These names
     * are not in step with the country flags above, which have 33 entries and are named by a
     * different kind of code.
     */
    public static final int ic_flag_fx_aed_jpy = 0x7f080108;
    public static final int ic_flag_fx_aud_jpy = 0x7f080109;
    public static final int ic_flag_fx_brl_jpy = 0x7f08010a;
    public static final int ic_flag_fx_cad_jpy = 0x7f08010b;
    public static final int ic_flag_fx_chf_jpy = 0x7f08010c;
    public static final int ic_flag_fx_cny_jpy = 0x7f08010d;
    public static final int ic_flag_fx_dkk_jpy = 0x7f08010e;
    public static final int ic_flag_fx_eur_jpy = 0x7f08010f;
    public static final int ic_flag_fx_gbp_jpy = 0x7f080110;
    public static final int ic_flag_fx_hkd_jpy = 0x7f080111;
    public static final int ic_flag_fx_idr_jpy = 0x7f080112;
    public static final int ic_flag_fx_inr_jpy = 0x7f080113;
    public static final int ic_flag_fx_krw_jpy = 0x7f080114;
    public static final int ic_flag_fx_kwd_jpy = 0x7f080115;
    public static final int ic_flag_fx_mxn_jpy = 0x7f080116;
    public static final int ic_flag_fx_myr_jpy = 0x7f080117;
    public static final int ic_flag_fx_nok_jpy = 0x7f080118;
    public static final int ic_flag_fx_nzd_jpy = 0x7f080119;
    public static final int ic_flag_fx_php_jpy = 0x7f08011a;
    public static final int ic_flag_fx_pkr_jpy = 0x7f08011b;
    public static final int ic_flag_fx_qar_jpy = 0x7f08011c;
    public static final int ic_flag_fx_rub_jpy = 0x7f08011d;
    public static final int ic_flag_fx_sar_jpy = 0x7f08011e;
    public static final int ic_flag_fx_sek_jpy = 0x7f08011f;
    public static final int ic_flag_fx_sgd_jpy = 0x7f080120;
    public static final int ic_flag_fx_thb_jpy = 0x7f080121;
    public static final int ic_flag_fx_try_jpy = 0x7f080122;
    public static final int ic_flag_fx_usd_jpy = 0x7f080123;
    public static final int ic_flag_fx_zar_jpy = 0x7f080124;
    /**
     * ic_fp_40px (0x7f080125) follows the whole flag group because "fp" sorts after "fl". Any name
     * starting with ic_f that sorts before "fl" would push all 62 flag values up by one.
     */
    public static final int ic_fp_40px = 0x7f080125;
    public static final int ic_hamburger_menu_with_badge = 0x7f080126;
    public static final int ic_help_gray = 0x7f080127;
    public static final int ic_human1 = 0x7f080128;
    public static final int ic_human2 = 0x7f080129;
    public static final int ic_info_gray = 0x7f08012a;
    public static final int ic_keyboard_black_24dp = 0x7f08012b;
    public static final int ic_m3_chip_check = 0x7f08012c;
    public static final int ic_m3_chip_checked_circle = 0x7f08012d;
    public static final int ic_m3_chip_close = 0x7f08012e;
    public static final int ic_margin_credit = 0x7f08012f;
    public static final int ic_margin_flow = 0x7f080130;
    public static final int ic_margin_transfer = 0x7f080131;
    public static final int ic_mtrl_checked_circle = 0x7f080132;
    public static final int ic_mtrl_chip_checked_black = 0x7f080133;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080134;
    public static final int ic_mtrl_chip_close_circle = 0x7f080135;
    public static final int ic_notification = 0x7f080136;
    public static final int ic_report1 = 0x7f080137;
    public static final int ic_report2 = 0x7f080138;
    public static final int ic_report_last_week = 0x7f080139;
    public static final int ic_report_next_week = 0x7f08013a;
    public static final int ic_search_black_24 = 0x7f08013b;
    public static final int ic_splash_background = 0x7f08013c;
    public static final int ic_splash_foreground = 0x7f08013d;
    public static final int ic_step = 0x7f08013e;
    public static final int ic_step1 = 0x7f08013f;
    public static final int ic_step2 = 0x7f080140;
    public static final int ic_step3 = 0x7f080141;
    public static final int ic_swipe_down = 0x7f080142;
    public static final int ic_swipe_normal = 0x7f080143;
    /**
     * investment_trust_dividend (0x7f080144) sits apart from dark_investment_trust_dividend
     * (0x7f0800ba) and light_investment_trust_dividend (0x7f080157). The unprefixed name, the
     * dark_ name and the light_ name are three separate resources.
     */
    public static final int investment_trust_dividend = 0x7f080144;
    public static final int item_background = 0x7f080145;
    public static final int krt__notification_default = 0x7f080146;
    /**
     * The unprefixed label backgrounds are 0x7f080147 and 0x7f080148. The bl_chart_ versions use
     * 0x7f080082 and 0x7f080083, and the wh_chart_ versions use 0x7f0801c3 and 0x7f0801c4. Each
     * prefix points at its own resource, so changing one does not affect the others.
     */
    public static final int last_close_rate_label_background = 0x7f080147;
    public static final int last_rate_label_background = 0x7f080148;
    /**
     * The light_ group mirrors the dark_ group name for name over 33 entries, ending at
     * light_trade_decision, 0x7f080169. Position 0 here, light_analyst_report, lines up with
     * position 0 there, dark_analyst_report, which makes these pairs easy to check by eye.
     */
    public static final int light_analyst_report = 0x7f080149;
    public static final int light_check = 0x7f08014a;
    public static final int light_check_off = 0x7f08014b;
    public static final int light_check_on = 0x7f08014c;
    public static final int light_close_gray = 0x7f08014d;
    public static final int light_dead_cross = 0x7f08014e;
    public static final int light_dead_cross_illustration = 0x7f08014f;
    public static final int light_default_thumbnail = 0x7f080150;
    public static final int light_follow = 0x7f080151;
    public static final int light_follow_badge = 0x7f080152;
    public static final int light_golden_cross = 0x7f080153;
    public static final int light_golden_cross_illustration = 0x7f080154;
    public static final int light_help_gray = 0x7f080155;
    public static final int light_info_gray = 0x7f080156;
    public static final int light_investment_trust_dividend = 0x7f080157;
    public static final int light_maintenance_clock = 0x7f080158;
    public static final int light_margin_credit = 0x7f080159;
    public static final int light_margin_flow = 0x7f08015a;
    public static final int light_margin_transfer = 0x7f08015b;
    public static final int light_menu = 0x7f08015c;
    public static final int light_menu_badge = 0x7f08015d;
    public static final int light_nomuralogo = 0x7f08015e;
    public static final int light_price_down = 0x7f08015f;
    public static final int light_price_up = 0x7f080160;
    public static final int light_report = 0x7f080161;
    public static final int light_settlement_announce = 0x7f080162;
    public static final int light_settlement_point = 0x7f080163;
    public static final int light_step = 0x7f080164;
    public static final int light_step1 = 0x7f080165;
    public static final int light_step2 = 0x7f080166;
    public static final int light_step3 = 0x7f080167;
    public static final int light_theme_image = 0x7f080168;
    public static final int light_trade_decision = 0x7f080169;
    /**
     * The m3_ names take 0x7f08016a through 0x7f080174. They share suffixes such as password_eye
     * with the design_ names (design_password_eye, 0x7f0800d2), but every value is different.
     */
    public static final int m3_appbar_background = 0x7f08016a;
    public static final int m3_avd_hide_password = 0x7f08016b;
    public static final int m3_avd_show_password = 0x7f08016c;
    public static final int m3_password_eye = 0x7f08016d;
    public static final int m3_popupmenu_background_overlay = 0x7f08016e;
    public static final int m3_radiobutton_ripple = 0x7f08016f;
    public static final int m3_selection_control_ripple = 0x7f080170;
    public static final int m3_tabs_background = 0x7f080171;
    public static final int m3_tabs_line_indicator = 0x7f080172;
    public static final int m3_tabs_rounded_line_indicator = 0x7f080173;
    public static final int m3_tabs_transparent_background = 0x7f080174;
    public static final int margin_holding = 0x7f080175;
    public static final int material_cursor_drawable = 0x7f080176;
    public static final int material_ic_calendar_black_24dp = 0x7f080177;
    public static final int material_ic_clear_black_24dp = 0x7f080178;
    public static final int material_ic_edit_black_24dp = 0x7f080179;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08017a;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08017b;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08017c;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08017d;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08017e;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08017f;
    /**
     * menu_app_icon (0x7f080180) sits alone between the material_ and mtrl_ names, because "me"
     * sorts between "ma" and "mt".
     */
    public static final int menu_app_icon = 0x7f080180;
    /**
     * The 37 mtrl_ names take 0x7f080181 through 0x7f0801a5. Checkbox, switch-thumb and tab
     * entries appear together only because they share the prefix.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080181;
    public static final int mtrl_checkbox_button = 0x7f080182;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080183;
    public static final int mtrl_checkbox_button_icon = 0x7f080184;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080185;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080186;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080187;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080188;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080189;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08018a;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f08018b;
    public static final int mtrl_dialog_background = 0x7f08018c;
    public static final int mtrl_dropdown_arrow = 0x7f08018d;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08018e;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08018f;
    public static final int mtrl_ic_cancel = 0x7f080190;
    public static final int mtrl_ic_check_mark = 0x7f080191;
    public static final int mtrl_ic_checkbox_checked = 0x7f080192;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080193;
    public static final int mtrl_ic_error = 0x7f080194;
    public static final int mtrl_ic_indeterminate = 0x7f080195;
    public static final int mtrl_navigation_bar_item_background = 0x7f080196;
    public static final int mtrl_popupmenu_background = 0x7f080197;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080198;
    public static final int mtrl_switch_thumb = 0x7f080199;
    public static final int mtrl_switch_thumb_checked = 0x7f08019a;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f08019b;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08019c;
    public static final int mtrl_switch_thumb_pressed = 0x7f08019d;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f08019e;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08019f;
    public static final int mtrl_switch_thumb_unchecked = 0x7f0801a0;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0801a1;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0801a2;
    public static final int mtrl_switch_track = 0x7f0801a3;
    public static final int mtrl_switch_track_decoration = 0x7f0801a4;
    public static final int mtrl_tabs_default_indicator = 0x7f0801a5;
    /**
     * navigation_empty_icon is 0x7f0801a6, and the thirteen notification and notify names after it
     * take 0x7f0801a7 through 0x7f0801b3. notification_background sorts before notification_bg
     * because "ba" comes before "bg".
     */
    public static final int navigation_empty_icon = 0x7f0801a6;
    public static final int notification_action_background = 0x7f0801a7;
    public static final int notification_background = 0x7f0801a8;
    public static final int notification_bg = 0x7f0801a9;
    public static final int notification_bg_low = 0x7f0801aa;
    public static final int notification_bg_low_normal = 0x7f0801ab;
    public static final int notification_bg_low_pressed = 0x7f0801ac;
    public static final int notification_bg_normal = 0x7f0801ad;
    public static final int notification_bg_normal_pressed = 0x7f0801ae;
    public static final int notification_icon_background = 0x7f0801af;
    public static final int notification_template_icon_bg = 0x7f0801b0;
    public static final int notification_template_icon_low_bg = 0x7f0801b1;
    public static final int notification_tile_bg = 0x7f0801b2;
    public static final int notify_panel_notification_icon_bg = 0x7f0801b3;
    /**
     * The three placeholder names take 0x7f0801b4 to 0x7f0801b6, and price_down and price_up
     * follow at 0x7f0801b7 and 0x7f0801b8. In the unprefixed pair, down has the lower value, as in
     * the dark_ and light_ pairs.
     */
    public static final int placeholder_dark = 0x7f0801b4;
    public static final int placeholder_gray = 0x7f0801b5;
    public static final int placeholder_light = 0x7f0801b6;
    public static final int price_down = 0x7f0801b7;
    public static final int price_up = 0x7f0801b8;
    public static final int settlement_announce = 0x7f0801b9;
    public static final int test_level_drawable = 0x7f0801ba;
    public static final int tooltip_frame_dark = 0x7f0801bb;
    public static final int tooltip_frame_light = 0x7f0801bc;
    /**
     * The eleven wh_chart_ names take 0x7f0801bd through 0x7f0801c7. Three of them, the price,
     * reservation and triger handle backgrounds, have no bl_chart_ twin.
     */
    public static final int wh_chart_data_window_background = 0x7f0801bd;
    public static final int wh_chart_h_cross_hair_handle_background_price = 0x7f0801be;
    public static final int wh_chart_h_cross_hair_handle_background_reservation = 0x7f0801bf;
    public static final int wh_chart_h_cross_hair_handle_background_select = 0x7f0801c0;
    public static final int wh_chart_h_cross_hair_handle_background_triger = 0x7f0801c1;
    public static final int wh_chart_h_cross_hair_line_background = 0x7f0801c2;
    public static final int wh_chart_last_close_rate_label_background = 0x7f0801c3;
    public static final int wh_chart_last_rate_label_background = 0x7f0801c4;
    public static final int wh_chart_scope_background = 0x7f0801c5;
    public static final int wh_chart_v_cross_hair_handle_background = 0x7f0801c6;
    /**
     * This is the largest value, 0x7f0801c7, which is 2131231175 in decimal; the smallest is
     * 2131230766. Every value is positive because the top bit is clear. None is zero, which
     * Android APIs such as Resources.getIdentifier use to mean that no resource was found.
     */
    public static final int wh_chart_v_cross_hair_line_background = 0x7f0801c7;

    /**
     * The private constructor blocks instantiation from outside the class, so the class can only
     * be used through its static fields.
     */
    private R$drawable() {
    }
}
