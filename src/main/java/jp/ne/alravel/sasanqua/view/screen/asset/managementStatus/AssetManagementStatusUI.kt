/*
 * Builds the asset management status screen as a view tree in code and binds each part to reactive
 * streams from the view model, while user actions go to the presenter. createView nests a
 * swipe-to-refresh layout, a scrolling column and a loading view inside a root frame. The private
 * ViewManager extensions each build one section of that column: period picker, profit/loss figure,
 * candlestick chart and external links. Every subscription made while building is added to the
 * inherited disposable, so all bindings are held in one place. Views are created child-first and
 * are attached to their parent only once filled.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.managementStatus

import io.reactivex.rxkotlin.addTo
import android.content.Context
import java.util.Date
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import com.github.mikephil.charting.components.LimitLine
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.createSmallPickerButton
import jp.ne.alravel.sasanqua.view.components.helpIcon
import jp.ne.alravel.sasanqua.view.components.iconListView
import jp.ne.alravel.sasanqua.view.extensions.AssetManagementStatusAxisFormatter
import com.github.mikephil.charting.renderer.CandleStickChartRenderer as CandleStickChartCustomRenderer
import jp.ne.alravel.sasanqua.view.extensions.MultiLineXAxisRenderer
import jp.ne.alravel.sasanqua.view.extensions.applyBaseStyle
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addContainer
import simplex.laguna.ui.views.lgPicker
import org.jetbrains.anko.DimensionUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.view.RxView
import com.github.mikephil.charting.charts.CandleStickChart
import simplex.laguna.ui.views.select.rxPickerButtonEnable

/**
 * Uses the view model as the source of everything displayed and the presenter as the target of
 * taps, refreshes and link opens. It keeps no view references as fields, so later updates reach
 * the views only through the subscriptions made while building.
 */
