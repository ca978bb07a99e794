/*
 * Builds one fixed-width card for a ranked stock. The card shows the rank, an up or down icon, the
 * name, the code, the close price, the change and change ratio, a line chart of the stock's
 * history, and up to two news or timely-disclosure items. createView is the entry point. It builds
 * the view tree top-down through the private builders and attaches each child with
 * ViewBuilder.addView. Texts taken straight from LastWeekStockItem are set once. The chart overlay
 * and the info items are bound to Rx streams, and every one of those subscriptions goes into one
 * shared CompositeDisposable that the owner gets through getDisposables. Taps are forwarded to the
 * presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import chart.axis.DecimalValueFormatter
import com.github.mikephil.charting.renderer.YAxisRenderer as YAxisRangeRenderer
import chart.format.WeeklyXAxisValueFormatter
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import org.jetbrains.anko.DimensionUtils as Dimensions
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingInfoViewModel
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingNewsViewModel
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterTimelyDisclosureViewModel
import jp.ne.alravel.sasanqua.models.extensions.codeWithExchange
import jp.ne.alravel.sasanqua.models.extensions.formattedClosePrice
import jp.ne.alravel.sasanqua.models.extensions.formattedClosePriceDateLabel
import jp.ne.alravel.sasanqua.models.extensions.formattedDateTime
import jp.ne.alravel.sasanqua.models.extensions.formattedPriceChange
import jp.ne.alravel.sasanqua.models.extensions.formattedPriceChangeRatio
import jp.ne.alravel.sasanqua.models.extensions.iconName
import jp.ne.alravel.sasanqua.models.extensions.isHidden
import jp.ne.alravel.sasanqua.models.extensions.message
import jp.ne.alravel.sasanqua.models.extensions.showPdfIcon
import jp.ne.alravel.sasanqua.models.extensions.title
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.extensions.applyCompactStyle
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.LastWeekStockItem
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.WeeklyLetterLastWeekPresenter
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.WeeklyLetterLastWeekViewModel
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.buildChartData
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.isHistoryEmpty
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.ellipsizeEnabled
import simplex.laguna.ui.extensions.setLayoutHeight
import simplex.laguna.ui.extensions.setLayoutMarginLeft
import simplex.laguna.ui.extensions.setLayoutMarginTop
import simplex.laguna.ui.extensions.setLayoutWidth
import simplex.laguna.ui.extensions.setTextIconics
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.addClass
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setClickAction
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgLabel

/**
 * Holds what one card needs when it is built: its zero-based position index, the stock item,
 * whether it sits in the gainer list, the screen view model for the chart's week bounds, and the
 * presenter. isCyveTra is passed unchanged to every presenter call. deviceWidth is used only to
 * derive cardWidth and is not kept.
 */
