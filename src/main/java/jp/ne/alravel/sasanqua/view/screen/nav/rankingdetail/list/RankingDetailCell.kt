/*
 * Builds one ranking-detail list cell as a card showing a stock's name, a code line with exchange,
 * a small line chart, the change rate, the change value, the current price, and a round rank badge
 * that overlaps the card's left edge. Each label and style is driven by a stream from `vm`: every
 * new cell model is mapped through one of its format or colour methods and pushed into the view,
 * and those subscriptions are added to `disposable`. Chart data takes a separate route: on attach,
 * the bound model's `chartData` stream is forwarded into this cell's own subject, and one
 * subscription redraws the chart from it. Tapping the card calls `notifySelected()`.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.stockchart.TradingXAxisRenderer as RankingXAxisRenderer
import app.stockchart.DateAxisFormatter as XAxisFormatter
import chartstyle.StyledRadarData as StyledChartData
import app.chartdata.LineDataWithCount
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.github.mikephil.charting.charts.LineChart
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.extensions.applyBaseStyle
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.colorAttr
import simplex.laguna.ui.extensions.frameHeight
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import kotlin.math.max

/**
 * A list cell bound to `RankingDetailStockCardModel`. Its whole view tree is built once in
 * `createContentView` and then updated only through subscriptions.
 */
