/*
 * Builds the history screen's view tree in code: a header label above a scroll view whose rows are
 * rebuilt from the view model's cell models. Each row shows a stock name and a description. When a
 * row is tapped, its model goes to the presenter according to the current action type. The same
 * action type decides how bindToolbar styles the toolbar. Views are made with Anko helpers and
 * laid out with Yoga style classes. The list subscription is kept in the inherited disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.foreignbrowsinghistorylist

import android.view.Gravity
import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignStockCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.styleToolbar
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType

import kc.yogaNode
import kc.LgView
import kc.StyledFrameLayout

import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.extensions.flexNormal
import simplex.laguna.ui.extensions.makeMultiline
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.applyStyleClass
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

class ForeignBrowsingHistoryListFragmentUI(private val vm: ForeignBrowsingHistoryListViewModel,
                                           private val presenter: ForeignBrowsingHistoryListPresenter) : LifecycleDisposables() {

    //region UI
    override fun createView(ui: AnkoContext<Any>): View {
        val rootRule = ViewStyle.base
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yogaNode().setEnabled(true)
        root.applyStyleRule(rootRule)
        root.applyStyleClass("bg-secondary")

        // The header sits above the scroll view in root and stays fixed while the list scrolls.
        val header = LgView(AnkoInternals.getContext(root))
        header.yogaNode().setEnabled(true)
        header.applyStyleRule(null)
        header.applyStyleClass("mt-lg mb-xs")

        val headerRow = FlexRowView(AnkoInternals.getContext(header))
        headerRow.yogaNode().setEnabled(true)
        headerRow.applyStyleRule(null)
        headerRow.applyStyleClass("items-center")

        val headerLabelRule = styleRuleOf(LabelStyle.font, LabelStyle.color, LabelStyle.alignment, null)
        val headerLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        headerLabel.yogaNode().setEnabled(true)
        headerLabel.applyStyleRule(headerLabelRule)
        headerLabel.isHorizontalScrollBarEnabled = false
        headerLabel.isVerticalScrollBarEnabled = false
        headerLabel.setText(R.string.browsing_history_label_stock_full_name)
        headerLabel.applyStyleClass("ml-md text-2xs")
        AnkoInternals.addView(headerRow, headerLabel)
        AnkoInternals.addView(header, headerRow)
        AnkoInternals.addView(root, header)

        val scrollView = ObservableScrollView(AnkoInternals.getContext(root))
        scrollView.yogaNode().setEnabled(true)
        scrollView.applyStyleRule(null)
        scrollView.yogaNode().setEnabled(true)
        scrollView.flexNormal()
        // With flexNormal, a zero base height makes the scroll view take its height from the space
        // left in root, not from its cells, so a long list scrolls inside it.
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)

        val cellContainer = LgView(AnkoInternals.getContext(scrollView))
        cellContainer.yogaNode().setEnabled(true)
        cellContainer.applyStyleRule(null)
        // Each new list from vm.cellModels rebuilds the container's cells. The returned
        // subscription is added to disposables with the others this class tracks.
        cellContainer.lgDynamicLayout(vm.cellModels) { cellModels, disposable ->
            // Every cell except the first one gets a top border
            cellModels.forEachIndexed { index, cellModel ->
                stockHistoryCellLayout(this, cellModel, index != 0, disposable)
            }
        }.addTo(disposables)
        AnkoInternals.addView(scrollView, cellContainer)
        AnkoInternals.addView(root, scrollView)
        AnkoInternals.addView(ui, root)
        return root
    }
    //endregion

    //region Cell build
    private fun stockHistoryCellLayout(manager: ViewManager,
                                       navSearchTopCellModel: ForeignStockCellModel,
                                       showTopBorder: Boolean,
                                       disposable: CompositeDisposable) {
        val cell = MaskedRippleFrameLayout(AnkoInternals.getContext(manager))
        cell.yogaNode().setEnabled(true)
        cell.applyStyleRule(null)
        cell.applyStyleClass("bg-default")

        val container = LgView(AnkoInternals.getContext(cell))
        container.yogaNode().setEnabled(true)
        container.applyStyleRule(null)
        container.applyStyleClass("pl-md items-center justify-center")
        // Stretching makes the container span the whole cell width, so the row and its border do
        // too.
        container.mergeStyle {
            alignSelf(YogaAlign.STRETCH)
        }

        val row = FlexRowView(AnkoInternals.getContext(container))
        row.yogaNode().setEnabled(true)
        row.applyStyleRule(null)
        // For three models, indexes 0, 1 and 2 give false, true and true, so the border-t-0.5 line
        // appears only between rows.
        if (showTopBorder) {
            row.applyStyleClass("flex-grow py-md pr-md border-t-0.5 border-light")
        } else {
            row.applyStyleClass("flex-grow py-md pr-md")
        }

        val name = navSearchTopCellModel.name
        val nameRule = styleRuleOf(LabelStyle.font, LabelStyle.color, LabelStyle.alignment, null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(row))
        nameLabel.yogaNode().setEnabled(true)
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = name
        // flex-shrink lets the name give up width to the fixed-width description; with maxLines 2,
        // a long name wraps once and is then cut off.
        nameLabel.applyStyleClass("text-xs text-align-left font-text-bold flex-shrink")
        nameLabel.makeMultiline(true)
        nameLabel.maxLines = 2
        AnkoInternals.addView(row, nameLabel)

        // The text comes from the model's describe, given the row's context.
        val description = navSearchTopCellModel.describe(row.context)
        val descriptionRule = styleRuleOf(LabelStyle.font, LabelStyle.color, LabelStyle.alignment, null)
        val descriptionLabel = AppCompatTextView(AnkoInternals.getContext(row))
        descriptionLabel.yogaNode().setEnabled(true)
        descriptionLabel.applyStyleRule(descriptionRule)
        descriptionLabel.isHorizontalScrollBarEnabled = false
        descriptionLabel.isVerticalScrollBarEnabled = false
        descriptionLabel.text = description
        descriptionLabel.applyStyleClass("text-xs text-align-left ml-xs text-dark-gray flex-shrink")
        // A fixed 100dp width keeps descriptions in one column across rows whatever the name
        // length; centered gravity puts shorter text in the middle of that width.
        descriptionLabel.setWidth2(descriptionLabel.context.dip(100))
        descriptionLabel.gravity = Gravity.CENTER
        descriptionLabel.makeMultiline(true)
        AnkoInternals.addView(row, descriptionLabel)

        AnkoInternals.addView(container, row)
        AnkoInternals.addView(cell, container)

        // The action type is read when the tap happens, not when the row is built, so the branch
        // follows the view model's current value.
        cell.setExclusiveOnClick {
            when (vm.actionType.requireValue()) {
                is ForeignStockSearchActionType.Detail -> {
                    presenter.openStockPage(navSearchTopCellModel)
                }
                is ForeignStockSearchActionType.TradeStockBuy -> {
                    presenter.showForeignOpenBuy(navSearchTopCellModel)
                }
                is ForeignStockSearchActionType.Favorite -> {
                    // Nothing happens for favorites
                }
            }
        }
        // The finished cell is attached last, to the manager that the dynamic layout block passed
        // in.
        AnkoInternals.addView(manager, cell)
    }
    //endregion

    //region Bind
    fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // Only a DefaultNavigationToolbar is changed; any other toolbar is left untouched whatever
        // the action type.
        if (toolbar is DefaultNavigationToolbar) {
            // Detail shows the navigation icon, while TradeStockBuy recolours the toolbar with the
            // order bar text colour and the buy colour.
            when (vm.actionType.requireValue()) {
                is ForeignStockSearchActionType.Detail ->
                    toolbar.showNavigationIcon()
                is ForeignStockSearchActionType.TradeStockBuy ->
                    toolbar.styleToolbar(R.attr.lg_color_order_navigetion_bar_text, R.attr.lg_color_buy)
                is ForeignStockSearchActionType.Favorite -> {
                    // Favorites keep the toolbar as it is
                }
            }
        }
    }
    //endregion
}
