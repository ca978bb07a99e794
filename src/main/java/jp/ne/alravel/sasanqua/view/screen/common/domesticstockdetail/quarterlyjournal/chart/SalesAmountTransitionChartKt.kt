/*
 * Builds a sales-amount transition chart section using view-builder DSL calls whose content is
 * driven by RxJava streams from the view models. layoutSalesAmountTransition is the entry point.
 * Each time the sales series emits, it rebuilds a header with paired legends, a floating data
 * window and the chart, and it ties the loading indicator and the section's visibility to streams.
 * The data-window builder positions a highlight popup over the chart and fills it with the
 * settlement month plus net-sales and operating-income rows from the two highlight helpers. Every
 * subscription goes into the caller's CompositeDisposable, so the caller owns their lifetime.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.positionDataWindow
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.DomesticStockQuarterlyJournalViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.applyTextOptions
import simplex.laguna.ui.extensions.resolveAttribute
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginRight
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyBuilder
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.appCompatTextView
import simplex.laguna.ui.views.flexRowView
import simplex.laguna.ui.views.lgDynamicLayout
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.loadingView
import kc.LgView as LGYogaLayout

/**
 * The lint check is suppressed here, but each subscription is still collected into disposable via
 * addTo, so disposing it ends every binding this function creates.
 */
@SuppressLint("CheckResult")
fun ViewManager.layoutHighlightSalesAmountNetSalesUI(
    title: Observable<String>,
    value: Observable<String>,
    isAllNullNetSales: Observable<RxOptional<Boolean>>,
    disposable: CompositeDisposable
) {
    // One row: a colour mark, a grey title on the left, and the value pushed to the right edge,
    // all vertically centred inside a fixed 16dp height.
    flexRowView {
        applyBuilder("mt-2xs")
        setHeight(dip(16))
        mergeStyle {
            alignItems(YogaAlign.CENTER)
        }

        layoutProfitMarkUI(R.attr.lg_color_chart_sales_amount_transition_trading_volume)

        appCompatTextView(
            combine(
                LabelStyle.normalLabel,
                LabelStyle.defaultTextLabel,
                LabelStyle.baseLabel,
                combine(LabelStyle.sizeLabel, null)
            )
        ) {
            mergeStyle {
                colorAttr(R.attr.lg_color_dark_gray)
            }
            setMarginRight(dip(12))
            title.subscribe(text()).addTo(disposable)
        }

        appCompatTextView(
            combine(
                LabelStyle.normalLabel,
                LabelStyle.defaultTextLabel,
                LabelStyle.baseLabel,
                combine(LabelStyle.numberLabel, LabelStyle.warningLabel.merge(null))
            )
        ) {
            // flex-grow with a zero basis makes this label take all the space left after the
            // title, so END gravity right-aligns the number in the row.
            applyBuilder("flex-grow flex-basis-0")
            applyTextOptions(true)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            value.subscribe(text()).addTo(disposable)
        }

        // The row is visible only when the flag is present and false. For example, false maps to
        // shown, while true or an empty optional map to hidden.
        isAllNullNetSales.map { it.value?.let { isAllNull -> !isAllNull } ?: false }
            .subscribe(yogaVisibility())
            .addTo(disposable)
    }
}

/**
 * Same row layout as the net-sales helper with a different mark colour and spacing, plus a
 * trailing spacer that stands in when the row is hidden.
 */
