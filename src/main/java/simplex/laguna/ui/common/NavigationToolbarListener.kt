package simplex.laguna.ui.common

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

interface NavigationToolbarListener {
    /**
     * Called from attachToolbarOwner with the navigation fragment as owner.
     */
    fun bindToolbar(toolbar: Toolbar, owner: Fragment)
}
