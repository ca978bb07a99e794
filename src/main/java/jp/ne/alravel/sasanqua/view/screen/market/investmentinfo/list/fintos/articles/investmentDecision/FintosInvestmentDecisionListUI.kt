/*
 * Builds the list screen in code: a frame layout holds a swipe-to-refresh layout, which holds a
 * binding list view fed by the view model's article holder. Pulling to refresh runs the
 * presenter's reload task. The empty-state message is driven by the view model's list-updated
 * subject. Styling is enabled on each view through ViewStyler and applyStyle before the view is
 * added to its parent.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.FintosArticlesAdapter
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesCellModelBase
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.views.list.bindEmptyViewObservable
import simplex.laguna.ui.views.list.useEmptyMessageDefaults

class FintosInvestmentDecisionListUI(
    val presenter: FintosInvestmentDecisionListPresenter,
    private val vm: FintosInvestmentDecisionViewModel
) : LifecycleDisposables() {
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.rule()
        val rootLayout = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(rootLayout).setEnabled(true)
        rootLayout.applyStyle(rule)

        // The indicator cycles through one color per listed attribute, so with this single entry
        // it only uses the default color.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(rootLayout))
        ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // Styling is turned off for any children the refresh layout already holds, so only the
        // layout itself is styled.
        for (child in swipeRefreshLayout.childrenSequence()) {
            ViewStyler.of(child).setEnabled(false)
        }
        // resolve the theme attributes into the refresh indicator colors
        val colorContext = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { getColorFromTheme(colorContext, colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow()
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }

        // The adapter is bound to vm.articleHolder.articles, so every publishList call in the view
        // model changes the displayed rows.
        val adapter = FintosArticlesAdapter(vm.articleHolder.articles, swipeRefreshLayout.context)
        val articleListView = BindingListView<FintosArticlesCellModelBase>(AnkoInternals.getContext(swipeRefreshLayout))
        ViewStyler.of(articleListView).setEnabled(true)
        articleListView.applyStyle(null)
        articleListView.adapter = adapter
        ViewStyler.of(articleListView).setHeight(0F)
        articleListView.mergeStyle {
            backgroundColor = getColorFromTheme(articleListView.context, LagunaR.attr.lg_color_background)
        }
        articleListView.mergeStyle {
            backgroundColor = null
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }
        // M2103 is the text for the adapter's default empty message.
        articleListView.bindingListAdapter.useEmptyMessageDefaults(
            StringResources.formatMessage(articleListView.context, R.string.M2103)
        )
        // The empty view follows emissions on vm.listUpdatedSubject rather than the item stream.
        articleListView.bindingListAdapter.bindEmptyViewObservable(vm.listUpdatedSubject)
        articleListView.setFlexGrow()
        // The fragment finds the list by this id to track and restore its scroll position.
        articleListView.id = R.id.fintos_investment_decision_scroll_view

        // list inside the refresh layout inside the root layout
        AnkoInternals.addView(swipeRefreshLayout, articleListView)
        // Views are attached innermost first, and the root is returned after it has been added to
        // the Anko context.
        AnkoInternals.addView(rootLayout, swipeRefreshLayout)
        AnkoInternals.addView(ui, rootLayout)
        return rootLayout
    }
}