@SuppressLint("CheckResult")
fun ViewManager.layoutHighlightSalesAmountOperatingIncomeUI(
    title: Observable<String>,
    value: Observable<String>,
    isAllNullOperatingIncome: Observable<RxOptional<Boolean>>,
    disposable: CompositeDisposable
) {
    flexRowView {
        applyBuilder("mb-xs")
        setHeight(dip(16))
        mergeStyle {
            alignItems(YogaAlign.CENTER)
        }

        layoutProfitMarkUI(R.attr.lg_color_chart_sales_amount_transition_operating_income)

        appCompatTextView(
            combine(
                LabelStyle.normalLabel,
                LabelStyle.defaultTextLabel,
                LabelStyle.baseLabel,
                combine(LabelStyle.sizeLabel, null)
            )
        ) {
            mergeStyle {
                colorAttr(R.attr.lg_color_dark_gray)
            }
            setMarginRight(dip(12))
            title.subscribe(text()).addTo(disposable)
        }

        appCompatTextView(
            combine(
                LabelStyle.normalLabel,
                LabelStyle.defaultTextLabel,
                LabelStyle.baseLabel,
                combine(LabelStyle.numberLabel, LabelStyle.warningLabel.merge(null))
            )
        ) {
            applyBuilder("flex-grow flex-basis-0")
            applyTextOptions(true)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            value.subscribe(text()).addTo(disposable)
        }

        // Shown only when the optional holds false; true or empty hides the row.
        isAllNullOperatingIncome.map { it.value?.let { isAllNull -> !isAllNull } ?: false }
            .subscribe(yogaVisibility())
            .addTo(disposable)
    }

    // This spacer uses the inverse rule of the row above: an empty optional maps to true. Exactly
    // one of the row and this spacer is visible, so some bottom margin stays when the row is
    // hidden.
    lgView {
        applyBuilder("mb-xs")

        isAllNullOperatingIncome.map { it.value ?: true }
            .subscribe(yogaVisibility())
            .addTo(disposable)
    }
}

/**
 * Lifetimes of every binding, including the dynamic layout itself, are tied to disposable, which
 * the caller must dispose when these views are torn down.
 */
fun ViewManager.layoutSalesAmountTransition(
    ui: AnkoContext<Any>,
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    lgView {
        mergeStyle {
            backgroundColorAttr(R.attr.lg_color_content_background)
        }
        // The data window is absolutely positioned and may extend past child bounds, so clipping
        // is turned off here and on its host view.
        clipChildren = false

        // The whole block below is rebuilt from the emitted list, so the legend count always
        // matches the current series.
        lgDynamicLayout(vm.performanceInfoViewModel.salesSeries) { list, _ ->
            flexRowView {
                applyBuilder("p-md")
                val chartTitle = context.getString(R.string.stock_detail_sales_chartTitle)
                appCompatTextView(
                    combine(
                        LabelStyle.normalLabel,
                        LabelStyle.defaultTextLabel,
                        LabelStyle.baseLabel,
                        combine(LabelStyle.sizeLabel, null)
                    )
                ) {
                    text = chartTitle
                    applyBuilder("font-text-bold")
                    mergeStyle {
                        colorAttr(R.attr.lg_color_dark_gray)
                    }
                }

                lgView { setFlexGrow2() }

                // Worked example: with 3 entries, index 0 renders entries 0 and 1 together and
                // index 2 renders alone; with 4 entries, indices 0 and 2 render pairs (0,1) and
                // (2,3), and odd indices are skipped.
                lgView {
                    val size = list.size
                    // Legends are laid out in pairs; an odd last one stands alone
                    list.forEachIndexed { index, _ ->
                        if (index % 2 == 0) {
                            // The last even index with no partner passes nulls for the second
                            // legend slot.
                            if (index == size - 1) {
                                layoutChartLegend(
                                    list[index].colorAttr,
                                    list[index].title,
                                    list[index].isBarChartLegend,
                                    null,
                                    null,
                                    null,
                                    disposable
                                )
                            } else {
                                layoutChartLegend(
                                    list[index].colorAttr,
                                    list[index].title,
                                    list[index].isBarChartLegend,
                                    list[index + 1].colorAttr,
                                    list[index + 1].title,
                                    list[index + 1].isBarChartLegend,
                                    disposable
                                )
                            }
                        }
                    }
                }
            }

            // The window is created before the chart section, so without the later
            // bringChildToFront call it would sit in an earlier drawing order than the chart.
            val dataDisplay = lgView {
                clipChildren = false
                layoutSalesAmountTransitionChartDataDisplay(vm, disposable)
            }

            lgView {
                applyBuilder("px-md")

                flexRowView {
                    applyBuilder("mb-xs")

                    // A 4-unit left inset placed before the unit label.
                    lgView { setMarginLeft(4) }
                    appCompatTextView(
                        combine(
                            LabelStyle.normalLabel,
                            LabelStyle.defaultTextLabel,
                            LabelStyle.baseLabel,
                            combine(LabelStyle.sizeLabel, null)
                        )
                    ) {
                        mergeStyle {
                            colorAttr(R.attr.lg_color_dark_gray)
                        }
                        vm.stockSalesAmountTransitionChartViewModel.salesFigureUnit
                            .subscribe(text())
                            .addTo(disposable)
                    }
                    lgView { setFlexGrow2() }
                }

                layoutSalesAmountTransitionChartView(vm.stockSalesAmountTransitionChartViewModel, disposable)
            }

            // Keeps the data window drawn above the chart
            this@lgView.bringChildToFront(dataDisplay)
        }.addTo(disposable)

        loadingView {
            // getBooleanFlag can return null; then nothing is subscribed and the loading view
            // keeps its default state.
            ui.getBooleanFlag("DomesticStockDetailQuarterlyJournalPresenter:loadingQuarterlyJournalKey")
                ?.subscribe(loadingVisible::onNext)
                ?.addTo(disposable)
        }

        // The entire section, including the loading view, follows this stream's visibility.
        vm.stockSalesAmountTransitionChartViewModel.showSalesAmountTransitionChart
            .subscribe(yogaVisibility())
            .addTo(disposable)
    }
}

