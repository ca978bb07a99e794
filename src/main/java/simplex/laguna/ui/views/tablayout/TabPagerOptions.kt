package simplex.laguna.ui.views.tablayout

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.styles.AppTypefaces

/**
 * Defaults to infinite looping with infinitely scrollable tabs. Each style value is a function of
 * Context, so colors and sizes are resolved from the theme of whichever context reads them rather
 * than when the options are built.
 */
class TabPagerOptions(
    internal var loopMode: PagerLoopMode = PagerLoopMode.INFINITE,
    internal var tabMode: PagerTabMode = PagerTabMode.INFINITE_SCROLLABLE
) {

    /**
     ** This value is used to **set** the **background color**
     ** of the **Tab bar**.
     */
    internal var tabBackgroundColor: (Context) -> Int = {
        it.getColorFromTheme(R.attr.lg_color_tab_pager_tab_bar_background)
    }
    /**
     * Only this class can reassign these values; other code only reads them.
     */
    private set

    /**
     ** This value is used to **set** the **border color**
     ** of the **Tab bar**.
     *
     */
    internal var tabBorderColor: (Context) -> Int = {
        it.getColorFromTheme(R.attr.lg_color_tab_pager_tab_bar_border)
    }
    private set

    /**
     * This value is used to **set** the **border width**
     * of the **Tab bar**.
     */
    internal var tabBorderWidth: (Context) -> Int = {
        DimensionUtils.dimen(
            it,
            R.dimen.lg_tab_pager_tab_bar_border_width
        )
    }
    private set

    /**
     * This value is used to **set** the **normal text colors**
     * of the **tab items**.
     *
     * This value is used only when a tab item is **not** selected
     */
    internal var tabNormalTextColor: (Context) -> Int = {
        it.getColorFromTheme(R.attr.lg_color_tab_pager_normal_text)
    }
    private set

    /**
     * This value is used to **set** the **normal text typeface**
     * of the tab items.
     */
    internal var normalTypeface = AppTypefaces.regularTypeface
    private set

    /**
     ** This value is used to **set** the **selected text colors**
     ** of the **tab items**.
     *
     * This value is used only when a tab item is **selected**
     */
    internal var tabSelectedTextColor: (Context) -> Int = {
        it.getColorFromTheme(R.attr.lg_color_tab_pager_selected_text)
    }
    private set

    /**
     * This value is used to **set** the **selected text typeface**
     * of the tab items.
     */
    internal var selectedTypeface = AppTypefaces.boldTypeface
    /**
     * TabWidthCalculator measures every title with this typeface, so measured widths fit the
     * selected style even for unselected tabs.
     */
    private set

    /**
     * This height of the **tab bar**
     */
    internal var tabHeight: (Context) -> Int = {
        DimensionUtils.dimen(it, R.dimen.lg_tab_pager_tab_bar_height)
    }
    private set

    /**
     ** This value is used to **set** the **text font size**
     ** of the tab items.
     */
    internal var tabTextFontSize: (Context) -> Int = {
        DimensionUtils.dimen(it, R.dimen.lg_tab_pager_tab_item_font_size)
    }
    /**
     * TabWidthCalculator uses this as the Paint text size, which Paint reads as pixels.
     */
    private set

    /**
     * This value is used to **set** the **horizontal margin**
     * of the tab items.
     */
    internal var normalTabMarginHorizontal: (Context) -> Int = {
        DimensionUtils.dimen(
            it,
            R.dimen.lg_tab_pager_normal_tab_item_margin_horizontal
        )
    }
    private set

    /**
     * This value is used to **set** the **horizontal margin**
     * of the tab items.
     */
    internal var scrollableTabMarginHorizontal: (Context) -> Int = {
        DimensionUtils.dimen(
            it,
            R.dimen.lg_tab_pager_scrollable_tab_item_margin_horizontal
        )
    }
    /**
     * Applied to both sides of each tab when widths are measured.
     */
    private set

    /**
     * This value is used to **set** the **height** of the
     * **indicator of the Tab bar**.
     */
    internal var tabIndicatorHeight: (Context) -> Int = {
        DimensionUtils.dimen(it, R.dimen.lg_tab_pager_indicator_height)
    }
    private set

    /**
     ** This value is used to **set** the **background color**
     ** of the **indicator of the Tab bar**.
     */
    internal var tabIndicatorBackgroundColor: (Context) -> Int = {
        it.getColorFromTheme(R.attr.lg_color_tab_pager_indicator_background)
    }
    private set


    // The values above under the names the tab views read
    internal val backgroundColor get() = tabBackgroundColor
    internal val borderColor get() = tabBorderColor
    internal val borderWidth get() = tabBorderWidth
    internal val height get() = tabHeight
    internal val indicatorColor get() = tabIndicatorBackgroundColor
    internal val indicatorHeight get() = tabIndicatorHeight
    internal val titleColorNormal get() = tabNormalTextColor
    internal val normalColor get() = tabNormalTextColor
    internal val titleColorSelected get() = tabSelectedTextColor
    internal val selectedColor get() = tabSelectedTextColor
    internal val titleTypefaceNormal get() = normalTypeface
    internal val normalTypeFace get() = normalTypeface
    internal val titleTypefaceSelected get() = selectedTypeface
    internal val selectedTypeFace get() = selectedTypeface
    internal val titleFontSize get() = tabTextFontSize
    internal val titleLineHeight get() = tabTextFontSize
    internal val titleMarginHorizontal get() = normalTabMarginHorizontal
}
