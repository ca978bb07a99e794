/*
 * Builds the screen as a frame layout that holds a pull-to-refresh list, with a loading overlay
 * stacked on top. List rows come from the list model that CyveTraViewModel exposes, rendered
 * through CyveTraAdapter. A pull-down gesture hands control to the presenter's reloadAsync. A
 * boolean flag stream read from the UI context toggles the overlay's visibility. Subscriptions are
 * added to the inherited disposables, so they end with that lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.ne.alravel.sasanqua.R as AppR
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.applyLayout
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import kc.StyledFrameLayout
import kc.ViewStyler

/**
 * Inherits disposables from LifecycleDisposables, and createView adds the loading-flag
 * subscription to it.
 */
class CyveTraUI(
    private val viewModel: CyveTraViewModel,
    private val presenter: CyveTraPresenter
) : LifecycleDisposables() {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(ViewBuilder.contextOf(ui))
        ViewStyler.of(frameLayout).setStyleEnabled(true)
        frameLayout.style(containerStyle)

        // Holds one theme attribute, so the resolved color array below has length 1 and the
        // refresh indicator uses a single color; adding attributes to this list makes the
        // indicator cycle through more colors.
        val refreshColorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.contextOf(frameLayout))
        ViewStyler.of(swipeRefreshLayout).setStyleEnabled(true)
        swipeRefreshLayout.style(null)
        // The swipe layout's own child views opt out of inheriting its style.
        for (child in swipeRefreshLayout.childViews()) {
            ViewStyler.of(child).setParentStyleEnabled(false)
        }
        // resolve the refresh indicator colors from theme attributes
        val swipeContext = swipeRefreshLayout.context
        val colors = IntArray(refreshColorAttrs.size)
        for (index in refreshColorAttrs.indices) {
            colors[index] = swipeContext.resolveColor(refreshColorAttrs[index])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.applyLayout()
        // A pull-down gesture calls presenter.reloadAsync with the receiver that onRefreshWithTask
        // supplies.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        // The rows come from the list model's adapter view model, obtained through
        // CyveTraViewModel.getViewModel, so reloads that update that model show up here.
        val adapter = CyveTraAdapter(viewModel.getViewModel().adapter, swipeRefreshLayout.context)
        val listView = BindingListView<CyveTraParentCellModel>(ViewBuilder.contextOf(swipeRefreshLayout))
        ViewStyler.of(listView).setStyleEnabled(true)
        listView.style(null)
        listView.adapter = adapter
        ViewStyler.of(listView).height = 0f
        listView.mergeStyle {
            setBackgroundColor(listView.context.resolveColor(R.attr.lg_color_background))
        }
        listView.mergeStyle {
            setBackgroundColor(null)
        }
        listView.addStyleClass("bg-secondary")
        listView.applyLayout()
        // Gives the list a fixed resource id so other code can look it up by id.
        listView.id = AppR.id.lg_scrollable_asset_holding_list_view
        // The list goes inside the swipe layout, which is then added to the frame before the
        // loading view; a FrameLayout draws later children on top, so the loading view covers the
        // list.
        ViewBuilder.addView(swipeRefreshLayout, listView)
        ViewBuilder.addView(frameLayout, swipeRefreshLayout)

        val loadingView = LoadingView(ViewBuilder.contextOf(frameLayout), LoadingViewUI())
        ViewStyler.of(loadingView).setStyleEnabled(true)
        loadingView.style(null)
        // Nothing is subscribed when getBooleanFlag returns null; otherwise the subscription is
        // released with disposables.
        ui.getBooleanFlag("CyveTraPresenter:loadingHoldingKey")?.subscribe(loadingView.loadingVisible::onNext)?.addTo(disposables)
        ViewBuilder.addView(frameLayout, loadingView)
        // Attaches the finished frame to the UI context and returns that same frame as the
        // screen's root view.
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }
}
