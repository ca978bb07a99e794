/*
 * Hosts routed child fragments in a ViewPager2 under a tab strip, with one shared TabPagerState
 * that the adapter, the page-change binding and the tab view all read and update. onCreate
 * registers that state, copies the loop and tab modes from the parent options and reacts to
 * tab-driven selection events. createView builds the tab container and the pager. resetRouting
 * turns visible routes into TabItems and rebuilds the tab view. createFragment maps a route to a
 * tab index and selects it at once when the pager is ready, or stores it for onViewCreated to
 * apply; onDestroyView detaches everything again.
 */
package simplex.laguna.ui.views.tablayout

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import java.io.Serializable
import app.fragment.RxFragmentLifecycle
import app.fragment.RxStateOwner
import app.fragment.attachRxState
import io.reactivex.rxkotlin.addTo as bindTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.getTabPosition
import simplex.laguna.ui.extensions.scaleSwipeSensitivity
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.initRoute
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyViewStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.tablayout.TabPagerFragment.RouteOptions
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as viewOptions

/**
 * Fragment that displays a [ViewPager2] alongside a tab view (either fixed or scrollable) and
 * participates in routing through [RouteHost].
 *
 * Options mapped via [RouteOptions] control the initial page, tab mode (fixed vs scrollable), and
 * loop mode (disabled vs infinite) and determine which [TabItem]s are displayed.
 */
open class TabPagerFragment2 : LGFragment(), RouteHost, NavigationToolbarListener, RxStateOwner {

    /**
     * Registered as "tabPagerState" in onCreate; the adapter, the page-change callback and the tab
     * view are all given this same instance.
     */
    internal val pagerState = TabPagerState()
    var tabContainer: ViewGroup? = null
    private var viewPager: ViewPager2? = null
    private var tabAdapter: TabPagerAdapter? = null
    private var tabView: ITabView? = null
    /**
     * Index and animated flag saved by createFragment while the pager is not ready. onViewCreated
     * reads only the index, so the flag is dropped.
     */
    private var pendingSelection: Pair<Int, Boolean>? = null
    private var scrollState: TabViewState? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * True only from the end of onViewCreated until onDestroyView; createFragment uses it to
     * choose between selecting now and deferring.
     */
    private var pagerReady: Boolean = false

    override lateinit var rxLifecycleMixin: RxFragmentLifecycle

