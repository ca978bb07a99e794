/*
 * Holds int identifiers for strings: action bar, menu shortcut and search view texts, the app
 * name, a large group of date and time format labels, and two trailing entries. The fields are
 * unconnected constants with no behavior; a caller passes one where a string identifier is
 * expected and reads no other state here.
 */
package simplex.laguna.dataaccess;

/**
 * As with the layout constants, javac inlines these values into every reader, so renumbering a
 * field needs a rebuild of all code that uses it.
 */
@SuppressWarnings("all")
public final class R$string {
  /**
   * The 27 abc_ entries run from 2131951929 to 2131951955 with no gap, one per name in declaration
   * order.
   */
  public static final int abc_action_bar_home_description = 2131951929;

  public static final int abc_action_bar_up_description = 2131951930;

  public static final int abc_action_menu_overflow_description = 2131951931;

  public static final int abc_action_mode_done = 2131951932;

  public static final int abc_activity_chooser_view_see_all = 2131951933;

  public static final int abc_activitychooserview_choose_application = 2131951934;

  public static final int abc_capital_off = 2131951935;

  public static final int abc_capital_on = 2131951936;

  public static final int abc_menu_alt_shortcut_label = 2131951937;

  public static final int abc_menu_ctrl_shortcut_label = 2131951938;

  public static final int abc_menu_delete_shortcut_label = 2131951939;

  public static final int abc_menu_enter_shortcut_label = 2131951940;

  public static final int abc_menu_function_shortcut_label = 2131951941;

  public static final int abc_menu_meta_shortcut_label = 2131951942;

  public static final int abc_menu_shift_shortcut_label = 2131951943;

  public static final int abc_menu_space_shortcut_label = 2131951944;

  public static final int abc_menu_sym_shortcut_label = 2131951945;

  public static final int abc_prepend_shortcut_label = 2131951946;

  public static final int abc_search_hint = 2131951947;

  public static final int abc_searchview_description_clear = 2131951948;

  public static final int abc_searchview_description_query = 2131951949;

  public static final int abc_searchview_description_search = 2131951950;

  public static final int abc_searchview_description_submit = 2131951951;

  public static final int abc_searchview_description_voice = 2131951952;

  public static final int abc_shareactionprovider_share_with = 2131951953;

  public static final int abc_shareactionprovider_share_with_application = 2131951954;

  public static final int abc_toolbar_collapse_description = 2131951955;

  /**
   * app_name stands alone at 2131952033, well apart from the abc_ block before it and the enums_
   * block after it.
   */
  public static final int app_name = 2131952033;

  /**
   * The enums_DateFormatType_ entries fill every value from 2131952761 to 2131952813, 53 names for
   * 53 numbers, but declaration order is not numeric order, so a field's neighbour in the listing
   * need not hold the adjacent value.
   */
  public static final int enums_DateFormatType_HHMM = 2131952761;

  /**
   * Numeric order keeps each base format before its suffixed variants: HHMM is 2131952761,
   * HHMM_default 2131952762, HHMM_system 2131952763, then HHMMSS 2131952764, whereas this file
   * lists HHMMSS and its variants before HHMM_default.
   */
  public static final int enums_DateFormatType_HHMMSS = 2131952764;

  public static final int enums_DateFormatType_HHMMSS_default = 2131952765;

  public static final int enums_DateFormatType_HHMMSS_inJapanese = 2131952766;

  public static final int enums_DateFormatType_HHMMSS_inJapanese_default = 2131952767;

  public static final int enums_DateFormatType_HHMMSS_system = 2131952768;

  /**
   * The two HHMM variants appear here in the listing yet take the numbers just after HHMM, which
   * is why the values step back from 2131952768 to 2131952762.
   */
  public static final int enums_DateFormatType_HHMM_default = 2131952762;

  public static final int enums_DateFormatType_HHMM_system = 2131952763;

  public static final int enums_DateFormatType_MMDD = 2131952769;

  public static final int enums_DateFormatType_MMDDE = 2131952774;

  public static final int enums_DateFormatType_MMDDE_default = 2131952775;

  public static final int enums_DateFormatType_MMDDE_short = 2131952776;

