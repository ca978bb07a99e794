/*
 * Builds the summary tab of a foreign stock detail screen as an Anko view tree laid out by yoga.
 * It is a pull-to-refresh wrapper around a scroll view whose content stacks, top to bottom, the
 * open/high/low/close block, the chart, the market figures, the holdings list, a disclaimer link
 * and a bottom spacer. createView makes the root and calls layout, which hands
 * ViewManager-extension helpers down the tree. Each helper creates a view, fills it inside apply
 * and then adds it to its parent, so call order is display order. View-model Observables are bound
 * to text views and each subscription goes into a CompositeDisposable, while the presenter
 * receives refresh, chart, link and card actions.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary.layoutChart as layoutSummaryChart
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.card.foreignstock.layoutForeignCardHolding
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedClosePrice
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedClosePriceDate
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedHighPrice
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedLowPrice
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedMarketDescription
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedOpenPrice
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedSalesUnit
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedTradingPrice
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedTradingVolume
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedYearlyHigh
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedYearlyHighDate
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedYearlyLow
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.formattedYearlyLowDate
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.layoutDisclaimerLinkView
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setPaddingTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyBaseStyle
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Pairs the view model, which supplies the formatted Observables, with the presenter, which
 * receives user actions. Subscriptions made while building go into the disposables container it
 * gets from LifecycleDisposables, unless a helper is handed another CompositeDisposable.
 */
