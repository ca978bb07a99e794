/*
 * Builds the investment holdings screen as a frame that stacks a pull-to-refresh list under a
 * loading overlay, and styles the toolbar according to the view model's action type. The list
 * adapter is bound to the view model's cell models, so whatever the view model sets as items is
 * what the list shows. Pulling down starts the presenter's reload. A boolean flag read from the UI
 * context drives the overlay, and that subscription goes into the inherited disposables, so its
 * lifetime follows theirs.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.investment

import app.investment.view.InvestmentHoldingListAdapter
import android.content.Context
import android.view.ViewManager
import androidx.annotation.AttrRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as UiInternals
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrowDefault
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleName
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.list.BindingListView

class InvestmentHoldingUI(
    private val vm: InvestmentHoldingViewModel,
    private val presenter: InvestmentHoldingPresenter,
    private val modalId: String,
    private var onDestroyDisposable: CompositeDisposable = CompositeDisposable()
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * The swipe layout is added to the frame before the loading view, so the loading view is drawn
     * on top of the list.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.instance.fragmentContainer
        val frame = StyledFrameLayout(UiInternals.getContext(ui))
        ViewStyler.of(frame).setStyleEnabled(true)
        frame.applyStyle(rule)

        val colorAttrs = listOf(R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(UiInternals.getContext(frame))
        ViewStyler.of(swipeRefresh).setStyleEnabled(true)
        swipeRefresh.applyStyle(null)
        // This runs before the list is added, so it hides only views the refresh layout already
        // holds and leaves the list visible.
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.of(child).visible(false)
        }
        val colorContext = swipeRefresh.context
        // Each theme attribute is resolved to a color in order, so with the single attribute here
        // the spinner gets one color.
        val colors = IntArray(colorAttrs.size) { colorContext.getColorFromTheme(colorAttrs[it]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.setFlexGrowDefault()
        // A pull gesture hands the presenter's reload to the helper as the task to run for the
        // refresh.
        swipeRefresh.onRefreshWithTask { presenter.reloadAsync(this) }
        // The list is built with the refresh layout as its parent, so the pull gesture applies to
        // the list.
        swipeRefresh.layoutInvestmentHoldingList(swipeRefresh.context)
        UiInternals.addView(frame, swipeRefresh)

        val loadingView = LoadingView(UiInternals.getContext(frame), LoadingViewUI())
        ViewStyler.of(loadingView).setStyleEnabled(true)
        loadingView.applyStyle(null)
        // If the context yields no flag stream, the ?. chain skips the subscription and the
        // loading view stays in its default state.
        ui.getBooleanFlag("InvestmentHoldingPresenter:loadingInvestmentKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        UiInternals.addView(frame, loadingView)
        UiInternals.addView(ui, frame)
        return frame
    }

    /**
     * Any toolbar other than DefaultNavigationToolbar is left unchanged. requireValue reads the
     * action type, so the view model must hold one by this point. ASSET only shows the navigation
     * icon, while ORDER_SELL recolors the bar and sets it up as closable.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar !is DefaultNavigationToolbar) return

        when (vm.actionType.requireValue) {
            InvestmentHoldingViewModel.ActionType.ASSET -> toolbar.showNavigationIcon()
            InvestmentHoldingViewModel.ActionType.ORDER_SELL -> {
                toolbar.changeToolBarColor(
                        jp.ne.alravel.sasanqua.R.attr.lg_color_order_navigetion_bar_text,
                        jp.ne.alravel.sasanqua.R.attr.lg_color_sell
                )
                owner.customizeToolbarForClosableModel(toolbar)
            }
            else -> {}
        }
    }

    private fun ViewManager.layoutInvestmentHoldingList(context: Context) {
        // The adapter takes the view model's sectioned list, so each setItems call there replaces
        // the rows shown.
        val adapter = InvestmentHoldingListAdapter(vm.cellModels, context)
        val listView = BindingListView<InvestmentHoldingDataCellModel>(UiInternals.getContext(this))
        ViewStyler.of(listView).setStyleEnabled(true)
        listView.applyStyle(null)
        listView.adapter = adapter
        // A zero height combined with flex grow makes the list fill the space left in its parent
        // instead of sizing to its content.
        ViewStyler.of(listView).height = 0f
        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(R.attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        listView.applyStyleName("bg-secondary")
        listView.setFlexGrowDefault()
        UiInternals.addView(this, listView)
    }

    /**
     * The background attribute colors the bar, and the text attribute colors both the icon and the
     * title.
     */
    private fun DefaultNavigationToolbar.changeToolBarColor(
        @AttrRes textColorAttr: Int,
        @AttrRes backgroundColorAttr: Int
    ) {
        setBackgroundColor(context.getColorFromTheme(backgroundColorAttr))
        context.getColorFromTheme(textColorAttr).let {
            setIconColor(it)
            setTitleTextColor(it)
        }
        // The right button area is made transparent so the new bar color shows behind it.
        rightButtonArea.mergeStyle {
            backgroundColor = android.graphics.Color.TRANSPARENT
        }
    }
}
