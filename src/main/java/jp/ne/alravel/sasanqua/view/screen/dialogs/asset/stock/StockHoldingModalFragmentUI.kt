/*
 * Builds the stock holding modal's view tree: a flex frame holding a pull-to-refresh layout that
 * wraps a bound list, with a loading view stacked over them. The list's adapter wraps the adapter
 * of the view model's CyveTraPresenter, so cells the view model puts there appear in this list.
 * Pulling to refresh hands control to the presenter's reloadAsync, and the loading view's
 * visibility follows the owner's loading flags for three keys. Subscriptions go into the inherited
 * disposables, and each child is added to its parent before the frame is attached to the context
 * and returned.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.extensions.loadingAny
import simplex.laguna.application.mixin.ApiLoadingHost
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list.StockHoldingModalAdapter
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as UiInternals

class StockHoldingModalFragmentUI(private val vm: StockHoldingModalViewModel,
                              private val presenter: StockHoldingModalPresenter) : LifecycleDisposables() {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.defaultRule()
        val frameLayout = StyledFrameLayout(UiInternals.getContext(ui))
        frameLayout.layoutNode().setFlexEnabled(true)
        frameLayout.applyStyle(rootRule)
        frameLayout.mergeStyle {
            flexGrow(1.0F)
        }

        val refreshColorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(UiInternals.getContext(frameLayout))
        swipeRefreshLayout.layoutNode().setFlexEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // children that SwipeRefreshLayout created for itself
        for (child in swipeRefreshLayout.childrenSequence()) {
            // Taking these views out of the flex layout keeps the layout node from sizing or
            // placing views that it did not add itself.
            child.layoutNode().setIncludedInLayout(false)
        }
        val colorContext = swipeRefreshLayout.context
        // One attribute gives a one-element color array, with each entry resolved against the
        // refresh layout's own context so that its theme applies.
        val refreshColors = IntArray(refreshColorAttrs.size) { colorContext.resolveColor(refreshColorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*refreshColors)
        swipeRefreshLayout.expand()

        swipeRefreshLayout.onRefreshWithTask {
            // The lambda's receiver, supplied by onRefreshWithTask, is passed on so that the
            // presenter's reload runs as that refresh task.
            presenter.reloadAsync(this)
        }
        swipeRefreshLayout.mergeStyle {
            backgroundColorAttr(jp.ne.alravel.sasanqua.R.attr.lg_color_background_secondary)
        }

        // Wrapping the view model's CyveTraPresenter adapter ties this list to the cells that
        // StockHoldingModalViewModel.refresh sets.
        val adapter: CyveTraAdapter = StockHoldingModalAdapter(vm.assetViewModel.adapter, swipeRefreshLayout.context)
        adapter.cellStyle = (styleOf {
            backgroundColorAttr(jp.ne.alravel.sasanqua.R.attr.lg_color_background_secondary)
        })

        val listView = BindingListView<CyveTraParentCellModel>(UiInternals.getContext(swipeRefreshLayout))
        listView.layoutNode().setFlexEnabled(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        listView.layoutNode().setHeight(0.0F)
        listView.mergeStyle {
            backgroundColor(listView.context.resolveColor(R.attr.lg_color_background))
        }
        // Merges apply in order, so this null replaces the color resolved in the merge above and
        // leaves the background to the style class added next.
        listView.mergeStyle {
            backgroundColor(null)
        }
        listView.addStyleClass("bg-secondary")
        listView.expand()
        // The list goes inside the refresh layout, which then becomes the frame's first child.
        UiInternals.addView(swipeRefreshLayout, listView)
        UiInternals.addView(frameLayout, swipeRefreshLayout)

        val loadingView = LoadingView(UiInternals.getContext(frameLayout), LoadingViewUI())
        loadingView.layoutNode().setFlexEnabled(true)
        loadingView.applyStyle(null)
        // If the owner runs no API tasks, nothing is subscribed and loadingView receives no
        // visibility updates. The subscription is released with disposables.
        (ui.owner as? ApiLoadingHost)?.loadingAny(listOf(
            "StockHoldingModalPresenter:loadingDomesticStocksAssetKey",
            "StockHoldingModalPresenter:loadingBuyingPowerKey",
            "CyveTraPresenter:loadingHoldingKey"
        ))?.subscribe(loadingView.loadingVisible::onNext)?.addTo(disposables)
        // Added after the refresh layout, the loading view is the frame's last child and so is
        // drawn on top of the list.
        UiInternals.addView(frameLayout, loadingView)
        // The finished frame is attached to the context and is also returned as the created view.
        UiInternals.addView(ui, frameLayout)
        return frameLayout
    }
}
