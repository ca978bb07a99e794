/*
 * Builds in code the view tree of a foreign stock detail tab. The tree is a pull-to-refresh layout
 * holding a scrolling column with a financial indicator table, a business contents section, a
 * dividend section, the view from layoutDisclaimerLinkView and a loading view. createView makes
 * the root frame and passes it to layout, which calls one private helper per section. Each helper
 * creates its views, binds them to observables from vm and, as its last step, attaches its own
 * container to the parent it was given. Every helper adds its subscriptions to the one disposable
 * set that layout passes down. Calls to presenter come only from the refresh gesture and the
 * disclaimer link.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as yoga
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.layoutDisclaimerLinkView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resetTextLayout
import simplex.laguna.ui.extensions.setFixedHeight
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import io.reactivex.Observable

/**
 * Builds the corporation tab of the foreign stock detail screen. Every binding made here is added
 * to disposable or to the disposables passed in, so it is released with the view.
 */
class ForeignStockDetailCorporationUI(private val vm: ForeignStockDetailCorporationViewModel,
                                      private val presenter: ForeignStockDetailCorporationPresenter)
    : LifecycleDisposables() {

    /**
     * Assembles the whole tab under parent. Views are created top-down, each from its future
     * parent's context, but attached bottom-up: content gets the loading view first, then the
     * scroll view gets content, and parent receives the finished tree last. The ui context is used
     * here only to reach its owner for the loading binding.
     */
    private fun layout(parent: ViewManager, ui: UiContext<Any>) {
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.contextOf(parent))
        swipeRefreshLayout.yoga.setEnabled(true)
        swipeRefreshLayout.setStyle(null)
        // Switches off Yoga layout for the views the refresh layout already holds at this point;
        // the scroll view is added later, so this loop never reaches it.
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yoga.setEnabled(false)
        }
        val themeContext = swipeRefreshLayout.context
        // Resolves one color per theme attribute against the refresh layout's own context. With
        // the single attribute listed above this is a one-element array, which the spread passes
        // as one spinner color.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = themeContext.getColorFromTheme(colorAttrs[i])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow()
        // Pulling down runs presenter.reloadAsync with the lambda's receiver, so the reload itself
        // happens in the presenter, not in this class.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(ViewBuilder.contextOf(swipeRefreshLayout))
        scrollView.yoga.setEnabled(true)
        scrollView.setStyle(null)
        scrollView.yoga.setEnabled(true)
        scrollView.setFlexGrow()
        // A zero base height together with flex grow makes the scroll view fill the space left
        // inside the refresh layout instead of growing to fit its content. The scroll overflow
        // then lets the taller content move inside that area.
        scrollView.yoga.setHeight(0f)
        scrollView.yoga.setOverflow(YogaOverflow.SCROLL)
        // The fixed id gives the scroll view a stable resource handle.
        scrollView.id = R.id.foreign_stock_detail_scroll_view
        scrollView.setStyleClasses("bg-secondary")

        val content = LgView(ViewBuilder.contextOf(scrollView))
        content.yoga.setEnabled(true)
        content.setStyle(null)
        // The three helpers each append their container to content at their end, so this call
        // order sets the vertical order of the sections: indicators, then business contents, then
        // dividends, then the disclaimer link.
        layoutFinancialIndicators(content, disposable)
        layoutBusinessContents(content, disposable)
        layoutDividendContents(content, disposable)
        // Tapping the disclaimer link calls presenter.openHedge.
        content.layoutDisclaimerLinkView { presenter.openHedge() }

        // Because it is added after every section, the loading view is the last child of content.
        val loadingView = LoadingView(ViewBuilder.contextOf(content), LoadingViewUI())
        loadingView.yoga.setEnabled(true)
        loadingView.setStyle(null)
        // Show the loading indicator while either section is being loaded
        val apiMixinAware = ui.owner as? ApiLoadingHost
        if (apiMixinAware != null) {
            // Each value that loadingAny emits for these two keys is forwarded unchanged to
            // loadingView.loadingVisible.
            apiMixinAware.loadingAny(listOf(
                    "ForeignStockDetailCorporationPresenter:loadBusinessContentsKey",
                    "ForeignStockDetailCorporationPresenter:loadDividendKey"
            )).subscribe(loadingView.loadingVisible::onNext).addTo(disposable)
        }
        // Each view joins its parent only after its own children are in place, and parent receives
        // the complete tree last.
        ViewBuilder.addView(content, loadingView)
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(swipeRefreshLayout, scrollView)
        ViewBuilder.addView(parent, swipeRefreshLayout)
    }

    /**
     * Business contents section: a title, the contents box and the empty message, stacked in that
     * order. The contents box and the empty message are bound to isBusinessContentsEmpty with
     * opposite values, so the box shows for non-empty contents and the message for empty ones.
     */
    private fun layoutBusinessContents(parent: ViewManager, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)
        // The title text is read from resources once, when the view is built; only the contents
        // and the visibility change later.
        val title = container.context.getString(R.string.foreign_stock_detail_corporation_business_contents_title)
        layoutSectionTitle(container, title.createStringSubject(), disposables)
        layoutContent(container, disposables)
        layoutEmptyMessage(container, disposables)

        // vm.enabled shows or hides the whole section, title included. While the section is
        // hidden, neither the contents box nor the empty message is seen, whatever
        // isBusinessContentsEmpty emits.
        vm.enabled.subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Builds the padded box that shows the business contents text. It has a minimum height, so a
     * short or empty text still leaves a box of that size.
     */
    private fun layoutContent(parent: ViewManager, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)

        val box = LgView(ViewBuilder.contextOf(container))
        box.yoga.setEnabled(true)
        box.setStyle(null)
        box.setStyleClasses("p-md bg-default")
        // The minimum height is given in dp and converted to pixels for the device: 62 dp becomes
        // 124 px at density 2.0 and 186 px at density 3.0.
        box.yoga.setMinHeight(box.context.dpToPx(62).toFloat())

        val style = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val label = AppCompatTextView(ViewBuilder.contextOf(box))
        label.yoga.setEnabled(true)
        label.setStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setStyleClasses("text-2xs")
        label.resetTextLayout()
        // Adds no extra spacing and multiplies the line height by 1.2, so a 10 px line becomes 12
        // px.
        label.setLineSpacing(0f, 1.2f)

        // The text shown here comes from vm.errorMessageObservable. A null value in an emitted
        // item is turned into an empty string, so the label receives "" rather than null.
        vm.errorMessageObservable.subscribe {
            label.textWithLayout().accept(it.value.orEmpty())
        }.addTo(disposables)
        ViewBuilder.addView(box, label)
        ViewBuilder.addView(container, box)

        // The contents are shown only when they are not empty
        vm.isBusinessContentsEmpty().negate().subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Dividend section: a section title over the list of dividend figures. Unlike the business
     * section, its visibility is not bound to any observable here.
     */
    private fun layoutDividendContents(parent: ViewManager, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)
        val title = container.context.getString(R.string.foreign_stock_detail_corporation_dividend_contents_title)
        layoutSectionTitle(container, title.createStringSubject(), disposables)
        layoutDividendList(container, disposables)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Builds two label-and-value rows, expected dividend per share and dividend yield, inside a
     * horizontally inset list. In each row the label is fixed from a string resource, and a vm
     * observable sets the value text.
     */
    private fun layoutDividendList(parent: ViewManager, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)
        // Merges the theme's background color attribute into the container's style, so the list
        // sits on that color.
        container.mergeStyle { backgroundColorAttr(R.attr.lg_color_background) }

        val list = LgView(ViewBuilder.contextOf(container))
        list.yoga.setEnabled(true)
        list.setStyle(null)
        list.setStyleClasses("mx-md")

        val dividendRow = FlexRowView(ViewBuilder.contextOf(list))
        dividendRow.yoga.setEnabled(true)
        dividendRow.setStyle(null)
        // Only the first row gets the bottom border, which separates it from the yield row below.
        dividendRow.setStyleClasses("border-b-0.5 border-light py-sm")

        val dividendLabelStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val dividendLabel = AppCompatTextView(ViewBuilder.contextOf(dividendRow))
        dividendLabel.yoga.setEnabled(true)
        dividendLabel.setStyle(dividendLabelStyle)
        dividendLabel.isHorizontalScrollBarEnabled = false
        dividendLabel.isVerticalScrollBarEnabled = false
        dividendLabel.setText(R.string.foreign_stock_detail_corporation_dividend_contents_label_expected_dividend_per_share)
        dividendLabel.setStyleClasses("text-2xs")
        ViewBuilder.addView(dividendRow, dividendLabel)

        // Value labels pass the number-text rule as the last argument to combineRules, where plain
        // labels pass null.
        val dividendNumberStyle = LabelStyle.numberText.merge(null)
        val dividendValueStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                dividendNumberStyle
        )
        val dividendValue = AppCompatTextView(ViewBuilder.contextOf(dividendRow))
        dividendValue.yoga.setEnabled(true)
        dividendValue.setStyle(dividendValueStyle)
        dividendValue.isHorizontalScrollBarEnabled = false
        dividendValue.isVerticalScrollBarEnabled = false
        // flex-grow with a zero flex basis lets the value take the width left in the row after the
        // label, however long the value text is.
        dividendValue.setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
        dividendValue.applyAutoResize(true)
        // Each emission of vm.expectedDividendPerShareLabel replaces the value text through
        // RxTextView.text.
        vm.expectedDividendPerShareLabel.subscribe(RxTextView.text(dividendValue)).addTo(disposables)
        ViewBuilder.addView(dividendRow, dividendValue)
        ViewBuilder.addView(list, dividendRow)

        val yieldRow = FlexRowView(ViewBuilder.contextOf(list))
        yieldRow.yoga.setEnabled(true)
        yieldRow.setStyle(null)
        // The yield row has vertical padding only and no border, since it is the last row of the
        // list.
        yieldRow.setStyleClasses("py-sm")

        val yieldLabelStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val yieldLabel = AppCompatTextView(ViewBuilder.contextOf(yieldRow))
        yieldLabel.yoga.setEnabled(true)
        yieldLabel.setStyle(yieldLabelStyle)
        yieldLabel.isHorizontalScrollBarEnabled = false
        yieldLabel.isVerticalScrollBarEnabled = false
        yieldLabel.setText(R.string.foreign_stock_detail_corporation_dividend_contents_label_dividend_yield)
        yieldLabel.setStyleClasses("text-2xs")
        ViewBuilder.addView(yieldRow, yieldLabel)

        val yieldNumberStyle = LabelStyle.numberText.merge(null)
        val yieldValueStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                yieldNumberStyle
        )
        val yieldValue = AppCompatTextView(ViewBuilder.contextOf(yieldRow))
        yieldValue.yoga.setEnabled(true)
        yieldValue.setStyle(yieldValueStyle)
        yieldValue.isHorizontalScrollBarEnabled = false
        yieldValue.isVerticalScrollBarEnabled = false
        yieldValue.setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
        yieldValue.applyAutoResize(true)
        // The yield value is bound the same way as the dividend value, from vm.dividendYieldLabel.
        vm.dividendYieldLabel.subscribe(RxTextView.text(yieldValue)).addTo(disposables)
        ViewBuilder.addView(yieldRow, yieldValue)
        ViewBuilder.addView(list, yieldRow)

        ViewBuilder.addView(container, list)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Builds the message shown in place of the business contents when they are empty. The text is
     * fixed, and StringResources.formatMessage formats it once when the view is built.
     */
    private fun layoutEmptyMessage(parent: ViewManager, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)

        val box = LgView(ViewBuilder.contextOf(container))
        box.yoga.setEnabled(true)
        box.setStyle(null)
        // Unlike the contents box, which has only a minimum height, this box is fixed at 60 dp
        // (120 px at density 2.0), and the message is centred in it on both axes.
        box.setFixedHeight(box.context.dpToPx(60))
        box.setStyleClasses("flex-grow justify-center items-center bg-default")

        val message = StringResources.formatMessage(box.context, R.string.M0226)
        val style = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val label = AppCompatTextView(ViewBuilder.contextOf(box))
        label.yoga.setEnabled(true)
        label.setStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = message
        label.setStyleClasses("text-2xs text-align-center")
        // Caps the message at two lines so it stays within the fixed-height box.
        label.maxLines = 2
        ViewBuilder.addView(box, label)
        ViewBuilder.addView(container, box)

        // Bound to isBusinessContentsEmpty like the contents box, but without negate, so this
        // message shows when the contents are empty and the box shows when they are not.
        vm.isBusinessContentsEmpty().subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Financial indicator section: the column header, then a table of three rows (PER, PBR and
     * ROE), each showing an actual and a predicted value from vm.
     */
    private fun layoutFinancialIndicators(parent: ViewManager, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)
        layoutFinancialIndicatorsTableHeader(container, disposables)

        val table = LgView(ViewBuilder.contextOf(container))
        table.yoga.setEnabled(true)
        table.setStyle(null)
        table.setStyleClasses("bg-default")

        // Each call appends one row to table, so the rows appear in call order.
        layoutIndicatorRow(table, disposables,
                R.string.foreign_stock_detail_corporation_financial_per_label,
                vm.formattedPer,
                vm.formattedExpectedPer)
        layoutIndicatorRow(table, disposables,
                R.string.foreign_stock_detail_corporation_financial_pbr_label,
                vm.formattedPbr,
                vm.formattedExpectedPbr)
        // The ROE row is last in the table, so it is built with showBorder = false and gets no
        // divider beneath it.
        layoutIndicatorRow(table, disposables,
                R.string.foreign_stock_detail_corporation_financial_roe_label,
                vm.formattedRoe,
                vm.formattedExpectedRoe,
                showBorder = false)
        ViewBuilder.addView(container, table)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Builds one table row with three columns: the label from labelRes, then the actual value and
     * the predicted value, each bound to its observable. All three columns use flex-grow with a
     * zero basis, so they split the row width equally apart from their margins, as the three
     * header columns do.
     */
    private fun layoutIndicatorRow(parent: ViewManager, disposables: CompositeDisposable, labelRes: Int,
                                   actual: Observable<String>,
                                   predicted: Observable<String>,
                                   showBorder: Boolean = true) {
        val row = LgView(ViewBuilder.contextOf(parent))
        row.yoga.setEnabled(true)
        row.setStyle(null)
        row.setStyleClasses("py-xs ml-md")

        val columns = FlexRowView(ViewBuilder.contextOf(row))
        columns.yoga.setEnabled(true)
        columns.setStyle(null)
        columns.setStyleClasses("mr-md")

        val labelStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val label = AppCompatTextView(ViewBuilder.contextOf(columns))
        label.yoga.setEnabled(true)
        label.setStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(labelRes)
        label.setStyleClasses("flex-grow flex-basis-0 text-2xs ml-2xs")
        label.applyAutoResize(true)
        ViewBuilder.addView(columns, label)

        val actualNumberStyle = LabelStyle.numberText.merge(null)
        val actualStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                actualNumberStyle
        )
        val actualValue = AppCompatTextView(ViewBuilder.contextOf(columns))
        actualValue.yoga.setEnabled(true)
        actualValue.setStyle(actualStyle)
        actualValue.isHorizontalScrollBarEnabled = false
        actualValue.isVerticalScrollBarEnabled = false
        actualValue.setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
        actualValue.applyAutoResize(true)
        // Each string that actual emits becomes the text of the middle column.
        actual.subscribe(RxTextView.text(actualValue)).addTo(disposables)
        ViewBuilder.addView(columns, actualValue)

        val predictedNumberStyle = LabelStyle.numberText.merge(null)
        val predictedStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                predictedNumberStyle
        )
        val predictedValue = AppCompatTextView(ViewBuilder.contextOf(columns))
        predictedValue.yoga.setEnabled(true)
        predictedValue.setStyle(predictedStyle)
        predictedValue.isHorizontalScrollBarEnabled = false
        predictedValue.isVerticalScrollBarEnabled = false
        predictedValue.setStyleClasses("flex-grow flex-basis-0 text-xs ml-2xs")
        predictedValue.applyAutoResize(true)
        // Each string that predicted emits becomes the text of the right column.
        predicted.subscribe(RxTextView.text(predictedValue)).addTo(disposables)
        ViewBuilder.addView(columns, predictedValue)

        ViewBuilder.addView(row, columns)
        // The border classes are set only when showBorder is true. That gives a divider under
        // every row except the last.
        if (showBorder) {
            row.setStyleClasses("border-b-0.5 border-light")
        }
        ViewBuilder.addView(parent, row)
    }

    /**
     * Header row for the indicator table. Its three equal columns match the rows below: an empty
     * one over the row labels, one titled actual with its settlement day under it, and one titled
     * predicted with its expected settlement day under it.
     */
    private fun layoutFinancialIndicatorsTableHeader(parent: ViewManager, disposables: CompositeDisposable) {
        val header = LgView(ViewBuilder.contextOf(parent))
        header.yoga.setEnabled(true)
        header.setStyle(null)
        header.setStyleClasses("px-md py-sm")
        // The header background uses the section header color attribute, unlike the default
        // background of the table beneath it.
        header.mergeStyle { backgroundColorAttr(R.attr.lg_color_section_header) }

        val columns = FlexRowView(ViewBuilder.contextOf(header))
        columns.yoga.setEnabled(true)
        columns.setStyle(null)

        // Empty column above the row labels
        val labelColumn = LgView(ViewBuilder.contextOf(columns))
        labelColumn.yoga.setEnabled(true)
        labelColumn.setStyle(null)
        labelColumn.setStyleClasses("flex-grow flex-basis-0 ml-2xs")
        ViewBuilder.addView(columns, labelColumn)

        val actualColumn = LgView(ViewBuilder.contextOf(columns))
        actualColumn.yoga.setEnabled(true)
        actualColumn.setStyle(null)
        actualColumn.setStyleClasses("flex-grow flex-basis-0 ml-2xs")

        val actualTitleStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val actualTitle = AppCompatTextView(ViewBuilder.contextOf(actualColumn))
        actualTitle.yoga.setEnabled(true)
        actualTitle.setStyle(actualTitleStyle)
        actualTitle.isHorizontalScrollBarEnabled = false
        actualTitle.isVerticalScrollBarEnabled = false
        actualTitle.setText(R.string.foreign_stock_detail_corporation_financial_actual)
        actualTitle.setStyleClasses("text-2xs text-align-right flex-shrink")
        actualTitle.applyAutoResize(true)
        ViewBuilder.addView(actualColumn, actualTitle)

        val settlementDayStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val settlementDay = AppCompatTextView(ViewBuilder.contextOf(actualColumn))
        settlementDay.yoga.setEnabled(true)
        settlementDay.setStyle(settlementDayStyle)
        settlementDay.isHorizontalScrollBarEnabled = false
        settlementDay.isVerticalScrollBarEnabled = false
        settlementDay.setStyleClasses("text-3xs text-align-right flex-shrink")
        settlementDay.applyAutoResize(true)
        // The date line uses a smaller text class than the title and the dark gray color
        // attribute.
        settlementDay.mergeStyle { textColorAttr(R.attr.lg_color_dark_gray) }
        // vm builds this observable from the view's context, and each string it emits becomes the
        // settlement day text.
        vm.settlementDayLabel(settlementDay.context).subscribe(RxTextView.text(settlementDay)).addTo(disposables)
        ViewBuilder.addView(actualColumn, settlementDay)
        ViewBuilder.addView(columns, actualColumn)

        val predictedColumn = LgView(ViewBuilder.contextOf(columns))
        predictedColumn.yoga.setEnabled(true)
        predictedColumn.setStyle(null)
        predictedColumn.setStyleClasses("flex-grow flex-basis-0 ml-2xs")

        val predictedTitleStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val predictedTitle = AppCompatTextView(ViewBuilder.contextOf(predictedColumn))
        predictedTitle.yoga.setEnabled(true)
        predictedTitle.setStyle(predictedTitleStyle)
        predictedTitle.isHorizontalScrollBarEnabled = false
        predictedTitle.isVerticalScrollBarEnabled = false
        predictedTitle.setText(R.string.foreign_stock_detail_corporation_financial_predicted)
        predictedTitle.setStyleClasses("text-2xs text-align-right flex-shrink")
        predictedTitle.applyAutoResize(true)
        ViewBuilder.addView(predictedColumn, predictedTitle)

        val expectedSettlementDayStyle = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val expectedSettlementDay = AppCompatTextView(ViewBuilder.contextOf(predictedColumn))
        expectedSettlementDay.yoga.setEnabled(true)
        expectedSettlementDay.setStyle(expectedSettlementDayStyle)
        expectedSettlementDay.isHorizontalScrollBarEnabled = false
        expectedSettlementDay.isVerticalScrollBarEnabled = false
        expectedSettlementDay.setStyleClasses("text-3xs text-align-right flex-shrink")
        expectedSettlementDay.applyAutoResize(true)
        expectedSettlementDay.mergeStyle { textColorAttr(R.attr.lg_color_dark_gray) }
        // Bound like the actual column's date line, but from vm.expectedSettlementDayLabel.
        vm.expectedSettlementDayLabel(expectedSettlementDay.context)
                .subscribe(RxTextView.text(expectedSettlementDay)).addTo(disposables)
        ViewBuilder.addView(predictedColumn, expectedSettlementDay)
        ViewBuilder.addView(columns, predictedColumn)

        ViewBuilder.addView(header, columns)
        ViewBuilder.addView(parent, header)
    }

    /**
     * Builds a section title used by both the business and the dividend sections. The title
     * arrives as an Observable, so the callers wrap their fixed strings with createStringSubject,
     * and each emission updates the label.
     */
    private fun layoutSectionTitle(parent: ViewManager, title: Observable<String>, disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.contextOf(parent))
        container.yoga.setEnabled(true)
        container.setStyle(null)
        // Large top padding sets each titled section apart from the one above it, on the secondary
        // background that the scroll view also uses.
        container.setStyleClasses("flex-row px-md bg-secondary pt-xl pb-sm")

        val style = combineRules(
                LabelStyle.fontNormal,
                LabelStyle.size5,
                LabelStyle.defaultText,
                null
        )
        val label = AppCompatTextView(ViewBuilder.contextOf(container))
        label.yoga.setEnabled(true)
        label.setStyle(style)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setStyleClasses("flex-grow font-text-bold text-2xs")

        title.subscribe(label.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(parent, container)
    }

    /**
     * Builds the tab. It makes the root frame with the fragment container style from ui's context,
     * fills it through layout, then adds it to ui and returns it.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val style = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.contextOf(ui))
        root.yoga.setEnabled(true)
        root.setStyle(style)
        // layout runs before the root is added to ui, so the whole tree is complete when it is
        // attached.
        layout(root, ui)
        ViewBuilder.addView(ui, root)
        return root
    }
}
