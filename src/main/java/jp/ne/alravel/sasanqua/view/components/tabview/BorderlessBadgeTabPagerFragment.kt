/*
 * Hosts a ViewPager2 of route fragments under a badge tab strip, turning the visible routes into
 * tabs that each have a badge holder and optional loader. onCreate reads the tab and loop modes
 * from the arguments, restores the saved tab state and reacts to tab taps. resetRouting rebuilds
 * the tab list and the strip, and onViewCreated binds the pager through syncPager. tabPagerState
 * outlives the view, while the pager, its adapter, paging state and tab view are built in
 * createView and dropped in onDestroyView. createFragment selects a page at once if the pager is
 * bound, or queues it for syncPager, and completes the instruction through a one-shot page
 * callback.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import java.io.Serializable
import jp.ne.alravel.sasanqua.R
import kotlin.Pair
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import io.reactivex.rxkotlin.addTo
import app.fragment.RxFragmentLifecycle
import app.fragment.RxStateOwner
import app.fragment.attachRxState
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.application.mixin.attachAPIMixin
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyViewDefaults
import simplex.laguna.ui.extensions.scaleSwipeSensitivity
import simplex.laguna.ui.router.NavigationRoute
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.initRoute
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.tablayout.PagerTabMode
import simplex.laguna.ui.views.tablayout.TabPagerEvent
import simplex.laguna.ui.views.tablayout.TabPagerFragment
import kc.LgView as StyledContainerLayout
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * Acts as route host, toolbar forwarder, Rx state owner and API loading host at once, so route
 * navigation, toolbar binding and state persistence all pass through this fragment.
 */
