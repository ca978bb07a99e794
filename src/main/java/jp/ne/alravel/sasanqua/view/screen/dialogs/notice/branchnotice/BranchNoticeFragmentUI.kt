/*
 * Builds the branch notice screen as a flex frame holding a pull-to-refresh list of notice cells,
 * with a loading overlay on top. Pulling down calls presenter.loadAsync. The list is fed from
 * vm.cells and shows an empty message tied to vm.loadingState. The overlay follows a boolean flag
 * read from the UI context, and that subscription goes into the inherited disposables. bindToolbar
 * separately gives the host fragment's toolbar a close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice

import io.reactivex.rxkotlin.addTo
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list.BranchNoticeCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.core.rx.DisposableExtensions
import simplex.laguna.ui.R
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromTheme
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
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

class BranchNoticeFragmentUI(
    private val vm: BranchNoticeState,
    private val presenter: BranchNoticePresenter,
) : LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer()
        val root = StyledFrameLayout(ViewBuilder.contextOf(ui))
        ViewStyler.of(root).setLayoutEnabled(true)
        root.applyStyleRule(rule)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.contextOf(root))
        ViewStyler.of(swipeRefresh).setLayoutEnabled(true)
        swipeRefresh.applyStyleRule(null)
        // The refresh indicator children are kept out of the layout
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.of(child).setIncludeInLayout(false)
        }
        val themeContext = swipeRefresh.context
        // Resolves one color per theme attribute in colorAttrs order; with the single attribute
        // here, the spinner gets a one-color scheme.
        val colors = IntArray(colorAttrs.size) { index -> themeContext.colorFromTheme(colorAttrs[index]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.flexGrow()
        // Each pull-down passes the lambda's receiver to presenter.loadAsync, so the presenter's
        // load drives the refresh task.
        swipeRefresh.onRefreshWithTask {
            presenter.loadAsync(this)
        }

        val adapter: BindingListAdapter<BranchNoticeCellModel, BindingListViewModel<BranchNoticeCellModel>> =
            BranchNoticeAdapter(vm.cells, swipeRefresh.context)
        val listView = BindingListView<BranchNoticeCellModel>(ViewBuilder.contextOf(swipeRefresh))
        ViewStyler.of(listView).setLayoutEnabled(true)
        listView.applyStyleRule(null)
        listView.adapter = adapter
        // A zero height combined with flex-grow and flex-basis-0 lets the list fill the space left
        // in the refresh layout instead of sizing to its content.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.colorFromTheme(R.attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        // This style string is applied after both mergeStyle blocks, so it sets the list's final
        // flex sizing and background.
        listView.applyStyle("flex-grow flex-basis-0 bg-secondary")
        // Shown by the adapter when the list has no cells; the text comes from string resource
        // M1106.
        adapter.useEmptyMessage(
            StringResources.formatMessage(
                listView.context,
                jp.ne.alravel.sasanqua.R.string.M1106
            )
        )
        // Display of the empty view is bound to vm.loadingState.
        adapter.bindEmptyViewObservable(vm.loadingState)
        // A fixed id lets other code find this list view by id.
        listView.id = jp.ne.alravel.sasanqua.R.id.branch_notice_list_view
        ViewBuilder.addView(swipeRefresh, listView)
        ViewBuilder.addView(root, swipeRefresh)

        //region 重要なお知らせ読み込み中
        val loadingView = LoadingView(ViewBuilder.contextOf(root), LoadingViewUI())
        ViewStyler.of(loadingView).setLayoutEnabled(true)
        loadingView.applyStyleRule(null)
        // If the context has no such flag, the result is null; nothing is subscribed and the
        // overlay keeps its initial visibility.
        val loadingObservable = ui.getBooleanFlag("BranchNoticePresenter:loadingImportantInfo")
        if (loadingObservable != null) {
            val loadingVisible = loadingView.loadingVisible
            // Each emitted boolean is forwarded to loadingVisible. The subscription is added to
            // disposables so it is released with the lifecycle.
            loadingObservable.subscribe(loadingVisible::onNext)?.let {
                it.addTo(disposables)
            }
        }
        ViewBuilder.addView(root, loadingView)
        //endregion

        ViewBuilder.addView(ui, root)
        // Returned only after being attached to ui.
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Gives the toolbar the close icon from customizeToolbarForClosableModel for this
        // dialog-style screen.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
}
