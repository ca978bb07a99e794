/*
 * Builds the asset balance screen. The fragment creates one view model and passes it both to the
 * presenter and to the UI component that produces the view. Before handing off to the base class,
 * it ties the presenter and the component to the view lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.view.BaseFragment
import org.kodein.di.newInstance

internal class AssetBalanceFragment : BaseFragment() {
    private val vm: AssetBalanceViewModel by newInstance { AssetBalanceViewModel(kodein) }

    private val presenter: AssetBalancePresenter by newInstance {
        AssetBalancePresenter(kodein, vm, this@AssetBalanceFragment)
    }

    override fun createView(ui: AnkoContext<Fragment>): View =
        component.createView(ui)

    /**
     * Built on first access, in onCreateView at the latest, with the same vm instance that was
     * given to the presenter.
     */
    private val component by lazy { AssetBalanceUI<Fragment>(vm, presenter) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
