/*
 * Builds the foreign investment holding screen: a full-size styled frame holding a pull-to-refresh
 * layout that wraps the holdings list, plus a loading overlay. The list reads its rows from
 * viewModel.items and its empty state from viewModel.loadingSubject. A pull gesture calls the
 * presenter's reloadAsync. Subscriptions made here go into the inherited disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.ViewManager

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list.ForeignInvestmentHoldingAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list.ForeignInvestmentHoldingItem

import kc.ViewStyler
import kc.StyledFrameLayout

import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.getAttrColor
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.addStyleClass
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.bindEmptyViewObservable

class ForeignInvestmentHoldingUI(
    private val viewModel: ForeignInvestmentHoldingViewModel,
    private val presenter: ForeignInvestmentHoldingPresenter
) : LifecycleDisposables() {

    /**
     * Adds the holdings list to the given parent. It is called with the refresh layout, so a pull
     * on the list triggers a reload.
     */
    private fun layoutForeignInvestmentHoldingList(manager: ViewManager, context: Context) {
        val adapter: BindingListAdapter<ForeignInvestmentHoldingItem, BindingListViewModel<ForeignInvestmentHoldingItem>> =
            ForeignInvestmentHoldingAdapter(viewModel.items, context)
        val view = BindingListView<ForeignInvestmentHoldingItem>(AnkoInternals.getContext(manager))
        ViewStyler.of(view).setEnabled(true)
        view.setStyle(null)
        view.setAdapter(adapter)
        // The zero height leaves the list's final size to applyFlexGrow below.
        ViewStyler.of(view).setHeight(0f)
        view.mergeStyle {
            backgroundColor = view.context.getAttrColor(R.attr.lg_color_background)
        }
        view.mergeStyle {
            backgroundColor = null
        }
        view.addStyleClass("bg-secondary")
        // The empty message text comes from a string resource formatted against the passed
        // context.
        adapter.useEmptyMessage(StringResources.formatMessage(context, jp.ne.alravel.sasanqua.R.string.M0022))
        // The empty view is tied to the same loading subject the view model exposes, so the empty
        // message depends on the loading state and not only on an empty item list.
        adapter.bindEmptyViewObservable(viewModel.loadingSubject)
        view.applyFlexGrow()
        AnkoInternals.addView(manager, view)
    }

    /**
     * Builds the whole tree and adds the root frame to ui.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule: StyleRule = ViewStyle.fragmentContainer
        val layout = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(layout).setEnabled(true)
        layout.setStyle(rule)

        val colors = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(layout))
        ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        swipeRefreshLayout.setStyle(null)
        for (child in swipeRefreshLayout.childViews()) {
            ViewStyler.of(child).setEnabled(false)
        }
        // Refresh indicator colors are resolved from theme attributes
        val colorContext = swipeRefreshLayout.context
        // Each theme attribute in colors becomes one resolved color. With the single entry above,
        // the indicator gets one color.
        swipeRefreshLayout.setColorSchemeColors(*IntArray(colors.size) { colorContext.getAttrColor(colors[it]) })
        swipeRefreshLayout.applyFlexGrow()
        // A pull-to-refresh hands reloading to the presenter.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }
        swipeRefreshLayout.addStyleClass("flex-grow")
        layoutForeignInvestmentHoldingList(swipeRefreshLayout, swipeRefreshLayout.context)
        AnkoInternals.addView(layout, swipeRefreshLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(layout), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.setStyle(null)
        // The flag is nullable. When it is absent, nothing is subscribed and the overlay keeps its
        // default visibility. Otherwise each emitted value drives loadingVisible, and the
        // subscription is kept in disposables so it can be released with the lifecycle.
        ui.getBooleanFlag("ForeignInvestmentHoldingPresenter:loadingForeignInvestmentKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.let { it.addTo(disposables) }
        AnkoInternals.addView(layout, loadingView)

        AnkoInternals.addView(ui, layout)
        return layout
    }

}
