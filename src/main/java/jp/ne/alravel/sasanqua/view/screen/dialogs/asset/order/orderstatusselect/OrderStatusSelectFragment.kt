/*
 * Hosts a modal where the user picks order statuses. It reads the held and preselected status
 * lists from its router arguments and passes them to the presenter, which shares the view model
 * with the UI component. The view model, presenter and component are all created lazily, so the
 * first access in onCreate builds the presenter, and through it the view model, before loading
 * starts. setup must run before loadStatuses.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.OrderStatusType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class OrderStatusSelectFragment
    : BaseModalFragment(), FragmentViewBinder<OrderStatusSelectFragmentUI>, NavigationToolbarListener {
    val viewModel: OrderStatusSelectViewModel by newInstance {
        OrderStatusSelectViewModel()
    }

    val presenter: OrderStatusSelectPresenter by lazy {
        OrderStatusSelectPresenter(
                kodein = kodein,
                owner = this,
                viewModel = viewModel,
                router = findRouter()?.bindRouter(this),
                modalEventMixinDelegate = createModalEventDelegate()
        )
    }

    override val component: OrderStatusSelectFragmentUI by lazy {
        OrderStatusSelectFragmentUI(viewModel, presenter)
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) =
            component.customizeNavigationItem(toolbar, owner)

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Router parameters arrive as a serialized map stored under "lgRouterParam".
        val holdingStatusList = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }.let { it as? Map<String, Any> }
                ?.get("holdingStatusList")?.let {
                    it as? List<OrderStatusType>
        } ?: emptyList<OrderStatusType>()

        // Reads the same bundle again for the second key. The two lists are extracted
        // independently, so either may be empty while the other is filled.
        val selectedStatusList = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            arguments?.getSerializable("lgRouterParam")
        }.let { it as? Map<String, Any> }
            ?.get("selectedStatusList")?.let {
                it as? List<OrderStatusType>
            } ?: emptyList<OrderStatusType>()

        presenter.setup()
        presenter.loadStatuses(holdingStatusList, selectedStatusList)
    }


    companion object
}
