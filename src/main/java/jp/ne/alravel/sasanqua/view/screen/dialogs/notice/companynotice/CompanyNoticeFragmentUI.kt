/*
 * Builds the notice screen's views in code: a styled frame holding a pull-to-refresh list, with a
 * loading view added after it. Pulling to refresh runs the presenter's loadAsync. The list adapter
 * reads from the view model's sectioned items. The loading view's visibility follows a boolean
 * flag read from the UI context, and that subscription goes into the inherited disposables. The
 * toolbar gets a close icon suited to the modal.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kc.StyledFrameLayout
import kc.yogaNode as flexNode
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeListItem
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R as AppR

class CompanyNoticeFragmentUI(
    private val vm: CompanyNoticeViewModel,
    private val presenter: CompanyNoticePresenter
) : LifecycleDisposables(),
    NavigationToolbarListener {

    /**
     * Each view is fully configured first; the list is added to the refresh layout, and the
     * refresh layout to the receiver, only at the end.
     */
    private fun ViewManager.buildNoticeList() {
        // Each theme attribute in this list becomes one spinner colour, so this one entry gives
        // the refresh spinner a single colour.
        val variants = listOf(R.attr.lg_color_default)

        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(this))
        swipeRefreshLayout.flexNode().setLayoutEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // The refresh indicator's own children stay out of the layout
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.flexNode().setIncludeInLayout(false)
        }

        val themeContext = swipeRefreshLayout.context
        swipeRefreshLayout.setColorSchemeColors(*IntArray(variants.size) { index ->
            themeContext.getColorFromTheme(variants[index])
        })

        swipeRefreshLayout.setFlexGrow2()

        // The receiver here is the list-building extension's ViewManager, and it is what is passed
        // to loadAsync.
        swipeRefreshLayout.onRefreshWithTask { presenter.loadAsync(this) }

        val adapter = CompanyNoticeAdapter(vm.getItems(), swipeRefreshLayout.context)
        val listView = BindingListView<CompanyNoticeListItem>(ViewBuilder.getContext(swipeRefreshLayout))
        listView.flexNode().setLayoutEnabled(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        // A zero height, together with the flex-grow and flex-basis-0 classes below, makes the
        // list's height come from the space left in the flex layout rather than from its content.
        listView.flexNode().setHeight(0f)

        listView.mergeStyle {
            setBackgroundColor(listView.context.getColorFromTheme(R.attr.lg_color_background))
        }

        listView.mergeStyle {
            setBackgroundColor(null)
        }
        listView.applyStyleClasses("flex-grow flex-basis-0 bg-secondary")
        listView.id = AppR.id.company_notice_list_view

        // The list is the refresh layout's only added child, so it is the view whose scrolling the
        // pull gesture works with.
        ViewBuilder.addView(swipeRefreshLayout, listView)
        ViewBuilder.addView(this, swipeRefreshLayout)
    }

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer

        val frameLayout = StyledFrameLayout(ViewBuilder.getContext(ui))
        frameLayout.flexNode().setLayoutEnabled(true)
        frameLayout.applyStyle(containerStyle)

        frameLayout.buildNoticeList()

        val loadingView = LoadingView(ViewBuilder.getContext(frameLayout), LoadingViewUI())
        loadingView.flexNode().setLayoutEnabled(true)
        loadingView.applyStyle(null)
        // A null flag leaves the loading view in its default state with nothing subscribed.
        // Otherwise each emitted Boolean goes to loadingVisible, and the subscription is stored in
        // disposables so it can be released with them.
        ui.getBooleanFlag("CompanyNoticePresenter:loadingImportantInfo")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)

        // The frame draws later children on top, so the loading view, added after the list, covers
        // it when visible.
        ViewBuilder.addView(frameLayout, loadingView)
        // The frame is attached to the UI context only once its children are in place, and it is
        // returned as the root view.
        ViewBuilder.addView(ui, frameLayout)
        return frameLayout
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
    }
}
