/*
 * Shows the order-completion modal screen. In onCreate it copies the routing parameter into the
 * shared view state and registers the dialog and modal result callbacks that forward user choices
 * to the presenter. The view state, presenter and UI are lazy and chained: the UI reads the
 * presenter, and the presenter reads the view state and the three registration IDs. Because those
 * IDs are lateinit fields assigned in onCreate, the presenter must not be created before onCreate
 * runs; onCreateView is where it is first touched. On back, the fragment pops the modal itself.
 */
package jp.ne.alravel.sasanqua.view.screen.order.completion

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.utils.fragmentNavigator
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getDisplaySize
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.installModalEventMixin

class OrderCompleteFragment : BaseModalFragment(), NavigationToolbarListener, BackPressHandler {

    companion object

    /**
     * Created on first access from the fragment's context, so it needs the fragment attached;
     * requireContext throws otherwise.
     */
    val viewModel: OrderCompletionViewState by lazy { OrderCompletionViewState(requireContext()) }

    /**
     * The presenter captures the three ID strings when it is built; reading one before onCreate
     * assigns it throws UninitializedPropertyAccessException.
     */
    val presenter: OrderCompletePresenter by lazy {
        OrderCompletePresenter(
            kodein = kodein,
            vm = viewModel,
            apiHandler = this,
            router = fragmentNavigator,
            context = requireContext(),
            notificationSettingsId = notificationSettingsId,
            navigateAlertListId = navigateAlertListId,
            registeredAlertId = registeredAlertId
        )
    }

    private val ui: OrderCompleteFragmentUI by lazy {
        // With no activity the point is null, so the UI gets a null screen height.
        val point = activity?.getDisplaySize()
        OrderCompleteFragmentUI(
            vm = viewModel,
            presenter = presenter,
            screenHeight = point?.y
        )
    }

    /**
     * Assigned in onCreate from the registration calls. The presenter tags its dialogs and the
     * alert modal with these IDs so that the results come back to the matching lambdas below.
     */
    private lateinit var notificationSettingsId: String
    private lateinit var navigateAlertListId: String
    private lateinit var registeredAlertId: String

    override lateinit var modalEventMixin: ModalEventMixin

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        installModalEventMixin()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getSerializable overload, and older versions use the
        // untyped one. In both cases the safe cast yields null for a missing or mismatched
        // argument, and the view state then keeps its defaults.
        val routerParam = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? StockOrderViewParam
        } else {
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        }
        routerParam?.let { param ->
            viewModel.tradeType = param.stockOrderDetail?.tradeType
            viewModel.orderViewType = param.orderViewType
            viewModel.isConfirmed = param.isReserved
            viewModel.stockCode = param.stockPrice?.stockCode
            // The traded stock's short name is stored here, and the presenter later passes it as
            // the name when registering a price alert.
            viewModel.orderNumber = param.tradeStock?.shortName
            viewModel.exchangeType = ExchangeType.decode(param.stockPrice?.exchangeCode)
        }

        // OK opens the alert list. CANCEL falls back to checking whether notifications are off.
        // Other action types are ignored.
        navigateAlertListId = registerDialogAction("OrderCompleteFragment:NavigateAlertList") {
            when (it) {
                DialogActionType.OK -> presenter.showAlertList()
                DialogActionType.CANCEL -> presenter.showNotificationSettingsIfDisabled()
                else -> {}
            }
        }

        // OK leads to presenter.dismiss, which opens the notification settings.
        notificationSettingsId = registerDialogAction("OrderCompleteFragment:NotificationSettingsKey") {
            when (it) {
                DialogActionType.OK -> presenter.dismiss()
                else -> {}
            }
        }

        // The modal result is untyped; only a String is treated as the registered stock name, and
        // anything else is dropped.
        registeredAlertId = registerModalAction("OrderCompleteFragment:RegisteredPriceAlertKey") { stockName ->
            if (stockName is String) presenter.onAlertRegistered(stockName)
        }

        // Computed after the routing parameter is copied, so the title reflects it.
        title = viewModel.getCompleteTitle()
    }

    override fun createView(ui: AnkoContext<Fragment>): View = this.ui.createView(ui)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Pushes the view state's validity into its loading subject before the base class builds
        // the view.
        presenter.observeLifecycle(lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The modal is closed here by popping it. The false result tells the caller not to dismiss it
     * a second time.
     */
    override fun isDismissible(): Boolean {
        popModalFromFragment()
        return false
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = ui.bindToolbar(toolbar, owner)

}
