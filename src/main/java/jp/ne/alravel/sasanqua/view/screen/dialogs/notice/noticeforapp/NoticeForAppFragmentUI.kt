/*
 * Builds the view tree of the app notice tab from vm and presenter. A root frame holds a column
 * and a loading view added after it, so the loading view covers the column. The column holds the
 * notice type switch and a swipe refresh layout that wraps the list. The list rows come from
 * vm.listItems, and pulling to refresh calls presenter.reloadAsync. Subscriptions are stored in
 * disposables from LifecycleDisposables. bindToolbar gives the toolbar a close icon.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutNoticeForAppTypeCommon
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.NoticeForAppCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as flexNode
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyElevation
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView

/**
 * The app notice tab: the notifications / announcements switch on top, the list under it
 * (pull to refresh reloads both lists), and a loading view over the list.
 */
class NoticeForAppFragmentUI(private val vm: NoticeForAppViewModel, private val presenter: NoticeForAppPresenter) :
    LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.flexNode.setFlexEnabled(true)
        root.style = ViewStyle.fragmentContainer

        val column = LgView(ViewBuilder.getContext(root))
        column.flexNode.setFlexEnabled(true)
        column.style = null
        column.styleRule("flex-grow flex-basis-0")
        // The switch is bound to vm.viewTypeSelect. That selection decides which list vm places in
        // listItems.
        column.layoutNoticeForAppTypeCommon(vm.viewTypeSelect, disposables)

        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(column))
        refreshLayout.flexNode.setFlexEnabled(true)
        refreshLayout.style = null
        // This runs before the list is added, so it only reaches the refresh layout's own
        // children. They are taken out of flex layout so they keep their own positioning.
        for (child in refreshLayout.childViews()) {
            child.flexNode.setFlexItem(false)
        }
        refreshLayout.setColorSchemeColors(refreshLayout.context.attrColor(simplex.laguna.ui.R.attr.lg_color_default))
        refreshLayout.applyElevation()
        refreshLayout.styleRule("flex-grow flex-basis-0")
        // A pull hands control to presenter.reloadAsync. The receiver of the onRefresh block is
        // passed as its argument.
        refreshLayout.onRefresh {
            presenter.reloadAsync(this)
        }

        val listView = BindingListView<NoticeForAppCellModel>(ViewBuilder.getContext(refreshLayout))
        listView.flexNode.setFlexEnabled(true)
        listView.style = null
        // The adapter reads vm.listItems, so the rows change whenever the view model sets new
        // items there.
        listView.adapter = NoticeForAppAdapter(vm.listItems, refreshLayout.context)
        // A zero height, together with flex-grow and flex-basis-0, lets the list take only the
        // space left under the switch.
        listView.flexNode.setHeight(0f)
        listView.styleRule("flex-grow flex-basis-0 bg-secondary")
        listView.id = R.id.notice_for_app_list_view
        ViewBuilder.addView(refreshLayout, listView)
        ViewBuilder.addView(column, refreshLayout)
        ViewBuilder.addView(root, column)

        // The loading view is added to root after the column, so it is drawn over the switch and
        // the list.
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.flexNode.setFlexEnabled(true)
        loadingView.style = null
        // Either list loading shows the loading view.
        val flags = listOfNotNull(
            ui.getBooleanFlag("NoticeForAppPresenter:loadingImportantInfo"),
            ui.getBooleanFlag("NoticeForAppPresenter:loadingAnnouncement")
        )
        // A missing flag is dropped by listOfNotNull. If both are missing, nothing is bound and
        // the loading view keeps its initial state. Otherwise the combined value is emitted only
        // after every present flag has emitted once. The view is visible while any flag is true:
        // loading notices true and announcements false gives true.
        if (flags.isNotEmpty()) {
            Observable.combineLatest(flags) { values -> values.any { it == true } }
                .subscribe(loadingView.loadingVisible::onNext)
                .addTo(disposables)
        }
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
}
