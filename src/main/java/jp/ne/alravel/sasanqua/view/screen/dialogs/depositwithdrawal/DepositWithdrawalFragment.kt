/*
 * Deposit and withdrawal screen, shown as a modal or inline according to a router parameter. A
 * view model built from the DI container decides the title, which is used both for the toolbar and
 * for screenName. The UI component is sized from the activity width. The presenter and the
 * component are tied to the view lifecycle before the base class creates the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.depositwithdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class DepositWithdrawalFragment : BaseModalFragment(), FragmentViewBinder<DepositWithdrawalUI>,
    NavigationToolbarListener {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The toolbar is bound only when shown modally (the default without the parameter)
        if (getBooleanRouterParam("isModal") ?: true) {
            component.bindToolbar(toolbar, owner)
        }

        // Set even when the toolbar is not bound; it is null if the fragment has no context.
        toolbar.title = vm.getTitle(context)
    }

    /**
     * Null while the fragment is detached, since context is then null.
     */
    override val screenName: String? get() = vm.getTitle(context)

    private val vm: DepositWithdrawalViewModel by newInstance { DepositWithdrawalViewModel(kodein) }

    private val presenter: DepositWithdrawalPresenter by newInstance {
        DepositWithdrawalPresenter(
            vm,
            kodein,
            this@DepositWithdrawalFragment,
            createUrlOpener(),
            findRouter()?.bindRouter(this@DepositWithdrawalFragment))
    }

    override val component: DepositWithdrawalUI by lazy {
        // The activity's width is read once, on first access to component.
        DepositWithdrawalUI(vm, presenter, getActivitySize(this).x)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
