/*
 * Hosts the temporary maintenance screen through a lazily created TemporaryMaintenanceUI. That UI
 * needs no view model and, once built, serves both the view and the toolbar customization.
 */
package jp.ne.alravel.sasanqua.view.screen.common

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.common.NavigationToolbarListener

class TemporaryMaintenanceFragment : BaseFragment(), FragmentViewBinder<TemporaryMaintenanceUI>, NavigationToolbarListener {

    override val component: TemporaryMaintenanceUI by lazy { TemporaryMaintenanceUI() }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        component.customizeNavigationItem(toolbar, owner)
    }
}