private fun LGYogaLayout.layoutSalesAmountTransitionChartDataDisplay(
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    // Held in one value because the same width sizes the window and is handed to
    // positionDataWindow for placement.
    val windowWidth = dip(180)

    // The window is anchored absolutely at left 0 and 180dp from the bottom of its host; its
    // elevation comes from a theme attribute that resolves to an integer resource.
    lgView {
        applyBuilder("bg-default")
        mergeStyle {
            position(YogaPositionType.ABSOLUTE)
            left(0)
            bottom(dip(180))
            cornerRadius(it.dip(12).toFloat())
            width(windowWidth)
            elevation(resources.getInteger(it.resolveAttribute(R.attr.lg_elevation_chart_data_window)).toFloat())
        }
        // Only non-empty highlights reposition the window. An empty optional leaves it where it
        // was, and visibility is handled separately below.
        vm.stockSalesAmountTransitionChartViewModel.highlightedValue
            .subscribe { optional ->
                optional.value?.let {
                    // Passes the window, its host layout, the highlighted value and the width, so
                    // placement can be computed relative to the host.
                    this@lgView.positionDataWindow(this@layoutSalesAmountTransitionChartDataDisplay, it, windowWidth)
                }
            }
            .addTo(disposable)

        lgView {
            mergeStyle {
                marginLeft(dip(12))
                marginRight(dip(12))
            }

            // Content order is the settlement month first, then net sales, then operating income
            // with its spacer.
            layoutValueText(vm.stockSalesAmountTransitionChartViewModel.highlightedSettlementMonth, disposable)
            layoutHighlightSalesAmountNetSalesUI(
                vm.performanceInfoViewModel.netSalesTitle,
                vm.stockSalesAmountTransitionChartViewModel.highlightedNetSales,
                vm.performanceInfoViewModel.isAllNullNetSales,
                disposable
            )
            layoutHighlightSalesAmountOperatingIncomeUI(
                vm.performanceInfoViewModel.operatingIncomeTitle,
                vm.stockSalesAmountTransitionChartViewModel.highlightedOperatingIncome,
                vm.performanceInfoViewModel.isAllNullOperatingIncome,
                disposable
            )
        }

        // The window appears only while a chart value is highlighted, independent of where it was
        // last positioned.
        vm.stockSalesAmountTransitionChartViewModel.isHighlighted
            .subscribe(yogaVisibility())
            .addTo(disposable)
    }
}