open class BorderlessBadgeTabPagerFragment :
    LGFragment(),
    RouteHost,
    NavigationToolbarListener,
    RxStateOwner,
    ApiLoadingHost,
    KodeinAware {

    /**
     * Resolved from the nearest enclosing Kodein container; resetRouting hands it to each tab
     * loader.
     */
    override val kodein: Kodein by closestKodein()

    /**
     * Created lazily on first use; it only starts following a view lifecycle once onViewCreated
     * calls observeViewLifecycle.
     */
    private val presenter: BorderlessBadgeTabPagerPresenter by lazy { BorderlessBadgeTabPagerPresenter(this) }
    private var tabContainer: ViewGroup? = null
    private var badgeTabView: IBadgeTabView? = null
    /**
     * Lives as long as the fragment, not the view, so tab data, badge holders and the selected
     * page survive view recreation; it is registered as Rx state under "tabPagerState" and saved
     * under the "state" key.
     */
    val tabPagerState = BadgeTabPagerState()
    /**
     * True only between syncPager and onDestroyView; createFragment checks it to choose between
     * selecting now and queueing into pendingSelection.
     */
    private var tabsBound = false

    // Selection requested before the pager was bound; applied in syncPager()
    private var pendingSelection: Pair<Int, Boolean>? = null

    /**
     * Paging state for the current view only, created in createView and shared with both the
     * page-change callback and bindTabPager.
     */
    private var pagerState: TabPagerViewState? = null
    private var viewPager: ViewPager2? = null
    /**
     * Callback returned by addPageChangeCallback, kept so onDestroyView can unregister it from the
     * pager.
     */
    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null
    private var pagerAdapter: BadgeTabPagerAdapter? = null
    override var routes: List<NavigationRoute> = emptyList()
    override var currentRoute: NavigationRoute? = null
    override var pendingInstruction: RouteInstruction? = null
    override lateinit var rxLifecycleMixin: RxFragmentLifecycle
    override lateinit var apiMixin: APIMixin

    override fun attachMixin(mixin: APIMixin) {
        apiMixin = mixin
    }

    companion object {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate from the same "state" key.
        outState.putBundle("state", this.tabPagerState.saveState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties the presenter to the view lifecycle, not the fragment lifecycle, so its work
        // follows each recreated view.
        this.presenter.observeViewLifecycle(this.viewLifecycleOwner.lifecycle)
        this.initRoute()
        // Must run after createView has set viewPager and pagerState; if either is null, syncPager
        // does nothing.
        this.syncPager()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val pager = this.pagerState ?: return
        val viewPager = this.viewPager ?: return

        // isDragging stays true only while the queued page is applied without animation, then is
        // cleared; pendingPage is cleared whether or not a jump was needed.
        pager.isDragging = true
        val queued = pager.pendingPage
        if (queued != null && viewPager.currentItem != queued) {
            viewPager.setCurrentItem(queued, false)
        }
        pager.pendingPage = null
        pager.isDragging = false
    }

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        // Both mixins are attached here, before any view exists, so later lifecycle code can use
        // rxLifecycleMixin and apiMixin.
        this.attachRxState()
        this.attachAPIMixin()
    }

    override fun createView(ui: UiContext<out Fragment>): View {
        val frame = StyledFrameLayout(ViewBuilder.contextOf(ui))
        ViewStyler.of(frame).setStyled(true)
        frame.applyStyle(ViewStyle.instance.getFragmentContainer())
        // Tab strip container, filled later by configureTabView; it is added before the pager, so
        // the tabs sit above the pages.
        val tabView = StyledContainerLayout(ViewBuilder.contextOf(frame))
        ViewStyler.of(tabView).setStyled(true)
        tabView.applyStyle(null)
        ViewBuilder.addView(frame, tabView)
        this.tabContainer = tabView
        ViewBuilder.contextOf(frame)
        val pager = ViewPager2(frame.context).apply {
            ViewStyler.of(this).setStyled(true)
            applyStyle(null)
            // Lets the pager take all height the 56dp tab strip leaves free.
            mergeStyle { flexGrow = 1.0f }
            id = R.id.lg_sliding_view_pager
            ViewStyler.of(this).setStyled(true)

            val uiPageAdapter = BadgeTabPagerAdapter(this@BorderlessBadgeTabPagerFragment)
            adapter = uiPageAdapter
            // The adapter reads its pages from the shared tabPagerState, so resetRouting changing
            // the tabs is seen without building a new adapter.
            uiPageAdapter.setState(tabPagerState)

            pagerAdapter = uiPageAdapter

            // pagerState has to exist before addPageChangeCallback, which receives it.
            val paging = TabPagerViewState()
            pagerState = paging
            pageChangeListener = addPageChangeCallback(tabPagerState, paging)
            this.scaleSwipeSensitivity()
        }
        ViewBuilder.addView(frame, pager)
        this.viewPager = pager
        ViewBuilder.addView(ui, frame)
        return frame
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Only the first visible child that implements the listener gets the toolbar.
        // If none matches, nothing is bound.
        val child = childFragmentManager.fragments
            .firstNotNullOfOrNull { fragment ->
                if (fragment.isVisible && fragment is NavigationToolbarListener) fragment else null
            }
        child?.bindToolbar(toolbar, owner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.registerRxStateViewModel(this.tabPagerState, "tabPagerState")
        // API 33 and later use the typed getSerializable overload; older releases use the untyped
        // one. Either way, a missing or wrongly typed argument leaves option null and the defaults
        // stay.
        val option = (if (Build.VERSION.SDK_INT >= 33) {
            this.arguments?.getSerializable("lgRouterParentOptions", Serializable::class.java)
        } else {
            this.arguments?.getSerializable("lgRouterParentOptions")
        }) as? TabPagerFragment.RouteOptions
        option?.let {
            this.tabPagerState.options.loopMode = it.loopMode
            this.tabPagerState.options.tabMode = it.tabMode
        }
        // Runs after the argument modes are copied in, so any saved state is restored over them.
        savedInstanceState?.getBundle("state")?.let(this.tabPagerState::restoreState)
        // Only SelectByTab does anything here; SelectByPager, which selectTabSmooth posts, is a
        // no-op in this subscriber, so it does not lead back into another selection.
        val disposables = this.tabPagerState.events.subscribe { event ->
            when (event) {
                is TabPagerEvent.SelectByTab -> this.selectTab(event.index)
                is TabPagerEvent.SelectByPager,
                is TabPagerEvent.ScrollByPager,
                is TabPagerEvent.Initial,
                is TabPagerEvent.ResetInitial,
                is TabPagerEvent.DataChanged -> {
                }
            }
        }
        // The subscription is disposed with the fragment, not the view, because tabPagerState
        // outlives the view.
        disposables.addTo(this.onDestroyDisposable)
    }

    override fun resetRouting() {
        val option = (if (Build.VERSION.SDK_INT >= 33) {
            this.arguments?.getSerializable("lgRouterParentOptions", Serializable::class.java)
        } else {
            this.arguments?.getSerializable("lgRouterParentOptions")
        }) as? TabPagerFragment.RouteOptions
            ?: TabPagerFragment.RouteOptions()
        val tabData = mutableListOf<TabInfo>()
        val loaders = mutableListOf<AwaitableTabAction>()
        // Only visible routes get a tab index
        var index = 0
        // Example: routes A (visible), B (visible returns false), C (no RouteOptions) give A index
        // 0 and C index 1; B gets no tab, badge holder or loader.
        this.routes.forEach { route ->
            val routeOptions = route.options as? TabPagerFragment.RouteOptions
            if (routeOptions?.visible?.invoke() == false) return@forEach
            val parentOption = route.parentOptions as? BorderlessBadgeTabPagerSharedStateOption
            // The factory runs only when no holder exists for this index yet; it uses the route's
            // shared state, or a DefaultBadgeCountHolder when the route has none.
            val sharedState = this.tabPagerState.getOrCreateBadgeHolder(index) {
                parentOption?.sharedState() ?: DefaultBadgeCountHolder()
            }
            index++
            parentOption?.loader(sharedState, this.kodein)?.let { loaders += it }
            // Each visible route needs a non-null fragmentClassName naming a loadable Fragment
            // class; otherwise !! or Class.forName throws.
            @Suppress("UNCHECKED_CAST")
            tabData += TabInfo(
                title = route.title.orEmpty(),
                clazz = Class.forName(route.fragmentClassName!!) as Class<out Fragment>,
                params = route.buildArguments(null),
            )
        }
        this.tabPagerState.tabs = tabData
        for (loader in loaders) {
            this.presenter.addLoader(loader)
        }
        // The initial index is pushed before the modes are set and the tab strip is rebuilt.
        this.tabPagerState.initialPageSubject.onNext(option.initialIndex)
        this.tabPagerState.options.tabMode = option.tabMode
        this.tabPagerState.options.loopMode = option.loopMode
        this.configureTabView()
    }

    private fun configureTabView() {
        // Returns without building a strip while no context or tab container exists.
        val context = context ?: return
        val tabContainer = this.tabContainer ?: return
        val tabHeight = DimensionUtils.dip(requireActivity(), 56)
        tabContainer.mergeStyle { height = tabHeight }
        // Old tab views are removed so calling resetRouting again replaces the strip instead of
        // adding a second one.
        tabContainer.removeAllViews()
        val uiContext = UiContext.forView(tabContainer)
        // FIXED builds a NormalBadgeTabView; any other mode builds a ScrollableBadgeTabView.
        if (this.tabPagerState.options.tabMode == PagerTabMode.FIXED) {
            NormalBadgeTabView(context)
        } else {
            ScrollableBadgeTabView(context)
        }.apply {
            ViewBuilder.contextOf(uiContext)
            ViewStyler.of(this).setStyled(true)
            applyStyle(null)
            applyViewDefaults(this)
            id = R.id.component_badge_tab_view
            this@BorderlessBadgeTabPagerFragment.badgeTabView = ui as IBadgeTabView
            this@BorderlessBadgeTabPagerFragment.badgeTabView
                ?.onStateChanged(this@BorderlessBadgeTabPagerFragment.tabPagerState)
        }.also { ViewBuilder.addView(uiContext, it) }
    }

    private fun syncPager() {
        val pager = this.viewPager ?: return
        val state = this.pagerState ?: return
        // A queued selection becomes the initial page, and scrolling is set to false, which sends
        // the code below down the reset path. Only the index is used. Example: pendingSelection
        // (2, true) pushes 2, posts ResetInitial(2) and clears the queue.
        this.pendingSelection?.let { (index, _) ->
            this.tabPagerState.initialPageSubject.onNext(index)
            this.tabPagerState.scrollingSubject.onNext(false)
            this.tabPagerState.postEvent(TabPagerEvent.ResetInitial(index))
            state.clearReady()
            this.pendingSelection = null
        }
        // When scrolling is false, the state is reset before binding and then set to true. When it
        // is already true, the pager is bound to the existing state unchanged.
        if (!this.tabPagerState.scrollingSubject.requireValue()) {
            this.tabPagerState.reset()
            pager.bindTabPager(this.tabPagerState, state)
            this.tabPagerState.scrollingSubject.onNext(true)
        } else {
            pager.bindTabPager(this.tabPagerState, state)
        }
        this.tabsBound = true
    }

    /**
     * Runs for SelectByTab events, always animates and posts no event.
     */
    private fun selectTab(index: Int) {
        val pager = this.viewPager ?: return
        this.tabPagerState.previousPageSubject.onNext(index)
        this.tabPagerState.notifySelectedPage()
        pager.setCurrentTabPage(index, true, this.tabPagerState)
    }

    /**
     * Used by createFragment; unlike selectTab, it takes the animation flag from the instruction
     * and then posts SelectByPager.
     */
    private fun selectTabSmooth(index: Int, smooth: Boolean) {
        val pager = this.viewPager ?: return
        this.tabPagerState.previousPageSubject.onNext(index)
        this.tabPagerState.notifySelectedPage()
        pager.setCurrentTabPage(index, smooth, this.tabPagerState)
        this.tabPagerState.postEvent(TabPagerEvent.SelectByPager(index, smooth))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared first, so navigation that arrives while no view exists is queued in
        // pendingSelection.
        this.tabsBound = false
        val callback = this.pageChangeListener
        if (callback != null) {
            this.viewPager?.unregisterOnPageChangeCallback(callback)
        }
        this.pageChangeListener = null
        // The adapter is released and detached before all view references are dropped;
        // tabPagerState is kept for the next view.
        this.pagerAdapter?.release()
        this.viewPager?.adapter = null
        this.viewPager = null
        this.pagerAdapter = null
        this.badgeTabView = null
    }

    override fun createFragment(
        instruction: RouteInstruction,
        nextRoute: NavigationRoute,
    ): Fragment? {
        // The index counts only visible routes, matching the tab numbering in
        // resetRouting().
        val index = this.routes
            .filter { (it.options as? TabPagerFragment.RouteOptions)?.visible?.invoke() != false }
            .indexOfFirst { it.path == nextRoute.path }
        // Returns null when the route is hidden or unknown, or when no view exists yet.
        if (index < 0) return null
        val pager = this.viewPager ?: return null
        val adapter = this.pagerAdapter ?: return null
        val callback = instruction.wrapCompletion()

        // The completion callback is registered only when the next route has no fragment children.
        if (!nextRoute.hasFragmentChildren()) {
            pager.registerOnPageChangeCallback(
                BorderlessBadgePageSelectedCallback(
                    pager = pager,
                    callback = callback,
                    adapter = adapter,
                    fragment = this,
                ),
            )
        }
        if (this.tabsBound) {
            this.selectTabSmooth(index, instruction.animated)
        } else {
            this.pendingSelection = index to instruction.animated
        }
        // This lookup can be null; the one-shot callback fetches the fragment again once the page
        // is selected.
        return adapter.getFragmentAt(index)
    }

    /**
     * One-shot listener that completes a route instruction with the fragment of the first page
     * selected after it is registered.
     */
    private class BorderlessBadgePageSelectedCallback(
        private val pager: ViewPager2,
        private val callback: (Fragment) -> Unit,
        private val adapter: BadgeTabPagerAdapter,
        private val fragment: BorderlessBadgeTabPagerFragment,
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Removal is posted rather than done at once, so the pager is not changed while it is
            // still dispatching this callback.
            this.pager.post { this.pager.unregisterOnPageChangeCallback(this) }
            // The pager position goes through toRealIndex before the adapter lookup, and the
            // callback is skipped if no fragment exists there.
            this.adapter.getFragmentAt(this.fragment.tabPagerState.toRealIndex(position))?.let(this.callback)
        }
    }
}
