/*
 * Builds the market overview list screen on top of the base list UI: a segment selector for the
 * overview type at the top, a list of report rows, and an empty-state message. The selector edits
 * vm.typeSelectModel, whose selection signal drives the presenter's load. The presenter then emits
 * vm.cellModels, and the list section is rebuilt from each emission. Tapping a row calls
 * presenter.openReportDetail with that row's model, and subscriptions are added to the base
 * class's disposables.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.marketoverview

import android.content.Context
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.emptyStateView
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base.BaseInvestmentInfoListUI
import app.news.NewsItemViewModel
import io.reactivex.rxkotlin.addTo as disposeWith
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.addTitleLabelText
import simplex.laguna.ui.views.lgDynamicLayout
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

class MarketOverviewListUI(private val vm: MarketOverviewListViewModel, private val presenter: MarketOverviewListPresenter) :
    BaseInvestmentInfoListUI<MarketOverviewListViewModel>(vm, presenter) {

    /**
     * The report list fills the content slot of the base layout.
     */
    override fun ViewManager.addContentView() {
        reports(this)
    }

    /**
     * Left empty, so no toggle view is added for this screen.
     */
    override fun ViewManager.addEmptyViewToggle() {
    }

    /**
     * The message is shown or hidden through vm.showEmptyState, and that binding is tied to
     * disposables.
     */
    override fun ViewManager.addEmptyStateView(context: Context) {
        emptyStateView(
            StringResources.formatMessage(context, R.string.M0231),
            vm.showEmptyState,
            disposables
        )
    }

    override fun ViewManager.addTopReportView() {
        buildTypeSelector(this)
    }

    /**
     * The SegmentUI shares vm.typeSelectModel, so tapping a segment changes the selected item that
     * the presenter's lifecycle effect listens to.
     */
    private fun buildTypeSelector(manager: ViewManager) {
        val model = vm.typeSelectModel
        val segmentView = SegmentPresenter(ViewBuilder.getContext(manager), SegmentUI(model))
        // Every view in this file gets the same setup: styling is enabled, any existing rule is
        // cleared with null, and then style classes are applied.
        ViewStyler.of(segmentView).setStyleEnabled(true)
        segmentView.setStyleRule(null)
        segmentView.setStyleClasses("bg-secondary m-md flex-grow")
        ViewBuilder.addView(manager, segmentView)
    }

    private fun reports(manager: ViewManager) {
        // The outer view carries the visibility binding, while the inner view holds the part that
        // is rebuilt on each cellModels emission.
        val outer = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(outer).setStyleEnabled(true)
        outer.setStyleRule(null)

        val inner = LgView(ViewBuilder.getContext(outer))
        ViewStyler.of(inner).setStyleEnabled(true)
        inner.setStyleRule(null)
        // Runs the block for each emitted list, building a new cell list container and attaching
        // it to the inner view.
        inner.lgDynamicLayout(vm.cellModels) { cellModels, _ ->
            val cellList = LgView(ViewBuilder.getContext(this))
            ViewStyler.of(cellList).setStyleEnabled(true)
            cellList.setStyleRule(null)
            cellList.setStyleClasses("bg-default")
            // With three models, indices 0, 1 and 2 give 1, 2 and 3, so only the third row counts
            // as last and skips the bottom border; an empty list adds no rows, but the container
            // is still attached.
            val last = cellModels.size
            cellModels.forEachIndexed { index: Int, cellModel ->
                cellList.reportCell(cellModel, index + 1 == last)
            }
            ViewBuilder.addView(this, cellList)
        }
        ViewBuilder.addView(outer, inner)

        // Visibility of the whole report section follows vm.existOtherReports, and the
        // subscription is disposed with the screen's disposables.
        vm.existOtherReports
            .subscribe(outer.yogaVisibility())
            .disposeWith(disposables)

        ViewBuilder.addView(manager, outer)
    }

    /**
     * Builds one tappable row: a ripple frame around a padded row that holds a column with the
     * category and date on one line and the title below.
     */
    private fun ViewManager.reportCell(cellModel: NewsItemViewModel, isLast: Boolean) {
        val rippleLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
        ViewStyler.of(rippleLayout).setStyleEnabled(true)
        rippleLayout.setStyleRule(null)
        // The click handler captures cellModel, so each row opens the detail for its own report.
        rippleLayout.setExclusiveOnClick { src -> presenter.openReportDetail(cellModel) }

        val row = FlexRowView(ViewBuilder.getContext(rippleLayout))
        ViewStyler.of(row).setStyleEnabled(true)
        row.setStyleRule(null)
        row.setStyleClasses("p-md")
        // Every row except the last gets a thin bottom divider, so dividers appear only between
        // rows.
        if (!isLast) {
            row.setStyleClasses("border-b-0.5 border-light")
        }

        val column = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(column).setStyleEnabled(true)
        column.setStyleRule(null)

        val labelRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.of(labelRow).setStyleEnabled(true)
        labelRow.setStyleRule(null)

        // Category and date are formatted with the label row's context, so resources resolve
        // against the view being built.
        val categoryText = cellModel.getCategoryText(labelRow.context)
        val categoryStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val categoryLabel = AppCompatTextView(ViewBuilder.getContext(labelRow))
        ViewStyler.of(categoryLabel).setStyleEnabled(true)
        categoryLabel.setStyleRule(categoryStyle)
        categoryLabel.isHorizontalScrollBarEnabled = false
        categoryLabel.isVerticalScrollBarEnabled = false
        categoryLabel.text = categoryText
        categoryLabel.setStyleClasses("text-2xs font-text-bold text-dark-gray")
        ViewBuilder.addView(labelRow, categoryLabel)

        val dateText = cellModel.getDateText(labelRow.context)
        val dateStyle = combineStyleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(labelRow))
        ViewStyler.of(dateLabel).setStyleEnabled(true)
        dateLabel.setStyleRule(dateStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.text = dateText
        // flex-grow with a zero basis lets the date take the remaining width of the label row, and
        // right alignment pushes its text to the end opposite the category.
        dateLabel.setStyleClasses("text-2xs text-dark-gray flex-grow flex-basis-0 text-align-right")
        ViewBuilder.addView(labelRow, dateLabel)

        // Views are assembled inside out: each child is added to its parent before the parent is
        // added to this manager.
        ViewBuilder.addView(column, labelRow)
        column.addTitleLabelText(cellModel.title)
        ViewBuilder.addView(row, column)
        ViewBuilder.addView(rippleLayout, row)
        ViewBuilder.addView(this, rippleLayout)
    }
}
