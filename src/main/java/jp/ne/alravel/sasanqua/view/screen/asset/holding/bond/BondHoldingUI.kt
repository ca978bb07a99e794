/*
 * Builds the bond holding screen as a styled frame holding a pull-to-refresh list and a loading
 * overlay, wired to the view model and presenter it is given. The list shows viewModel.items
 * through a BondHoldingListAdapter and shows an empty message when viewModel.emptyVisible says so.
 * A pull gesture starts presenter.reloadAsync. The loading view follows a boolean flag looked up
 * by key. Its subscription is added to the inherited disposables, so it ends with that lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond

import android.content.Context
import android.view.ViewManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list.BondHoldingItem
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list.BondHoldingListAdapter
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getThemeColor
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleName
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.BindingListViewModel
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.ui.views.list.bindEmptyViewObservable

class BondHoldingUI(
    private val viewModel: BondHoldingViewModel,
    private val presenter: BondHoldingPresenter) : LifecycleDisposables() {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout = with(ui) {
        val rule = ViewStyle.defaultRule()
        val frame = StyledFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.nodeOf(frame).setManaged(true)
        frame.applyStyle(rule)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val refresh = SwipeRefreshLayout(ViewBuilder.getContext(frame))
        ViewStyler.nodeOf(refresh).setManaged(true)
        refresh.applyStyle(null)
        // The refresh indicator children take no part in the flex layout
        for (child in refresh.childrenSequence()) {
            ViewStyler.nodeOf(child).setLayoutIncluded(false)
        }
        val refreshContext = refresh.context
        // One theme color is resolved per attribute in colorAttrs, in the same order; with the
        // single entry here, the indicator gets a one-element color scheme.
        val colors = IntArray(colorAttrs.size) { refreshContext.getThemeColor(colorAttrs[it]) }
        refresh.setColorSchemeColors(*colors)
        refresh.setFlexGrow2()
        // Each pull gesture hands the reload to presenter.reloadAsync through onRefreshWithTask.
        refresh.onRefreshWithTask { presenter.reloadAsync(this) }
        refresh.applyStyleName("flex-grow")
        // The list is built as a child of the refresh layout, using the refresh layout's context.
        refresh.layoutBondHoldingList(refresh.context)
        ViewBuilder.addView(frame, refresh)

        val loadingView = LoadingView(ViewBuilder.getContext(frame), LoadingViewUI())
        ViewStyler.nodeOf(loadingView).setManaged(true)
        loadingView.applyStyle(null)
        // If the flag lookup yields null, no subscription is made. Otherwise each emitted Boolean
        // is pushed into loadingVisible.
        getBooleanFlag("BondHoldingPresenter:loadingBondKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        ViewBuilder.addView(frame, loadingView)

        ViewBuilder.addView(this, frame)
        frame
    }

    /**
     * As a ViewManager extension, this adds the list to whichever layout calls it, here the
     * SwipeRefreshLayout.
     */
    private fun ViewManager.layoutBondHoldingList(context: Context) {
        val adapter: BindingListAdapter<BondHoldingItem, BindingListViewModel<BondHoldingItem>> =
            BondHoldingListAdapter(viewModel.items, context)
        val listView = BindingListView<BondHoldingItem>(ViewBuilder.getContext(this))
        ViewStyler.nodeOf(listView).setManaged(true)
        listView.applyStyle(null)
        listView.setAdapter(adapter)
        // A zero height together with the flex grow set below lets the list take the space left in
        // the refresh layout, not its content height.
        ViewStyler.nodeOf(listView).setHeight(0f)

        // The two merges and the named style are applied in this order, so each later one is
        // layered on the earlier ones.
        listView.mergeStyle {
            setBackgroundColor(listView.context.getThemeColor(R.attr.lg_color_background))
        }
        listView.mergeStyle {
            setBackgroundColor(null)
        }
        listView.applyStyleName("bg-secondary")

        // The adapter shows this resource string as its empty message, and emptyVisible decides
        // when it is shown.
        adapter.useEmptyMessage(StringResources.getString(context, jp.ne.alravel.sasanqua.R.string.M0018))
        adapter.bindEmptyViewObservable(viewModel.emptyVisible)
        listView.setFlexGrow2()
        ViewBuilder.addView(this, listView)
    }
}