    override var routes: List<NavigationRoute> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(pagerState, "tabPagerState")
        // A missing or non-RouteOptions argument leaves the state's existing modes untouched.
        resolveRouteOptions()?.let { options ->
            pagerState.options.loopMode = options.loopMode
            pagerState.options.tabMode = options.tabMode
        }
        // Only SelectByTab moves the pager here, through the one-argument selectPage, which posts
        // no event back; the other event types are ignored. The subscription is disposed with
        // destroyDisposables.
        pagerState.events
            .subscribe { event ->
                when (event) {
                    is TabPagerEvent.SelectByTab -> selectPage(event.index)
                    is TabPagerEvent.ResetInitial,
                    is TabPagerEvent.Initial,
                    TabPagerEvent.DataChanged,
                    is TabPagerEvent.SelectByPager,
                    is TabPagerEvent.ScrollByPager -> Unit
                }
            }
            .bindTo(destroyDisposables)
    }

    override fun createView(ui: UiContext<Fragment>): View {
        val rule: StyleRule = ViewStyle.defaultRule()
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.viewOptions().setEnabled(true)
        root.applyViewStyle(rule)

        val container = LgView(ViewBuilder.getContext(root))
        container.viewOptions().setEnabled(true)
        container.applyViewStyle(null)
        ViewBuilder.addView(root, container)
        tabContainer = container

        ViewBuilder.getContext(root)
        val pager = ViewPager2(root.context)
        pager.viewOptions().setEnabled(true)
        pager.applyViewStyle(null)
        // Growing by 1 lets the pager fill the space the tab container leaves; configureTabView
        // later gives that container a fixed height.
        pager.mergeStyle {
            flexGrow(1f)
        }
        pager.id = R.id.lg_sliding_view_pager
        pager.viewOptions().setEnabled(true)

        val adapter = TabPagerAdapter(this)
        pager.adapter = adapter
        adapter.setState(pagerState)
        tabAdapter = adapter

        val state = TabViewState()
        scrollState = state

        // The returned callback is kept so onDestroyView can unregister it.
        pageChangeCallback = pager.bindPageChanges(pagerState, state)
        pager.scaleSwipeSensitivity()
        ViewBuilder.addView(root, pager)
        viewPager = pager

        ViewBuilder.addView(ui, root)
        return root
    }

    override var pendingInstruction: RouteInstruction? = null

    override var currentRoute: NavigationRoute? = null

    override fun resetRouting() {
        val options = resolveRouteOptions() ?: RouteOptions()

        // Hidden routes are skipped, so tab indices count only visible routes: for routes A, B
        // (hidden), C the tabs are A and C, and C is index 1. A null fragmentClassName throws, and
        // so does a class name that cannot be loaded.
        pagerState.tabs = routes.mapNotNull { route ->
            val routeOptions = route.options as? RouteOptions
            val visible = (routeOptions?.visible == null) || routeOptions.visible.invoke()
            if (!visible) return@mapNotNull null

            TabItem(
                params = route.buildArguments(null),
                title = route.title ?: "",
                clazz = Class.forName(route.fragmentClassName!!)
                        as Class<out Fragment>
            )
        }

        // The initial index is pushed unchanged and is not checked against the number of tabs.
        pagerState.initialTab.onNext(options.initialIndex)
        pagerState.options.tabMode = options.tabMode
        pagerState.options.loopMode = options.loopMode
        // Returns without effect if the fragment has no context or createView has not run yet.
        configureTabView()
    }

    private fun resolveRouteOptions(): RouteOptions? {
        // The typed overload of getSerializable exists from API 33 on.
        val options = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParentOptions", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParentOptions")
        }
        // Returns null when the argument is absent or holds another Serializable type.
        return options as? RouteOptions
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRoute()
        val pager = viewPager ?: return
        val state = scrollState ?: return
        // A deferred selection replaces the initial tab, and initialized is set to false so that
        // the branch below calls resetToInitial with this new index.
        pendingSelection?.let { (index, _) ->
            pagerState.initialTab.onNext(index)
            pagerState.initialized.onNext(false)
            pagerState.postEvent(TabPagerEvent.ResetInitial(index))
            state.invalidate()
            pendingSelection = null
        }
        // On a first view resetToInitial runs before the page is applied. On a recreated view the
        // stored state is applied as it is.
        if (!pagerState.initialized.requireValue()) {
            pagerState.resetToInitial()
            pager.applyInitialPage(pagerState, state)
            pagerState.initialized.onNext(true)
        } else {
            pager.applyInitialPage(pagerState, state)
        }
        pagerReady = true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val state = scrollState ?: return
        val pager = viewPager ?: return
        // userScrolling is raised only around restoring pendingTab. The pager moves without
        // animation, and only if it is not already on that page; pendingTab is cleared in every
        // case.
        state.userScrolling = true
        state.pendingTab?.let { index ->
            if (pager.currentItem != index) {
                pager.setCurrentItem(index, false)
            }
        }
        state.pendingTab = null
        state.userScrolling = false
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachRxState()
    }

    protected fun configureTabView() {
        val context = context ?: return
        val container = tabContainer ?: return
        val tabHeight = pagerState.options.tabHeight(context)
        container.mergeStyle {
            height(tabHeight)
        }
        container.removeAllViews()
        val ui = UiContext.wrap(container)
        // FIXED gives NormalTabView, and every other mode gives ScrollableTabView. Any earlier tab
        // view was removed just above.
        val view: UiContainerView<*> = if (pagerState.options.tabMode == PagerTabMode.FIXED) {
            NormalTabView(context)
        } else {
            ScrollableTabView(context)
        }
        ViewBuilder.getContext(ui)
        view.viewOptions().setEnabled(true)
        view.applyViewStyle(null)
        view.setFlexGrow2()
        view.id = getTabPosition("tabView")
        val tabUi = view.ui as ITabView
        tabView = tabUi
        // The new tab view is bound to the same pagerState that drives the pager.
        tabUi.onTabSelected(pagerState)
        ViewBuilder.addView(ui, view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pagerReady = false
        // The callback is unregistered while viewPager is still set, then the adapter is released
        // and detached before the references are dropped.
        pageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        tabAdapter?.release()
        viewPager?.adapter = null
        viewPager = null
        tabAdapter = null
        tabView = null
    }

    private fun selectPage(index: Int) {
        val pager = viewPager ?: return
        pagerState.selectedTab.onNext(index)
        pagerState.commitSelection()
        pager.scrollToPage(index, true, pagerState)
    }

    /**
     * Unlike the event-driven overload, this one honours the animated flag and posts SelectByPager
     * after scrolling.
     */
    private fun selectPage(index: Int, animated: Boolean) {
        val pager = viewPager ?: return
        pagerState.selectedTab.onNext(index)
        pagerState.commitSelection()
        pager.scrollToPage(index, animated, pagerState)
        pagerState.postEvent(TabPagerEvent.SelectByPager(index, animated))
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    }

    /**
     * The index is counted over visible routes, matching resetRouting. If the next route has no
     * fragment children, a one-shot callback is added: on the next page selection it passes the
     * fragment at toTabIndex(position) to the wrapped completion. A route that is not found, or a
     * view that is not built, yields null.
     */
    override fun createFragment(
        instruction: RouteInstruction,
        nextRoute: NavigationRoute
    ): Fragment? {
        // Tabs are numbered over visible routes only, as in resetRouting.
        val index = routes
            .filter { (it.options as? RouteOptions)?.visible?.invoke() != false }
            .indexOfFirst { it.path == nextRoute.path }
        return if (index >= 0) {
            val viewPager = viewPager ?: return null
            val adapter = tabAdapter ?: return null
            val callback = instruction.wrapCompletion()

            if (nextRoute.hasFragmentChildren().not()) {
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Unregistering is posted rather than done at once, so the callback list
                        // is not changed while ViewPager2 is still dispatching to it.
                        viewPager.post { viewPager.unregisterOnPageChangeCallback(this) }
                        adapter.getFragmentAt(pagerState.toTabIndex(position))?.let(callback)
                    }
                })
            }
            // Before onViewCreated has run, the selection is stored and applied as the initial tab
            // there.
            if (pagerReady) {
                selectPage(index, instruction.animated)
            } else {
                pendingSelection = index to instruction.animated
            }
            // The fragment at the visible-route index is returned at once and may be null if the
            // adapter has not created it yet.
            adapter.getFragmentAt(index)
        } else {
            null
        }
    }
}
