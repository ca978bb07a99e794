/*
 * Builds the new-articles screen as a frame holding a pull-to-refresh layout that wraps the
 * article list, with a loading overlay added on top. The list takes its data from the view model's
 * list holder, shows a message when empty, and ties its empty view to the view model's loading
 * subject. Pulling to refresh runs the presenter's reload. When the owner is an ApiLoadingHost,
 * the overlay follows whether any of three named loading keys is active. Subscriptions go into a
 * disposable set that bindLifecycle replaces, so a view created before a later bindLifecycle loses
 * its overlay subscription.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles

import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.FintosArticlesAdapter
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy

import kc.ViewStyler
import kc.StyledFrameLayout

import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.bindEmptyViewObservable

/**
 * フィントス新着記事一覧の UI
 */
class FintosNewArticlesListUI(
    val presenter: FintosNewArticlesListPresenter,
    private val vm: FintosNewArticlesViewModel
) : LifecycleDisposables() {

    override fun bindLifecycle(lifecycle: Lifecycle) {
        super.bindLifecycle(lifecycle)
        // Dispose whatever an earlier view subscribed, then swap in a set tied to the given
        // lifecycle.
        disposables.dispose()
        disposables = lifecycle.disposeOnDestroy()
    }

    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(frame).setEnabled(true)
        frame.applyStyleRule(rule)

        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(frame))
        ViewStyler.of(refreshLayout).setEnabled(true)
        refreshLayout.applyStyleRule(null)
        // Turn styling off on any children the refresh layout already has, so only the layout
        // itself is styled.
        for (child in refreshLayout.childrenSequence()) {
            ViewStyler.of(child).setEnabled(false)
        }
        val colorContext = refreshLayout.context
        // Resolve each theme attribute to a concrete color in order; with the single attribute
        // listed, the spinner uses one color.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = colorContext.getColorFromTheme(colorAttrs[i])
        }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.flexGrow()
        // A pull runs the presenter's reload as a task.
        refreshLayout.onRefreshWithTask(presenter::reloadAsync)

        val dataSource = vm.listHolder.adapter
        val articlesAdapter = FintosArticlesAdapter(dataSource, refreshLayout.context)
        val listView = BindingListView<FintosArticlesCellModelBase>(AnkoInternals.getContext(refreshLayout))
        ViewStyler.of(listView).setEnabled(true)
        listView.applyStyleRule(null)
        listView.adapter = articlesAdapter
        ViewStyler.of(listView).height = 0f
        listView.mergeStyle {
            backgroundColorAttr = LagunaR.attr.lg_color_background
        }
        // This second merge runs after the first, clearing any resource color and setting the
        // secondary background attribute over the default one.
        listView.mergeStyle {
            backgroundColorRes = null
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        listView.bindingListAdapter.useEmptyMessage(StringResources.getMessage(listView.context, R.string.M2101))
        // The empty view is bound to the loading subject, so its display follows the view model's
        // loading state rather than only the list size.
        listView.bindingListAdapter.bindEmptyViewObservable(vm.loadingSubject)
        listView.flexGrow()
        // The fragment looks the list up by this id to save and restore its scroll position.
        listView.id = R.id.fintos_new_articles_scroll_view
        AnkoInternals.addView(refreshLayout, listView)
        AnkoInternals.addView(frame, refreshLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(frame), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyStyleRule(null)
        // If the owner is not an ApiLoadingHost, no subscription is made and nothing here drives
        // the overlay's visibility.
        val apiMixinAware = ui.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            val loadingAny = apiMixinAware.loadingAny(
                listOf(
                    "FintosNewArticlesPresenter:loadingHoldingKey",
                    "FintosNewArticlesPresenter:loadingMoreHoldingKey",
                    "FintosNewArticlesPresenter:detailArticlesLoadingKey"
                )
            )
            val loadingVisible = loadingView.loadingVisible
            // Each emission of the combined loading state is pushed into the overlay's visibility
            // subject until the disposable set is disposed.
            loadingAny.subscribe(loadingVisible::onNext).addTo(disposables)
        }
        // Added after the refresh layout, so in the frame the overlay is drawn above the list.
        AnkoInternals.addView(frame, loadingView)
        AnkoInternals.addView(ui, frame)
        return frame
    }
}
