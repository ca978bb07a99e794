/*
 * Builds the modal screen that shows foreign stock purchasable amounts by wiring one view model,
 * presenter and UI component together. The presenter and component share the same view model, so
 * values the presenter pushes reach the UI. The fragment itself serves as the presenter's loading
 * handler and as its source for finding a router. When the view is created, both the presenter and
 * the component are attached to the view lifecycle before the base class builds the view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.purchasableAmount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder

import org.kodein.di.newInstance

import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ForeignPurchasableAmountFragment :
    BaseModalFragment(),
    FragmentViewBinder<ForeignPurchasableAmountUI>,
    NavigationToolbarListener {

    /**
     * Created on first access; this single instance is handed to both the presenter and the
     * component.
     */
    private val vm by newInstance {
        ForeignPurchasableAmountViewModel(kodein)
    }

    /**
     * The router lookup can yield null, and the presenter then skips its navigation calls.
     */
    private val presenter by newInstance {
        ForeignPurchasableAmountPresenter(
            kodein,
            vm,
            this@ForeignPurchasableAmountFragment,
            this@ForeignPurchasableAmountFragment.findRouter()?.bindRouter(this@ForeignPurchasableAmountFragment)
        )
    }

    override val component: ForeignPurchasableAmountUI by lazy {
        ForeignPurchasableAmountUI(vm, presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering against the view lifecycle rather than the fragment's own lifecycle ties the
        // effects to the lifetime of the current view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

}
