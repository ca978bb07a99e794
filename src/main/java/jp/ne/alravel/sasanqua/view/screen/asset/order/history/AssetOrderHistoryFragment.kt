/*
 * Shows a modal list of order-state history entries taken from the fragment arguments. One view
 * model instance feeds both the presenter and the UI component, so the rows the presenter
 * publishes are the rows the component renders.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.history

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.StockOrderStateHistoryResult
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import org.kodein.di.newInstance
import org.jetbrains.anko.AnkoContext as UiContext

class AssetOrderHistoryFragment : BaseModalFragment() {
    private val vm by newInstance { AssetOrderHistoryViewModel(kodein) }
    private val presenter by newInstance { AssetOrderHistoryPresenter(kodein, vm) }

    private val component by lazy { AssetOrderHistoryUI<Fragment>(vm) }

    override fun createView(ui: UiContext<out Fragment>): View = component.createView(ui)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The list is read under "lgRouterParam", using the typed overload from API 33 on. The
        // safe cast gives null when the value is missing or is not a List, and the presenter then
        // publishes an empty list.
        presenter.observeViewLifecycle(
            lifecycle = viewLifecycleOwner.lifecycle,
            param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                this.arguments?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java
                ) as? List<StockOrderStateHistoryResult>
            else
                this.arguments?.getSerializable("lgRouterParam") as? List<StockOrderStateHistoryResult>
        )
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
