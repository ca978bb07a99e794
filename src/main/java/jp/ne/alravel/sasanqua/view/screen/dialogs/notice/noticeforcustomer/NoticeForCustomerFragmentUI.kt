/*
 * Builds the notice screen's view tree in code: a frame layout holding a pull-to-refresh layout
 * around the binding list, with a loading overlay on top. Pulling to refresh calls the presenter's
 * reloadAsync. The list is fed from the view model's bindingListViewModel through
 * NoticeForCustomerAdapter. The view model's enableEmptyView and loading streams drive the empty
 * message and the loading view, and the loading subscription is added to the inherited
 * disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import io.reactivex.rxkotlin.addTo
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list.NoticeForCustomerCellItem
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.ui.R
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleString
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.views.list.bindEmptyViewObservable

class NoticeForCustomerFragmentUI(
    private val vm: NoticeForCustomerViewModel,
    private val presenter: NoticeForCustomerPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // The toolbar gets the close icon; owner is the fragment the toolbar belongs to.
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }

    override fun createView(ui: AnkoContext<Any>): kc.StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = kc.StyledFrameLayout(AnkoInternals.getContext(ui))
        kc.ViewStyler.of(frameLayout).setEnabled(true)
        applyStyle(frameLayout, rule)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(frameLayout))
        kc.ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        applyStyle(swipeRefreshLayout, null)
        // Only the children present at this point are visited, the refresh layout's own ones; the
        // list view is added further down, so it is not among them.
        for (child in swipeRefreshLayout.childrenSequence()) {
            kc.ViewStyler.of(child).setEnabled(false)
        }
        // Resolve the color attributes against the layout's theme
        val swipeContext = swipeRefreshLayout.context
        // One color per attribute: with the single lg_color_default entry this yields a
        // one-element array.
        val colors = IntArray(colorAttrs.size) { i -> swipeContext.colorFromAttr(colorAttrs[i]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow()
        // The pull gesture passes the lambda's receiver to presenter.reloadAsync.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }

        val adapter = NoticeForCustomerAdapter(vm.bindingListViewModel, swipeRefreshLayout.context)
        val listView = BindingListView<NoticeForCustomerCellItem>(AnkoInternals.getContext(swipeRefreshLayout))
        kc.ViewStyler.of(listView).setEnabled(true)
        applyStyle(listView, null)
        listView.adapter = adapter
        kc.ViewStyler.of(listView).setHeight(0F)
        mergeStyle(listView) {
            setBackgroundColor(listView.context.colorFromAttr(R.attr.lg_color_background))
        }
        // Merged after the previous block, so the background color set there is cleared again; the
        // style string below is applied last of the three.
        mergeStyle(listView) {
            setBackgroundColor(null)
        }
        // flex-grow with flex-basis-0 lets the list take the free space in the refresh layout
        // rather than sizing from its content.
        applyStyleString(listView, "flex-grow flex-basis-0 bg-secondary")
        // Message shown when the list has no items; M1103 is formatted from resources with the
        // list's context.
        listView.bindingListAdapter.useEmptyMessage(
            StringResources.formatMessage(listView.context, jp.ne.alravel.sasanqua.R.string.M1103)
        )
        // Whether the empty view shows follows vm.enableEmptyView.
        listView.bindingListAdapter.bindEmptyViewObservable(vm.enableEmptyView)
        // NoticeForCustomerFragment finds the list by this id to track its scroll position.
        listView.id = jp.ne.alravel.sasanqua.R.id.notice_for_customer_list_view
        AnkoInternals.addView(swipeRefreshLayout, listView)
        AnkoInternals.addView(frameLayout, swipeRefreshLayout)

        // Added to the frame layout after the refresh layout, and a frame layout draws later
        // children on top, so this overlays the list.
        val loadingView = LoadingView(AnkoInternals.getContext(frameLayout), LoadingViewUI())
        kc.ViewStyler.of(loadingView).setEnabled(true)
        applyStyle(loadingView, null)
        // Each loading value from the view model is pushed into loadingVisible; keeping the
        // subscription in disposables lets it be released with the others.
        val disposable = vm.loading.subscribe(loadingView.loadingVisible::onNext)
        disposable.addTo(disposables)
        AnkoInternals.addView(frameLayout, loadingView)
        // The frame layout is attached to the Anko context before it is returned as the root view.
        AnkoInternals.addView(ui, frameLayout)
        return frameLayout
    }
}
