/*
 * Builds the screen that lists transferable securities. It is a styled frame holding a
 * pull-to-refresh layout, which wraps a bound list, followed by a loading overlay. Pulling to
 * refresh hands the refresh task to the presenter's reloadAsync. The list adapter reads
 * vm.itemList, and the empty message follows vm.emptyMessageEnabled. A boolean flag from the ui
 * context shows or hides the overlay, and that subscription is kept in the inherited disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecuritiesListAdapter
import jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list.TransferableSecurityItem
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.bindEmptyViewObservable

class TransferableSecuritiesFragmentUI(
        private val vm: TransferableSecuritiesViewModel,
        private val presenter: TransferableSecuritiesPresenter
) : LifecycleDisposables() {
    /**
     * Creates each view, enables its layout node, attaches it to its parent and finally adds the
     * frame to ui before returning it.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer()
        val frameLayout = StyledFrameLayout(ViewBuilder.childContext(ui))
        frameLayout.layoutNode.setEnabled(true)
        frameLayout.setStyleRule(rule)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.childContext(frameLayout))
        swipeRefresh.layoutNode.setEnabled(true)
        swipeRefresh.setStyleRule(null)
        // The refresh indicator views inside the layout are kept out of the flex layout
        for (child in swipeRefresh.childrenSequence) {
            child.layoutNode.setIncludedInLayout(false)
        }
        val context = swipeRefresh.context
        // Resolves every theme attribute to a color in list order, so the single attribute here
        // gives a one-element array.
        val colors = IntArray(colorAttrs.size) { context.resolveColor(colorAttrs[it]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.flexGrow()
        swipeRefresh.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        swipeRefresh.addStyleClass("flex-grow")

        // The adapter is built from the refresh layout's context, so it resolves resources the
        // same way the list does.
        val adapter = TransferableSecuritiesListAdapter(vm.itemList, swipeRefresh.context)
        val listView = BindingListView<TransferableSecurityItem>(
                ViewBuilder.childContext(swipeRefresh))
        listView.layoutNode.setEnabled(true)
        listView.setStyleRule(null)
        listView.adapter = adapter
        // A zero height combined with flexGrow lets the list fill the space left in the refresh
        // layout rather than sizing to its content.
        listView.layoutNode.setHeight(0f)
        listView.mergeStyle { backgroundColor = listView.context.resolveColor(R.attr.lg_color_background) }
        listView.mergeStyle { backgroundColor = null }
        listView.addStyleClass("bg-secondary")
        adapter.bindEmptyViewObservable(vm.emptyMessageEnabled)
        listView.flexGrow()
        ViewBuilder.addChild(swipeRefresh, listView)
        ViewBuilder.addChild(frameLayout, swipeRefresh)

        val loadingView = LoadingView(ViewBuilder.childContext(frameLayout), LoadingViewUI())
        loadingView.layoutNode.setEnabled(true)
        loadingView.setStyleRule(null)
        // When the flag is absent the safe calls skip the subscription and the overlay keeps its
        // initial visibility; otherwise each emitted value is pushed to loadingVisible.
        ui.getBooleanFlag("TransferableSecuritiesPresenter:loadingTransferableSecurities")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(disposables)
        // Adding the overlay after the refresh layout makes it the later child of the frame, so it
        // is drawn above the list.
        ViewBuilder.addChild(frameLayout, loadingView)
        ViewBuilder.addChild(ui, frameLayout)
        return frameLayout
    }
}
