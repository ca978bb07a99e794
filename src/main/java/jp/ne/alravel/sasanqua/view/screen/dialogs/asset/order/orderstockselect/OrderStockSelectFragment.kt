/*
 * Hosts the modal that picks order stocks. It builds one view model, then a presenter and a UI
 * component that share it. When it is created, it reads the candidate list and any preselected
 * codes from the router's parameter map. It then binds the presenter's selection events and loads
 * the items, in that order. The toolbar setup is handed to the UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import jp.ne.alravel.sasanqua.models.OrderStockInfo
import org.kodein.di.newInstance
import java.io.Serializable

class OrderStockSelectFragment : BaseModalFragment(), FragmentViewBinder<OrderStockSelectFragmentUI>, NavigationToolbarListener {

  val viewModel: OrderStockSelectViewModel by newInstance { OrderStockSelectViewModel() }

  /**
   * Built on its first use in onCreate. The router argument is null when no router is found;
   * otherwise the found router is bound to this fragment.
   */
  val presenter by lazy { OrderStockSelectPresenter(kodein, this, viewModel, findRouter()?.let { bindRouter(it, this) }, createModalEventDelegate()) }

  override val component: OrderStockSelectFragmentUI by lazy { OrderStockSelectFragmentUI(viewModel, presenter) }

  override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) = component.customizeNavigationItem(toolbar, owner)

  @SuppressLint("MissingSuperCall")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Router parameters arrive as a serialized map under "lgRouterParam"
    val refinementList: List<OrderStockInfo> =
      (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // API 33 and later use the typed overload. Older versions fall back to the deprecated
        // untyped call.
        arguments?.getSerializable("lgRouterParam", Serializable::class.java)
      } else {
        @Suppress("DEPRECATION")
        arguments?.getSerializable("lgRouterParam")
      } as? Map<*, *>)?.get("refinementList") as? List<OrderStockInfo> ?: emptyList()
    // The map is read a second time. A missing map or key, or a value of the wrong type, leaves
    // this null, whereas refinementList falls back to an empty list.
    val selectedCodeSet: Set<String>? =
      (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arguments?.getSerializable("lgRouterParam", Serializable::class.java)
      } else {
        @Suppress("DEPRECATION")
        arguments?.getSerializable("lgRouterParam")
      } as? Map<*, *>)?.get("selectedCodeSet") as? Set<String>
    presenter.bindSelectionEvents()
    presenter.loadItems(refinementList, selectedCodeSet)
  }

  companion object
}
