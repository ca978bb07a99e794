/*
 * Fills in toolbar colors from theme attributes on first setup, then updates the toolbar each time
 * a child fragment is shown. onFragmentShown picks the title and shows the navigation icon only
 * when the owning NavigationFragment has a back stack. It also applies the text, icon and
 * background colors and wires the navigation click to popToRoot. onFragmentHidden lets a hidden
 * listener fragment rebind the toolbar.
 */
package simplex.laguna.ui.common

import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.utils.ExclusiveExecutor

/** [DefaultNavigationToolbar]를 사용하는 [NavigationToolbarCustomizer] 구현 */
open class DefaultNavigationToolbarCustomizer: NavigationToolbarCustomizer {
    @ColorInt
    open var backgroundColor: Int? = null
    @ColorInt
    open var textColor: Int? = null
    @ColorInt
    open var iconColor: Int? = null

    /**
     * Only null colors are filled, so values set before this call win. Without an owner context
     * they stay null and are skipped later.
     */
    override fun initToolbar(toolbar: Toolbar, owner: Fragment) {
        if(backgroundColor == null) {
            backgroundColor = owner.context?.getColorFromTheme(R.attr.lg_color_toolbar_background)
        }
        if(textColor == null) {
            textColor = owner.context?.getColorFromTheme(R.attr.lg_color_toolbar_text)
        }
        if(iconColor == null) {
            iconColor = owner.context?.getColorFromTheme(R.attr.lg_color_toolbar_icon)
        }
        toolbar.setTitleTextAppearance(toolbar.context, R.style.lg_tool_bar_title_text)
    }

    override fun onFragmentShown(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        // The shown fragment's title, or null if it is not an LGFragment; a NavigationFragment
        // owner with no back stack puts its own title in its place.
        toolbar.title = (fragment as? LGFragment)?.title

        val navigation = owner as? NavigationFragment
        if(navigation != null && !navigation.hasBackStack()) {
            toolbar.title = (owner as? LGFragment)?.title
        }

        (toolbar as? DefaultNavigationToolbar)?.let { toolbar ->
            toolbar.clearRightButtonArea()
            // The right buttons are cleared on every show, and the back icon appears only while a
            // back stack exists.
            if(navigation != null && navigation.hasBackStack()) {
                toolbar.showNavigationIcon()
            } else {
                toolbar.hideNavigationIcon()
            }
            textColor?.let { toolbar.setTitleTextColor(it) }
            iconColor?.let { toolbar.setIconColor(it) }
            // Pops to the root rather than one level, through the shared ExclusiveExecutor; does
            // nothing when the owner is not a NavigationFragment.
            toolbar.setNavigationOnClickListener {
                ExclusiveExecutor.shared.execute {
                    navigation?.popToRoot()
                }
            }
        }
        // The background is set on any Toolbar, while the other settings above apply only to a
        // DefaultNavigationToolbar.
        backgroundColor?.let { toolbar.setBackgroundColor(it) }
    }

    override fun onFragmentHidden(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        // The fragment being hidden, if it is a NavigationToolbarListener, is handed the toolbar
        // and owner through bindToolbar.
        if(fragment is NavigationToolbarListener) {
            fragment.bindToolbar(toolbar, owner)
        }
    }
}
