/*
 * Hosts a bottom tab bar over a swappable child-fragment area, plus a loading overlay, and routes
 * tab taps either to child fragments or to modals. The view is built in code in createView: a
 * frame holding the content container, the bar and the loading view. Tab taps and router
 * instructions both go through showRoute, and the shared isRouting flag keeps a second route from
 * starting until the first finishes. Tabs marked showModal open an order-action modal, whose
 * chosen payload returns through the handler registered in onCreate and opens a further modal by
 * trade and action type.
 */
package jp.ne.alravel.sasanqua.view.components

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.view.globalLayouts
import com.jakewharton.rxbinding2.view.layoutChangeEvents
import kc.LgView as CellItem
import kc.StyledFrameLayout
import kc.yogaNode as lgLayout
import app.fragment.FragmentIdMixin as IdFragmentMixin
import app.fragment.IdHost
import app.fragment.RxFragmentLifecycle
import app.fragment.RxStateOwner
import app.fragment.attachIdMixin as attachFragmentBoundIdMixin
import app.fragment.attachRxState as attachRxLifecycleMixin
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.enums.GeneralOrderActionStateForTab
import jp.ne.alravel.sasanqua.messaging.GlobalMessageQueue
import jp.ne.alravel.sasanqua.messaging.util.ShowMessageReceiverGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentHost
import jp.ne.alravel.sasanqua.view.mixin.ModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.attachModalFragmentMixin
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.ForeignStockHoldingViewModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.InvestmentHoldingViewModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.GeneralOrderAction
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginSettlementType
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import kotlinx.coroutines.delay
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.attachAPIMixin
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.behaviorSubjectOf
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.bottomMargin
import simplex.laguna.ui.extensions.getDisplaySize
import simplex.laguna.ui.extensions.popAllModals
import simplex.laguna.ui.extensions.setPaddingAll
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.initRoute
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI

class SSTabBarFragment : LGFragment(), RouteHost, KodeinAware,
    RxStateOwner, ApiLoadingHost, ModalFragmentHost, IdHost {

    private val globalMessageQueue: GlobalMessageQueue by instance()
    override val kodein by closestKodein()

    /**
     * Built with the DI container, this fragment as its host, and a URL opener created from this
     * fragment.
     */
    private val presenter by newInstance {
        SSTabBarPresenter(kodein, this@SSTabBarFragment, this@SSTabBarFragment.createUrlOpener())
    }

    /**
     * Built on first access, which happens in onCreateView; the router binding is passed only when
     * a router is found.
     */
    private val showMessageReceivers by lazy {
        ShowMessageReceiverGroup.createMessageReceivers(
            this.kodein,
            this,
            this.findRouter()?.bindRouter(this)
        )
    }

    override var currentRoute: NavigationRoute? = null
    override var pendingInstruction: RouteInstruction? = null
    /**
     * Starts at 0. The content view's first layout with a nonzero height stores that height here,
     * and is then reused as the base bottom margin in the keyboard handling.
     */
    private var pendingTabIndex = 0

    /**
     * Assigned in createView. The keyboard layout handler reads it, along with bottomBar, only
     * when a layout event arrives, which is after both are set.
     */
    lateinit var content: CellItem

    private lateinit var bottomBar: UiContainerView<SSBottomBarUI>
    /**
     * True from the start of showRoute until its fragment transaction commits, or until one second
     * after a modal is opened. While it is true, tab taps and new routes are ignored.
     */
    var isRouting = false
    /**
     * Position of the last non-modal tab shown, or null before any. It is saved and restored
     * through SAVED_BUNDLE_KEY_CURRENT_INDEX and preselects the bar when the view is rebuilt.
     */
    private var currentIndex: Int? = null
    /**
     * Set to true on the bar's first global layout and reset to false in onPause.
     */
    private val loadingSubject: BehaviorSubject<Boolean> = behaviorSubjectOf(false)
    /**
     * Set in onCreate and sent with every showModal-tab modal as its callback id, so a payload
     * chosen there reaches the handler below. Reading it before onCreate would throw, because it
     * is lateinit.
     */
    private lateinit var orderActionModalId: String

    override lateinit var rxLifecycleMixin: RxFragmentLifecycle
    override lateinit var apiMixin: APIMixin

    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    override lateinit var idMixin: IdFragmentMixin
    override lateinit var modalFragmentMixin: ModalFragmentMixin
    override var routes = listOf<NavigationRoute>()

    /** Subscriptions that end with this fragment's view. */
    private val lifecycleDisposables = CompositeDisposable()

    @SuppressLint("MissingSuperCall")
    override fun onResume() {
        super.onResume()
        globalMessageQueue.dispatchPending(true)
    }

    @SuppressLint("MissingSuperCall")
    override fun onPause() {
        super.onPause()
        loadingSubject.onNext(false)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachRxLifecycleMixin()
        attachAPIMixin()
        attachFragmentBoundIdMixin()
        attachModalFragmentMixin(rxLifecycleMixin, findRouter())
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVED_BUNDLE_KEY_CURRENT_INDEX)) {
            currentIndex = savedInstanceState.getInt(SAVED_BUNDLE_KEY_CURRENT_INDEX)
        }

        // The handler acts only on a PayloadState whose payload is a GeneralOrderAction, and
        // dispatches on its tradeType. Any other state or trade type is ignored.
        orderActionModalId =
            registerModalAction("SSTabBarFragment:OrderActionModalKey") { modalState ->
                (modalState as? ProjectSemiModalFragment.ModalState.PayloadState)?.let {
                    (it.payload as? GeneralOrderAction)?.let { action ->
                        when (action.tradeType) {
                            GeneralOrderActionStateForTab.DOMESTIC_STOCKS -> {
                                handleDomesticStockAction(action.actionType)
                            }
                            GeneralOrderActionStateForTab.FOREIGN_STOCKS -> {
                                handleForeignStockAction(action.actionType)
                            }
                            GeneralOrderActionStateForTab.DOMESTIC_INVESTMENTS -> {
                                handleDomesticInvestmentAction(action.actionType)
                            }
                            else -> {
                                // 何もしない
                            }
                        }
                    }
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Hands the presenter the view's lifecycle rather than the fragment's, so it follows each
        // view instance separately.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)

        // Each receiver's registration is added to lifecycleDisposables so it is disposed with the
        // fragment's view.
        for (m in showMessageReceivers) {
            m.setReceiver(activity, 100).addTo(lifecycleDisposables)
        }

        // The superclass builds the view, which calls createView below.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createView(ui: AnkoContext<Fragment>): View =
        StyledFrameLayout(AnkoInternals.getContext(ui)).apply {
            lgLayout.setMatchParent(true)
            applyStyle(null)
            setPaddingAll()

            // With no activity, displayHeight falls back to 0. The first branch below can then
            // never hold, so the bar is only ever shown.
            val displayMetrics = activity?.getDisplaySize()
            val displayHeight = displayMetrics?.y ?: 0
            val abortHeight = context.dip(100)

            // keyboardExistsHeight is the frame's current height. For example, with displayHeight
            // 2000 px and abortHeight 300 px, a frame of 1200 px gives 2000 > 1500, so the bar is
            // hidden. A frame of 1900 px gives 2000 <= 2200, so it is shown. The visibility checks
            // skip work when the bar is already in the wanted state.
            layoutChangeEvents()
                .subscribe {
                    // Events where oldBottom() is 0 are skipped before any height comparison.
                    if (it.oldBottom() == 0) return@subscribe
                    val keyboardExistsHeight = it.bottom() - it.top()
                    if (displayHeight > abortHeight + keyboardExistsHeight) {
                        if (bottomBar.visibility != View.GONE) {
                            launchOnMain {
                                // キーボード表示時はGONEにする
                                bottomBar.visibility = View.GONE
                                // Changing only visibility would still leave the bar in the layout
                                // tree. setIncluded mirrors the change there so the content can
                                // take the freed space.
                                bottomBar.lgLayout.setIncluded(false)
                                content.bottomMargin(pendingTabIndex + context.dip(62))
                                ui.view.requestLayout()
                            }
                        }
                    } else if (displayHeight <= keyboardExistsHeight + abortHeight) {
                        if (bottomBar.visibility != View.VISIBLE) {
                            launchOnMain {
                                // キーボード非表示の場合は表示
                                bottomBar.visibility = View.VISIBLE
                                bottomBar.lgLayout.setIncluded(true)
                                // contentをもとに戻す
                                content.bottomMargin(pendingTabIndex)
                                ui.view.requestLayout()
                            }
                        }
                    }
                }.addTo(lifecycleDisposables)

            val contentView = CellItem(AnkoInternals.getContext(this))
            contentView.apply {
                lgLayout.setMatchParent(true)
                applyStyle(null)
                setPaddingAll()
                id = R.id.lg_tab_bar_fragment_content
                // Uses its own disposable, not lifecycleDisposables. The first event that arrives
                // after pendingTabIndex has become nonzero disposes it, so the height is captured
                // once and later layouts cannot overwrite it.
                CompositeDisposable().let { onetimeDisposable ->
                    layoutChangeEvents()
                        .subscribe {
                            if (pendingTabIndex != 0) {
                                onetimeDisposable.dispose()
                                return@subscribe
                            }
                            val v = it.bottom() - it.top()
                            if (v > 0) pendingTabIndex = v
                        }.addTo(onetimeDisposable)
                }
            }
            AnkoInternals.addView(this, contentView)
            content = contentView

            val tabBar = UiContainerView(AnkoInternals.getContext(this), SSBottomBarUI())
            tabBar.lgLayout.setMatchParent(true)
            // The bar keeps a fixed id, and the content container uses
            // R.id.lg_tab_bar_fragment_content, which showRoute uses to look up and replace the
            // current child fragment.
            tabBar.id = R.id.lg_bottom_tab_bar
            tabBar.ui.apply {
                // Restores the selection saved in onSaveInstanceState, or passes null when there
                // is none.
                setSelectedIndex(currentIndex)
                addTo(lifecycleDisposables)
                addListener(object : SSBottomBarUI.SelectionListener {
                    override fun onItemSelected(position: Int, item: SSBottomBarUI.BarItem) {
                        // 現在のルーティングが終わるまでは画面遷移は行わない
                        if (isRouting) return
                        // A position with no matching route is ignored. currentIndex changes only
                        // for non-modal routes, so opening a modal tab keeps the previous tab
                        // recorded.
                        val route = routes.getOrNull(position) ?: return
                        this@SSTabBarFragment.showRoute(route)
                        if (!isModalRoute(route)) {
                            currentIndex = position
                        }
                    }

                    override fun onItemReselected(position: Int, item: SSBottomBarUI.BarItem) {
                        // 現在のルーティングが終わるまでは画面遷移は行わない
                        if (isRouting) return
                        // Tapping the already-selected tab closes every open modal instead of
                        // routing.
                        activity?.popAllModals()
                    }

                    override fun onItemDeselected(position: Int, item: SSBottomBarUI.BarItem) {
                    }
                })
            }
            AnkoInternals.addView(this, tabBar)
            bottomBar = tabBar

            val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
            loadingView.lgLayout.setMatchParent(true)
            loadingView.applyStyle(null)
            loadingObservable()
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(lifecycleDisposables)
            AnkoInternals.addView(this, loadingView)

            // Adds the finished frame to the Anko context, making it the fragment's root view.
            AnkoInternals.addView(ui, this)
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentIndex?.let {
            outState.putInt(SAVED_BUNDLE_KEY_CURRENT_INDEX, it)
        }
    }

    override fun onDestroyView() {
        // clear() rather than dispose(), so the same CompositeDisposable can collect subscriptions
        // again when the view is recreated.
        lifecycleDisposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routing starts only after createView has assigned bottomBar and content, because the
        // routing callbacks touch both.
        initRoute()

        // take(1) means only the bar's first global layout flips the loading flag.
        bottomBar.globalLayouts().take(1).subscribe {
            loadingSubject.onNext(true)
        }.addTo(lifecycleDisposables)
    }

    override fun createFragment(instruction: RouteInstruction, nextRoute: NavigationRoute): Fragment? {
        // Routes whose options are not SSTabBarRouteOptions produce no fragment.
        val options = nextRoute.options as? SSTabBarRouteOptions ?: return null
        // The index is -1 when no child of the first route has the same options id. In that case
        // currentIndex keeps its old value.
        val index = instruction.getFirstRoute().children.indexOfFirst {
            val optionsToCompare = it.options as? SSTabBarRouteOptions
            optionsToCompare != null && optionsToCompare.id == options.id
        }
        if (!isModalRoute(nextRoute)) {
            if (index >= 0) currentIndex = index
            bottomBar.ui.selectIndex(index, true)
        }
        // The instruction's completion runs once the fragment is attached. It does not run for
        // placeholder routes.
        return showRoute(nextRoute, instruction.completion)
    }

    /**
     * Adds one bar item per route that has SSTabBarRouteOptions, titled by the options title or
     * else the route title. Routes without these options get no item.
     */
    override fun resetRouting() {
        for (r in routes) {
            val options = r.options as? SSTabBarRouteOptions ?: continue
            bottomBar.ui.addItem(options.title ?: r.title, options)
        }
    }

    private fun showRoute(nextRoute: NavigationRoute, completion: ((Fragment) -> Unit)? = null): Fragment? {
        // Returns null while another route is in progress, so overlapping taps or instructions are
        // dropped.
        if (isRouting) return null
        isRouting = true
        // showModalが指定されたタブは画面を切り替えずにモーダルを表示し、1秒後にルーティング中を解除する
        val modalOptions = nextRoute.options as? SSTabBarRouteOptions
        // A showModal route must carry a modalPath, because the !! throws otherwise. Nothing is
        // swapped in the content area, and null is returned.
        if (modalOptions?.showModal == true) {
            findRouter()?.showModal(
                modalOptions.modalPath!!,
                mapOf("modalEventAware:callbackId" to orderActionModalId),
                modalOptions.modalPresentationStyle
            )

            launchOnMain {
                delay(1000)
                this@SSTabBarFragment.isRouting = false
            }

            return null
        }

        childFragmentManager.let { m ->

            val (f) = nextRoute.createFragment(m)
            // An already-added fragment needs no transaction. The completion runs and the routing
            // flag is released right away.
            if (f.isAdded) {
                if (!nextRoute.isPlaceholder()) {
                    completion?.invoke(f)
                }
                isRouting = false
                return f
            }

            // Detaching rather than removing the current child keeps it in the fragment manager.
            // When that tab is chosen again, the isDetached branch reattaches it instead of adding
            // a new instance.
            m.beginTransaction().run {
                m.findFragmentById(R.id.lg_tab_bar_fragment_content)?.also {
                    this.detach(it)
                }

                if (f.isDetached) {
                    attach(f)
                } else {
                    add(R.id.lg_tab_bar_fragment_content, f, nextRoute.tag)
                }
                // commit() is asynchronous, so the routing flag and completion wait for
                // runOnCommit. Until then, further routes are refused.
                runOnCommit {
                    this@SSTabBarFragment.isRouting = false
                    if (!nextRoute.isPlaceholder()) {
                        completion?.invoke(f)
                    }
                }
                commit()
            }
            return f
        }
    }

    /**
     * A route is modal only when its options are SSTabBarRouteOptions with showModal set.
     */
    private fun isModalRoute(nextRoute: NavigationRoute): Boolean {
        val options = nextRoute.options as? SSTabBarRouteOptions
        return options != null && options.showModal
    }

    /**
     * 注文アクションモーダルで選択された国内株式のアクションに対応するモーダルを表示する
     */
    private fun handleDomesticStockAction(actionType: GeneralOrderAction.ActionType) {
        // Buy and margin-open actions open the same search modal, with different actionType
        // values. The two margin-close variants open the holdings modal, with different
        // settlementType values.
        when (actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> {
                this.findRouter()?.showModal(
                    "modal/search_top_modal",
                    mapOf("actionType" to StockSearchActionType.TradeStockBuy)
                )
            }
            GeneralOrderAction.ActionType.ORDER_SELL -> {
                this.findRouter()?.showModal(
                    "modal/order/stock/sell_selection"
                )
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_BUY -> {
                this.findRouter()?.showModal(
                    "modal/search_top_modal",
                    mapOf("actionType" to StockSearchActionType.TradeMarginOpenBuy)
                )
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_OPEN_SELL -> {
                this.findRouter()?.showModal(
                    "modal/search_top_modal",
                    mapOf("actionType" to StockSearchActionType.TradeMarginOpenSell)
                )
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_CLOSE -> {
                this.findRouter()?.showModal(
                    "modal/asset_holding",
                    mapOf("settlementType" to MarginSettlementType.CLOSE)
                )
            }
            GeneralOrderAction.ActionType.ORDER_MARGIN_ACTUAL_CLOSE -> {
                this.findRouter()?.showModal(
                    "modal/asset_holding",
                    mapOf("settlementType" to MarginSettlementType.RECEIPT_OR_DELIVERY)
                )
            }
            GeneralOrderAction.ActionType.ORDER_INQUIRY_CORRECT_CANCEL -> {
                this.findRouter()?.showModal(
                    "modal/order/inquiry"
                )
            }
            else -> {
                // 何もしない
            }
        }
    }

    /**
     * Opens the foreign-stock modals for buy, sell and inquiry actions. Other action types do
     * nothing.
     */
    private fun handleForeignStockAction(actionType: GeneralOrderAction.ActionType) {
        when (actionType) {
            GeneralOrderAction.ActionType.ORDER_BUY -> {
                this.findRouter()?.showModal(
                    "modal/foreign_search_top_modal",
                    mapOf("actionType" to ForeignStockSearchActionType.TradeStockBuy)
                )
            }
            GeneralOrderAction.ActionType.ORDER_SELL -> {
                this.findRouter()?.showModal(
                    "modal/foreign_stock_sell_selection",
                    mapOf("actionType" to ForeignStockHoldingViewModel.ActionType.ORDER_SELL)
                )
            }
            GeneralOrderAction.ActionType.ORDER_INQUIRY_CORRECT_CANCEL -> {
                this.findRouter()?.showModal(
                    "modal/order/inquiry",
                    mapOf("cyveTraType" to CyveTraType.FOREIGN_STOCK)
                )
            }
            else -> {
                // 何もしない
            }
        }
    }

    private fun handleDomesticInvestmentAction(actionType: GeneralOrderAction.ActionType) {
        when (actionType) {
            // For a domestic investment buy, no modal is opened; only the presenter's
            // trackScreenView is called.
            GeneralOrderAction.ActionType.ORDER_BUY -> {
                presenter.trackScreenView()
            }
            GeneralOrderAction.ActionType.ORDER_SELL -> {
                this.findRouter()?.showModal(
                    "modal/investment_stock_sell_selection",
                    mapOf("actionType" to InvestmentHoldingViewModel.ActionType.ORDER_SELL)
                )
            }
            // Uses the same inquiry modal path as stocks, told apart by cyveTraType.
            GeneralOrderAction.ActionType.ORDER_INQUIRY_CORRECT_CANCEL -> {
                this.findRouter()?.showModal(
                    "modal/order/inquiry",
                    mapOf("cyveTraType" to CyveTraType.DOMESTIC_FUND)
                )
            }
            else -> {
                // 何もしない
            }
        }
    }

    companion object {
        /**
         * Bundle key for currentIndex, read in onCreate and written in onSaveInstanceState only
         * when the index is non-null.
         */
        const val SAVED_BUNDLE_KEY_CURRENT_INDEX = "SSTabBarFragment:currentIndex"
    }
}
