/*
 * Builds the foreign stock holding screen in code: a full-size frame holding a pull-to-refresh
 * list with a loading overlay stacked above it. createView connects the pull gesture to the
 * presenter's reload and fills the list from the view model's list adapter. It also feeds a
 * boolean flag read from the UI context into the overlay's visibility, keeping that subscription
 * in the inherited disposables. bindToolbar styles the toolbar from the view model's current
 * action type, so that subject must already hold a value when it runs.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock

import android.content.Context
import android.graphics.Color
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.ForeignStockDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.ForeignStockHoldingSectionAdapter
import kc.StyledFrameLayout
import kc.yogaNode as style
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView
import simplex.laguna.ui.style.applyDefaultStyle

class ForeignStockHoldingUI(
    private val vm: ForeignStockHoldingViewModel,
    private val presenter: ForeignStockHoldingPresenter
) : LifecycleDisposables(),
    NavigationToolbarListener {

    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(ViewInternals.getContext(ui))
        frameLayout.style.fillParent = true
        frameLayout.applyStyle(rule)

        val refreshColorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewInternals.getContext(frameLayout))
        swipeRefreshLayout.style.fillParent = true
        swipeRefreshLayout.applyStyle(null)

        // Only the children the refresh layout already has at this point are marked as not
        // included; the list is added later, so this loop does not touch it.
        swipeRefreshLayout.childrenSequence().forEach {
            it.style.setIncluded(false)
        }

        // Tint the refresh indicator with the theme colours
        val themeContext = swipeRefreshLayout.context
        // One colour per theme attribute, in the same order; with the single attribute listed, the
        // indicator spins in one colour.
        val refreshColors = IntArray(refreshColorAttrs.size) { index ->
            themeContext.getColorFromTheme(refreshColorAttrs[index])
        }
        swipeRefreshLayout.setColorSchemeColors(*refreshColors)

        swipeRefreshLayout.setFlexBasis()

        // Each pull gesture runs the presenter's reloadAsync through onRefreshWithTask.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }

        swipeRefreshLayout.applyClasses("flex-grow")

        // The list becomes the refresh layout's child before the refresh layout is added to the
        // frame.
        swipeRefreshLayout.layoutForeignStockHoldingList(swipeRefreshLayout.context)
        ViewInternals.addView(frameLayout, swipeRefreshLayout)

        val loadingView = LoadingView(ViewInternals.getContext(frameLayout), LoadingViewUI())
        loadingView.style.fillParent = true
        loadingView.applyStyle(null)
        // Forward the presenter's loading state to the loading overlay
        ui.getBooleanFlag("ForeignStockHoldingPresenter:loadingForeignStockKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        // Added after the refresh layout, so the overlay is drawn above the list in the frame.
        ViewInternals.addView(frameLayout, loadingView)

        ViewInternals.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * Creates the list from the view model's adapter and adds it to the receiver, which here is
     * the refresh layout.
     */
    private fun ViewManager.layoutForeignStockHoldingList(context: Context) {
        val adapter = ForeignStockHoldingSectionAdapter(vm.listAdapter, context)
        val listView = BindingListView<ForeignStockDataCellModel>(ViewInternals.getContext(this))
        listView.style.fillParent = true
        listView.applyStyle(null)
        listView.setAdapter(adapter)
        // A zero height together with the flex-grow and flex-basis-0 classes makes the list fill
        // the space left over, not size itself to its rows.
        listView.style.height = 0F
        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(R.attr.lg_color_background)
        }
        // This clears the theme background merged just above, so the remaining background comes
        // from the bg-secondary class applied next.
        listView.mergeStyle {
            backgroundColor = null
        }
        listView.applyClasses("flex-grow flex-basis-0 bg-secondary")
        listView.id = jp.ne.alravel.sasanqua.R.id.lg_scrollable_foreign_holding_list_view
        ViewInternals.addView(this, listView)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Toolbars of any other type are left as they are.
        if (toolbar !is DefaultNavigationToolbar) return

        // requireValue needs the subject to hold a value already. ASSET uses the default style,
        // ORDER_SELL uses the sell colours and a closable toolbar, and any other type changes
        // nothing.
        when (vm.actionTypeSubject.requireValue()) {
            ForeignStockHoldingViewModel.ActionType.ASSET -> {
                toolbar.applyDefaultStyle()
            }
            ForeignStockHoldingViewModel.ActionType.ORDER_SELL -> {
                toolbar.applyToolbarColors(
                    textColorResId = jp.ne.alravel.sasanqua.R.attr.lg_color_order_navigetion_bar_text,
                    backgroundColorResId = jp.ne.alravel.sasanqua.R.attr.lg_color_sell
                )
                owner.customizeToolbarForClosableModel(toolbar)
            }
            else -> {
            }
        }
    }

    /**
     * Resolves both attributes from the toolbar's theme; one colour serves the icons and the
     * title, and the right button area is made transparent so the new background shows through it.
     */
    fun DefaultNavigationToolbar.applyToolbarColors(
        textColorResId: Int,
        backgroundColorResId: Int
    ) {
        setBackgroundColor(context.getColorFromTheme(backgroundColorResId))
        val iconColor = context.getColorFromTheme(textColorResId)
        setIconColor(iconColor)
        setTitleTextColor(iconColor)
        rightButtonArea.mergeStyle {
            backgroundColor = Color.TRANSPARENT
        }
    }
}
