/*
 * Hosts the maintenance screen. A MaintenanceMessage made by the DI container feeds a
 * MaintenanceUI, which is built lazily on first use and then serves both the view and the toolbar
 * calls.
 */
package jp.ne.alravel.sasanqua.view.screen.common

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class MaintenanceFragment : BaseFragment(), FragmentViewBinder<MaintenanceUI>, NavigationToolbarListener {

    private val vm by newInstance { MaintenanceMessage() }

    override val component: MaintenanceUI by lazy { MaintenanceUI(vm) }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        component.customizeNavigationItem(toolbar, owner)
    }
}
