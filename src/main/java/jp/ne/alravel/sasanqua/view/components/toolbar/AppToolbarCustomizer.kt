package jp.ne.alravel.sasanqua.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DefaultNavigationToolbarCustomizer
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * app toolbar customizer.
 */
class AppToolbarCustomizer : DefaultNavigationToolbarCustomizer() {

    /**
     * Runs the default customizer first, then the app-wide changes, and lets a fragment
     * implementing FragmentToolbarCustomizer adjust the toolbar last, so its settings override the
     * logo and background set here.
     */
    override fun onFragmentShown(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        super.onFragmentShown(toolbar, fragment, owner)
        // toolbar logo
        toolbar.logo = null
        // toolbar background
        if (toolbar is DefaultNavigationToolbar) {
            // Only a DefaultNavigationToolbar has a right button area; other toolbars skip this.
            toolbar.rightButtonArea.setBackgroundColor(
                toolbar.context.getColorFromTheme(R.attr.lg_color_toolbar_background)
            )
        }

        if (fragment is FragmentToolbarCustomizer) {
            fragment.customize(toolbar, fragment, owner)
        }
    }

}
