/*
 * Builds the asset valuation screen as a Yoga flex view tree and binds each part to view model
 * streams. createView nests a swipe-to-refresh layout and a scroll view, then stacks four sections
 * in order: the asset breakdown (date, pie chart, disclaimer, column header, per-category rows), a
 * wrap block, an ESOP block and an empty-state message. Each section's visibility, labels and
 * chart data follow a view model observable, and every subscription goes into compositeDisposable
 * so they are all released together. Loading indicators are driven by keyed observables looked up
 * on the UI context, and a pull-to-refresh calls the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.observableForKey
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginBottom
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setTextOptions
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.extensions.themeColor
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.configure
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addNoDataLabel
import simplex.laguna.ui.views.bindDynamicLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.ne.alravel.sasanqua.view.compositeDisposable

/**
 * Layout is assembled entirely in code, so child order in the tree equals the order of the addView
 * calls in each builder method.
 */
class AssetValuationUI(vm: AssetValuationViewModel, private val presenter: AssetValuationPresenter) : LifecycleDisposables() {
    /**
     * Every stream the builders subscribe to is read from this view model, while the presenter is
     * used only by the pull-to-refresh handler in createView.
     */
    private val viewModel = vm

    // Horizontal spacer; without an explicit width the large view margin is used.
    /** [addSpacer] for the row layouts built outside this class. */
    fun addSpacerFor(parent: ViewManager, space: Int) = parent.addSpacer(space)

    /**
     * Builds a styled empty LgView whose only job is to take a fixed width inside a row. The rows
     * in this class pass 6 after the first column and 14 after the second, so data rows and header
     * rows get the same gaps.
     */
    private fun ViewManager.addSpacer(space: Int?) {
        val spacer = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(spacer).setAutoLayout(true)
        spacer.applyStyle(null)
        // The chosen number is then passed through dip, so an explicit 6 means 6 dp, which is 12
        // px on a density-2 screen.
        val widthDp = space ?: DimensionUtils.dimen(spacer.context, R.dimen.lg_view_margin_large)
        spacer.setWidth2(DimensionUtils.dip(spacer.context, widthDp))
        ViewBuilder.addView(this, spacer)
    }

    /**
     * Children go into the section in this order: date, pie chart, disclaimer, column header,
     * category rows. The Yoga column stacks them top to bottom in that order, so swapping two
     * calls moves them on screen.
     */
    private fun ViewManager.layoutAssetSection(ui: UiContext<Any>) {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        section.layoutDate()
        section.layoutPieChart(ui)
        section.layoutDisclaimer()
        section.layoutHeader()
        section.layoutPowerRows()
        // Only the section is bound to hasAssetData. The loading view below is added to the parent
        // after the section, so it stays independent of this flag and can show while no asset data
        // exists.
        viewModel.hasAssetData.subscribe(section.yogaVisibility()).addTo(compositeDisposable)
        ViewBuilder.addView(this, section)
        layoutLoadingView(ui)
    }

