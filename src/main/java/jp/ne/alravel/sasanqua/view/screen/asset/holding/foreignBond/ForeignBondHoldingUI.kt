/*
 * Builds the foreign bond holdings screen: a styled frame holding a pull-to-refresh list with a
 * loading overlay on top. Pulling to refresh calls the presenter's reloadAsync. The list reads its
 * rows from the view model's items and shows an empty-state message tied to the view model's
 * loading subject. The overlay's visibility follows a boolean flag read from the Anko context, and
 * that subscription is added to the inherited disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond

import android.content.Context
import android.view.ViewManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R as AppR
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list.ForeignBondCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list.ForeignBondHoldingAdapter
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.useEmptyMessageDefaults
import simplex.laguna.ui.views.list.bindEmptyViewObservable

open class ForeignBondHoldingUI(private val vm: ForeignBondHoldingViewModel,
                                private val presenter: ForeignBondHoldingPresenter) : LifecycleDisposables() {
    /**
     * Builds the whole tree first, then attaches the root to ui and returns it.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setManaged(true)
        root.applyStyle(rule)

        // Each theme attribute here becomes one refresh spinner color, resolved against the
        // refresh layout's own context.
        val colorAttrs = listOf(R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(root))
        ViewStyler.of(refreshLayout).setManaged(true)
        refreshLayout.applyStyle(null)
        // Children that the SwipeRefreshLayout created on its own
        for (child in refreshLayout.childrenSequence()) {
            // This loop runs before the list is added, so it only removes the refresh layout's own
            // built-in children from the styler's layout.
            ViewStyler.of(child).setIncludedInLayout(false)
        }
        val refreshContext = refreshLayout.context
        val colors = IntArray(colorAttrs.size) { refreshContext.colorFromAttr(colorAttrs[it]) }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setFlexBasis()
        // The pull gesture runs presenter.reloadAsync with the task receiver supplied by
        // onRefreshWithTask.
        refreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }
        refreshLayout.styleClass("flex-grow")
        // The list goes inside the refresh layout, so pulling anywhere on the list triggers a
        // reload.
        refreshLayout.layoutForeignBondHoldingList(refreshLayout.context)
        AnkoInternals.addView(root, refreshLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(root), LoadingViewUI())
        ViewStyler.of(loadingView).setManaged(true)
        loadingView.applyStyle(null)
        // If getBooleanFlag returns null, no subscription is made and loadingVisible never
        // receives a value from this screen.
        ui.getBooleanFlag("ForeignBondHoldingPresenter:loadingForeignBondKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(disposables)
        // Because the loading view is added after the refresh layout, the frame layout draws it on
        // top of the list.
        AnkoInternals.addView(root, loadingView)
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutForeignBondHoldingList(context: Context) {
        // Declaring the adapter with the base BindingListAdapter type lets the empty-message
        // extensions below apply to it.
        val adapter: BindingListAdapter<ForeignBondCellModel, BindingListViewModel<ForeignBondCellModel>> =
                ForeignBondHoldingAdapter(vm.items, context)

        val listView = BindingListView<ForeignBondCellModel>(
                AnkoInternals.getContext(this))
        ViewStyler.of(listView).setManaged(true)
        listView.applyStyle(null)
        listView.setAdapter(adapter)
        ViewStyler.of(listView).setHeight(0.0f)
        listView.mergeStyle {
            backgroundColor = listView.context.colorFromAttr(R.attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        listView.styleClass("bg-secondary")
        adapter.useEmptyMessageDefaults(StringResources.formatMessage(context, AppR.string.M0021))
        // The empty message depends on vm.loading, so whether it appears follows the view model's
        // loading state.
        adapter.bindEmptyViewObservable(vm.loading)
        listView.setFlexBasis()
        AnkoInternals.addView(this, listView)
    }
}
