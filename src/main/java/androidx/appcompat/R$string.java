/*
 * Holds integer constants that code passes to Android resource APIs taking a string resource id,
 * such as Resources.getString, to fetch labels and descriptions for action bars, menus, search
 * views and share providers; callers read the fields directly and never create an instance.
 */
package androidx.appcompat;

/**
 * Final and holding only static fields, so it carries no state and cannot be subclassed; each
 * static final int is a compile-time constant that Java inlines into code that reads it.
 */
public final class R$string
{
    /**
     * Each value is an identifier, not text; resolving it through the app's Resources yields the
     * string for the active configuration, such as the current locale.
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
     * This id lies far from the abc_ block above, so code must reference each constant by name
     * rather than compute one from another's offset.
     */
    public static final int search_menu_title = 2131954430;
    
    /**
     * The private constructor blocks instantiation, keeping the class a pure holder of constants.
     */
    private R$string() {
    }
}
