/*
 * Toolbar that adds a right-aligned flex row for buttons and shows a navigation icon drawn from an
 * icon font. The init block sizes that row to the toolbar height and adds it as a child view.
 * configureRightButtonArea and clearRightButtonArea show and fill the row, or hide and empty it.
 * The stored icon color is applied to each icon that showNavigationIcon creates, and setIconColor
 * also recolors the current icon.
 */
package simplex.laguna.ui.common

import simplex.laguna.ui.extensions.fitSizeToBoundHeight
import simplex.laguna.ui.extensions.fitSizeToBoundWidth
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.appcompat.widget.Toolbar
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.ionicons_typeface_library.Ionicons
import simplex.laguna.ui.R
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen as toPx
import kc.StyledFrameLayout
import kc.yogaNode as layoutOptions

open class DefaultNavigationToolbar(context: Context): Toolbar(context) {
    /** configuration */
    @ColorInt
    private var _iconColor: Int? = null
    /**
     * Used whenever showNavigationIcon gets a null icon.
     */
    open var backButtonIcon: IIcon = Ionicons.Icon.ion_android_arrow_back

    /** shared uis */
    private var _toolbarHeight: Int = 0

    /** declared views */
    var rightButtonArea: ViewGroup

    init {
        // Read from a dimension once here; the toolbarHeight setter later keeps the right area's
        // height in step.
        _toolbarHeight = toPx(context, R.dimen.lg_toolbar_default_height)

        val uiContext = UiContext.of(this)
        val rule = ViewStyle.fragmentContainer
        val area = StyledFrameLayout(ViewBuilder.contextOf(uiContext))
        layoutOptions(area).setEnabled(true)
        area.applyStyle(rule)
        area.mergeStyle {
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.FLEX_END)
            setPaddingRight(toPx(it, R.dimen.lg_toolbar_right_button_area_margin_right))
        }
        area.fitSizeToBoundHeight = false
        area.fitSizeToBoundWidth = false
        // Gravity END keeps the area at the toolbar's end; it spans the toolbar height and wraps
        // the width of its buttons.
        val params = Toolbar.LayoutParams(Gravity.END)
        params.height = _toolbarHeight
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        area.layoutParams = params
        ViewBuilder.addView(uiContext, area)
        rightButtonArea = area
    }

    /**
     * Makes the area visible and gives init a builder context on it, so views created in init are
     * added to the area. Earlier children stay unless clearRightButtonArea ran first.
     */
    fun configureRightButtonArea(init: (UiContext<out ViewGroup>) -> Unit) {
        rightButtonArea.visibility = View.VISIBLE
        init(UiContext.of(rightButtonArea))
    }

    /**
     * Hides the area and drops its children, so it takes no space until configured again.
     */
    fun clearRightButtonArea() {
        rightButtonArea.visibility = View.GONE
        rightButtonArea.removeAllViews()
    }

    /**
     * For a size of 24 and a padding of 8, the drawable is 40 px wide with the icon inset 8 on
     * each side.
     */
    open fun showNavigationIcon(icon: IIcon? = null,
                                @Px size: Int = toPx(context, R.dimen.lg_navigation_bar_navigation_icon_size),
                                @Px padding: Int = toPx(context, R.dimen.lg_navigation_bar_navigation_icon_padding)) {
        // A null icon falls back to backButtonIcon. The default size and padding are read from
        // dimensions on each call. The drawable's size holds the padding on each side of the icon.
        val iconDrawable = IconicsDrawable(context)
                .icon(icon ?: backButtonIcon)
                .sizePx(size + padding * 2)
                .paddingPx(padding)
        // The color is applied only if one was set through iconColor or setIconColor.
        this._iconColor?.let { iconDrawable.color(it) }
        navigationIcon = iconDrawable
    }

    /** [showNavigationIcon] with the default size and padding. */
    fun bindNavigationIcon(icon: IIcon?) = showNavigationIcon(icon)

    open fun hideNavigationIcon() {
        navigationIcon = null
    }

    /**
     * Setting this only stores the color for icons created later; setIconColor also recolors the
     * icon already shown.
     */
    var iconColor: Int?
        get() = _iconColor
        set(value) {
            _iconColor = value
        }

    /**
     * Recolors the current navigation icon only when it is an IconicsDrawable.
     */
    fun setIconColor(@ColorInt color: Int) {
        _iconColor = color
        (navigationIcon as? IconicsDrawable)?.color(color)
    }

    var toolbarHeight: Int
        get() = _toolbarHeight
        set(value) {
            _toolbarHeight = value
            // Only the right area's layout height follows; the toolbar's own layout params are not
            // changed here.
            rightButtonArea.layoutParams.height = value
        }
}