    private fun ViewManager.layoutDate() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        // justify-end pushes the single date label to the right end of the row.
        row.applyClasses("justify-end")
        row.setMarginTop(DimensionUtils.dip(row.context, 8))
        row.setFlexBasis()
        val dateStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size9, null))
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(dateLabel).setAutoLayout(true)
        dateLabel.applyStyle(dateStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.applyClasses("text-dark-gray")
        // Shrink factor 1 lets a long date string narrow to fit the row instead of pushing past
        // it.
        dateLabel.configure { flexShrink = 1f }
        viewModel.dateText.subscribe(dateLabel.textWithLayout()).addTo(compositeDisposable)
        ViewBuilder.addView(row, dateLabel)
        ViewBuilder.addView(this, row)
    }

    private fun ViewManager.layoutPieChart(ui: UiContext<Any>) {
        // The chart is built from the UI context's ctx, not from the parent's context like the
        // other views.
        val chartView = AssetPieChart(ui.ctx)
        ViewBuilder.getContext(this)
        ViewStyler.of(chartView).setAutoLayout(true)
        chartView.applyStyle(null)
        // The negative margins pull the neighbouring rows into the chart's square box. With a 360
        // dp wide chart, the 1:1 aspect ratio makes it 360 dp tall, and the -32 and -66 dp margins
        // leave it taking up 262 dp of vertical space.
        chartView.setMarginTop(-DimensionUtils.dip(chartView.context, 32))
        chartView.setMarginBottom(-DimensionUtils.dip(chartView.context, 66))
        chartView.setFlexGrow()
        ViewStyler.of(chartView).setWidthPercent(100.0f)
        ViewStyler.of(chartView).setAlignSelf(YogaAlign.CENTER)
        ViewStyler.of(chartView).setAspectRatio(1.0f)
        // Each emission of detailsSubject is passed straight to setData, so the chart shows the
        // most recent value.
        viewModel.detailsSubject.subscribe {
            chartView.setData(it)
        }.addTo(compositeDisposable)
        ViewBuilder.addView(this, chartView)
    }

    private fun ViewManager.layoutDisclaimer() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(container).setAutoLayout(true)
        container.applyStyle(null)
        // The container's height is fixed at 50 dp, so the disclaimer's position does not depend
        // on how long its text is.
        container.setHeight2(DimensionUtils.dip(container.context, 50))
        val disclaimerStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                null)
        val disclaimerLabel = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.of(disclaimerLabel).setAutoLayout(true)
        disclaimerLabel.applyStyle(disclaimerStyle)
        disclaimerLabel.isHorizontalScrollBarEnabled = false
        disclaimerLabel.isVerticalScrollBarEnabled = false
        // self-end places the label at the end edge of its container, with the medium right margin
        // and large top margin from the classes.
        disclaimerLabel.applyClasses("self-end text-3xs mr-md mt-lg text-dark-gray")
        viewModel.disclaimerText.subscribe(disclaimerLabel.textWithLayout()).addTo(compositeDisposable)
        ViewBuilder.addView(container, disclaimerLabel)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the per-category table. The outer section wraps a bg-default LgView whose children
     * are regenerated from valuationItemsSubject.
     */
    private fun ViewManager.layoutPowerRows() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        val rows = LgView(ViewBuilder.getContext(section))
        ViewStyler.of(rows).setAutoLayout(true)
        rows.applyStyle(null)
        rows.applyClasses("bg-default")
        // The 48 dp height is converted once, outside the binding lambda, and shared by every row
        // built on each emission.
        val rowHeight = DimensionUtils.dip(rows.context, 48)
        // The lambda runs per emission of the items subject. Only the items argument is used, and
        // an empty list adds no rows.
        rows.bindDynamicLayout(viewModel.valuationItemsSubject) { _, items, _ ->
            for (item in items) {
                val row = FlexRowView(ViewBuilder.getContext(rows))
                ViewStyler.of(row).setAutoLayout(true)
                row.applyStyle(null)
                row.applyClasses("items-center px-md")
                row.setHeight2(rowHeight)
                val categoryLabel = AppCompatTextView(ViewBuilder.getContext(row))
                ViewStyler.of(categoryLabel).setAutoLayout(true)
                categoryLabel.applyStyle(combine(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, combine(LabelStyle.size8, null)))
                categoryLabel.isHorizontalScrollBarEnabled = false
                categoryLabel.isVerticalScrollBarEnabled = false
                // The texts are set once when the row is built, from the item's context-based
                // formatters. A changed value only shows up after a new list emission rebuilds the
                // rows.
                categoryLabel.text = item.label(categoryLabel.context)
                // Each of the three labels has flex-basis 0 and grow 1, so they split the width
                // left after padding and spacers equally. For example, 320 dp minus the 20 dp of
                // spacers gives 100 dp per column.
                categoryLabel.applyClasses("flex-basis-0")
                categoryLabel.configure { flexGrow = 1f }
                ViewBuilder.addView(row, categoryLabel)
                row.addSpacer(6)
                val valueLabel = AppCompatTextView(ViewBuilder.getContext(row))
                ViewStyler.of(valueLabel).setAutoLayout(true)
                valueLabel.applyStyle(combine(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, combine(LabelStyle.size7, LabelStyle.number)))
                valueLabel.isHorizontalScrollBarEnabled = false
                valueLabel.isVerticalScrollBarEnabled = false
                valueLabel.setTextOptions(true)
                valueLabel.applyClasses("flex-basis-0 text-align-right")
                valueLabel.configure { flexGrow = 1f }
                valueLabel.text = item.valueText(valueLabel.context)
                ViewBuilder.addView(row, valueLabel)
                row.addSpacer(14)
                val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(row))
                ViewStyler.of(profitLossLabel).setAutoLayout(true)
                profitLossLabel.applyStyle(combine(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, combine(LabelStyle.size7, LabelStyle.number)))
                profitLossLabel.isHorizontalScrollBarEnabled = false
                profitLossLabel.isVerticalScrollBarEnabled = false
                profitLossLabel.setTextOptions(true)
                profitLossLabel.applyClasses("flex-basis-0 text-align-right")
                profitLossLabel.configure { flexGrow = 1f }
                profitLossLabel.text = item.profitLossText(profitLossLabel.context)
                ViewBuilder.addView(row, profitLossLabel)
                ViewBuilder.addView(rows, row)
            }
        }.addTo(compositeDisposable)
        ViewBuilder.addView(section, rows)
        ViewBuilder.addView(this, section)
    }

    /**
     * This column-title row is shared by the asset, wrap and ESOP sections, so a change here
     * alters all three tables at once.
     */
    private fun ViewManager.layoutHeader() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        // Shrink factor 0 keeps the header row at its natural height when the surrounding column
        // is short of space.
        row.configure { flexShrink = 0f }
        row.applyClasses("items-center py-sm px-md")

        val categoryColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(categoryColumn).setAutoLayout(true)
        categoryColumn.applyStyle(null)
        // Each header column grows with factor 1 and gets the same 6 dp and 14 dp spacers as the
        // data rows that follow it.
        categoryColumn.configure { flexGrow = 1f }
        val categoryStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size8, null))
        val categoryLabel = AppCompatTextView(ViewBuilder.getContext(categoryColumn))
        ViewStyler.of(categoryLabel).setAutoLayout(true)
        categoryLabel.applyStyle(categoryStyle)
        categoryLabel.isHorizontalScrollBarEnabled = false
        categoryLabel.isVerticalScrollBarEnabled = false
        categoryLabel.setText(R.string.asset_valuation_header_category)
        categoryLabel.setTextOptions(true)
        ViewBuilder.addView(categoryColumn, categoryLabel)
        ViewBuilder.addView(row, categoryColumn)
        row.addSpacer(6)

        val valuationColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(valuationColumn).setAutoLayout(true)
        valuationColumn.applyStyle(null)
        valuationColumn.configure { flexGrow = 1f }
        val valuationStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size8, null))
        val valuationLabel = AppCompatTextView(ViewBuilder.getContext(valuationColumn))
        ViewStyler.of(valuationLabel).setAutoLayout(true)
        valuationLabel.applyStyle(valuationStyle)
        valuationLabel.isHorizontalScrollBarEnabled = false
        valuationLabel.isVerticalScrollBarEnabled = false
        valuationLabel.setText(R.string.asset_valuation_header_valuation)
        valuationLabel.setTextOptions(true)
        // The valuation title is right-aligned by aligning the label itself to the column's end,
        // while the profit/loss title further down uses text gravity instead.
        valuationLabel.configure { alignSelf = YogaAlign.FLEX_END }
        ViewBuilder.addView(valuationColumn, valuationLabel)
        ViewBuilder.addView(row, valuationColumn)
        row.addSpacer(14)

        val profitLossColumn = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(profitLossColumn).setAutoLayout(true)
        profitLossColumn.applyStyle(null)
        profitLossColumn.configure { flexGrow = 1f }
        val profitLossStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size8, null))
        val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(profitLossColumn))
        ViewStyler.of(profitLossLabel).setAutoLayout(true)
        profitLossLabel.applyStyle(profitLossStyle)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.setText(R.string.asset_valuation_header_profit_loss)
        profitLossLabel.setTextOptions(true)
        // END combined with CENTER_VERTICAL right-aligns the title text inside its own bounds and
        // centres it vertically.
        profitLossLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        ViewBuilder.addView(profitLossColumn, profitLossLabel)
        ViewBuilder.addView(row, profitLossColumn)
        ViewBuilder.addView(this, row)
    }

    /**
     * The wrap block puts a title row, the shared column header and one summary row inside an
     * inner content view. Visibility is bound to that inner view, not to the outer section.
     */
    private fun ViewManager.layoutWrapSection(ui: UiContext<Any>) {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        val content = LgView(ViewBuilder.getContext(section))
        ViewStyler.of(content).setAutoLayout(true)
        content.applyStyle(null)
        content.layoutWrapHeader()
        content.layoutHeader()
        content.layoutWrapRows()
        // When showWrapAreaSubject hides the content, the loading view added to the outer section
        // afterwards is not affected by this binding.
        viewModel.showWrapAreaSubject.subscribe(content.yogaVisibility()).addTo(compositeDisposable)
        ViewBuilder.addView(section, content)
        section.layoutWrapLoadingView(ui)
        ViewBuilder.addView(this, section)
    }

    /**
     * Mirrors layoutWrapSection for ESOP data, using the ESOP title, rows, visibility flag and
     * loading key.
     */
    private fun ViewManager.layoutEsopSection(ui: UiContext<Any>) {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        val content = LgView(ViewBuilder.getContext(section))
        ViewStyler.of(content).setAutoLayout(true)
        content.applyStyle(null)
        content.layoutEsopHeader()
        content.layoutHeader()
        content.layoutEsopRows()
        // Only the inner content follows showEsopAreaSubject, and the section-level loading view
        // stays outside it.
        viewModel.showEsopAreaSubject.subscribe(content.yogaVisibility()).addTo(compositeDisposable)
        ViewBuilder.addView(section, content)
        section.layoutEsopLoadingView(ui)
        ViewBuilder.addView(this, section)
    }

    private fun ViewManager.layoutWrapHeader() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        row.applyClasses("mt-xl mb-sm mx-md")
        // The title is resolved once from resources when the view is built, not bound to a stream.
        val title = row.context.getString(R.string.asset_valuation_header_wrap)
        val titleStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(titleLabel).setAutoLayout(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyClasses("text-2xs font-text-bold")
        ViewBuilder.addView(row, titleLabel)
        val dateStyle = combine(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(dateLabel).setAutoLayout(true)
        dateLabel.applyStyle(dateStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        // flex-grow lets the date label take the rest of the row after the title, and
        // text-align-right then places its text at the far right.
        dateLabel.applyClasses("text-align-right text-2xs text-dark-gray flex-grow")
        // Each emission of wrapDateText replaces the label text through the RxTextView consumer.
        viewModel.wrapDateText.subscribe(RxTextView.text(dateLabel)).addTo(compositeDisposable)
        ViewBuilder.addView(row, dateLabel)
        ViewBuilder.addView(this, row)
    }

    private fun ViewManager.layoutEsopHeader() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        row.applyClasses("mt-xl mb-sm mx-md")
        // Same structure as the wrap title row but with the ESOP string, and the date comes from
        // esopDateText.
        val title = row.context.getString(R.string.asset_valuation_header_esop)
        val titleStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(titleLabel).setAutoLayout(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyClasses("text-2xs font-text-bold")
        ViewBuilder.addView(row, titleLabel)
        val dateStyle = combine(LabelStyle.size5, LabelStyle.fontNormal, LabelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(dateLabel).setAutoLayout(true)
        dateLabel.applyStyle(dateStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.applyClasses("text-align-right text-2xs text-dark-gray flex-grow")
        viewModel.esopDateText.subscribe(RxTextView.text(dateLabel)).addTo(compositeDisposable)
        ViewBuilder.addView(row, dateLabel)
        ViewBuilder.addView(this, row)
    }

    /**
     * Unlike layoutPowerRows, this builds exactly one fixed row. Its title comes from the same
     * string as the wrap heading, and its values come from view model observables.
     */
    private fun ViewManager.layoutWrapRows() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        section.applyClasses("bg-default")
        val row = FlexRowView(ViewBuilder.getContext(section))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        row.applyClasses("items-center px-md")
        // The 48 dp height matches the dynamic category rows, so this row lines up with the asset
        // table in height.
        row.setHeight2(DimensionUtils.dip(row.context, 48))

        val titleStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size8, null))
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(titleLabel).setAutoLayout(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.asset_valuation_header_wrap)
        titleLabel.applyClasses("flex-basis-0")
        titleLabel.configure { flexGrow = 1f }
        ViewBuilder.addView(row, titleLabel)
        row.addSpacer(6)

        val currentValueStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size7, LabelStyle.number))
        val currentValueLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(currentValueLabel).setAutoLayout(true)
        currentValueLabel.applyStyle(currentValueStyle)
        currentValueLabel.isHorizontalScrollBarEnabled = false
        currentValueLabel.isVerticalScrollBarEnabled = false
        currentValueLabel.setTextOptions(true)
        currentValueLabel.applyClasses("flex-basis-0 text-align-right")
        currentValueLabel.configure { flexGrow = 1f }
        // The formatter is called once with the label's context, and the observable it returns is
        // subscribed to for all later updates to the label text.
        viewModel.formatWrapCurrentValue(currentValueLabel.context)
                .subscribe(RxTextView.text(currentValueLabel))
                .addTo(compositeDisposable)
        ViewBuilder.addView(row, currentValueLabel)
        row.addSpacer(14)

        val profitLossStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size7, LabelStyle.number))
        val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(profitLossLabel).setAutoLayout(true)
        profitLossLabel.applyStyle(profitLossStyle)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.setTextOptions(true)
        profitLossLabel.applyClasses("flex-basis-0 text-align-right")
        profitLossLabel.configure { flexGrow = 1f }
        // Same binding pattern for the wrap block's total profit/loss, right-aligned in the third
        // equal column.
        viewModel.formatWrapTotalProfitLoss(profitLossLabel.context)
                .subscribe(RxTextView.text(profitLossLabel))
                .addTo(compositeDisposable)
        ViewBuilder.addView(row, profitLossLabel)
        ViewBuilder.addView(section, row)
        ViewBuilder.addView(this, section)
    }

    /**
     * The ESOP counterpart of layoutWrapRows: same row geometry and styles, with the ESOP title
     * and the ESOP current-value and profit/loss formatters.
     */
    private fun ViewManager.layoutEsopRows() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        section.applyClasses("bg-default")
        val row = FlexRowView(ViewBuilder.getContext(section))
        ViewStyler.of(row).setAutoLayout(true)
        row.applyStyle(null)
        row.applyClasses("items-center px-md")
        row.setHeight2(DimensionUtils.dip(row.context, 48))

        val titleStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size8, null))
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(titleLabel).setAutoLayout(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(R.string.asset_valuation_header_esop)
        titleLabel.applyClasses("flex-basis-0")
        titleLabel.configure { flexGrow = 1f }
        ViewBuilder.addView(row, titleLabel)
        row.addSpacer(6)

        val currentValueStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size7, LabelStyle.number))
        val currentValueLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(currentValueLabel).setAutoLayout(true)
        currentValueLabel.applyStyle(currentValueStyle)
        currentValueLabel.isHorizontalScrollBarEnabled = false
        currentValueLabel.isVerticalScrollBarEnabled = false
        currentValueLabel.setTextOptions(true)
        currentValueLabel.applyClasses("flex-basis-0 text-align-right")
        currentValueLabel.configure { flexGrow = 1f }
        // The formatted ESOP current value is bound the same way, calling the formatter once and
        // then subscribing.
        viewModel.formatEsopCurrentValue(currentValueLabel.context)
                .subscribe(RxTextView.text(currentValueLabel))
                .addTo(compositeDisposable)
        ViewBuilder.addView(row, currentValueLabel)
        row.addSpacer(14)

        val profitLossStyle = combine(
                LabelStyle.size5,
                LabelStyle.fontNormal,
                LabelStyle.defaultText,
                combine(LabelStyle.size7, LabelStyle.number))
        val profitLossLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(profitLossLabel).setAutoLayout(true)
        profitLossLabel.applyStyle(profitLossStyle)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.setTextOptions(true)
        profitLossLabel.applyClasses("flex-basis-0 text-align-right")
        profitLossLabel.configure { flexGrow = 1f }
        // The profit/loss text comes from formatEsopProfitLoss, whose name has no Total part,
        // unlike the wrap block's formatter.
        viewModel.formatEsopProfitLoss(profitLossLabel.context)
                .subscribe(RxTextView.text(profitLossLabel))
                .addTo(compositeDisposable)
        ViewBuilder.addView(row, profitLossLabel)
        ViewBuilder.addView(section, row)
        ViewBuilder.addView(this, section)
    }

    /**
     * Adds the no-data message last in the content column, so when it is visible it appears below
     * the three sections.
     */
    private fun ViewManager.layoutEmptyState() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.of(section).setAutoLayout(true)
        section.applyStyle(null)
        val content = LgView(ViewBuilder.getContext(section))
        ViewStyler.of(content).setAutoLayout(true)
        content.applyStyle(null)
        // The 64 dp height with items-center and justify-center centres the no-data label in a
        // fixed band.
        content.setHeight2(DimensionUtils.dip(content.context, 64))
        content.applyClasses("flex-grow mt-md mb-md items-center justify-center")
        content.addNoDataLabel(R.string.asset_valuation_nodata)
        ViewBuilder.addView(section, content)
        // Visibility is bound on the outer section, which hides the margins and the label
        // together.
        viewModel.showEmptyState.subscribe(section.yogaVisibility()).addTo(compositeDisposable)
        ViewBuilder.addView(this, section)
    }

    /**
     * Adds the asset loading indicator. The key string must match the one the loading state is
     * published under on the UI context.
     */
    private fun ViewManager.layoutLoadingView(ui: UiContext<Any>) {
        val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
        ViewStyler.of(loadingView).setAutoLayout(true)
        loadingView.applyStyle(null)
        // If observableForKey yields null, the ?. chain skips both subscribe and addTo, and this
        // loading view is never driven.
        ui.observableForKey("AssetValuationPresenter:loadingAssetValuationKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(compositeDisposable)
        ViewBuilder.addView(this, loadingView)
    }

    /**
     * Same as layoutLoadingView but keyed to the wrap loading state, and added inside the wrap
     * section rather than beside it.
     */
    private fun ViewManager.layoutWrapLoadingView(ui: UiContext<Any>) {
        val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
        ViewStyler.of(loadingView).setAutoLayout(true)
        loadingView.applyStyle(null)
        ui.observableForKey("AssetValuationPresenter:loadingWrapAssetUsingKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(compositeDisposable)
        ViewBuilder.addView(this, loadingView)
    }

    /**
     * Same as layoutLoadingView but keyed to the ESOP loading state, and added inside the ESOP
     * section.
     */
    private fun ViewManager.layoutEsopLoadingView(ui: UiContext<Any>) {
        val loadingView = LoadingView(ViewBuilder.getContext(this), LoadingViewUI())
        ViewStyler.of(loadingView).setAutoLayout(true)
        loadingView.applyStyle(null)
        ui.observableForKey("AssetValuationPresenter:loadingEsopUsingKey")
                ?.subscribe(loadingView.loadingVisible::onNext)
                ?.addTo(compositeDisposable)
        ViewBuilder.addView(this, loadingView)
    }

    /**
     * Builds the tree from the inside out: section content into the scroll view, the scroll view
     * into the swipe layout, that into the container, and the container into the UI context.
     * Returns the container as the root.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(container).setAutoLayout(true)
        container.applyStyle(rule)
        container.applyClasses("bg-secondary")

        // The spinner colours come from theme attributes, and this list currently holds one
        // attribute.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(container))
        ViewStyler.of(swipeRefresh).setAutoLayout(true)
        swipeRefresh.applyStyle(null)
        // This loop covers only the children the swipe layout holds at this point. The scroll view
        // is added later and is not made non-clickable here.
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.of(child).setClickable(false)
        }
        val swipeContext = swipeRefresh.context
        // Each attribute is resolved against the swipe layout's themed context, and the results go
        // in the same order as the list. They are then spread as varargs into
        // setColorSchemeColors.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = swipeContext.themeColor(colorAttrs[i])
        }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.setFlexGrow()
        // A pull gesture runs presenter.refresh with the receiver that onRefreshWithTask supplies
        // to this block.
        swipeRefresh.onRefreshWithTask {
            presenter.refresh(this)
        }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefresh))
        ViewStyler.of(scrollView).setAutoLayout(true)
        scrollView.applyStyle(null)
        ViewStyler.of(scrollView).setAutoLayout(true)
        scrollView.setFlexGrow()
        // A zero base height plus flex grow makes the scroll view fill the space its parent
        // leaves, rather than grow to its content's height. Scroll overflow then lets the taller
        // content scroll inside it.
        ViewStyler.of(scrollView).setHeight(0.0f)
        ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        // A fixed id is what Android uses to save and restore a view's state, such as the scroll
        // position.
        scrollView.id = R.id.asset_valuation_scroll_view

        val content = LgView(ViewBuilder.getContext(scrollView))
        ViewStyler.of(content).setAutoLayout(true)
        content.applyStyle(null)
        // The extra bottom padding keeps the last visible section clear of the bottom edge when
        // scrolled to the end.
        content.applyClasses("pb-2xl")
        // The section order here sets the on-screen order: asset breakdown, wrap, ESOP, then the
        // empty state.
        content.layoutAssetSection(ui)
        content.layoutWrapSection(ui)
        content.layoutEsopSection(ui)
        content.layoutEmptyState()

        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(swipeRefresh, scrollView)
        ViewBuilder.addView(container, swipeRefresh)
        ViewBuilder.addView(ui, container)
        return container
    }
}
