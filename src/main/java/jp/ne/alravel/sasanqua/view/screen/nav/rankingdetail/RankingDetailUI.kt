/*
 * Builds the ranking detail screen in code as a frame root holding one column, which stacks a
 * picker row, a swipe-to-refresh list and a loading overlay in that order. The list adapter and
 * the two pickers read their data from the view model, while pull-to-refresh hands control to the
 * presenter's reloadAsync. The loading overlay's visibility follows a boolean flag looked up on
 * the Anko context, and that subscription is added to the inherited disposables.
 * updateToolbarColor is separate from view creation and needs vm.displayType to already hold a
 * value, because it reads it through requireValue.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail

import android.content.Context
import android.graphics.Color
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.StockRankingType
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createRefinementPickerButton
import jp.ne.alravel.sasanqua.view.components.createSmallPickerButton
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailListAdapter
import jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list.RankingDetailListItem
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.lgPicker
import simplex.laguna.ui.views.list.BindingListView

class RankingDetailUI(
    private val vm: RankingDetailViewModel,
    private val presenter: RankingDetailPresenter
) : LifecycleDisposables() {

    /**
     * The column's children are added in a fixed order: the picker row first (inside
     * layoutPicker), then the refresh layout, then the loading view. The root is attached to the
     * context only after the whole tree is built.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.applyStyle(rule)
        root.applyClasses("bg-secondary")

        val column = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(column).setEnabled(true)
        column.applyStyle(null)
        column.applyClasses("flex-grow")

        layoutPicker(column, ui)

        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(column))
        ViewStyler.of(refreshLayout).setEnabled(true)
        refreshLayout.applyStyle(null)
        // The refresh layout's own indicator views stay out of the flex layout
        for (child in refreshLayout.childrenSequence()) {
            ViewStyler.of(child).setIncludedInLayout(false)
        }
        val themeContext = refreshLayout.context
        // Resolves one color for each theme attribute in colorAttrs. With the single attribute
        // listed above, the refresh layout gets a one-element color scheme.
        val colors = IntArray(colorAttrs.size) { themeContext.getColorFromTheme(colorAttrs[it]) }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setFlexGrow2()
        // Pulling to refresh passes this block's receiver to presenter.reloadAsync, so the reload
        // is started by the presenter and not by this view.
        refreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        refreshLayout.applyClasses("flex-grow")
        layoutCardList(refreshLayout, refreshLayout.context)
        AnkoInternals.addView(column, refreshLayout)

        val loadingView = LoadingView(AnkoInternals.getContext(column), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        // If no flag exists under this key, the safe calls skip the subscription and the overlay
        // is never driven. Otherwise each emitted boolean is pushed into loadingVisible.
        ui.getBooleanFlag("RankingDetailPresenter:loadRankingKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        AnkoInternals.addView(column, loadingView)

        AnkoInternals.addView(root, column)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Creates the adapter from vm.items and the list view that uses it, then adds the list to the
     * refresh layout passed in as manager.
     */
    private fun layoutCardList(manager: ViewManager, context: Context) {
        val cardAdapter = RankingDetailListAdapter(
            vm.items,
            context
        )
        val listView = BindingListView<RankingDetailListItem>(AnkoInternals.getContext(manager))
        ViewStyler.of(listView).setEnabled(true)
        listView.applyStyle(null)
        listView.adapter = cardAdapter
        // A zero height combined with flex-grow lets the list take whatever vertical space the
        // refresh layout has left.
        ViewStyler.of(listView).setHeight(0f)
        listView.mergeStyle {
            backgroundColor = listView.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_background)
        }
        listView.mergeStyle {
            backgroundColor = null
        }
        listView.applyClasses("flex-grow bg-secondary")
        listView.setFlexGrow2()
        listView.id = R.id.lg_scrollable_ranking_detail_list_view
        AnkoInternals.addView(manager, listView)
    }

    /**
     * Builds a 50dp row holding a 200dp ranking-type picker, a spacer and an 80dp sort-type
     * picker, then adds the row to the column.
     */
    private fun layoutPicker(manager: ViewManager, ui: AnkoContext<Any>) {
        val pickerRow = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(pickerRow).setEnabled(true)
        pickerRow.applyStyle(null)
        pickerRow.setHeight2(pickerRow.dip(50))
        pickerRow.applyClasses("items-center flex-row px-md")
        pickerRow.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_content_background
        }
        pickerRow.lgPicker(vm.rankingTypeSelect, { it.createSmallPickerButton<StockRankingType>() }) {
            setWidth2(dip(200))
            id = R.id.ranking_sort_type_picker
            // Each picker is registered on the Anko context under its own view id, so the two
            // pickers need distinct ids.
            registerShowPicker(ui, id)
        }
        val spacer = LgView(AnkoInternals.getContext(pickerRow))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.applyStyle(null)
        // A flex basis of zero plus flex-grow makes the spacer absorb the row's free width, which
        // pushes the sort picker against the right padding.
        spacer.applyClasses("flex-basis-0 flex-grow")
        AnkoInternals.addView(pickerRow, spacer)
        pickerRow.lgPicker(vm.sortTypeSelect, ::createRefinementPickerButton) {
            setWidth2(dip(80))
            setHeight2(dip(50))
            id = R.id.ranking_detail_sort_type_picker
            registerShowPicker(ui, id)
        }
        AnkoInternals.addView(manager, pickerRow)
    }

    fun updateToolbarColor(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            // Only TRADE and TRADE_MARGIN_OPEN_BUY use the buy color, and only
            // TRADE_MARGIN_OPEN_SELL uses the sell color. Every other display type, and any
            // toolbar that is not a DefaultNavigationToolbar, is left unchanged.
            when (vm.displayType.requireValue) {
                DisplayType.TRADE, DisplayType.TRADE_MARGIN_OPEN_BUY -> {
                    toolbar.changeToolBarColor(
                        R.attr.lg_color_buy
                    )
                }
                DisplayType.TRADE_MARGIN_OPEN_SELL -> {
                    toolbar.changeToolBarColor(
                        R.attr.lg_color_sell
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Takes a theme attribute rather than a resolved color and resolves it against the toolbar's
     * own context. The icons and the title share one resolved text color, and the right button
     * area is made transparent so the new background shows through it.
     */
    fun DefaultNavigationToolbar.changeToolBarColor(color: Int) {
        setBackgroundColor(context.getColorFromTheme(color))
        val iconColor = context.getColorFromTheme(R.attr.lg_color_order_navigetion_bar_text)
        this.iconColor = iconColor
        setTitleTextColor(iconColor)
        rightButtonArea.mergeStyle {
            backgroundColor = Color.TRANSPARENT
        }
    }
}
