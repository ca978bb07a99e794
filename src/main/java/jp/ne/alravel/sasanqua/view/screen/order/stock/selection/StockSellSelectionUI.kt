/*
 * Builds the sell-selection screen: a flex-layout frame holding a pull-to-refresh container that
 * wraps the holdings list and a loading overlay. Pulling down starts the presenter's asynchronous
 * reload. The list adapter is built from the view model's data source adapter. The overlay follows
 * a boolean flag stream keyed by the presenter's holdings-loading key, and that subscription goes
 * into the inherited lifecycle disposables. The toolbar hook adds a close action and sell-side
 * styling.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.selection

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.StyledFrameLayout as FlexFrameLayout
import kc.yogaNode as flexNode
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderLayouts
import jp.ne.alravel.sasanqua.view.screen.order.stock.selection.list.StockSellSelectionAdapter
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewDslInternals

class StockSellSelectionUI(
    private val viewModel: StockSellSelectionViewModel,
    private val presenter: StockSellSelectionPresenter
) : LifecycleDisposables(), NavigationToolbarListener, BaseOrderLayouts {

    /**
     * Each view is created with its parent's context and configured before it is added to its
     * parent, innermost first, so the frame joins the UI context last and is returned as the root.
     */
    override fun createView(ui: UiContext<Any>): FlexFrameLayout {
        val rule = ViewStyle.fillParent()
        val frameLayout = FlexFrameLayout(ViewDslInternals.getContext(ui))
        frameLayout.flexNode().useFlexLayout(true)
        frameLayout.applyStyle(rule)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewDslInternals.getContext(frameLayout))
        swipeRefreshLayout.flexNode().useFlexLayout(true)
        swipeRefreshLayout.applyStyle(null)
        // The refresh container's own built-in children are kept out of flex layout, so flex
        // sizing applies only to the views added below.
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.flexNode().setIncludeInLayout(false)
        }
        val themeContext = swipeRefreshLayout.context
        // Each theme attribute in colorAttrs resolves to one color; with a single entry the
        // spinner gets one color.
        swipeRefreshLayout.setColorSchemeColors(
            *IntArray(colorAttrs.size) { themeContext.getColorFromTheme(colorAttrs[it]) }
        )
        swipeRefreshLayout.setFlexGrow2()
        // A pull-down gesture starts the presenter's asynchronous reload.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val adapter = StockSellSelectionAdapter(viewModel.dataSource.adapter, swipeRefreshLayout.context)
        val listView = BindingListView<CyveTraParentCellModel>(ViewDslInternals.getContext(swipeRefreshLayout))
        listView.flexNode().useFlexLayout(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        // Zero height plus flex grow makes the list take the space left in the container rather
        // than its content height.
        listView.flexNode().setHeight(0F)
        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(R.attr.lg_color_background)
        }
        // This clears the theme background set just above, and the bg-secondary style class is
        // applied after that.
        listView.mergeStyle {
            backgroundColor = null
        }
        listView.applyStyleClass("bg-secondary")
        listView.setFlexGrow2()
        ViewDslInternals.addView(swipeRefreshLayout, listView)

        // The overlay is added after the list, as the container's second child.
        val loadingView = LoadingView(ViewDslInternals.getContext(swipeRefreshLayout), LoadingViewUI())
        loadingView.flexNode().useFlexLayout(true)
        loadingView.applyStyle(null)
        // Follows the presenter's holdings load; with no flag for the key the overlay never
        // updates. The subscription ends with the lifecycle disposables.
        ui.getBooleanFlag(StockSellSelectionPresenter.LOADING_HOLDING_KEY)
            ?.subscribe(loadingView.loadingVisible::onNext)?.addTo(disposables)
        ViewDslInternals.addView(swipeRefreshLayout, loadingView)

        ViewDslInternals.addView(frameLayout, swipeRefreshLayout)
        ViewDslInternals.addView(ui, frameLayout)
        return frameLayout
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // Any other toolbar type is left unchanged.
        toolbar as? DefaultNavigationToolbar ?: return

        // The close action pops this modal from the owning fragment.
        owner.customizeToolbarForClosableModel(toolbar = toolbar) {
            owner.popModalFromFragment()
        }

        applyToolbarBuySell(toolbar, isBuy = false)
    }
}