class RankingCardUI<T>(
    private val vm: WeeklyLetterLastWeekViewModel,
    private val index: Int,
    private val cardViewModel: LastWeekStockItem,
    private val isGainer: Boolean,
    private val isCyveTra: Boolean,
    private val presenter: WeeklyLetterLastWeekPresenter,
    deviceWidth: Int
) : UiComponent<T> {

    /**
     * Collects every Rx subscription made while building the view. Nothing in this class disposes
     * it, so the owner must dispose it through getDisposables when the card is no longer shown;
     * until then the bindings to resultSubject and the history stay active.
     */
    private val disposables = CompositeDisposable()
    /**
     * Card width in pixels as a fixed share of the device width, truncated by toInt. With
     * deviceWidth 1080 the product 918.0 gives 918, and with 1081 the product 918.85 also gives
     * 918.
     */
    private val cardWidth = (deviceWidth * CARD_WIDTH_RATIO).toInt()

    /**
     * NewsHeader の構築
     */
    private fun buildNewsHeader(manager: ViewManager) {
        // Builds a static placeholder: a news icon and title row above a fixed message row. It
        // binds no streams; whether it is shown is decided by the headerColumn binding in
        // buildLayoutInfo.
        val column = LgView(ViewBuilder.getContext(manager))
        // Every view in this class is set up in the same order. It is created from its parent's
        // context, enabled on the styler and given a base rule (null for containers, a combined
        // LabelStyle rule for text). Class tokens and merged style are added next, and only then
        // is the view attached with addView.
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)

        val titleRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.of(titleRow).setEnabled(true)
        titleRow.setStyleRule(null)
        titleRow.addClass("flex-grow")

        val iconRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(iconLabel).setEnabled(true)
        iconLabel.setStyleRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.addClass("text-default text-sm")
        ViewBuilder.addView(titleRow, iconLabel)
        // The braces mark an icon token for setTextIconics, not literal text; it is set after the
        // label is attached.
        iconLabel.setTextIconics("{SS_MARK_NEWS}")

        val newsTitle = titleRow.context.getString(R.string.news_title)
        val titleRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = newsTitle
        titleLabel.addClass("ml-3xs")
        ViewBuilder.addView(titleRow, titleLabel)
        ViewBuilder.addView(column, titleRow)

        val messageRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.of(messageRow).setEnabled(true)
        messageRow.setStyleRule(null)
        // The message comes from a string resource at build time and is never rebound.
        val noNewsMessage = messageRow.context.getString(R.string.M0010)
        val messageRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(messageRow))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.setStyleRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = noNewsMessage
        messageLabel.addClass("mt-3xs flex-grow")
        // Height is fixed at 40dp, converted with the label's own context, and END ellipsizing
        // cuts overflowing text with a trailing ellipsis instead of growing the row.
        messageLabel.setLayoutHeight(Dimensions.dip(messageLabel.context, 40))
        messageLabel.ellipsize = TextUtils.TruncateAt.END
        ViewBuilder.addView(messageRow, messageLabel)
        ViewBuilder.addView(column, messageRow)
        // The column is attached to the caller's manager last, so the caller (headerColumn in
        // buildLayoutInfo) decides where it sits.
        ViewBuilder.addView(manager, column)
    }

    /**
     * LayoutInfo の構築
     */
    private fun buildLayoutInfo(manager: ViewManager, cardModel: LastWeekStockItem) {
        // Adds the area below the card button: a fallback header and two info slots, each fed from
        // resultSubject by list position. Element 0 drives the header and the first slot, and
        // element 1 drives the second slot. getOrNull turns a short list into an empty optional
        // instead of throwing, so a one-element list gives the second slot an empty optional.
        val column = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)

        // Shown while there is no first info item
        val headerColumn = LgView(ViewBuilder.getContext(column))
        ViewStyler.of(headerColumn).setEnabled(true)
        headerColumn.setStyleRule(null)
        headerColumn.addClass("mt-sm pt-sm border-t-0.5 border-light")
        buildNewsHeader(headerColumn)
        // The header and the first slot are bound to opposite booleans from the same mapping
        // (isHidden here, its negation for firstItemView). Once both have seen the same emission,
        // exactly one of them is visible.
        cardModel.resultSubject
                .map { RxOptional<WeeklyLetterRankingInfoViewModel>(it.getOrNull(0)) }
                .isHidden()
                .subscribe(headerColumn.yogaVisibility())
                .addTo(disposables)
        ViewBuilder.addView(column, headerColumn)

        val firstItemView = MaskedRippleFrameLayout(ViewBuilder.getContext(column))
        ViewStyler.of(firstItemView).setEnabled(true)
        firstItemView.setStyleRule(null)
        // item01 is a mapped stream, not a stored value. The click handler, buildInfoArea and the
        // visibility binding below each subscribe to it on their own.
        val item01 = cardModel.resultSubject.map { RxOptional<WeeklyLetterRankingInfoViewModel>(it.getOrNull(0)) }
        firstItemView.setClickAction {
            // The item is read from the stream when the tap happens, not captured at build time,
            // so the click follows the latest result. News items open the news detail with
            // isCyveTra and disclosure items open their PDF link; any other item type does
            // nothing.
            val value = item01.blockingLatestNonNull().value
            if (value is WeeklyLetterRankingNewsViewModel) {
                presenter.openNewsDetail(value.newsId, isCyveTra)
            } else if (value is WeeklyLetterTimelyDisclosureViewModel) {
                presenter.openTimelyDisclosurePdf(value.pdfLink)
            }
        }
        firstItemView.addClass("mt-sm pt-sm border-t-0.5 border-light")
        // buildInfoArea also binds its inner column to the negated isHidden flag, so here the
        // frame and its content toggle together.
        buildInfoArea(firstItemView, item01)
        item01.isHidden()
                .negate()
                .subscribe(firstItemView.yogaVisibility())
                .addTo(disposables)
        ViewBuilder.addView(column, firstItemView)

        val secondItemView = MaskedRippleFrameLayout(ViewBuilder.getContext(column))
        ViewStyler.of(secondItemView).setEnabled(true)
        secondItemView.setStyleRule(null)
        // Reads element 1 of the list. This slot's frame has no binding of its own; its content is
        // shown or hidden by the column that buildInfoArea binds inside it.
        val item02 = cardModel.resultSubject.map { RxOptional<WeeklyLetterRankingInfoViewModel>(it.getOrNull(1)) }
        secondItemView.setClickAction {
            val value = item02.blockingLatestNonNull().value
            if (value is WeeklyLetterRankingNewsViewModel) {
                presenter.openNewsDetail(value.newsId, isCyveTra)
            } else if (value is WeeklyLetterTimelyDisclosureViewModel) {
                presenter.openTimelyDisclosurePdf(value.pdfLink)
            }
        }
        secondItemView.addClass("mt-sm pt-sm border-t-0.5 border-light")
        buildInfoArea(secondItemView, item02)
        ViewBuilder.addView(column, secondItemView)
        // Header, first slot and second slot are attached in that order, so the second slot always
        // follows the first in the column.
        ViewBuilder.addView(manager, column)
    }

    /**
     * InfoArea の構築
     */
    private fun buildInfoArea(manager: ViewManager, optionalItem: Observable<RxOptional<WeeklyLetterRankingInfoViewModel>>) {
        // Builds the content for one optional item: a header row with a type icon, a title, an
        // optional PDF mark and a date, then a two-line message row. Every text and the PDF mark's
        // visibility come from optionalItem through extension operators, so the content changes
        // each time the stream emits.
        val column = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)

        val headerRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.of(headerRow).setEnabled(true)
        headerRow.setStyleRule(null)
        headerRow.addClass("flex-grow")

        val iconRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(iconLabel).setEnabled(true)
        iconLabel.setStyleRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.addClass("text-default text-sm")
        // The icon is boxed at 20 by 20 dp so that titles start at the same place whatever glyph
        // the item's icon name gives.
        iconLabel.setLayoutHeight(Dimensions.dip(iconLabel.context, 20))
        iconLabel.setLayoutWidth(Dimensions.dip(iconLabel.context, 20))
        optionalItem.iconName()
                .subscribe { iconLabel.setTextIconics(it) }
                .addTo(disposables)
        ViewBuilder.addView(headerRow, iconLabel)

        val titleRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.addClass("ml-3xs")
        // Unlike the date and message, which use RxTextView.text, the title is bound through
        // textWithLayout with headerRow passed in as well.
        optionalItem.title(titleLabel.context)
                .subscribe(titleLabel.textWithLayout(headerRow))
                .addTo(disposables)
        ViewBuilder.addView(headerRow, titleLabel)

        val pdfRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), null)
        val pdfLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(pdfLabel).setEnabled(true)
        pdfLabel.setStyleRule(pdfRule)
        pdfLabel.isHorizontalScrollBarEnabled = false
        pdfLabel.isVerticalScrollBarEnabled = false
        pdfLabel.addClass("text-primary text-2xl")
        // The 8dp left margin separates the mark from the title, and the negative 11dp top margin
        // lifts the mark above the row's top edge.
        pdfLabel.setLayoutMarginLeft(Dimensions.dip(pdfLabel.context, 8))
        pdfLabel.setLayoutMarginTop(-Dimensions.dip(pdfLabel.context, 11))
        // Only the mark's visibility is bound; its glyph is fixed and is set right after it is
        // attached.
        optionalItem.showPdfIcon()
                .subscribe(pdfLabel.yogaVisibility())
                .addTo(disposables)
        ViewBuilder.addView(headerRow, pdfLabel)
        pdfLabel.setTextIconics("{SS_PDF}")

        val dateRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), null)
        val dateLabel = AppCompatTextView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(dateLabel).setEnabled(true)
        dateLabel.setStyleRule(dateRule)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false
        // The date takes the remaining width and is gravity-aligned to the end, so it sits at the
        // right of the row after the title and any PDF mark.
        dateLabel.addClass("flex-grow text-2xs text-dark-gray")
        dateLabel.mergeStyle { setGravity(Gravity.END) }
        optionalItem.formattedDateTime(dateLabel.context)
                .subscribe(RxTextView.text(dateLabel))
                .addTo(disposables)
        ViewBuilder.addView(headerRow, dateLabel)
        ViewBuilder.addView(column, headerRow)

        val messageRow = FlexRowView(ViewBuilder.getContext(column))
        ViewStyler.of(messageRow).setEnabled(true)
        messageRow.setStyleRule(null)
        val messageRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(messageRow))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.setStyleRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.addClass("flex-grow")
        messageLabel.mergeStyle { setGravity(Gravity.CENTER_VERTICAL) }
        // The 40dp height together with setLines(2) and END ellipsizing keeps each message at two
        // lines. Longer text is cut with a trailing ellipsis, and shorter text is centred
        // vertically.
        messageLabel.setLayoutHeight(Dimensions.dip(messageLabel.context, 40))
        messageLabel.setLines(2)
        messageLabel.ellipsize = TextUtils.TruncateAt.END
        optionalItem.message(messageLabel.context)
                .subscribe(RxTextView.text(messageLabel))
                .addTo(disposables)
        ViewBuilder.addView(messageRow, messageLabel)
        ViewBuilder.addView(column, messageRow)

        // RxView.visibility shows the column for true and sets GONE for false, so whenever the
        // negated isHidden flag is false the column takes no space.
        optionalItem.isHidden()
                .negate()
                .subscribe(RxView.visibility(column))
                .addTo(disposables)
        ViewBuilder.addView(manager, column)
    }

    /**
     * ChartSection の構築
     */
    private fun buildChartSection(manager: ViewManager, stockItem: LastWeekStockItem, isUpward: Boolean) {
        // Places the chart on a default background below a spacer. The chart sits two containers
        // deep, so the absolutely positioned overlay from buildLineChart is laid out against
        // chartColumn, not the whole section.
        val column = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(column).setEnabled(true)
        column.setStyleRule(null)
        column.addClass("bg-default")

        val spacer = LgView(ViewBuilder.getContext(column))
        ViewStyler.of(spacer).setEnabled(true)
        spacer.setStyleRule(null)
        spacer.setLayoutHeight(16)
        ViewBuilder.addView(column, spacer)

        val chartContainer = LgView(ViewBuilder.getContext(column))
        ViewStyler.of(chartContainer).setEnabled(true)
        chartContainer.setStyleRule(null)
        val chartColumn = LgView(ViewBuilder.getContext(chartContainer))
        ViewStyler.of(chartColumn).setEnabled(true)
        chartColumn.setStyleRule(null)
        // isUpward is passed through to buildChartData; createView passes isGainer.
        buildLineChart(chartColumn, stockItem, isUpward)
        ViewBuilder.addView(chartContainer, chartColumn)
        ViewBuilder.addView(column, chartContainer)
        ViewBuilder.addView(manager, column)
    }

    /**
     * LineChart の構築
     */
    @SuppressLint("CheckResult")
    private fun buildLineChart(manager: ViewManager, stockItem: LastWeekStockItem, isUpward: Boolean) {
        // Builds a line chart of the stock's history with an overlay that covers it when there is
        // no history. The chart data comes from cardViewModel.historical while the overlay checks
        // stockItem.historical. createView passes cardViewModel as stockItem, so both read the
        // same history.
        val chart = LineChart(ViewBuilder.getContext(manager))
        ViewStyler.of(chart).setEnabled(true)
        chart.setStyleRule(null)
        chart.setLayoutHeight(Dimensions.dip(chart.context, 131))
        chart.applyCompactStyle()
        // Copying to a local lets the null check smart-cast. A null history leaves the chart with
        // no data, and the overlay below is then made visible.
        val historical = cardViewModel.historical
        chart.setData(
                if (historical != null) {
                    // The week bounds come from vm.dateResult and are null when dateResult is
                    // null. The same bounds feed the x axis formatter, so the data and the axis
                    // labels use the same week.
                    historical.buildChartData(isUpward, vm.dateResult?.lastMonday, vm.dateResult?.lastFriday, chart.context)
                } else {
                    null
                }
        )
        // A granularity of 1 keeps x axis labels at least one x unit apart.
        chart.xAxis.granularity = 1.0f
        chart.xAxis.valueFormatter = (WeeklyXAxisValueFormatter(chart.context, stockItem, vm.dateResult?.lastMonday, vm.dateResult?.lastFriday))
        // The left axis renderer is built from the chart's own view port handler, left axis and
        // left transformer, so it draws in the same coordinate space as the data.
        chart.setRendererLeftYAxis(YAxisRangeRenderer(
                chart.viewPortHandler,
                chart.axisLeft,
                chart.getTransformer(YAxis.AxisDependency.LEFT)
        ))
        chart.axisLeft.valueFormatter = DecimalValueFormatter(0)
        // With touch disabled the chart does not handle gestures, so taps on it go on to the card
        // button's click action.
        chart.setTouchEnabled(false)
        ViewBuilder.addView(manager, chart)

        // Overlay shown instead of the chart when there is no history
        val emptyOverlay = LgView(ViewBuilder.getContext(manager))
        ViewStyler.of(emptyOverlay).setEnabled(true)
        emptyOverlay.setStyleRule(null)
        // The overlay is a sibling of the chart inside manager, pinned to all four edges with
        // absolute positioning, so it covers the chart's area. Because it is added after the
        // chart, it is drawn on top.
        emptyOverlay.addClass("bg-secondary justify-center items-center")
        emptyOverlay.mergeStyle {
            setPositionType(YogaPositionType.ABSOLUTE)
            setTop(0)
            setBottom(0)
            setLeft(0)
            setRight(0)
        }
        (stockItem.historical?.let { it.isHistoryEmpty(emptyOverlay.context) } ?: createBooleanSubject(true))
                .subscribe(RxView.visibility(emptyOverlay))
                .addTo(disposables)
        // The overlay's message comes from a string resource through StringResources and never
        // changes.
        emptyOverlay.lgLabel(StringResources.getText(emptyOverlay.context, R.string.M0003))
        ViewBuilder.addView(manager, emptyOverlay)
    }

    /**
     * 指定されたデータの Composite Component の Root View を作成する。
     */
    override fun createView(ui: UiContext<out T>): StyledFrameLayout {
        // Builds the card tree and returns the root frame, already added to ui. The header row,
        // price row and chart go into cardButton first, then cardButton and the info area go into
        // content. This order places the info slots below and outside the card's click target, and
        // each slot keeps its own click action.
        val isUp = isGainer
        // isGainer picks both the icon token and the colour attribute. The same colorAttrId tints
        // the icon, the rank, the change figures and their units.
        val newsUpDownIconName = if (isUp) "SS_RANKING_UP" else "SS_RANKING_DOWN"
        val colorAttrId = if (isUp) R.attr.lg_color_value_up else R.attr.lg_color_value_down

        val frameRule = ViewStyle.fragmentContainer()
        val frame = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.of(frame).setEnabled(true)
        frame.setStyleRule(frameRule)
        // Corner radius is 16dp converted with the frame's context; the width is the precomputed
        // cardWidth in pixels.
        frame.mergeStyle { context ->
            setCornerRadius(Dimensions.dip(context, 16).toFloat())
            setWidth(cardWidth)
        }

        val content = LgView(ViewBuilder.getContext(frame))
        ViewStyler.of(content).setEnabled(true)
        content.setStyleRule(null)
        content.addClass("py-md px-md")

        val cardButton = MaskedRippleFrameLayout(ViewBuilder.getContext(content))
        ViewStyler.of(cardButton).setEnabled(true)
        cardButton.setStyleRule(null)
        // Tapping anywhere in the card button opens the stock detail with the 1-based rank (index
        // 0 is sent as 1), together with isGainer and isCyveTra.
        cardButton.setClickAction {
            presenter.openDomesticStockDetail(cardViewModel, index + 1, isGainer, isCyveTra)
        }

        val headerRow = FlexRowView(ViewBuilder.getContext(cardButton))
        ViewStyler.of(headerRow).setEnabled(true)
        headerRow.setStyleRule(null)

        val nameCell = ColumnView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(nameCell).setEnabled(true)
        nameCell.setStyleRule(null)
        // Flex grow 2 here against 1 for each of the two following cells splits the row's free
        // width 2:1:1, so this cell gets half of it. The price row below uses the same split.
        nameCell.mergeStyle { setFlexGrow(2.0f) }

        val nameRow = FlexRowView(ViewBuilder.getContext(nameCell))
        ViewStyler.of(nameRow).setEnabled(true)
        nameRow.setStyleRule(null)

        val iconRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), null)
        val iconLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        ViewStyler.of(iconLabel).setEnabled(true)
        iconLabel.setStyleRule(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        iconLabel.mergeStyle {
            setGravity(Gravity.CENTER_VERTICAL)
            setColorAttr(colorAttrId)
        }
        ViewBuilder.addView(nameRow, iconLabel)
        // The token wraps the chosen name in braces, for example {SS_RANKING_UP} for a gainer.
        iconLabel.setTextIconics("{$newsUpDownIconName}")

        // The shown rank is 1-based, so index 2 shows 3.
        val rankText = (index + 1).toString()
        val rankRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size3(), null))
        val rankLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        ViewStyler.of(rankLabel).setEnabled(true)
        rankLabel.setStyleRule(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.text = rankText
        rankLabel.addClass("font-text-bold")
        rankLabel.mergeStyle {
            setGravity(Gravity.CENTER_VERTICAL)
            setColorAttr(colorAttrId)
        }
        ViewBuilder.addView(nameRow, rankLabel)

        val shortNameRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size6(), null))
        val shortNameLabel = AppCompatTextView(ViewBuilder.getContext(nameRow))
        ViewStyler.of(shortNameLabel).setEnabled(true)
        shortNameLabel.setStyleRule(shortNameRule)
        shortNameLabel.isHorizontalScrollBarEnabled = false
        shortNameLabel.isVerticalScrollBarEnabled = false
        // flex-basis-0 with flex-grow lets the name use only the space left beside the icon and
        // rank, and ellipsizing cuts a long name instead of wrapping it.
        shortNameLabel.addClass("flex-grow flex-basis-0 self-center ml-xs font-text-bold")
        shortNameLabel.mergeStyle { setGravity(Gravity.CENTER_VERTICAL) }
        shortNameLabel.text = cardViewModel.shortName
        shortNameLabel.ellipsizeEnabled(true)
        ViewBuilder.addView(nameRow, shortNameLabel)
        ViewBuilder.addView(nameCell, nameRow)
        ViewBuilder.addView(headerRow, nameCell)

        val closeDateCell = ColumnView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(closeDateCell).setEnabled(true)
        closeDateCell.setStyleRule(null)
        // Both right-hand header cells align their children to the end and centre themselves on
        // the row's cross axis, so the close date and the change title sit at the right of their
        // cells.
        closeDateCell.mergeStyle {
            setFlexGrow(1.0f)
            setAlignItems(YogaAlign.FLEX_END)
            setAlignSelf(YogaAlign.CENTER)
        }
        val closeDateRow = FlexRowView(ViewBuilder.getContext(closeDateCell))
        ViewStyler.of(closeDateRow).setEnabled(true)
        closeDateRow.setStyleRule(null)
        val closeDateRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val closeDateLabel = AppCompatTextView(ViewBuilder.getContext(closeDateRow))
        ViewStyler.of(closeDateLabel).setEnabled(true)
        closeDateLabel.setStyleRule(closeDateRule)
        closeDateLabel.isHorizontalScrollBarEnabled = false
        closeDateLabel.isVerticalScrollBarEnabled = false
        closeDateLabel.addClass("text-dark-gray")
        // The header and price texts come from extension formatters on the stock item and are set
        // once; none of them is bound to a stream.
        closeDateLabel.text = cardViewModel.formattedClosePriceDateLabel(closeDateLabel.context)
        closeDateLabel.ellipsizeEnabled(true)
        ViewBuilder.addView(closeDateRow, closeDateLabel)
        ViewBuilder.addView(closeDateCell, closeDateRow)
        ViewBuilder.addView(headerRow, closeDateCell)

        val priceChangeTitleCell = ColumnView(ViewBuilder.getContext(headerRow))
        ViewStyler.of(priceChangeTitleCell).setEnabled(true)
        priceChangeTitleCell.setStyleRule(null)
        priceChangeTitleCell.mergeStyle {
            setFlexGrow(1.0f)
            setAlignItems(YogaAlign.FLEX_END)
            setAlignSelf(YogaAlign.CENTER)
        }
        val priceChangeTitleRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val priceChangeTitleLabel = AppCompatTextView(ViewBuilder.getContext(priceChangeTitleCell))
        ViewStyler.of(priceChangeTitleLabel).setEnabled(true)
        priceChangeTitleLabel.setStyleRule(priceChangeTitleRule)
        priceChangeTitleLabel.isHorizontalScrollBarEnabled = false
        priceChangeTitleLabel.isVerticalScrollBarEnabled = false
        priceChangeTitleLabel.addClass("text-dark-gray")
        priceChangeTitleLabel.mergeStyle { setJustifyContent(YogaJustify.FLEX_END) }
        priceChangeTitleLabel.text = priceChangeTitleLabel.context.getString(R.string.weeklyLetter_label_priceChange)
        ViewBuilder.addView(priceChangeTitleCell, priceChangeTitleLabel)
        ViewBuilder.addView(headerRow, priceChangeTitleCell)
        ViewBuilder.addView(cardButton, headerRow)

        val priceRow = FlexRowView(ViewBuilder.getContext(cardButton))
        ViewStyler.of(priceRow).setEnabled(true)
        priceRow.setStyleRule(null)

        val codeCell = ColumnView(ViewBuilder.getContext(priceRow))
        ViewStyler.of(codeCell).setEnabled(true)
        codeCell.setStyleRule(null)
        codeCell.mergeStyle { setFlexGrow(2.0f) }
        val codeRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(codeCell))
        ViewStyler.of(codeLabel).setEnabled(true)
        codeLabel.setStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.addClass("text-dark-gray")
        codeLabel.text = cardViewModel.codeWithExchange(codeLabel.context)
        ViewBuilder.addView(codeCell, codeLabel)
        ViewBuilder.addView(priceRow, codeCell)

        val closePriceCell = ColumnView(ViewBuilder.getContext(priceRow))
        ViewStyler.of(closePriceCell).setEnabled(true)
        closePriceCell.setStyleRule(null)
        closePriceCell.mergeStyle { setFlexGrow(1.0f) }
        closePriceCell.addClass("flex-grow flex-basis-0 justify-center")
        val closePriceRow = FlexRowView(ViewBuilder.getContext(closePriceCell))
        ViewStyler.of(closePriceRow).setEnabled(true)
        closePriceRow.setStyleRule(null)
        // The price figures add the number font on top of the size rule. The close price uses
        // size2, and the change and ratio use size7.
        val closePriceRule = combine(
                LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(),
                combine(LabelStyle.size2(), LabelStyle.numberFont().merge(null))
        )
        val closePriceLabel = AppCompatTextView(ViewBuilder.getContext(closePriceRow))
        ViewStyler.of(closePriceLabel).setEnabled(true)
        closePriceLabel.setStyleRule(closePriceRule)
        closePriceLabel.isHorizontalScrollBarEnabled = false
        closePriceLabel.isVerticalScrollBarEnabled = false
        closePriceLabel.addClass("flex-grow flex-basis-0")
        closePriceLabel.text = cardViewModel.formattedClosePrice(closePriceLabel.context)
        closePriceLabel.ellipsizeEnabled(true)
        ViewBuilder.addView(closePriceRow, closePriceLabel)
        ViewBuilder.addView(closePriceCell, closePriceRow)
        ViewBuilder.addView(priceRow, closePriceCell)

        val priceChangeCell = ColumnView(ViewBuilder.getContext(priceRow))
        ViewStyler.of(priceChangeCell).setEnabled(true)
        priceChangeCell.setStyleRule(null)
        priceChangeCell.mergeStyle { setFlexGrow(1.0f) }
        priceChangeCell.addClass("flex-grow flex-basis-0")

        val priceChangeRow = FlexRowView(ViewBuilder.getContext(priceChangeCell))
        ViewStyler.of(priceChangeRow).setEnabled(true)
        priceChangeRow.setStyleRule(null)
        priceChangeRow.mergeStyle {
            // The change row's -2dp bottom margin and the ratio row's -2dp top margin pull the two
            // stacked figures 4dp closer together.
            setMarginBottom(Dimensions.dip(priceChangeRow.context, -2))
            setAlignItems(YogaAlign.FLEX_START)
        }
        val priceChangeRule = combine(
                LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(),
                combine(LabelStyle.size7(), LabelStyle.numberFont().merge(null))
        )
        val priceChangeLabel = AppCompatTextView(ViewBuilder.getContext(priceChangeRow))
        ViewStyler.of(priceChangeLabel).setEnabled(true)
        priceChangeLabel.setStyleRule(priceChangeRule)
        priceChangeLabel.isHorizontalScrollBarEnabled = false
        priceChangeLabel.isVerticalScrollBarEnabled = false
        priceChangeLabel.addClass("flex-grow flex-basis-0")
        priceChangeLabel.mergeStyle { setColorAttr(colorAttrId) }
        priceChangeLabel.text = cardViewModel.formattedPriceChange(priceChangeLabel.context)
        priceChangeLabel.ellipsizeEnabled(true)
        ViewBuilder.addView(priceChangeRow, priceChangeLabel)

        // The units are separate labels so they can use a smaller size rule than the figures while
        // sharing colorAttrId. They are centred on the row's cross axis.
        val unitYen = priceChangeRow.context.getString(R.string.unit_yen)
        val unitYenRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size9(), null))
        val unitYenLabel = AppCompatTextView(ViewBuilder.getContext(priceChangeRow))
        ViewStyler.of(unitYenLabel).setEnabled(true)
        unitYenLabel.setStyleRule(unitYenRule)
        unitYenLabel.isHorizontalScrollBarEnabled = false
        unitYenLabel.isVerticalScrollBarEnabled = false
        unitYenLabel.text = unitYen
        unitYenLabel.addClass("ml-3xs")
        unitYenLabel.mergeStyle {
            setColorAttr(colorAttrId)
            setAlignSelf(YogaAlign.CENTER)
        }
        ViewBuilder.addView(priceChangeRow, unitYenLabel)
        ViewBuilder.addView(priceChangeCell, priceChangeRow)

        val priceChangeRatioRow = FlexRowView(ViewBuilder.getContext(priceChangeCell))
        ViewStyler.of(priceChangeRatioRow).setEnabled(true)
        priceChangeRatioRow.setStyleRule(null)
        priceChangeRatioRow.mergeStyle {
            setMarginTop(Dimensions.dip(priceChangeRatioRow.context, -2))
        }
        val priceChangeRatioRule = combine(
                LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(),
                combine(LabelStyle.size7(), LabelStyle.numberFont().merge(null))
        )
        val priceChangeRatioLabel = AppCompatTextView(ViewBuilder.getContext(priceChangeRatioRow))
        ViewStyler.of(priceChangeRatioLabel).setEnabled(true)
        priceChangeRatioLabel.setStyleRule(priceChangeRatioRule)
        priceChangeRatioLabel.isHorizontalScrollBarEnabled = false
        priceChangeRatioLabel.isVerticalScrollBarEnabled = false
        priceChangeRatioLabel.addClass("flex-grow flex-basis-0")
        priceChangeRatioLabel.mergeStyle { setColorAttr(colorAttrId) }
        priceChangeRatioLabel.text = cardViewModel.formattedPriceChangeRatio(priceChangeRatioLabel.context)
        priceChangeRatioLabel.ellipsizeEnabled(true)
        ViewBuilder.addView(priceChangeRatioRow, priceChangeRatioLabel)

        val unitPercent = priceChangeRatioRow.context.getString(R.string.unit_percent)
        val unitPercentRule = combine(LabelStyle.defaultText(), LabelStyle.size5(), LabelStyle.base(), combine(LabelStyle.size8(), null))
        val unitPercentLabel = AppCompatTextView(ViewBuilder.getContext(priceChangeRatioRow))
        ViewStyler.of(unitPercentLabel).setEnabled(true)
        unitPercentLabel.setStyleRule(unitPercentRule)
        unitPercentLabel.isHorizontalScrollBarEnabled = false
        unitPercentLabel.isVerticalScrollBarEnabled = false
        unitPercentLabel.text = unitPercent
        unitPercentLabel.mergeStyle {
            setColorAttr(colorAttrId)
            setAlignSelf(YogaAlign.CENTER)
        }
        ViewBuilder.addView(priceChangeRatioRow, unitPercentLabel)
        ViewBuilder.addView(priceChangeCell, priceChangeRatioRow)
        ViewBuilder.addView(priceRow, priceChangeCell)
        ViewBuilder.addView(cardButton, priceRow)

        // The chart is added inside cardButton after the price row, so a tap on the chart also
        // opens the stock detail.
        buildChartSection(cardButton, cardViewModel, this.isGainer)
        ViewBuilder.addView(content, cardButton)

        // The info area goes into content after cardButton, outside its ripple and click action.
        buildLayoutInfo(content, cardViewModel)
        ViewBuilder.addView(frame, content)
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * Exposes the shared CompositeDisposable. Once it is disposed, RxJava also disposes anything
     * added to it later, so a createView call after that would leave its new bindings inactive.
     */
    fun getDisposables(): CompositeDisposable = disposables

    companion object {
        /**
         * Share of the device width used to compute cardWidth.
         */
        private const val CARD_WIDTH_RATIO = 0.85
    }

}