  public static final int enums_DateFormatType_MMDDE_short_default = 2131952777;

  /**
   * The same pattern holds for MMDD: MMDDHHMM is 2131952778, while MMDD_default, declared after
   * it, goes back to 2131952770.
   */
  public static final int enums_DateFormatType_MMDDHHMM = 2131952778;

  public static final int enums_DateFormatType_MMDDHHMM_default = 2131952779;

  public static final int enums_DateFormatType_MMDD_default = 2131952770;

  public static final int enums_DateFormatType_MMDD_short = 2131952771;

  public static final int enums_DateFormatType_MMDD_short_default = 2131952772;

  public static final int enums_DateFormatType_MMDD_system = 2131952773;

  public static final int enums_DateFormatType_YYMM = 2131952780;

  public static final int enums_DateFormatType_YYMMDD = 2131952785;

  public static final int enums_DateFormatType_YYMMDD_default = 2131952786;

  public static final int enums_DateFormatType_YYMMDD_short = 2131952787;

  public static final int enums_DateFormatType_YYMMDD_short_default = 2131952788;

  public static final int enums_DateFormatType_YYMMDD_system = 2131952789;

  public static final int enums_DateFormatType_YYMM_default = 2131952781;

  public static final int enums_DateFormatType_YYMM_short = 2131952782;

  public static final int enums_DateFormatType_YYMM_short_default = 2131952783;

  public static final int enums_DateFormatType_YYMM_system = 2131952784;

  public static final int enums_DateFormatType_YYYYMM = 2131952790;

  /**
   * Within a format the numbers follow plain, _default, _inJapanese, _inJapanese_default, _short,
   * _short_default, _system; for YYYYMMDD that gives 2131952795 up to 2131952801, and YYYYMMDDE
   * starts at 2131952802.
   */
  public static final int enums_DateFormatType_YYYYMMDD = 2131952795;

  public static final int enums_DateFormatType_YYYYMMDDE = 2131952802;

  public static final int enums_DateFormatType_YYYYMMDDE_default = 2131952803;

  public static final int enums_DateFormatType_YYYYMMDDHHMM = 2131952804;

  public static final int enums_DateFormatType_YYYYMMDDHHMMSS = 2131952809;

  public static final int enums_DateFormatType_YYYYMMDDHHMMSS_default = 2131952810;

  public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese = 2131952811;

  public static final int enums_DateFormatType_YYYYMMDDHHMMSS_inJapanese_default = 2131952812;

  public static final int enums_DateFormatType_YYYYMMDDHHMMSS_system = 2131952813;

  public static final int enums_DateFormatType_YYYYMMDDHHMM_default = 2131952805;

  public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese = 2131952806;

  public static final int enums_DateFormatType_YYYYMMDDHHMM_inJapanese_default = 2131952807;

  public static final int enums_DateFormatType_YYYYMMDDHHMM_system = 2131952808;

  public static final int enums_DateFormatType_YYYYMMDD_default = 2131952796;

  public static final int enums_DateFormatType_YYYYMMDD_inJapanese = 2131952797;

  public static final int enums_DateFormatType_YYYYMMDD_inJapanese_default = 2131952798;

  public static final int enums_DateFormatType_YYYYMMDD_short = 2131952799;

  public static final int enums_DateFormatType_YYYYMMDD_short_default = 2131952800;

  public static final int enums_DateFormatType_YYYYMMDD_system = 2131952801;

  public static final int enums_DateFormatType_YYYYMM_default = 2131952791;

  public static final int enums_DateFormatType_YYYYMM_short = 2131952792;

  public static final int enums_DateFormatType_YYYYMM_short_default = 2131952793;

  public static final int enums_DateFormatType_YYYYMM_system = 2131952794;

  /**
   * The last two entries, 2131954430 and 2131954482, sit far above the enums_ block and share no
   * value with any other field here.
   */
  public static final int search_menu_title = 2131954430;

  public static final int status_bar_notification_info_overflow = 2131954482;

  /**
   * The private constructor keeps the class uninstantiable, leaving only the static fields
   * reachable.
   */
  private R$string() {
  }
}