class RankingDetailCell(context: Context) :
    BindingListCell<RankingDetailStockCardModel>(context), DelegateOwner {

    /**
     * Starts with a value whose counts are 0, so the chart subscription below gets a value at
     * once, even before any model is bound. Only the forwarding set up in `createContentView`
     * pushes later values.
     */
    private val chartData =
        BehaviorSubject.createDefault(LineDataWithCount(StyledChartData(), 0, 0))

    /**
     * The `CellEventDelegate` slot that `DelegateOwner` requires; in this class it is only stored.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Builds the tree from the inside out. Each child is created with the context of its future
     * parent, then styled and bound, then added to that parent. The parent is added to its own
     * parent last, and `root` is returned after it has been added to `uiCtx`.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {

        // For each model given to the cell, its `chartData` stream is forwarded into this cell's
        // subject, and the subscription goes into a new `CompositeDisposable`. The single chart
        // subscription set up below then follows whichever model is bound, without being rebuilt.
        bindOnAttachedWithCellUpdate { m ->
            CompositeDisposable().also { disposables ->
                m.chartData.subscribe(chartData::onNext).addTo(disposables)
            }
        }

        val rootStyle = ViewStyle.root()
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        // Every view here follows the same steps. `ViewStyler` is enabled first, then a style is
        // merged in, with `null` where there is no base style, before any classes or bindings are
        // added.
        ViewStyler.of(root).enabled = true
        root.mergeStyle(rootStyle)
        root.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }

        val container = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(container).enabled = true
        container.mergeStyle(null)

        val card = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        ViewStyler.of(card).enabled = true
        card.mergeStyle(null)
        // A tap anywhere on the card calls `notifySelected()`; the call goes through
        // `setExclusiveOnClick`.
        card.setExclusiveOnClick { notifySelected() }
        // Padding classes come first, then explicit margins in dp. The shared card background is
        // merged last, on top of both.
        card.styleClasses("pt-md pb-lg")
        card.mergeStyle {
            marginTop = card.dip(6)
            marginBottom = card.dip(10)
            marginLeft = card.dip(24)
            marginRight = card.dip(16)
        }
        card.mergeStyle(ViewStyle.cardBackground)

        val contentRow = FlexRowView(AnkoInternals.getContext(card))
        ViewStyler.of(contentRow).enabled = true
        contentRow.mergeStyle(null)

        val leftColumn = ColumnView(AnkoInternals.getContext(contentRow))
        ViewStyler.of(leftColumn).enabled = true
        leftColumn.mergeStyle(null)

        val nameRow = FlexRowView(AnkoInternals.getContext(leftColumn))
        ViewStyler.of(nameRow).enabled = true
        nameRow.mergeStyle(null)
        nameRow.styleClasses("ml-xl")
        // Every label in the cell builds its style from the same `combineStyles` of base, text and
        // layout. Only the change-value label passes a fourth style.
        val nameStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(nameRow))
        ViewStyler.of(nameLabel).enabled = true
        nameLabel.mergeStyle(nameStyle)
        // Scroll bars are turned off on each label, because the labels only show text set from the
        // model.
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.styleClasses("text-xs font-text-bold flex-grow")
        // Each model emission recomputes the name through the model and the label's context, and
        // sets it as the label's text.
        vm.map {
            it.getNameOrDefault(nameLabel.context)
        }.subscribe(nameLabel.text()).addTo(disposable)
        // Auto-resize is switched on for the bound labels, so longer values shrink to fit instead
        // of being cut off.
        nameLabel.applyAutoResize(true)
        AnkoInternals.addView(nameRow, nameLabel)
        AnkoInternals.addView(leftColumn, nameRow)

        val codeRow = FlexRowView(AnkoInternals.getContext(leftColumn))
        ViewStyler.of(codeRow).enabled = true
        codeRow.mergeStyle(null)
        codeRow.styleClasses("ml-xl")
        val codeStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(codeRow))
        ViewStyler.of(codeLabel).enabled = true
        codeLabel.mergeStyle(codeStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.styleClasses("text-3xs text-dark-gray flex-grow flex-basis-0")
        // The second line shows the model's `formatNameWithExchange` result in a smaller, grey
        // font.
        vm.map {
            it.formatNameWithExchange(codeLabel.context)
        }.subscribe(codeLabel.textConsumer()).addTo(disposable)
        codeLabel.applyAutoResize(true)
        AnkoInternals.addView(codeRow, codeLabel)
        AnkoInternals.addView(leftColumn, codeRow)

        val chartBox = LgView(AnkoInternals.getContext(leftColumn))
        ViewStyler.of(chartBox).enabled = true
        chartBox.mergeStyle(null)
        // The whole chart area is shown or hidden through `yogaVisibility`, based on `hasChart()`
        // for the current model.
        vm.map { it.hasChart() }.subscribe(chartBox.yogaVisibility())
            .addTo(disposable)

        val priceChart = LineChart(AnkoInternals.getContext(chartBox))
        ViewStyler.of(priceChart).enabled = true
        priceChart.mergeStyle(null)
        priceChart.styleClasses("ml-md flex-grow")
        priceChart.mergeStyle {
            marginTop = priceChart.dip(4)
        }
        // The chart has a fixed height of 60 dp. Its width comes from `flex-grow` inside the left
        // column.
        priceChart.frameHeight(priceChart.dip(60))
        priceChart.applyBaseStyle()
        // Dragging is turned off here and touch is turned off further down, so the chart only
        // displays data and takes no gestures.
        priceChart.setDragEnabled(false)
        priceChart.setExtraBottomOffset(0f)
        priceChart.axisLeft.setDrawGridLines(false)
        priceChart.axisLeft.setDrawLabels(false)
        // x軸
        priceChart.xAxis.textSize = 12f
        // The x-axis text colour is read from a theme attribute through the chart's context, so it
        // follows the current theme.
        priceChart.xAxis.textColor = priceChart.context.colorAttr(R.attr.lg_color_dark_gray)
        priceChart.xAxis.yOffset = 1f

        // Each model emission replaces both the x-axis formatter and the x-axis renderer, built
        // from that model. The renderer is handed the chart's viewport handler, its x-axis, and
        // the transformer for the left axis.
        vm.subscribe {
            priceChart.xAxis.valueFormatter = XAxisFormatter(priceChart.context, it)
            priceChart.setXAxisRenderer(
                RankingXAxisRenderer(
                    it,
                    priceChart.viewPortHandler,
                    priceChart.xAxis,
                    priceChart.getTransformer(priceChart.axisLeft.axisDependency)
                )
            )
        }.addTo(disposable)
        priceChart.setTouchEnabled(false)

        chartData.subscribe {
            // A null value is ignored, and the chart keeps whatever it currently shows.
            it ?: return@subscribe

            // When the data has no entries, clear() is called and nothing else runs, so the axis
            // bounds and data from the last non-empty value are not reapplied.
            if (it.data.entryCount == 0) {
                priceChart.clear()
                return@subscribe
            }

            // The axis spans whichever is larger: the first visible count or the data count. For
            // example, with `firstViewCount` 20 and `count` 12, `rangeMax` is 19. With
            // `firstViewCount` 20 and `count` 30, it is 29.
            val rangeMax =
                max(
                    it.firstViewCount.toFloat() - 1,
                    it.count.toFloat() - 1
                )
            // Half a unit of padding on each side keeps the first and last points off the axis
            // edges. With `rangeMax` 19 the axis runs from -0.5 to 19.5, which is 20 slots for
            // indices 0 to 19.
            priceChart.xAxis.axisMinimum = -0.5f
            priceChart.xAxis.axisMaximum = rangeMax + 0.5f
            // The minimum and maximum are both set to `firstViewCount`, so the visible window is
            // always exactly that wide. With 20 and 30 points, the view shows 20 slots out of the
            // 30 on the axis.
            priceChart.setVisibleXRangeMinimum(it.firstViewCount.toFloat())
            priceChart.setVisibleXRangeMaximum(it.firstViewCount.toFloat())
            // Styles are applied to the data before it is assigned. `notifyDataSetChanged` then
            // makes the chart recompute from the new data, and `invalidate` redraws it.
            it.data.applyStyleToAll(priceChart.context)
            priceChart.data = it.data
            priceChart.notifyDataSetChanged()
            priceChart.invalidate()
        }.addTo(disposable)
        AnkoInternals.addView(chartBox, priceChart)
        AnkoInternals.addView(leftColumn, chartBox)
        AnkoInternals.addView(contentRow, leftColumn)

        val rightColumn = ColumnView(AnkoInternals.getContext(contentRow))
        ViewStyler.of(rightColumn).enabled = true
        rightColumn.mergeStyle(null)
        // The right column grows from a zero basis, so it splits the row's leftover width by flex
        // rules instead of by its content.
        rightColumn.styleClasses("mr-md flex-grow flex-basis-0")

        val changeRow = FlexRowView(AnkoInternals.getContext(rightColumn))
        ViewStyler.of(changeRow).enabled = true
        changeRow.mergeStyle(null)
        // The section titles are fixed resource strings set once; only the values beside them are
        // bound to the model.
        val changeTitle = changeRow.context.getString(R.string.ranking_detail_priceChange)
        val changeTitleStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val changeTitleLabel = AppCompatTextView(AnkoInternals.getContext(changeRow))
        ViewStyler.of(changeTitleLabel).enabled = true
        changeTitleLabel.mergeStyle(changeTitleStyle)
        changeTitleLabel.isHorizontalScrollBarEnabled = false
        changeTitleLabel.isVerticalScrollBarEnabled = false
        changeTitleLabel.text = changeTitle
        changeTitleLabel.styleClasses("text-2xs text-dark-gray")
        AnkoInternals.addView(changeRow, changeTitleLabel)

        val changeBox = LgView(AnkoInternals.getContext(changeRow))
        ViewStyler.of(changeBox).enabled = true
        changeBox.mergeStyle(null)
        changeBox.styleClasses("flex-basis-0 flex-grow")
        val changeRateStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val changeRateLabel = AppCompatTextView(AnkoInternals.getContext(changeBox))
        ViewStyler.of(changeRateLabel).enabled = true
        changeRateLabel.mergeStyle(changeRateStyle)
        changeRateLabel.isHorizontalScrollBarEnabled = false
        changeRateLabel.isVerticalScrollBarEnabled = false
        // The change rate is right-aligned in the number font, inside a box that takes the rest of
        // the row next to its title.
        changeRateLabel.styleClasses("font-number-default text-md text-align-right")
        vm.map {
            it.formatChangeRate(changeRateLabel.context)
        }.subscribe(changeRateLabel.textConsumer())
            .addTo(disposable)
        changeRateLabel.applyAutoResize(true)
        AnkoInternals.addView(changeBox, changeRateLabel)
        AnkoInternals.addView(changeRow, changeBox)
        AnkoInternals.addView(rightColumn, changeRow)

        // This label alone adds the number label style, merged with `null`, as the fourth part of
        // its combined style.
        val changeValueNumberStyle = LabelStyle.number().merge(null)
        val changeValueStyle =
            combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), changeValueNumberStyle)
        val changeValueLabel = AppCompatTextView(AnkoInternals.getContext(rightColumn))
        ViewStyler.of(changeValueLabel).enabled = true
        changeValueLabel.mergeStyle(changeValueStyle)
        changeValueLabel.isHorizontalScrollBarEnabled = false
        changeValueLabel.isVerticalScrollBarEnabled = false
        changeValueLabel.styleClasses("text-2xs text-align-right")
        // Both the text and the text colour of the change value come from the model on every
        // emission. `getPriceColor` sets the colour.
        vm.map { it.formatPriceChange(changeValueLabel.context) }
            .subscribe(changeValueLabel.textConsumer()).addTo(disposable)
        vm.map { it.getPriceColor(changeValueLabel.context) }.subscribe(changeValueLabel.color())
            .addTo(disposable)
        changeValueLabel.applyAutoResize(true)
        AnkoInternals.addView(rightColumn, changeValueLabel)

        val priceRow = FlexRowView(AnkoInternals.getContext(rightColumn))
        ViewStyler.of(priceRow).enabled = true
        priceRow.mergeStyle(null)
        priceRow.styleClasses("mt-xs")
        val priceTitle = priceRow.context.getString(R.string.ranking_detail_current_price)
        val priceTitleStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val priceTitleLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
        ViewStyler.of(priceTitleLabel).enabled = true
        priceTitleLabel.mergeStyle(priceTitleStyle)
        priceTitleLabel.isHorizontalScrollBarEnabled = false
        priceTitleLabel.isVerticalScrollBarEnabled = false
        priceTitleLabel.text = priceTitle
        priceTitleLabel.styleClasses("text-2xs text-dark-gray")
        AnkoInternals.addView(priceRow, priceTitleLabel)

        val priceBox = LgView(AnkoInternals.getContext(priceRow))
        ViewStyler.of(priceBox).enabled = true
        priceBox.mergeStyle(null)
        priceBox.styleClasses("flex-basis-0 flex-grow")
        val priceStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val priceLabel = AppCompatTextView(AnkoInternals.getContext(priceBox))
        ViewStyler.of(priceLabel).enabled = true
        priceLabel.mergeStyle(priceStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        // The current price is right-aligned in the number font, with a small left margin
        // separating it from its title.
        priceLabel.styleClasses("font-number-default ml-xs text-xs text-align-right")
        vm.map { it.formatPrice(priceLabel.context) }
            .subscribe(priceLabel.textConsumer()).addTo(disposable)
        priceLabel.applyAutoResize(true)
        AnkoInternals.addView(priceBox, priceLabel)
        AnkoInternals.addView(priceRow, priceBox)
        AnkoInternals.addView(rightColumn, priceRow)
        AnkoInternals.addView(contentRow, rightColumn)
        AnkoInternals.addView(card, contentRow)
        // The card goes into `container` before the badge does. The badge is therefore added later
        // and positioned absolutely over the card.
        AnkoInternals.addView(container, card)

        // Rank badge placed over the left edge of the card
        val rankBadge = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(rankBadge).enabled = true
        rankBadge.mergeStyle(null)
        // Absolute positioning puts the badge 26 dp from the top and 16 dp from the left of
        // `container`. With a width of 32 dp it spans 16 to 48 dp across, while the card starts at
        // its 24 dp left margin, so 8 dp of the badge sits outside the card.
        rankBadge.mergeStyle {
            positionType = YogaPositionType.ABSOLUTE
            top = rankBadge.dip(26)
            left = it.dip(16)
            width = rankBadge.dip(32)
            height = rankBadge.dip(32)
            justifyContent = YogaJustify.CENTER
            // Each model emission merges a new style into the badge. The 16 dp corner radius is
            // half of the 32 dp size, which makes the badge a circle filled with the model's rank
            // colour.
            vm.map { cellModel ->
                styleOf {
                    backgroundColor = cellModel.getRankColor(rankBadge.context)
                    cornerRadius = rankBadge.dip(16).toFloat()
                    // Border width and colour come from the same isTopThree() check, so they are
                    // always set or left null together.
                    borderWidth = if (cellModel.isTopThree()) rankBadge.dip(1) else null
                    borderColorAttr = if (cellModel.isTopThree()) R.attr.lg_color_border_light else null
                }
            }.subscribe(rankBadge::mergeStyle).addTo(disposable)
        }
        // The elevation is raised by 5 dp so the badge draws above the card it overlaps.
        rankBadge.z = rankBadge.dip(5).toFloat()
        val rankStyle = combineStyles(LabelStyle.base(), LabelStyle.text(), LabelStyle.layout(), null)
        val rankLabel = AppCompatTextView(AnkoInternals.getContext(rankBadge))
        ViewStyler.of(rankLabel).enabled = true
        rankLabel.mergeStyle(rankStyle)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.styleClasses("text-xs text-align-center font-number-default font-text-bold")
        // The rank text and its colour are both bound to the model, so they change together with
        // the badge's background on each emission.
        vm.map { it.formatRank() }.subscribe(rankLabel.text()).addTo(disposable)
        vm.map { it.getRankTextColor(rankLabel.context) }.subscribe(rankLabel.color())
            .addTo(disposable)
        rankLabel.applyAutoResize(true)
        AnkoInternals.addView(rankBadge, rankLabel)
        AnkoInternals.addView(container, rankBadge)
        AnkoInternals.addView(root, container)
        // The finished tree is attached to `uiCtx` and `root` is returned.
        AnkoInternals.addView(uiCtx, root)
        return root
    }
}
