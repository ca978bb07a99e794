/*
 * Builds the dialog's view tree. The tree is a root frame holding a swipe-to-refresh layout, which
 * wraps the event list, and a loading view. The list is bound to the view model's listItems.
 * Pulling to refresh calls presenter.reloadAsync, and the loading view follows the boolean flag
 * published under "ImportantEventPresenter:loadingKey". That subscription is added to the
 * inherited disposables, so it ends with them.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventListAdapter
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventListItem
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import simplex.laguna.ui.R
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView

class ImportantEventUI(private val vm: ImportantEventViewModel, private val presenter: ImportantEventPresenter) :
    LifecycleDisposables(), NavigationToolbarListener {
    /**
     * Adds the list into whichever manager it is given, here the refresh layout, rather than into
     * the root frame.
     */
    private fun layoutList(manager: ViewManager, ui: UiContext<Any>) {
        val listAdapter = ImportantEventListAdapter(this@ImportantEventUI.vm.listItems, ViewBuilder.getContext(manager))
        val view = BindingListView<ImportantEventListItem>(ViewBuilder.getContext(manager))
        view.layoutNode.isManaged = true
        view.applyStyle(null)
        view.adapter = listAdapter
        // A zero base height together with the flex-grow class lets the list fill the space left
        // in its parent instead of sizing to its rows.
        view.layoutNode.height = 0f
        view.mergeStyle {
            backgroundColor = view.context.getColorFromTheme(R.attr.lg_color_background)
        }
        view.addStyleClass("flex-grow")
        // The list keeps a fixed resource id so it can be looked up by that id.
        view.id = jp.ne.alravel.sasanqua.R.id.important_event_list_view
        ViewBuilder.addView(manager, view)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar)
    }

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.root()
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        frame.layoutNode.isManaged = true
        frame.applyStyle(rootRule)
        // Theme attributes are resolved to concrete colours below because setColorSchemeColors
        // takes colour values, not attributes.
        val colorAttrs = listOf(R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(frame))
        refreshLayout.layoutNode.isManaged = true
        refreshLayout.applyStyle(null)
        // The layout's own child views are kept out of the flex layout
        refreshLayout.childrenSequence().forEach { it.layoutNode.isFlexItem(false) }
        refreshLayout.setColorSchemeColors(*colorAttrs.map { refreshLayout.context.getColorFromTheme(it) }
            .toIntArray())
        refreshLayout.setFlexGrow2()
        // The lambda's receiver is passed to reloadAsync, which lets the presenter end the refresh
        // task.
        refreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        refreshLayout.addStyleClass("flex-grow")
        // The list goes into the refresh layout before that layout joins the frame.
        layoutList(refreshLayout, ui)
        ViewBuilder.addView(frame, refreshLayout)
        // The loading view is added after the refresh layout, so it comes later in the frame's
        // child order.
        val loadingView = LoadingView(ViewBuilder.getContext(frame), LoadingViewUI())
        loadingView.layoutNode.isManaged = true
        loadingView.applyStyle(null)
        // If no flag is found, the chain stops at null and nothing is subscribed.
        ui.getBooleanFlag("ImportantEventPresenter:loadingKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(this@ImportantEventUI.disposables)
        ViewBuilder.addView(frame, loadingView)
        // The finished frame is attached to the Anko context and also returned.
        ViewBuilder.addView(ui, frame)
        return frame
    }
}
