/*
 * Builds a screen with a pull-to-refresh list of margin-holding cells and a loading overlay, and
 * styles the host toolbar as a closable modal. createView nests the list view inside a
 * SwipeRefreshLayout, which sits inside a styled frame container. The list is fed from
 * vm.listCellModels through MarginHoldingAdapter, and each pull gesture goes to presenter.reload.
 * A boolean flag read from the Anko context drives the loading overlay, and that subscription is
 * kept in the inherited disposables. bindToolbar does not depend on createView and only touches
 * toolbars that are DefaultNavigationToolbar.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.extensions.setToolbarColors
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingAdapter
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.MarginHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView

class MarginHoldingModalUI(
    private val vm: MarginHoldingDialogModel,
    val presenter: MarginHoldingModalPresenter
): LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.instance.getFragmentContainer()
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(rule)

        val refreshColors = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(container))
        ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // Only children that exist at this moment are switched off; the list view is attached
        // afterwards, so its own styler stays enabled.
        swipeRefreshLayout.childrenSequence().forEach { ViewStyler.of(it).setEnabled(false) }
        val swipeContext = swipeRefreshLayout.context
        // Resolves each theme attribute to a concrete color; with the single entry in
        // refreshColors this gives a one-element array for the spinner.
        val colors = IntArray(refreshColors.size) { swipeContext.getColorFromTheme(refreshColors[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexGrow()
        // Each pull calls presenter.reload, passing the receiver supplied by onRefreshWithTask.
        swipeRefreshLayout.onRefreshWithTask { presenter.reload(this) }

        val adapter = MarginHoldingAdapter(vm.listCellModels, swipeRefreshLayout.context)
        val listView = BindingListView<MarginHoldingDataCellModel>(AnkoInternals.getContext(swipeRefreshLayout))
        ViewStyler.of(listView).setEnabled(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        // Zero height, together with flex-basis-0 and flex-grow below, lets the list fill the
        // space the flex layout leaves rather than sizing to its content.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle { setBackgroundColor(listView.context.getColorFromTheme(R.attr.lg_color_background)) }
        listView.mergeStyle { setBackgroundColor(null) }
        listView.applyStyleClass("flex-grow flex-basis-0 bg-secondary")
        listView.id = jp.ne.alravel.sasanqua.R.id.lg_scrollable_margin_holding_view
        AnkoInternals.addView(swipeRefreshLayout, listView)
        AnkoInternals.addView(container, swipeRefreshLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(container), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        val loadingVisible = loadingView.loadingVisible
        // If getBooleanFlag returns null, nothing is subscribed and the overlay keeps its initial
        // visibility; otherwise every flag value is pushed into loadingVisible until the
        // disposables are cleared.
        ui.getBooleanFlag("MarginHoldingModalPresenter:loadingMarginKey")
            ?.subscribe(loadingVisible::onNext)
            ?.addTo(disposables)
        // Added after the refresh layout, so the overlay is the container's last child.
        AnkoInternals.addView(container, loadingView)
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * Toolbars of any other type are left untouched; for a DefaultNavigationToolbar the close icon
     * is set first and the colors after it.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.let { navigationToolbar ->
            owner.customizeToolbarForClosableModel(
                toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
                jp.ne.alravel.sasanqua.R.attr.lg_color_order_navigetion_bar_text_primary
            )
            navigationToolbar.setToolbarColors(
                jp.ne.alravel.sasanqua.R.attr.lg_color_order_navigetion_bar_text_primary,
                jp.ne.alravel.sasanqua.R.attr.lg_color_primary
            )
        }
    }
}
