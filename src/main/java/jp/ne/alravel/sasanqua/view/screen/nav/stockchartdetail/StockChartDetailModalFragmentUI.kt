/*
 * Builds the stock chart detail modal screen in code as a full-screen frame holding, top to
 * bottom, a stock price header, the chart, and a toolbar row of chart controls. Taps on the
 * controls go to the presenter. The view model's observables set which chart-type button is
 * visible. Those subscriptions, and the header's own, are added to the inherited disposables so
 * they are released with the lifecycle. The lazily built chart component is shared between view
 * creation and lifecycle binding, so neither call order creates a second chart.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.stockOrderModalHeader
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.chart.DefaultIndicatorProvider
import jp.ne.alravel.sasanqua.view.components.chart.DefaultPharosConfig
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartUI
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.components.createSmallPickerPrimaryLabelButton
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbar
import jp.ne.alravel.sasanqua.view.extensions.registerShowPicker as bindPickerToUi
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgPicker
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder

/**
 * Builds the views from the view model and sends user actions to the presenter; as a
 * NavigationToolbarListener it also adjusts the fragment toolbar.
 */
class StockChartDetailModalFragmentUI(
  private val vm: StockChartDetailViewModel,
  private val presenter: StockChartDetailPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

  /**
   * Created on first access, so createView and bindLifecycle both work with the same chart
   * instance, whichever of them runs first.
   */
  val chartComponent: PharosChartUI<BaseRelativeView, PharosChartViewModel> by lazy {
    PharosChartUI(
      DefaultPharosConfig(),
      vm.chartViewModel,
      DefaultIndicatorProvider()
    )
  }

  /**
   * The parent binding runs first, and then the chart follows the same lifecycle. If the chart is
   * touched here before createView, this is where it is first created.
   */
  override fun bindLifecycle(lifecycle: Lifecycle) {
    super.bindLifecycle(lifecycle)
    chartComponent.observeViewLifecycle(lifecycle)
  }

  /**
   * The toolbar is not changed here; the owning fragment's customizeToolbar styles it.
   */
  override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
    owner.customizeToolbar(toolbar)
  }

  /**
   * Children are added in the order they appear, header first and toolbar row last. The root is
   * added to the context only after all children are attached, and then returned.
   */
  override fun createView(ui: UiContext<Any>): StyledFrameLayout {
    val rule = ViewStyle.fragmentContainer()
    val root = StyledFrameLayout(ViewBuilder.getContext(ui))
    ViewStyler.of(root).setEnabled(true)
    root.applyStyle(rule)

    layoutStockPrice(root)

    val chartUi = chartComponent
    val chartContainer = UiContainerView(ViewBuilder.getContext(root), chartUi)
    ViewStyler.of(chartContainer).setEnabled(true)
    // With flex-grow and a zero basis, the chart takes whatever height is left after the header
    // and the fixed-height toolbar row.
    chartContainer.applyStyleClasses("flex-grow flex-basis-0")
    ViewBuilder.addView(root, chartContainer)

    layoutToolbarRow(root, ui)

    ViewBuilder.addView(ui, root)
    return root
  }

  /**
   * Lays out a bordered bar of fixed height with one horizontal row: interval picker, chart type
   * toggle, horizontal icon and settings icon, with an mr-md spacer between each pair.
   */
  private fun layoutToolbarRow(manager: ViewManager, ui: UiContext<Any>) {
    val container = LgView(ViewBuilder.getContext(manager))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)
    container.applyStyleClasses("px-md py-md mt-3xs border-t-0.5 border-light")

    // 72 is given in dp and turned into pixels for the screen density, so at density 2.0 the bar
    // is 144 px tall.
    container.setHeight2(DimensionUtils.dip(container.context, 72))

    val row = FlexRowView(ViewBuilder.getContext(container))
    ViewStyler.of(row).setEnabled(true)
    row.applyStyle(null)
    row.applyStyleClasses("flex-start items-center")

    // setup interval type picker
    layoutChangeIntervalTypePicker(row, ui)

    layoutSpacer(row)

    layoutChangeChartIcon(row)

    layoutSpacer(row)

    layoutHorizontalScrollIcon(row)

    layoutSpacer(row)

    layoutSettingIcon(row)

    ViewBuilder.addView(container, row)
    ViewBuilder.addView(manager, container)
  }

  /**
   * This icon is drawn with the text-disabled class and gets no click handler, so tapping it does
   * nothing.
   */
  private fun layoutHorizontalScrollIcon(manager: ViewManager) {
    val container = LgView(ViewBuilder.getContext(manager))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)

    val rule = combineRules(
      LabelStyle.fontNormal(),
      LabelStyle.size5(),
      LabelStyle.defaultText(),
      null
    )
    val label = AppCompatTextView(ViewBuilder.getContext(container))
    ViewStyler.of(label).setEnabled(true)
    label.applyStyle(rule)
    // Scroll bars are turned off on the label so the icon glyph shows alone, and the same is done
    // for every icon label here.
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false

    label.applyStyleClasses("text-xl text-disabled")

    ViewBuilder.addView(container, label)

    label.setIconicsText("{SS_TO_HORIZONTAL}")

    ViewBuilder.addView(manager, container)
  }

  /**
   * An empty view whose only job is its mr-md right margin, which spaces out the toolbar items.
   */
  private fun layoutSpacer(manager: ViewManager) {
    val spacer = LgView(ViewBuilder.getContext(manager))
    ViewStyler.of(spacer).setEnabled(true)
    spacer.applyStyle(null)
    spacer.applyStyleClasses("mr-md")
    ViewBuilder.addView(manager, spacer)
  }

  // Only the icon of the chart type that is not currently shown is visible.
  private fun layoutChangeChartIcon(manager: ViewManager) {
    // Both buttons sit in one container, so whichever is visible takes the same place in the row.
    val container = LgView(ViewBuilder.getContext(manager))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)

    val candleButton = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
    ViewStyler.of(candleButton).setEnabled(true)
    candleButton.applyStyle(null)
    val candleRule = combineRules(
      LabelStyle.fontNormal(),
      LabelStyle.size5(),
      LabelStyle.defaultText(),
      null
    )
    val candleLabel = AppCompatTextView(ViewBuilder.getContext(candleButton))
    ViewStyler.of(candleLabel).setEnabled(true)
    candleLabel.applyStyle(candleRule)
    candleLabel.isHorizontalScrollBarEnabled = false
    candleLabel.isVerticalScrollBarEnabled = false
    candleLabel.applyStyleClasses("text-xl text-primary")
    ViewBuilder.addView(candleButton, candleLabel)
    candleLabel.setIconicsText("{SS_CANDLESTICK}")
    // A tap switches the chart to candlesticks through the presenter.
    candleButton.setExclusiveOnClick {
      presenter.showCandleChart()
    }
    // The button is visible while the line chart is shown. The subscription goes into disposables
    // so it ends with the lifecycle.
    vm.isLineChart
      .subscribe(candleButton.yogaVisibility())
      .addTo(disposables)
    ViewBuilder.addView(container, candleButton)

    val lineButton = MaskedRippleFrameLayout(ViewBuilder.getContext(container))
    ViewStyler.of(lineButton).setEnabled(true)
    lineButton.applyStyle(null)
    val lineRule = combineRules(
      LabelStyle.fontNormal(),
      LabelStyle.size5(),
      LabelStyle.defaultText(),
      null
    )
    val lineLabel = AppCompatTextView(ViewBuilder.getContext(lineButton))
    ViewStyler.of(lineLabel).setEnabled(true)
    lineLabel.applyStyle(lineRule)
    lineLabel.isHorizontalScrollBarEnabled = false
    lineLabel.isVerticalScrollBarEnabled = false
    lineLabel.applyStyleClasses("text-xl text-primary")
    ViewBuilder.addView(lineButton, lineLabel)
    lineLabel.setIconicsText("{SS_CHART}")
    // A tap switches the chart to a line through the presenter.
    lineButton.setExclusiveOnClick {
      presenter.showLineChart()
    }
    // This mirrors the candle button: the line button is visible while the candle chart is shown.
    vm.isCandleChart
      .subscribe(lineButton.yogaVisibility())
      .addTo(disposables)
    ViewBuilder.addView(container, lineButton)

    ViewBuilder.addView(manager, container)
  }

  /**
   * Unlike the chart-type icons, this button has no wrapping container and is added straight to
   * the row.
   */
  private fun layoutSettingIcon(manager: ViewManager) {
    val button = MaskedRippleFrameLayout(ViewBuilder.getContext(manager))
    ViewStyler.of(button).setEnabled(true)
    button.applyStyle(null)

    val rule = combineRules(
      LabelStyle.fontNormal(),
      LabelStyle.size5(),
      LabelStyle.defaultText(),
      null
    )
    val label = AppCompatTextView(ViewBuilder.getContext(button))
    ViewStyler.of(label).setEnabled(true)
    label.applyStyle(rule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false

    label.applyStyleClasses("text-xl text-primary")

    ViewBuilder.addView(button, label)

    label.setIconicsText("{SS_CHART_SETTING}")

    // Opening chart settings is left to the presenter.
    button.setExclusiveOnClick {
      presenter.showChartSetting()
    }

    ViewBuilder.addView(manager, button)
  }

  /**
   * Adds a picker bound to the view model's interval selection, using a small primary-label button
   * as its trigger.
   */
  private fun layoutChangeIntervalTypePicker(manager: ViewManager, ui: UiContext<Any>) {
    manager.lgPicker(
      vm.intervalSelectViewModel,
      ::createSmallPickerPrimaryLabelButton
    ) {
      // Sets a fixed width of 92 dp so the picker does not resize as the selected label changes.
      mergeStyle { setWidth(DimensionUtils.dip(it, 92)) }
      id = R.id.stock_chart_detail_interval_picker
      // The id must be set first because this call links the picker to the UI context by that id.
      bindPickerToUi(ui, id)
    }
  }

  /**
   * Builds the header from a view model made with the container's context. The header gets the
   * shared disposables, so its subscriptions end with this screen's lifecycle.
   */
  private fun layoutStockPrice(manager: ViewManager) {
    val container = LgView(ViewBuilder.getContext(manager))
    ViewStyler.of(container).setEnabled(true)
    container.applyStyle(null)

    container.stockOrderModalHeader(
      vm.createOrderModalHeaderViewModel(container.context),
      disposables
    ) {
      // The header's tap callback opens the trading regulation view through the presenter.
      presenter.showTradingRegulation()
    }

    ViewBuilder.addView(manager, container)
  }
}
