/*
 * Opens a modal sell-selection screen for holdings passed in through router arguments, handing the
 * holdings summary and an optional price to a presenter. The fragment owns one shared
 * StockSellSelectionData that both the presenter and the UI builder read and write. The presenter
 * is wired up in onCreateView, and only after a holdings summary has been recovered from the
 * arguments.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext as UiContext
import java.io.Serializable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class SingleStockSellSelectionFragment : BaseModalFragment(), NavigationToolbarListener {
    /**
     * A single instance is passed to both the presenter and the UI, so list items and the total
     * set by the presenter are what the UI shows.
     */
    private val vm: StockSellSelectionData by newInstance {
        StockSellSelectionData(requireContext())
    }
    /**
     * Because this is lazy, requireContext and findRouter run only on first use in onCreateView,
     * after attach; with no router found, the presenter gets null and cannot navigate.
     */
    private val presenter by lazy {
        SingleStockSellSelectionPresenter(
            requireContext(),
            vm,
            this,
            findRouter()?.let { it.bindRouter(this) },
            kodein
        )
    }
    private val ui by lazy { SingleStockSellSelectionUI<Fragment>(this, vm) }

    override fun createView(ui: UiContext<out Fragment>): View {
        return this.ui.createView(ui)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) =
        ui.bindToolbar(toolbar, owner)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // API 33 and later use the typed getSerializable overload, older versions the untyped one;
        // both read the map under "lgRouterParam" and take its "result" entry. If it is absent or
        // of another type, onCreateView returns null, so no view is built and observe is never
        // called.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments
                ?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java
                )
                ?.let { it as? Map<*, *> }
                ?.get("result") as? StockAssetSummaryResultV2
        } else {
            arguments
                ?.getSerializable("lgRouterParam")
                ?.let { it as? Map<*, *> }
                ?.get("result") as? StockAssetSummaryResultV2
        } ?: return null

        // Price is optional; a missing or non-BigDecimal entry yields null, which is passed on as
        // the total.
        val price: BigDecimal? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
             arguments
                ?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java
                )
                ?.let { it as? Map<*, *> }
                ?.get("price") as? BigDecimal?
        } else {
            arguments
                ?.getSerializable("lgRouterParam")
                ?.let { it as? Map<*, *> }
                ?.get("price") as? BigDecimal?
        }

        // This sets the total and registers the presenter's effects on this lifecycle before the
        // base class builds the view.
        presenter.observe(lifecycle, result, price)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
