/*
 * Shows an order book in a modal screen, driven by a map of router parameters stored in the
 * fragment arguments. In onCreate the view model is registered. In onCreateView each parameter is
 * cast to its expected type and handed to the presenter, and loading starts against the view
 * lifecycle. The view model, presenter and UI component are created lazily and share the same view
 * model. Dependencies resolve through a Kodein container that extends the nearest KodeinAware
 * fragment in the parent manager.
 */
package jp.ne.alravel.sasanqua.view.screen.orderbook

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.extensions.findFragmentInParentManager
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class OrderBookFragment : BaseModalFragment(),
                          FragmentViewBinder<OrderBookFragmentUI>,
                          NavigationToolbarListener {
    override val screenName: String get() = getString(R.string.order_book_title)

    /**
     * Built lazily, so parentKodein is only looked up on first use.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
        // Becomes null when "name" is missing or is not a CharSequence.
        toolbar.title = routerParams?.get("name") as? CharSequence
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, before onCreateView has the presenter use vm.
        registerRxStateViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        with(presenter) {
            // router params
            val name = routerParams?.get("name") as? String
            val code = routerParams?.get("code") as? String
            val exchange = routerParams?.get("exchange") as? ExchangeType
            val bestExecutionType = routerParams?.get("bestExecutionType") as? ExchangeType
            val market = routerParams?.get("market") as? String
            val orderFlag = routerParams?.get("orderFlag") as? Boolean
            val orderPriceType = routerParams?.get("orderPriceType") as? OrderPriceType
            // A missing or non-list value gives null, not an empty list; [regulation, "x"] becomes
            // a one-element list.
            val tradingRegulations = (routerParams?.get("tradingRegulations") as? List<*>)
                ?.filterIsInstance<TradingRegulation>()

            updateOrderBook(name, code, exchange, bestExecutionType, market, orderFlag, orderPriceType, tradingRegulations)

            // Uses the view lifecycle, so loading is tied to the view rather than to the fragment.
            onLoad(viewLifecycleOwner.lifecycle)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private val parentKodein: Kodein by lazy {
        // Skips this fragment so the container never extends itself; with no match it falls back
        // to super.kodein.
        findFragmentInParentManager { it is KodeinAware && it !== this }.let {
            (it as? KodeinAware)?.kodein ?: super.kodein
        }
    }

    /**
     * Each read re-parses the arguments; any non-Map value gives null, so every parameter then
     * reads as null.
     */
    private val routerParams: Map<*, *>? get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable(
        "lgRouterParam", Serializable::class.java
    ) as? Map<*, *> else @Suppress("DEPRECATION") arguments?.getSerializable("lgRouterParam") as? Map<*, *>

    private val vm by newInstance { OrderBookViewModel(kodein) }
    private val trackingUtil: TrackingUtil by instance()
    private val presenter by lazy {
        OrderBookPresenter(
            kodein,
            vm,
            this,
            getFragmentNavigator(),
            createModalEventDelegate()
        )
    }
    /**
     * Shares vm with presenter, so both see the same state.
     */
    override val component: OrderBookFragmentUI by lazy {
        OrderBookFragmentUI(
            vm,
            presenter
        )
    }
}
