/*
 * Builds the follow screen: a styled frame container holding a swipe-refresh layout that wraps the
 * bound follow list, then a loading view added after it. A pull to refresh calls
 * presenter.loadFollows, and the loading view's visibility tracks the boolean flag stored under
 * FollowPresenter.LOADING_KEY, with that subscription kept in the disposables inherited from
 * LifecycleDisposables. The list draws its rows from vm.listViewModel through FollowListAdapter.
 * The toolbar gets a close control when vm.isModal holds true, and always gets a settings icon
 * that forwards to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import simplex.laguna.core.rx.DisposableExtensions
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarAddingIcon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowListAdapter
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyCssClass
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView

class FollowUI(
    private val vm: GoldenCrossHelpState,
    private val presenter: FollowPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        // Each child below is created, given layout and style, and then attached. The
        // swipe-refresh layout goes in before the loading view, and the container is added to ui
        // last.
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.layoutOf(container).setLayoutEnabled(true)
        container.applyStyle(rule)

        val refreshColors = listOf(R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(container))
        ViewStyler.layoutOf(swipeRefresh).setLayoutEnabled(true)
        swipeRefresh.applyStyle(null)
        // the refresh layout's own child views stay out of the styled layout
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.layoutOf(child).setLayoutIncluded(false)
        }
        val refreshContext = swipeRefresh.context
        // One color is resolved per theme attribute, so the single lg_color_default entry yields a
        // one-element color array for the spinner.
        swipeRefresh.setColorSchemeColors(
            *IntArray(refreshColors.size) { ContextExtensions.colorFromAttr(refreshContext, refreshColors[it]) }
        )
        swipeRefresh.setFlexGrow()
        // The refresh handler passes its lambda receiver to presenter.loadFollows.
        swipeRefresh.onRefreshWithTask {
            presenter.loadFollows(this)
        }
        swipeRefresh.applyCssClass("flex-grow")
        // Runs with swipeRefresh as the ViewManager, so the list becomes its child. The exclusion
        // loop above has already finished, so the list keeps its layout enabled.
        swipeRefresh.layoutList(swipeRefresh.context)
        ViewBuilder.addView(container, swipeRefresh)

        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        ViewStyler.layoutOf(loadingView).setLayoutEnabled(true)
        loadingView.applyStyle(null)
        // A null flag skips the subscription, which leaves the loading view in its initial state.
        // Otherwise each emitted boolean is pushed into loadingVisible.
        ui.getBooleanFlag(FollowPresenter.LOADING_KEY)
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.let { DisposableExtensions.addTo(it, disposables) }
        ViewBuilder.addView(container, loadingView)
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Creates the list view inside the receiver and binds the adapter built from vm.listViewModel,
     * using the given context.
     */
    private fun ViewManager.layoutList(context: Context) {
        val adapter = FollowListAdapter(vm.listViewModel, context)
        val followListView = BindingListView<FollowCellModel>(ViewBuilder.getContext(this))
        ViewStyler.layoutOf(followListView).setLayoutEnabled(true)
        followListView.applyStyle(null)
        followListView.setAdapter(adapter)
        // A zero height with the flex-grow class lets the remaining space, not the content, decide
        // the list's height.
        ViewStyler.layoutOf(followListView).setHeight(0f)
        followListView.mergeStyle {
            backgroundColor(ContextExtensions.colorFromAttr(followListView.context, R.attr.lg_color_background))
        }
        followListView.mergeStyle { backgroundColor(null) }
        followListView.applyCssClass("flex-grow bg-secondary")
        // The id comes from the app's own R, not the imported library R, so the app can look up
        // the list by this id.
        followListView.id = jp.ne.alravel.sasanqua.R.id.follow_list_view
        ViewBuilder.addView(this, followListView)
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        // requireValue expects isModal to hold a value already; the close control is added only when
        // it is true.
        if (vm.isModal.requireValue()) {
            owner.customizeToolbarForClosableModel(toolbar)
        }
        // The settings icon is added whether or not the screen is modal. It has a 12dp right
        // margin, and a tap calls presenter.onSettingsClicked.
        toolbar.customizeToolbarAddingIcon(
            SasanquaFontIcons.Icon.SS_SETTING,
            styleOf { marginRight(DimensionUtils.dip(it, 12)) }
        ) {
            presenter.onSettingsClicked()
        }
    }
}