class ForeignStockDetailSummaryUI constructor(
    private val vm: ForeignStockDetailSummaryViewModel,
    private val presenter: ForeignStockDetailSummaryPresenter,
) : LifecycleDisposables() {
    // --------------------------------------------------
    // Layout
    // --------------------------------------------------
    private fun layout(manager: ViewManager, ui: AnkoContext<Any>) {
        // There is only one theme attribute here, so the spinner gets a one-element color array
        // below. Adding attributes to this list gives setColorSchemeColors more colors to cycle
        // through.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        // The refresh layout is the only child of the root and owns all scrollable content, so a
        // pull while the scroll view is at its top starts a reload.
        val refreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(manager)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            // The refresh indicator is not laid out by yoga
            for (child in childViews) {
                // This loop runs right after construction, so it only sees children the
                // SwipeRefreshLayout creates itself. The scroll view added later is not touched
                // here and stays in the yoga layout.
                child.yogaNode.setIncludedInLayout(false)
            }

            val colors = IntArray(colorAttrs.size)
            for (i in colorAttrs.indices) {
                // Each attribute is resolved against this view's context, so the spinner color
                // follows the screen's theme instead of a fixed value.
                colors[i] = context.resolveColor(colorAttrs[i])
            }
            setColorSchemeColors(*colors)

            // The refresh layout has to grow to fill the root's height. The scroll view's
            // zero-height setup below depends on its parent having a height to share.
            setFlexGrow2()

            // A pull calls presenter.reloadAsync. onRefreshWithTask links the gesture to that
            // call, and the reload work itself lives in the presenter.
            onRefreshWithTask {
                presenter.reloadAsync(this)
            }

            // ScrollView
            val scrollView = ObservableScrollView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                yogaNode.setManaged(true)

                setFlexGrow2()
                // Because flex grow is set just above, a zero height makes the scroll view fill
                // whatever height the refresh layout leaves instead of growing to fit its content.
                // The overflow setting on the next line then lets taller content scroll inside
                // that box.
                yogaNode.setHeight(0f)
                yogaNode.setOverflow(YogaOverflow.SCROLL)
                // A fixed resource id lets other code find this scroll view by id.
                id = R.id.foreign_stock_detail_scroll_view
                // bg-secondary here shows behind the section headers, which use the same class.
                // The gap above each section therefore reads as plain space between cards.
                applyClassNames("bg-secondary")

                // This is the single content column. Its children are the sections added below in
                // call order, so reordering these calls reorders the screen.
                val content = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)

                    // Clipping is off here and in layoutChart's container. A view such as the
                    // chart can then draw past its own bounds without being cut at either level.
                    clipChildren = false

                    // OHLC
                    layoutOHLC()

                    // Chart
                    layoutChart()

                    // Market
                    layoutMarket(ui, disposables)

                    // Asset
                    layoutAsset(ui)
                    // A tap on the disclaimer link calls presenter.openHedgeUrl. The link sits
                    // between the holdings section and the spacer.
                    layoutDisclaimerLinkView { presenter.openHedgeUrl() }

                    // The spacer only adds the mb-lg margin class below the last visible section.
                    // The view it returns is not needed at this call.
                    layoutSpacer()

                    // Loading
                    val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI()).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)
                    }
                    (ui.owner as? ApiLoadingHost)?.let { host ->
                        host.loadingAny(listOf("ForeignStockDetailSummaryPresenter:loadStockHistorical"))
                                .subscribe(loadingView.loadingVisible::onNext)
                            .addTo(disposables)
                    }
                    // The loading view is added after every section, so it is the last child of
                    // the content column. Its flag comes only from an owner that is an
                    // ApiLoadingHost: loadingAny watches the listed key, and each emitted Boolean
                    // goes to loadingVisible. With any other owner nothing is subscribed, and the
                    // view keeps whatever state LoadingView starts in.
                    AnkoInternals.addView(this, loadingView)
                }
                AnkoInternals.addView(this, content)
            }
            AnkoInternals.addView(this, scrollView)
        }
        // Every parent is attached only after its children are built, so each subtree is complete
        // before it joins the tree. The manager receives one finished refresh layout.
        AnkoInternals.addView(manager, refreshLayout)
    }

    /**
     * Builds the holdings section: a header with a fixed title, then a padded body whose rows come
     * from layoutForeignAsset. The title string is wrapped by createStringSubject so it can feed
     * the Observable-based layoutSectionHeader.
     */
    private fun ViewManager.layoutAsset(ui: AnkoContext<Any>) {
        val section = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            // Section Header
            val title = context.getString(R.string.stock_detail_section_header_asset)
            layoutSectionHeader(title.createStringSubject())

            val body = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                applyClassNames("pb-sm")
                // The body uses the content background while headers use bg-secondary, so the
                // holdings appear as a card under their header.
                mergeStyle { backgroundColor40(R.attr.lg_color_content_background) }

                val assets = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    // This is ten dp of top padding. dip converts by screen density, so it is 30
                    // px on a density-3.0 device.
                    setPaddingTop(DimensionUtils.dip(context, 10))

                    // Assets
                    layoutForeignAsset(ui)
                }
                AnkoInternals.addView(this, assets)
            }
            AnkoInternals.addView(this, body)
        }
        AnkoInternals.addView(this, section)
    }

    /**
     * Adds an empty view whose only job is the mb-lg margin class, and returns that view to the
     * caller.
     */
    private fun ViewManager.layoutSpacer(): View {
        val spacer = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)
            applyClassNames("mb-lg")
        }
        AnkoInternals.addView(this, spacer)
        return spacer
    }

    /**
     * Wraps the summary chart in a container so the chart can be moved to the front and drawn
     * without clipping.
     */
    private fun ViewManager.layoutChart() {
        val container = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            // layoutSummaryChart is the import alias for the package-level layoutChart, which
            // keeps this call apart from the class's own layoutChart member. The chart gets the
            // chart view model and the class-wide disposables. One callback passes values to
            // presenter.subscribe, and the other passes chart-type changes to
            // presenter.updateChartType.
            val chartView = layoutSummaryChart(
                vm.chartViewModel,
                disposables,
                { presenter.subscribe(it) },
                { presenter.updateChartType(it) }
            )
            clipChildren = false
            // bringChildToFront moves the chart to the end of this container's child list, so it
            // draws above anything else in the container. With clipping off here and in the
            // content column, parts of the chart outside its box stay visible.
            bringChildToFront(chartView)
        }
        AnkoInternals.addView(this, container)
    }

    /**
     * Adds a fixed-height box with a centered message of at most two lines; showEmptyState shows
     * or hides the box through yogaVisibility. The subscription goes to disposable, which defaults
     * to the class-wide container. A caller inside lgDynamicLayout passes that block's own
     * container instead. With the caller's 38, the box is 38 dp tall, which is 76 px at density
     * 2.0.
     */
    private fun ViewManager.layoutEmptyState(
        message: String,
        showEmptyState: Observable<Boolean>,
        heightDp: Int,
        disposable: CompositeDisposable = disposables
    ) {
        val container = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)
            setHeight2(DimensionUtils.dip(context, heightDp))
            // These class names center the label both ways inside the fixed-height box.
            applyClassNames("justify-center items-center")

            val rule = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
            )
            val label = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(rule)

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                text = message

                applyClassNames("text-2xs text-align-center")

                mergeStyle { gravity40(Gravity.CENTER_VERTICAL) }

                // Text past two lines is not shown, and the box height stays at heightDp whatever
                // the message length.
                maxLines = 2
            }
            AnkoInternals.addView(this, label)

            // true or false from showEmptyState toggles the whole box, label included, rather than
            // just the text.
            showEmptyState.subscribe(yogaVisibility()).addTo(disposable)
        }
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds the holdings list through lgDynamicLayout, fed by vm.holdingCardModelList. For the
     * card list the block receives, it lays out one holding card per entry, then the empty-state
     * box, then a loading view. Subscriptions inside the block go to the CompositeDisposable the
     * block is given. The handle that lgDynamicLayout returns goes to the class-wide disposables.
     */
    private fun ViewManager.layoutForeignAsset(ui: AnkoContext<Any>) {
        val container = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            // The container is captured under a name because inside the lgDynamicLayout block,
            // this is the receiver the block runs with. Card taps and message lookups use the
            // container's context through assetView.
            val assetView = this
            lgDynamicLayout(vm.holdingCardModelList(context)) { foreignPositions, disposable ->
                    for (card in foreignPositions) {
                        // Each card's tap opens the stock action modal for that card. An empty
                        // list adds no cards. Whether the message below then shows is decided by
                        // vm.showHoldingEmptyState, not by this loop.
                        layoutForeignCardHolding(card) {
                            presenter.showStockActionModal(assetView.context, card)
                        }
                    }

                    // Shown when there are no holdings
                    val emptyMessage = StringResources.getMessage(assetView.context, R.string.M0012)
                    // The message text comes from StringResources, 38 dp is the box height, and
                    // passing disposable keeps the visibility binding in this block's container
                    // instead of the class-wide one.
                    layoutEmptyState(emptyMessage, vm.showHoldingEmptyState(assetView.context), 38, disposable)

                    // Loading
                    val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI()).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)
                    }
                    (ui.owner as? ApiLoadingHost)?.let { host ->
                        host.loadingObservable("ForeignStockDetailPresenter:loadAsset")
                                .subscribe(loadingView.loadingVisible::onNext)
                            .addTo(disposable)
                    }
                    // Unlike the content-wide loading view, this one uses loadingObservable with a
                    // single key. It is added after the empty-state box, so it is the last child
                    // the block adds.
                    AnkoInternals.addView(this, loadingView)
                }
                .addTo(disposables)
        }
        AnkoInternals.addView(this, container)
    }

    /**
     * A section which displays the trading information of the stock.
     */
    private fun ViewManager.layoutMarket(ui: AnkoContext<Any>, disposable: CompositeDisposable) {
        // The stock view model is read once here. Every market value below is an extension on it,
        // and the date-based ones take the context to format their text.
        val stockViewModel = vm.stockViewModel

        val section = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            // Section Header
            val title = context.getString(R.string.foreign_stock_detail_summary_section_header_market)
            // The header title is fixed and goes through the same Observable-based helper as the
            // holdings header.
            layoutSectionHeader(title.createStringSubject())

            // Market
            val market = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                // The market block uses the plain background color, unlike the content background
                // of the OHLC block and the holdings body.
                mergeStyle { backgroundColor40(R.attr.lg_color_background) }

                // The rows stack in this order: trading volume, then trading unit with trading
                // price, then yearly high with yearly low.
                layoutTradingVolume(stockViewModel.formattedTradingVolume(), disposable)

                // The price goes in first and the sales unit second. The helper, however, shows
                // the unit in the left column and the price in the right.
                layoutTradingPriceAndSalesUnit(
                    stockViewModel.formattedTradingPrice(),
                    stockViewModel.formattedSalesUnit(),
                    disposable
                )

                layoutYearlyHighAndLow(
                    stockViewModel.formattedYearlyHigh(),
                    stockViewModel.formattedYearlyHighDate(context),
                    stockViewModel.formattedYearlyLow(),
                    stockViewModel.formattedYearlyLowDate(context),
                    disposable
                )

                // Loading
                val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI()).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                }
                (ui.owner as? ApiLoadingHost)?.let { host ->
                    host.loadingObservable("DomesticStockDetailSummaryPresenter.loadingStockPriceSummary")
                            .subscribe(loadingView.loadingVisible::onNext)
                        .addTo(disposable)
                }
                // This loading view is added last inside the market block, after the three rows.
                // Its flag is driven only when the owner is an ApiLoadingHost, under the single
                // key given to loadingObservable.
                AnkoInternals.addView(this, loadingView)
            }
            AnkoInternals.addView(this, market)

            // Date label
            val dateRow = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)

                // normalPadding is merged in for this label only, on top of the base rules the
                // other labels share.
                val rule = mergeRules(
                    LabelStyle.fontNormal,
                    LabelStyle.size5,
                    LabelStyle.defaultText,
                    mergeRules(LabelStyle.normalPadding, null)
                )
                val dateLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(rule)

                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    // These classes right-align the description under the market block, with
                    // horizontal margins and a small top margin.
                    applyClassNames("mx-md mt-sm text-align-right")
                    mergeStyle { color40(R.attr.lg_color_dark_gray) }

                    // The text follows the formattedMarketDescription stream. Its subscription
                    // goes to the disposable parameter, which layout fills with the class-wide
                    // container.
                    stockViewModel.formattedMarketDescription(context).subscribe(RxTextView.text(this))
                        .addTo(disposable)
                }
                AnkoInternals.addView(this, dateLabel)
            }
            AnkoInternals.addView(this, dateRow)
        }
        AnkoInternals.addView(this, section)
    }

    /**
     * Builds the four-price block as two rows of two equal cells separated by a 35 dp gap, with
     * close and high on top and open and low below. Each price has its own formatted Observable on
     * the stock view model and is bound into the class-wide disposables. If the rows' inner width
     * is 325 dp, each cell gets (325 − 35) / 2 = 145 dp.
     */
    private fun ViewManager.layoutOHLC() {
        val container = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            // This sets 15 dp above the first row. px-md adds the side padding inside which the
            // two rows share their width.
            setPaddingTop(DimensionUtils.dip(context, 15))
            applyClassNames("px-md")
            mergeStyle { backgroundColor40(R.attr.lg_color_content_background) }

            // Close price and high price
            val upperRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                // Both rows use the same cell and 35 dp gap pattern, so their columns line up; this
                // one is as tall as the close cell, whose date is under its label.
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                applyClassNames("items-start")

                // The close cell differs from layoutPriceRow because its label side is a column
                // that holds the title with the close date under it.
                val closePriceCell = FlexRowView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    // Flex grow with a zero basis makes this cell and the high cell split the row
                    // equally, whatever their text widths.
                    applyClassNames("flex-grow flex-basis-0")

                    val closeLabels = LgView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)

                        // Close price label
                        val closeLabelRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.labelText, null)
                        )
                        val closeLabel = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(closeLabelRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false

                            setText(R.string.stock_detail_label_close_price)
                            applyClassNames("text-dark-gray")
                        }
                        AnkoInternals.addView(this, closeLabel)

                        // Close price date
                        val closeDateRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.labelText, null)
                        )
                        val closeDate = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(closeDateRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false

                            applyClassNames("text-dark-gray text-2xs")

                            // The date text changes with each emission of formattedClosePriceDate.
                            // It is bound through textWithLayout, as the section header is, while
                            // the prices use RxTextView.text.
                            vm.stockViewModel
                                    .formattedClosePriceDate(context)
                                    .subscribe(textWithLayout())
                                .addTo(disposables)
                        }
                        AnkoInternals.addView(this, closeDate)
                    }
                    AnkoInternals.addView(this, closeLabels)

                    // Close price
                    val closePriceRule = mergeRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        mergeRules(LabelStyle.labelText, LabelStyle.numberText.merge(null))
                    )
                    val closePrice = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(closePriceRule)

                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        // The close price text follows formattedClosePrice, with its subscription
                        // held by the class-wide disposables like the other OHLC prices.
                        vm.stockViewModel
                                .formattedClosePrice()
                                .subscribe(RxTextView.text(this))
                            .addTo(disposables)

                        // A zero basis plus grow lets the price take the width the label column
                        // leaves in this cell.
                        applyClassNames("flex-grow flex-basis-0 text-dark-gray")
                        applyAutoResize(true)
                    }
                    AnkoInternals.addView(this, closePrice)
                }
                AnkoInternals.addView(this, closePriceCell)

                val gap = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    // dip converts 35 dp to pixels by density, giving 70 px at 2.0 and 105 px at
                    // 3.0.
                    setWidth2(DimensionUtils.dip(context, 35))
                }
                AnkoInternals.addView(this, gap)

                layoutPriceRow(
                    R.string.stock_detail_label_high_price,
                    vm.stockViewModel.formattedHighPrice()
                )
            }
            AnkoInternals.addView(this, upperRow)

            // Open price and low price
            val lowerRow = FlexRowView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                applyClassNames("items-center")
                // The row height is fixed at 20 dp. Neither cell here has a second line, so the
                // row is not sized from its content.
                setHeight2(DimensionUtils.dip(context, 20))

                layoutPriceRow(
                    R.string.stock_detail_label_open_price,
                    vm.stockViewModel.formattedOpenPrice()
                )

                val gap = LgView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    setWidth2(DimensionUtils.dip(context, 35))
                }
                AnkoInternals.addView(this, gap)

                layoutPriceRow(
                    R.string.stock_detail_label_low_price,
                    vm.stockViewModel.formattedLowPrice()
                )
            }
            AnkoInternals.addView(this, lowerRow)
        }
        AnkoInternals.addView(this, container)
    }

    /**
     * Adds one label-and-price cell for the OHLC rows, with the label from a string resource on
     * the left and the price Observable bound on its right. The cell grows from a zero basis like
     * the close cell, so two of these, or one beside the close cell, split a row evenly. The price
     * binding goes to the class-wide disposables, because this helper takes no container
     * parameter.
     */
    private fun ViewManager.layoutPriceRow(
        labelRes: Int,
        price: Observable<String>
    ) {
        val cell = FlexRowView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)
            applyClassNames("flex-grow flex-basis-0")

            val labelRule = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                mergeRules(LabelStyle.labelText, null)
            )
            val label = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(labelRule)

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                setText(labelRes)
                applyClassNames("text-dark-gray")
            }
            AnkoInternals.addView(this, label)

            val priceRule = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                mergeRules(LabelStyle.labelText, LabelStyle.numberText.merge(null))
            )
            val priceView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(priceRule)

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                // The price text follows the given Observable for as long as the class-wide
                // container holds the subscription.
                price.subscribe(RxTextView.text(this)).addTo(disposables)
                applyClassNames("flex-grow flex-basis-0 text-dark-gray")
                applyAutoResize(true)
            }
            AnkoInternals.addView(this, priceView)
        }
        AnkoInternals.addView(this, cell)
    }

    /**
     * Section header.
     */
    private fun ViewManager.layoutSectionHeader(title: Observable<String>) {
        // The header is a row with horizontal padding, large top padding and the secondary
        // background. Its top space matches the scroll view behind it, which separates the
        // sections.
        val header = LgView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)

            applyClassNames("flex-row px-md bg-secondary pt-xl pb-sm")

            val rule = mergeRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                mergeRules(LabelStyle.labelText, null)
            )
            val titleView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(rule)

                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false

                applyClassNames("flex-grow font-text-bold")

                // The title binding always goes to the class-wide disposables, whichever helper
                // asked for the header.
                title.subscribe(textWithLayout()).addTo(disposables)
            }
            AnkoInternals.addView(this, titleView)
        }
        AnkoInternals.addView(this, header)
    }

    /**
     * Trading unit and trading price, side by side.
     */
    private fun ViewManager.layoutTradingPriceAndSalesUnit(
        tradingPrice: Observable<String>,
        salesUnit: Observable<String>,
        disposable: CompositeDisposable
    ) {
        // A label on the left and its value on the right
        fun ViewManager.col(label: String, obs: Observable<String>) {
            // Each column is a growing cell holding one line: the label on the left and the value
            // pushed right by justify-between and end alignment. The thin bottom border comes from
            // the class names applied after the line is added.
            val cell = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                applyClassNames("flex-grow")

                val line = FlexRowView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    applyClassNames("flex-grow justify-between items-center")

                    // Label
                    val labelColumn = ColumnView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)
                        // This label column centers its single label vertically within the 40 dp
                        // row.
                        applyClassNames("justify-center")

                        val labelRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.labelText, null)
                        )
                        val labelView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(labelRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false

                            text = label
                            mergeStyle { gravity40(Gravity.CENTER_VERTICAL) }
                            applyAutoResize(true)
                        }
                        AnkoInternals.addView(this, labelView)
                    }
                    AnkoInternals.addView(this, labelColumn)

                    // Value
                    val valueRule = mergeRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        mergeRules(LabelStyle.valueText, LabelStyle.numberText.merge(null))
                    )
                    val valueView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(valueRule)

                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        // The value takes the line's width left after the label, and end alignment
                        // puts the number at the right edge. The label keeps its own width.
                        applyClassNames("flex-grow flex-basis-0")
                        textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                        applyAutoResize(true)

                        // The value text follows obs, with the subscription held by the disposable
                        // passed in from layoutMarket.
                        obs.subscribe(RxTextView.text(this)).addTo(disposable)
                    }
                    AnkoInternals.addView(this, valueView)
                }
                AnkoInternals.addView(this, line)
                applyClassNames("border-b-0.5 border-light")
            }
            AnkoInternals.addView(this, cell)
        }

        // The row is 40 dp tall inside mx-md margins and holds the trading-unit column, a 15 dp
        // gap and the trading-price column. Both columns only grow, without a zero basis, so they
        // split the width left after their content rather than taking half each.
        val row = FlexRowView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)
            applyClassNames("mx-md")
            setHeight2(DimensionUtils.dip(context, 40))

            col(
                context.getString(R.string.foreign_stock_detail_summary_label_trading_unit),
                salesUnit
            )

            val gap = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                setWidth2(DimensionUtils.dip(context, 15))
            }
            AnkoInternals.addView(this, gap)

            col(
                context.getString(R.string.foreign_stock_detail_summary_label_trading_price),
                tradingPrice
            )
        }
        AnkoInternals.addView(this, row)
    }

    /**
     * Trading volume.
     */
    private fun ViewManager.layoutTradingVolume(
        tradingVolume: Observable<String>,
        disposable: CompositeDisposable
    ) {
        // Uses the same one-line label and value layout as a column in
        // layoutTradingPriceAndSalesUnit, but with a single cell spanning the whole 40 dp row.
        val row = FlexRowView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)
            applyClassNames("mx-md")
            setHeight2(DimensionUtils.dip(context, 40))

            val cell = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                applyClassNames("flex-grow")

                val line = FlexRowView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    applyClassNames("flex-grow justify-between items-center")

                    // Label
                    val labelColumn = ColumnView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)
                        applyClassNames("justify-center")

                        val labelRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.labelText, null)
                        )
                        val labelView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(labelRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setText(R.string.foreign_stock_detail_summary_label_trading_volume)
                            mergeStyle { gravity40(Gravity.CENTER_VERTICAL) }
                            applyAutoResize(true)
                        }
                        AnkoInternals.addView(this, labelView)
                    }
                    AnkoInternals.addView(this, labelColumn)

                    // Value
                    val valueRule = mergeRules(
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.defaultText,
                        mergeRules(LabelStyle.valueText, LabelStyle.numberText.merge(null))
                    )
                    // The volume value grows from a zero basis and is end-aligned, so it sits at
                    // the right edge of the row.
                    val valueView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(valueRule)

                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false

                        applyClassNames("flex-grow flex-basis-0")
                        textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                        applyAutoResize(true)

                        tradingVolume.subscribe(RxTextView.text(this)).addTo(disposable)
                    }
                    AnkoInternals.addView(this, valueView)
                }
                AnkoInternals.addView(this, line)
                // The bottom border class is applied after the line is added, as in the trading
                // unit and price columns.
                applyClassNames("border-b-0.5 border-light")
            }
            AnkoInternals.addView(this, cell)
        }
        AnkoInternals.addView(this, row)
    }

    /**
     * Yearly high and yearly low, each with its date.
     */
    private fun ViewManager.layoutYearlyHighAndLow(
        yearlyHigh: Observable<String>,
        yearlyHighDate: Observable<String>,
        yearlyLow: Observable<String>,
        yearlyLowDate: Observable<String>,
        disposable: CompositeDisposable
    ) {
        // Label with the date below it on the left, value on the right
        fun ViewManager.col(label: String, valueObs: Observable<String>, leftDown: Observable<String>) {
            // Each cell stacks the label above its date on the left and centers the value on the
            // right. This two-line label column is why the row below is 56 dp tall, where the
            // other market rows use 40 dp.
            val cell = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                applyClassNames("flex-grow")

                val line = FlexRowView(AnkoInternals.getContext(this)).apply {
                    yogaNode.setManaged(true)
                    applyBaseStyle(null)
                    applyClassNames("flex-grow justify-between items-center")

                    // Label
                    val labelColumn = ColumnView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)
                        applyClassNames("justify-center")

                        val labelRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.labelText, null)
                        )
                        val labelView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(labelRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false

                            text = label

                            mergeStyle { gravity40(Gravity.CENTER_VERTICAL) }
                            applyAutoResize(true)
                        }
                        AnkoInternals.addView(this, labelView)

                        // Date
                        val dateRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.labelText, null)
                        )
                        val dateView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(dateRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            mergeStyle { color40(R.attr.lg_color_dark_gray) }
                            applyAutoResize(true)

                            // The date line shows leftDown, which the caller fills with the yearly
                            // high date or the yearly low date.
                            leftDown.subscribe(RxTextView.text(this)).addTo(disposable)
                        }
                        AnkoInternals.addView(this, dateView)
                    }
                    AnkoInternals.addView(this, labelColumn)

                    // Value
                    val valueColumn = ColumnView(AnkoInternals.getContext(this)).apply {
                        yogaNode.setManaged(true)
                        applyBaseStyle(null)
                        applyClassNames("justify-center")

                        val valueRule = mergeRules(
                            LabelStyle.fontNormal,
                            LabelStyle.size5,
                            LabelStyle.defaultText,
                            mergeRules(LabelStyle.valueText, LabelStyle.numberText.merge(null))
                        )
                        val valueView = AppCompatTextView(AnkoInternals.getContext(this)).apply {
                            yogaNode.setManaged(true)
                            applyBaseStyle(valueRule)

                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false

                            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                            applyAutoResize(true)

                            // The value is end-aligned inside its column, so the high and low
                            // figures sit at the right of their cells.
                            valueObs.subscribe(RxTextView.text(this)).addTo(disposable)
                        }
                        AnkoInternals.addView(this, valueView)
                    }
                    AnkoInternals.addView(this, valueColumn)
                }
                AnkoInternals.addView(this, line)
            }
            AnkoInternals.addView(this, cell)
        }

        val row = FlexRowView(AnkoInternals.getContext(this)).apply {
            yogaNode.setManaged(true)
            applyBaseStyle(null)
            applyClassNames("mx-md")
            // This row is 56 dp tall, which at density 2.0 is 112 px. That leaves room for a label
            // line plus a date line on the left.
            setHeight2(DimensionUtils.dip(context, 56))

            col(
                context.getString(R.string.foreign_stock_detail_summary_label_yearly_high_price),
                yearlyHigh,
                yearlyHighDate
            )

            // The 15 dp gap matches the one between the trading unit and trading price columns, so
            // the market rows keep the same spacing.
            val gap = LgView(AnkoInternals.getContext(this)).apply {
                yogaNode.setManaged(true)
                applyBaseStyle(null)
                setWidth2(DimensionUtils.dip(context, 15))
            }
            AnkoInternals.addView(this, gap)

            col(
                context.getString(R.string.foreign_stock_detail_summary_label_yearly_low_price),
                yearlyLow,
                yearlyLowDate
            )
        }
        AnkoInternals.addView(this, row)
    }

    /**
     * Creates the styled root, builds the whole tree into it with layout, then adds the root to
     * the Anko context and returns it. Every view and subscription made while building exists once
     * this returns.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.root
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        root.yogaNode.setManaged(true)
        // Only the root gets a non-null base style, ViewStyle.root. Every container below passes
        // null and is styled through class names or mergeStyle.
        root.applyBaseStyle(rule)
        // The whole tree is built under root before root is passed to AnkoInternals.addView and returned.
        layout(root, ui)
        AnkoInternals.addView(ui, root)
        return root
    }
}
