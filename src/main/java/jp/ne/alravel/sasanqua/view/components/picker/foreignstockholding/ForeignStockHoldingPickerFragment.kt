/*
 * Shows a modal picker for choosing a ForeignStockHoldingSortType. The router and presenter are
 * built lazily on first use. The component reads the current sort type from the "sortType" entry
 * of the map stored under "lgRouterParam" in the arguments, then hands it with the presenter to
 * the UI. disposableHolder returns that same component.
 */
package jp.ne.alravel.sasanqua.view.components.picker.foreignstockholding

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ForeignStockHoldingPickerFragment : BaseModalFragment(),
    FragmentViewBinder<ForeignStockHoldingPickerUI> {
    companion object

    /**
     * Null when findRouter finds nothing; the presenter then skips dismissing.
     */
    val router by lazy { findRouter()?.bindRouter(this) }
    val presenter by lazy {
        ForeignStockHoldingPickerPresenter(router, createModalEventDelegate())
    }

    /**
     * A missing map, key or wrong type yields null, so no row is shown as selected.
     */
    override val component by newInstance {
        // The current sort type is passed in the router parameter map
        val sortType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)
                ?.get("sortType") as? ForeignStockHoldingSortType
        } else {
            // Below API 33 only the untyped getSerializable overload exists.
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)
                ?.get("sortType") as? ForeignStockHoldingSortType
        }
        ForeignStockHoldingPickerUI(presenter, sortType)
    }

    override val disposableHolder: ForeignStockHoldingPickerUI get() = component

}
