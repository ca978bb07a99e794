/*
 * Builds the investment information list screen with Anko and yoga layout: a root holding a top
 * report area, a pull-to-refresh scroll area and a loading overlay. Subclasses fill each area
 * through the four ViewManager extension hooks. The base class binds each section's visibility to
 * the view model's observables and sends refreshes to the presenter. Every subscription is added
 * to the inherited disposable, so its lifetime follows LifecycleDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as yoga
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.backgroundColorRsc
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView

/**
 * Holds the view model that drives section visibility and the presenter that performs reloads;
 * both are fixed at construction.
 */
abstract class BaseInvestmentInfoListUI<in VM : BaseInvestmentInfoListViewModel>(
    private val vm: VM,
    private val presenter: BaseInvestmentInfoListPresenter<VM>
) : LifecycleDisposables() {
    /**
     * Builds the tree from the bottom up: each child is configured, filled by its hook and
     * subscribed before it is attached, and root is attached to ui last and returned.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule: StyleRule = ViewStyle.rule()
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yoga.setEnabled(true)
        root.applyStyle(rule)
        root.backgroundColorRsc = "bg-secondary"

        // top view
        val topView = LgView(AnkoInternals.getContext(root))
        topView.yoga.setEnabled(true)
        topView.applyStyle(null)
        topView.addTopReportView()
        AnkoInternals.addView(root, topView)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(root))
        swipeRefreshLayout.yoga.setEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // the layout's own child views, before any content is added
        for (child in swipeRefreshLayout.childrenSequence()) {
            // These children are kept out of yoga so the refresh spinner that SwipeRefreshLayout
            // creates keeps its own placement instead of taking a flex slot.
            child.yoga.setIncludeInLayout(false)
        }
        val themeContext = swipeRefreshLayout.context
        // Resolves each theme attribute to a color; with the single attribute listed, the spinner
        // gets one color.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = themeContext.getColorFromTheme(colorAttrs[i])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexGrow()
        // A pull gesture hands the reload to the presenter.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        scrollView.yoga.setEnabled(true)
        scrollView.applyStyle(null)
        scrollView.yoga.setEnabled(true)
        scrollView.flexGrow()
        // A zero base height plus flexGrow makes the scroll view take the space left in the swipe
        // area rather than its content's height, and SCROLL overflow lets the column run past that
        // height.
        scrollView.yoga.setHeight(0.0f)
        scrollView.yoga.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = jp.ne.alravel.sasanqua.R.id.fintos_list_scroll_view

        val column = LgView(AnkoInternals.getContext(scrollView))
        column.yoga.setEnabled(true)
        column.applyStyle(null)

        val contentView = LgView(AnkoInternals.getContext(column))
        contentView.yoga.setEnabled(true)
        contentView.applyStyle(null)
        contentView.addContentView()
        // Content shows only when the view model has the empty-view flag on and at least one cell
        // model.
        vm.showContent
            .subscribe(contentView.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(column, contentView)

        val emptyStateView = LgView(AnkoInternals.getContext(column))
        emptyStateView.yoga.setEnabled(true)
        emptyStateView.applyStyle(null)
        emptyStateView.addEmptyStateView(emptyStateView.context)
        // Shown when the flag is on but the list is empty, so at most one of content and empty
        // state is visible at a time.
        vm.showEmptyState
            .subscribe(emptyStateView.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(column, emptyStateView)

        val emptyViewToggle = LgView(AnkoInternals.getContext(column))
        emptyViewToggle.yoga.setEnabled(true)
        emptyViewToggle.applyStyle(null)
        emptyViewToggle.addEmptyViewToggle()
        // Driven directly by the flag, so the toggle area shows whenever the flag is true,
        // whatever the list holds.
        vm.enableEmptyView
            .subscribe(emptyViewToggle.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(column, emptyViewToggle)

        AnkoInternals.addView(scrollView, column)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)
        AnkoInternals.addView(root, swipeRefreshLayout)

        // The loading overlay's visibility comes from a host flag, not from the view model.
        val loadingView = LoadingView(AnkoInternals.getContext(root), LoadingViewUI())
        loadingView.yoga.setEnabled(true)
        loadingView.applyStyle(null)
        // getBooleanFlag returns null when the host runs no API tasks. Then no subscription is made and the loading view never
        // receives visibility updates.
        ui.getBooleanFlag("BaseInvestmentInfoListPresenter:loadingKey")?.subscribe(loadingView.loadingVisible::onNext)?.addTo(disposable)
        AnkoInternals.addView(root, loadingView)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * コンテンツ領域に配置するビューを追加する
     */
    abstract fun ViewManager.addContentView()

    /**
     * 空プレースホルダに対するビューを追加する
     */
    abstract fun ViewManager.addEmptyStateView(context: Context)

    /**
     * 空プレースホルダ用のビューの切り替え領域に対するビューを追加する
     */
    abstract fun ViewManager.addEmptyViewToggle()

    /**
     * トップに配置するビューを追加する
     */
    abstract fun ViewManager.addTopReportView()
}
