package jp.ne.alravel.sasanqua.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * toolbar customizer for fragment.
 */
interface FragmentToolbarCustomizer {

    /**
     * customize toolbar.
     */
    fun customize(toolbar: Toolbar, fragment: Fragment, owner: Fragment)

}
