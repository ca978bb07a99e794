package simplex.laguna.ui.common

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

interface NavigationToolbarListener {
    /**
     * Called from attachToolbarOwner with the navigation fragment as owner.
     */
    fun bindToolbar(toolbar: Toolbar, owner: Fragment) = customizeNavigationItem(toolbar, owner)

    /**
     * The screens' components set their toolbar up here; [bindToolbar] hands on to it.
     */
    fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {}
}