open class AssetManagementStatusUI(
    private val vm: AssetManagementStatusViewModel,
    private val presenter: AssetManagementStatusPresenter
) : LifecycleDisposables() {

    /**
     * Returns the same root that it attaches to ui as its last step, so the caller gets a tree
     * that is fully built and already attached.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(root).setEnabled(true)
        root.setStyleRule(rootStyle)
        root.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_content_background
        }
        // This is a single-entry list, so the refresh spinner uses one color. Adding attributes
        // here gives the indicator more colors, because each one is resolved in order below.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(root))
        ViewStyler.of(refreshLayout).setEnabled(true)
        refreshLayout.setStyleRule(null)
        // This runs right after construction, so the only children are the ones SwipeRefreshLayout
        // creates for itself, such as its progress circle. Styling is turned off for them, while
        // the scroll view added later keeps it enabled.
        for (child in refreshLayout.childrenSequence()) {
            ViewStyler.of(child).setEnabled(false)
        }
        val themeContext = refreshLayout.context
        // resolve the theme attributes to colors for the refresh indicator
        val colors = IntArray(colorAttrs.size) { index ->
            themeContext.getColorFromTheme(colorAttrs[index])
        }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setFlexGrow()
        // Pull-to-refresh hands the lambda's receiver to presenter.refresh; onRefreshWithTask
        // decides what that receiver is.
        refreshLayout.onRefreshWithTask {
            presenter.refresh(this)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(refreshLayout))
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setStyleRule(null)
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setFlexGrow()
        // Combined with flex grow, a zero base height makes the scroll view take exactly the space
        // left in the column instead of sizing to its content. SCROLL overflow then lets the
        // content be taller than that space.
        ViewStyler.of(scrollView).setHeight(0f)
        ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        val content = kc.LgView(AnkoInternals.getContext(scrollView))
        ViewStyler.of(content).setEnabled(true)
        content.setStyleRule(null)
        // Sections are stacked top to bottom in call order, so moving a call moves that section on
        // screen.
        content.addSelectDateView(ui)
        content.addProfitLossView()
        content.addChartView()
        // Adds a 32 dp band in the secondary background color that separates the chart from the
        // link list. The same band repeats after the links as bottom padding.
        content.addContainer(styleRequire = styleOf {
            backgroundColorAttr = R.attr.lg_color_background_secondary
            height = DimensionUtils.dip(it, 32)
        })
        content.addOlsLinks()
        content.addContainer(styleRequire = styleOf {
            backgroundColorAttr = R.attr.lg_color_background_secondary
            height = DimensionUtils.dip(it, 32)
        })
        // Attachment runs inside-out: the content goes into the scroll view, then the scroll view
        // into the refresh layout, then the refresh layout into root.
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(refreshLayout, scrollView)
        AnkoInternals.addView(root, refreshLayout)
        // Added after the refresh layout, so the loading view is the last child of root rather
        // than part of the scrolling content.
        root.addLoadingView(ui)
        AnkoInternals.addView(ui, root)
        return root
    }


    /*
     * private function
     */
    private fun ViewManager.addSelectDateView(baseUI: AnkoContext<Any>) {
        // Builds the period block: a caption on top, then one row holding the year-month picker
        // button, a tilde and the base date text from the view model.
        val container = kc.LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(null)
        container.setClasses("mt-lg")
        val termText = container.context.getString(R.string.asset_management_status_term)
        val termRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val termLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(termLabel).setEnabled(true)
        termLabel.setStyleRule(termRule)
        termLabel.isHorizontalScrollBarEnabled = false
        termLabel.isVerticalScrollBarEnabled = false
        termLabel.text = termText
        termLabel.setClasses("ml-md text-2xs font-text-bold")
        AnkoInternals.addView(container, termLabel)
        val row = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setClasses("mx-md mt-xs items-center")
        // Picker values come from vm.yearMonthPicker and the button factory is typed on Date.
        // Inside initiator, id must be set before registerShowPicker, which receives it. The
        // enable binding maps an empty vm.itemList to false, which turns the button off, and turns
        // it back on once the list has entries. That subscription uses
        // this@AssetManagementStatusUI because plain this inside initiator is the button.
        row.lgPicker(
            vm.yearMonthPicker,
            { ctx: Context -> ctx.createSmallPickerButton<Date>() },
            initiator = {
                mergeStyle {
                    // The fixed 120 dp width keeps the tilde and date label at the same position
                    // whatever text the button shows.
                    setWidth(DimensionUtils.dip(it, 120))
                }
                id = R.id.asset_management_status_date_picker
                registerShowPicker(baseUI, id)
                vm.itemList
                        .map { list -> list.isNotEmpty() }
                        .subscribe(rxPickerButtonEnable())
                    .addTo(this@AssetManagementStatusUI.disposable)
            })
        val tildeText = row.context.getString(R.string.mark_tilda)
        val tildeRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val tildeLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(tildeLabel).setEnabled(true)
        tildeLabel.setStyleRule(tildeRule)
        tildeLabel.isHorizontalScrollBarEnabled = false
        tildeLabel.isVerticalScrollBarEnabled = false
        tildeLabel.text = tildeText
        tildeLabel.setClasses("ml-sm text-2xs")
        AnkoInternals.addView(row, tildeLabel)
        val dateRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val dateLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(dateLabel).setEnabled(true)
        dateLabel.setStyleRule(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        dateLabel.setClasses("ml-sm text-2xs")
        // The date text follows the view model, so it is bound through textWithLayout instead of
        // being set once.
        vm.singleLineBaseDateLabel(dateLabel.context).subscribe(dateLabel.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(row, dateLabel)
        AnkoInternals.addView(container, row)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds the centered profit/loss block: a title whose help icon calls presenter.showHelp,
     * then the amount and its unit in one row.
     */
    private fun ViewManager.addProfitLossView() {
        val container = kc.LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(null)
        container.setClasses("mt-xl")
        val titleRow = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.setStyleRule(null)
        titleRow.setClasses("justify-center items-center")
        val titleText = titleRow.context.getString(R.string.asset_management_status_profit_loss)
        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleText
        titleLabel.setClasses("text-2xs")
        AnkoInternals.addView(titleRow, titleLabel)
        titleRow.helpIcon {
            presenter.showHelp()
        }
        AnkoInternals.addView(container, titleRow)
        val valueRow = FlexRowView(AnkoInternals.getContext(container))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.setStyleRule(null)
        // items-end aligns the small unit label to the bottom of the text-3xl amount instead of
        // centering it, and the unit's mb-xs lifts it slightly from that edge.
        valueRow.setClasses("mt-xs justify-center items-end")
        // Only the amount adds the number text style as the fourth rule. The other labels pass
        // null there and use the three base rules alone.
        val numberRule = LabelStyle.numberText().merge(null)
        val valueRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val profitLossLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(profitLossLabel).setEnabled(true)
        profitLossLabel.setStyleRule(valueRule)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        profitLossLabel.setClasses("text-3xl")
        vm.profitLoss().subscribe(profitLossLabel.textWithLayout()).addTo(disposable)
        // The amount and the unit get separate subscriptions to profitLossColor, so both change
        // color together on each emission. Each call passes its own label's context to the view
        // model.
        vm.profitLossColor(profitLossLabel.context).subscribe(RxTextView.color(profitLossLabel))
            .addTo(disposable)
        AnkoInternals.addView(valueRow, profitLossLabel)
        val unitText = valueRow.context.getString(R.string.unit_ten_thousand_yen)
        val unitRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(unitLabel).setEnabled(true)
        unitLabel.setStyleRule(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unitText
        unitLabel.setClasses("text-sm ml-3xs mb-xs")
        vm.profitLossColor(unitLabel.context).subscribe(RxTextView.color(unitLabel))
            .addTo(disposable)
        AnkoInternals.addView(valueRow, unitLabel)
        AnkoInternals.addView(container, valueRow)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds the 200 dp candlestick chart section, whose container is shown or hidden by
     * vm.receiveChartResponse.
     */
    private fun ViewManager.addChartView() {
        val container = kc.LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(null)
        container.setClasses("my-xl")
        val chart = CandleStickChart(AnkoInternals.getContext(container))
        ViewStyler.of(chart).setEnabled(true)
        chart.setStyleRule(null)
        chart.setClasses("mx-md")
        chart.setHeight(DimensionUtils.dip(chart.context, 200))
        chart.applyBaseStyle()
        // CandleStickChartCustomRenderer is only an import alias for the library's
        // CandleStickChartRenderer. This line therefore installs a renderer of the stock type,
        // built from the chart's own animator and viewport handler.
        chart.setRenderer(CandleStickChartCustomRenderer(chart, chart.animator, chart.viewPortHandler))
        // The x-axis renderer uses the transformer for the left axis's dependency, so labels are
        // placed with the same value-to-pixel mapping as the left y-axis.
        chart.setXAxisRenderer(
            MultiLineXAxisRenderer(
                chart.viewPortHandler,
                chart.xAxis,
                chart.getTransformer(chart.axisLeft.axisDependency),
                chart.context
            )
        )
        chart.xAxis.mLabelHeight = 60
        // Labels come from a formatter that is given the view model, so the axis text follows the
        // view model's data.
        chart.xAxis.valueFormatter = (
            AssetManagementStatusAxisFormatter(
                chart.context,
                vm
            )
        )
        // On each new data set the chart is rebuilt in place. Limit lines are cleared first so
        // they do not pile up across emissions, the y-axis floor is set to yMin, and one thin
        // dark-gray line is added at max(yMin, 0). For yMin = -3 the line sits at 0 inside the
        // visible range; for yMin = 2 it lies on the floor at 2.
        vm.chartData(chart.context)
                .subscribe {
                    chart.axisLeft.removeAllLimitLines()
                    chart.axisLeft.axisMinimum = it.yMin
                    LimitLine(Math.max(it.yMin, 0f)).apply {
                        lineColor = chart.context.getColorFromTheme(R.attr.lg_color_dark_gray)
                        lineWidth = 0.5f
                    }.also { ll ->
                        chart.axisLeft.addLimitLine(ll)
                    }
                    // fitScreen resets any zoom or pan left from the previous data,
                    // notifyDataSetChanged makes the chart recompute from the new data, and
                    // invalidate redraws it.
                    chart.data = it
                    chart.fitScreen()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                }
            .addTo(disposable)
        AnkoInternals.addView(container, chart)
        // The boolean stream drives the whole container, not just the chart. RxView.visibility
        // shows it on true and by default sets GONE on false, so its space collapses.
        vm.receiveChartResponse.subscribe(RxView.visibility(container)).addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * Adds three tappable rows with the SS_LINK icon and primary text color. Each row passes a
     * different ExternalUrl constant to presenter.openUrl.
     */
    private fun ViewManager.addOlsLinks() {
        iconListView(
            textResId = R.string.asset_management_status_links_trade_history,
            iconName = "SS_LINK",
            textRule = styleOf {
                setColorAttr(R.attr.lg_color_primary_text)
            },
            bordered = true,
            customAction = {
                presenter.openUrl(ExternalUrl.OLS_TRADE_HISTORY)
            }
        )
        iconListView(
            textResId = R.string.asset_management_status_links_annual_profit_loss,
            iconName = "SS_LINK",
            textRule = styleOf {
                setColorAttr(R.attr.lg_color_primary_text)
            },
            bordered = true,
            customAction = {
                presenter.openUrl(ExternalUrl.OLS_ANNUAL_PROFIT_LOSS)
            }
        )
        // Unlike the two links above, this one has no bottom border.
        iconListView(
            textResId = R.string.asset_management_status_links_dividends,
            iconName = "SS_LINK",
            textRule = styleOf {
                setColorAttr(R.attr.lg_color_primary_text)
            },
            customAction = {
                presenter.openUrl(ExternalUrl.OLS_DIVIDENDS)
            }
        )
    }

    /**
     * Drives the loading view's loadingVisible from a boolean flag looked up in baseUI under the
     * presenter's key string, forwarding each value as it arrives.
     */
    private fun ViewManager.addLoadingView(baseUI: AnkoContext<Any>) {
        val view = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        ViewStyler.of(view).setEnabled(true)
        view.setStyleRule(null)
        // getBooleanFlag can return null. In that case the safe calls skip both subscribing and
        // registering, and the loading view receives no values.
        baseUI.getBooleanFlag("AssetManagementStatusPresenter:loadingManagementStatusKey")
            ?.subscribe(view.loadingVisible::onNext)
            ?.let { it.addTo(disposable) }
        AnkoInternals.addView(this, view)
    }
}
