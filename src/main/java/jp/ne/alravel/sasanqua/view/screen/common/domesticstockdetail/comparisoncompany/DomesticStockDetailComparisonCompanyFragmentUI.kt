/*
 * Builds a pull-to-refresh, scrollable view tree that lists comparison companies, styled with Yoga
 * flex layout and style classes. createView makes the root and calls layout(), which nests a
 * frame, a SwipeRefreshLayout, an ObservableScrollView and a content view, then fills the content
 * with a header row, the company list and disclaimer texts, in that order. The header and
 * disclaimer appear only while vm.isStockComparisonCompanyListEmpty emits false, and the list body
 * is built inside lgDynamicLayout from vm.comparisonCompanyListSubject. Each subscription is added
 * to the inherited disposables. Pulling to refresh, tapping a row and tapping the disclaimer link
 * all call into the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Ties the view model's streams to views and forwards user actions to the presenter. Every
 * subscription made here goes into `disposables` from LifecycleDisposables, so how long they live
 * is up to that base class.
 */
class DomesticStockDetailComparisonCompanyFragmentUI(
    private val vm: DomesticStockDetailComparisonCompanyViewModel,
    private val presenter: DomesticStockDetailComparisonCompanyPresenter): LifecycleDisposables() {

    /**
     * Column widths in dp, shared by the header labels and the row columns so the header lines up
     * with each row. The middle column has no fixed width and takes what is left.
     */
    companion object {
        /**
         * Sizes the first column: the header title label and each row's name column. Anko's dip
         * scales by screen density, so 115 at density 2.0 gives 230 px.
         */
        private const val priceColumnWidth = 115f
        /**
         * Sizes the right-hand column: the header change label and each row's change column. On a
         * row 360 dp wide, the middle column gets about 360 − 115 − 88 = 157 dp, less the row's
         * px-md padding.
         */
        private const val changeColumnWidth = 88f
    }

    /**
     * Builds the root frame, nests the whole tree under it through layout() with the root as
     * receiver, and only then adds the root to the Anko context. The finished root is returned to
     * the caller.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode().setEnabled(true)
        root.setStyleRule(rule)
        root.setStyleClasses("bg-secondary")
        root.layout()
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Builds frame > SwipeRefreshLayout > ObservableScrollView > content, with `this` (the root)
     * as the outer parent. Children are built first and attached bottom-up at the end.
     */
    private fun ViewManager.layout() {
        val rule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(ViewBuilder.getContext(this))
        frame.yogaNode().setEnabled(true)
        frame.setStyleRule(rule)
        // Theme attributes for the refresh spinner. Each attribute resolves to one color in
        // `colors`, so one attribute gives a one-color spinner.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)

        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(frame))
        refreshLayout.yogaNode().setEnabled(true)
        refreshLayout.setStyleRule(null)
        // SwipeRefreshLayout adds its own progress-circle child when it is constructed. Yoga is
        // turned off for that child so flex layout does not size it. The loop runs before the
        // scroll view is added, so the scroll view keeps Yoga on.
        for (child in refreshLayout.childrenSequence()) {
            child.yogaNode().setEnabled(false)
        }
        val colorContext = refreshLayout.context
        val colors = IntArray(colorAttrs.size) { colorContext.getColorFromTheme(colorAttrs[it]) }
        refreshLayout.setColorSchemeColors(*colors)
        refreshLayout.setFlexGrow2()
        // A pull gesture hands presenter.reloadAsync to onRefreshWithTask, which runs the returned
        // task for the refresh.
        refreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(refreshLayout))
        scrollView.yogaNode().setEnabled(true)
        scrollView.setStyleRule(null)
        scrollView.yogaNode().setEnabled(true)
        // Flex-grow together with a zero height makes the scroll view fill the height left in the
        // refresh layout instead of growing to fit its content. SCROLL overflow lets the content
        // be taller than that box.
        scrollView.setFlexGrow2()
        scrollView.yogaNode().setHeight(0f)
        scrollView.yogaNode().setOverflow(YogaOverflow.SCROLL)
        scrollView.setStyleClasses("bg-secondary")

        val content = LgView(ViewBuilder.getContext(scrollView))
        content.yogaNode().setEnabled(true)
        content.setStyleRule(null)
        // The order of these calls sets the top-to-bottom order: header, list, disclaimer texts,
        // then the disclaimer link, which opens the hedge URL through the presenter.
        content.layoutTableHeader()
        content.layoutList()
        content.layoutDisclaimer()
        content.addDisclaimerLinkView { presenter.openHedgeUrl() }

        // The content is attached to the scroll view, the scroll view to the refresh layout, then
        // the frame to the root last.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(refreshLayout, scrollView)
        ViewBuilder.addView(frame, refreshLayout)
        ViewBuilder.addView(this, frame)
    }

    /**
     * Header row on the section-header background. It has three labels that mirror a row's
     * columns: a fixed first column, a flexible middle column and a fixed right column. The middle
     * and right labels are right-aligned to match the numbers below them. Each label uses the
     * smallest text class and may shrink its text to fit.
     */
    private fun ViewManager.layoutTableHeader() {
        val container = LgView(ViewBuilder.getContext(this))
        container.yogaNode().setEnabled(true)
        container.setStyleRule(null)
        container.mergeStyle { backgroundColor(R.attr.lg_color_section_header) }

        val header = FlexRowView(ViewBuilder.getContext(container))
        header.yogaNode().setEnabled(true)
        header.setStyleRule(null)
        header.setStyleClasses("px-md py-sm")

        val titleText = header.context.getString(R.string.comparison_company_header_stocks_title)
        val titleRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(header))
        titleLabel.yogaNode().setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = titleText
        titleLabel.setStyleClasses("text-2xs")
        // Same width as each row's name column, so the title sits over the company names.
        titleLabel.setWidth2(titleLabel.context.dip(priceColumnWidth))
        titleLabel.applyAutoResize(true)
        ViewBuilder.addView(header, titleLabel)

        val currentTitle = header.context.getString(R.string.comparison_company_header_current_price_title)
        val currentRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, null)
        val currentLabel = AppCompatTextView(ViewBuilder.getContext(header))
        currentLabel.yogaNode().setEnabled(true)
        currentLabel.setStyleRule(currentRule)
        currentLabel.isHorizontalScrollBarEnabled = false
        currentLabel.isVerticalScrollBarEnabled = false
        currentLabel.text = currentTitle
        // flex-grow with flex-basis-0 gives this label all the width left over from the two fixed
        // columns, the same rule the row's price column uses.
        currentLabel.setStyleClasses("flex-grow flex-basis-0 text-2xs text-align-right")
        currentLabel.applyAutoResize(true)
        ViewBuilder.addView(header, currentLabel)

        val changeTitle = header.context.getString(R.string.comparison_company_header_change_title)
        val changeRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, null)
        val changeLabel = AppCompatTextView(ViewBuilder.getContext(header))
        changeLabel.yogaNode().setEnabled(true)
        changeLabel.setStyleRule(changeRule)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.text = changeTitle
        changeLabel.setStyleClasses("text-2xs text-align-right")
        // Same width as each row's change column.
        changeLabel.setWidth2(changeLabel.context.dip(changeColumnWidth))
        changeLabel.applyAutoResize(true)
        ViewBuilder.addView(header, changeLabel)

        ViewBuilder.addView(container, header)
        // The header shows only when the list is not empty: a true from
        // isStockComparisonCompanyListEmpty is negated to false and hides the container.
        vm.isStockComparisonCompanyListEmpty.negate().subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Container for the company list on the default background. lgDynamicLayout gives the block
     * each list from comparisonCompanyListSubject and a CompositeDisposable. The returned
     * disposable is added to `disposables`.
     */
    private fun ViewManager.layoutList() {
        val container = LgView(ViewBuilder.getContext(this))
        container.yogaNode().setEnabled(true)
        container.setStyleRule(null)
        container.mergeStyle { backgroundColor(R.attr.lg_color_background) }
        container.lgDynamicLayout(vm.comparisonCompanyListSubject) { list, disposable ->
            if (list.isEmpty()) {
                if (vm.loadingSubject.requireValue()) {
                    layoutEmptyState()
                }
            } else {
                layoutComparisonCompanyList(list, disposable)
            }
        }.addTo(disposables)
        ViewBuilder.addView(this, container)
    }

    /**
     * Empty state: a box 60 dp tall, centered on both axes, with message M0089 formatted through
     * StringResources and limited to two lines.
     */
    private fun ViewManager.layoutEmptyState() {
        val container = LgView(ViewBuilder.getContext(this))
        container.yogaNode().setEnabled(true)
        container.setStyleRule(null)
        container.setHeight2(container.context.dip(60))
        container.setStyleClasses("justify-center items-center bg-default")

        val message = StringResources.formatMessage(container.context, R.string.M0089)
        val rule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, null)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(container))
        messageLabel.yogaNode().setEnabled(true)
        messageLabel.setStyleRule(rule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.setStyleClasses("text-2xs flex-grow text-align-center")
        messageLabel.mergeStyle { gravity(Gravity.CENTER_VERTICAL) }
        messageLabel.maxLines = 2
        ViewBuilder.addView(container, messageLabel)
        ViewBuilder.addView(this, container)
    }

    /**
     * Adds a separator before every row except the first, so 3 companies give row, separator, row,
     * separator, row: five children. Each row is 64 dp tall and has name, price and change
     * columns.
     */
    private fun ViewManager.layoutComparisonCompanyList(companies: List<ComparisonCompanyItem>, disposable: CompositeDisposable) {
        companies.forEachIndexed { index, companyVM ->
            if (index > 0) {
                val separator = LgView(ViewBuilder.getContext(this))
                separator.yogaNode().setEnabled(true)
                separator.setStyleRule(null)
                // A 0.5 dp hairline indented on the left by ml-md, so it does not reach the left
                // edge.
                separator.setHeight2(separator.context.dip(0.5f))
                separator.setStyleClasses("ml-md border-t-0.5 border-light")
                ViewBuilder.addView(this, separator)
            }
            val row = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
            row.yogaNode().setEnabled(true)
            row.setStyleRule(null)
            row.setStyleClasses("flex-row px-md items-center bg-default")
            row.setHeight2(row.context.dip(64))

            // Company name, code and exchange
            val nameColumn = LgView(ViewBuilder.getContext(row))
            nameColumn.yogaNode().setEnabled(true)
            nameColumn.setStyleRule(null)
            nameColumn.setWidth2(nameColumn.context.dip(priceColumnWidth))
            val nameSizeRule = styleRuleOf(LabelStyle.title, null)
            val nameRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, nameSizeRule)
            val nameLabel = AppCompatTextView(ViewBuilder.getContext(nameColumn))
            nameLabel.yogaNode().setEnabled(true)
            nameLabel.setStyleRule(nameRule)
            nameLabel.isHorizontalScrollBarEnabled = false
            nameLabel.isVerticalScrollBarEnabled = false
            nameLabel.setStyleClasses("font-text-bold")
            nameLabel.applyAutoResize(true)
            // The name line shows formatSectorDivisionName, not shortName. shortName is read only
            // when the row is tapped.
            nameLabel.text = companyVM.formatSectorDivisionName(nameLabel.context)
            ViewBuilder.addView(nameColumn, nameLabel)

            val codeRow = FlexRowView(ViewBuilder.getContext(nameColumn))
            codeRow.yogaNode().setEnabled(true)
            codeRow.setStyleRule(null)
            codeRow.setStyleClasses("items-center")
            val codeSizeRule = styleRuleOf(LabelStyle.caption, null)
            val codeRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, codeSizeRule)
            val codeLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
            codeLabel.yogaNode().setEnabled(true)
            codeLabel.setStyleRule(codeRule)
            codeLabel.isHorizontalScrollBarEnabled = false
            codeLabel.isVerticalScrollBarEnabled = false
            codeLabel.setStyleClasses("mr-2xs text-dark-gray")
            codeLabel.applyAutoResize(true)
            codeLabel.text = companyVM.code
            ViewBuilder.addView(codeRow, codeLabel)

            val exchangeSizeRule = styleRuleOf(LabelStyle.caption, null)
            val exchangeRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, exchangeSizeRule)
            val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
            exchangeLabel.yogaNode().setEnabled(true)
            exchangeLabel.setStyleRule(exchangeRule)
            exchangeLabel.isHorizontalScrollBarEnabled = false
            exchangeLabel.isVerticalScrollBarEnabled = false
            exchangeLabel.setStyleClasses("text-dark-gray")
            exchangeLabel.applyAutoResize(true)
            exchangeLabel.text = companyVM.formatExchange(exchangeLabel.context)
            ViewBuilder.addView(codeRow, exchangeLabel)
            ViewBuilder.addView(nameColumn, codeRow)
            ViewBuilder.addView(row, nameColumn)

            // Current price
            val priceColumn = LgView(ViewBuilder.getContext(row))
            priceColumn.yogaNode().setEnabled(true)
            priceColumn.setStyleRule(null)
            priceColumn.setStyleClasses("flex-grow flex-basis-0")
            val priceNumberRule = LabelStyle.numeric.merge(null)
            val priceSizeRule = styleRuleOf(LabelStyle.value, priceNumberRule)
            val priceRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, priceSizeRule)
            val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceColumn))
            priceLabel.yogaNode().setEnabled(true)
            priceLabel.setStyleRule(priceRule)
            priceLabel.isHorizontalScrollBarEnabled = false
            priceLabel.isVerticalScrollBarEnabled = false
            priceLabel.setStyleClasses("text-align-right")
            priceLabel.applyAutoResize(true)
            priceLabel.text = companyVM.formatCurrentPrice(priceLabel.context)
            ViewBuilder.addView(priceColumn, priceLabel)
            ViewBuilder.addView(row, priceColumn)

            // Price change and change ratio
            val changeColumn = LgView(ViewBuilder.getContext(row))
            changeColumn.yogaNode().setEnabled(true)
            changeColumn.setStyleRule(null)
            changeColumn.setWidth2(changeColumn.context.dip(changeColumnWidth))
            changeColumn.setStyleClasses("justify-center")

            val changeRow = FlexRowView(ViewBuilder.getContext(changeColumn))
            changeRow.yogaNode().setEnabled(true)
            changeRow.setStyleRule(null)
            val changeNumberRule = LabelStyle.numeric.merge(null)
            val changeSizeRule = styleRuleOf(LabelStyle.caption, changeNumberRule)
            val changeRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, changeSizeRule)
            val changeLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
            changeLabel.yogaNode().setEnabled(true)
            changeLabel.setStyleRule(changeRule)
            changeLabel.isHorizontalScrollBarEnabled = false
            changeLabel.isVerticalScrollBarEnabled = false
            changeLabel.setStyleClasses("flex-grow flex-basis-0 text-align-right")
            // The change number and its yen unit both take their color from priceChangeColorAttr,
            // so the pair always match. The ratio line below uses priceChangeRatioColorAttr
            // instead.
            changeLabel.mergeStyle { textColor(companyVM.priceChangeColorAttr()) }
            changeLabel.applyAutoResize(true)
            changeLabel.text = companyVM.formatPriceChange(changeLabel.context)
            ViewBuilder.addView(changeRow, changeLabel)

            val yen = changeRow.context.getString(R.string.unit_yen)
            val yenSizeRule = styleRuleOf(LabelStyle.caption, null)
            val yenRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, yenSizeRule)
            val yenLabel = AppCompatTextView(ViewBuilder.getContext(changeRow))
            yenLabel.yogaNode().setEnabled(true)
            yenLabel.setStyleRule(yenRule)
            yenLabel.isHorizontalScrollBarEnabled = false
            yenLabel.isVerticalScrollBarEnabled = false
            yenLabel.text = yen
            yenLabel.mergeStyle { textColor(companyVM.priceChangeColorAttr()) }
            yenLabel.applyAutoResize(true)
            ViewBuilder.addView(changeRow, yenLabel)
            ViewBuilder.addView(changeColumn, changeRow)

            val ratioRow = FlexRowView(ViewBuilder.getContext(changeColumn))
            ratioRow.yogaNode().setEnabled(true)
            ratioRow.setStyleRule(null)
            val ratioNumberRule = LabelStyle.numeric.merge(null)
            val ratioSizeRule = styleRuleOf(LabelStyle.caption, ratioNumberRule)
            val ratioRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, ratioSizeRule)
            val ratioLabel = AppCompatTextView(ViewBuilder.getContext(ratioRow))
            ratioLabel.yogaNode().setEnabled(true)
            ratioLabel.setStyleRule(ratioRule)
            ratioLabel.isHorizontalScrollBarEnabled = false
            ratioLabel.isVerticalScrollBarEnabled = false
            ratioLabel.setStyleClasses("flex-grow flex-basis-0 text-align-right")
            // The ratio and percent labels share priceChangeRatioColorAttr. That color is picked
            // separately from the change color above.
            ratioLabel.mergeStyle { textColor(companyVM.priceChangeRatioColorAttr()) }
            ratioLabel.applyAutoResize(true)
            ratioLabel.text = companyVM.formatPriceChangeRatio(ratioLabel.context)
            ViewBuilder.addView(ratioRow, ratioLabel)

            val percent = ratioRow.context.getString(R.string.unit_percent)
            val percentSizeRule = styleRuleOf(LabelStyle.caption, null)
            val percentRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, percentSizeRule)
            val percentLabel = AppCompatTextView(ViewBuilder.getContext(ratioRow))
            percentLabel.yogaNode().setEnabled(true)
            percentLabel.setStyleRule(percentRule)
            percentLabel.isHorizontalScrollBarEnabled = false
            percentLabel.isVerticalScrollBarEnabled = false
            percentLabel.text = percent
            percentLabel.mergeStyle { textColor(companyVM.priceChangeRatioColorAttr()) }
            percentLabel.applyAutoResize(true)
            ViewBuilder.addView(ratioRow, percentLabel)
            ViewBuilder.addView(changeColumn, ratioRow)
            ViewBuilder.addView(row, changeColumn)

            // On a tap, if exchange or shortName is null, nothing happens. Otherwise the presenter
            // is given the code, exchange and short name to open that company's stock detail.
            row.setExclusiveOnClick {
                val exchange = companyVM.exchange ?: return@setExclusiveOnClick
                val name = companyVM.shortName ?: return@setExclusiveOnClick
                presenter.navigateToStockDetail(companyVM.code, exchange, name)
            }
            // The row is added after its click handler, so each list entry is complete when it
            // joins the parent.
            ViewBuilder.addView(this, row)
        }
    }

    /**
     * Disclaimer area: a fixed notice text, then a text from the view model, both dark gray and
     * small, with px-md padding. Flex-grow lets the area fill any height the list leaves below it.
     */
    private fun ViewManager.layoutDisclaimer() {
        val container = LgView(ViewBuilder.getContext(this))
        container.yogaNode().setEnabled(true)
        container.setStyleRule(null)
        container.setStyleClasses("bg-secondary flex-grow")

        val noticeContainer = LgView(ViewBuilder.getContext(container))
        noticeContainer.yogaNode().setEnabled(true)
        noticeContainer.setStyleRule(null)
        noticeContainer.setStyleClasses("px-md")
        val noticeSizeRule = styleRuleOf(LabelStyle.size3XS, null)
        val noticeRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, noticeSizeRule)
        val noticeLabel = AppCompatTextView(ViewBuilder.getContext(noticeContainer))
        noticeLabel.yogaNode().setEnabled(true)
        noticeLabel.setStyleRule(noticeRule)
        noticeLabel.isHorizontalScrollBarEnabled = false
        noticeLabel.isVerticalScrollBarEnabled = false
        // A 10 dp top margin and a 20 dp bottom margin set the notice apart from the list above
        // and the journal text below.
        noticeLabel.mergeStyle {
            textColor(R.attr.lg_color_dark_gray)
            marginTop(noticeLabel.context.dip(10))
            marginBottom(noticeLabel.context.dip(20))
        }
        noticeLabel.text = StringResources.formatMessage(noticeLabel.context, R.string.M0091)
        // The notice label is fixed at 36 dp tall, whatever the length of the M0091 text.
        noticeLabel.setHeight2(noticeLabel.context.dip(36))
        ViewBuilder.addView(noticeContainer, noticeLabel)
        ViewBuilder.addView(container, noticeContainer)

        val journalContainer = LgView(ViewBuilder.getContext(container))
        journalContainer.yogaNode().setEnabled(true)
        journalContainer.setStyleRule(null)
        journalContainer.setStyleClasses("px-md")
        val journalSizeRule = styleRuleOf(LabelStyle.size3XS, null)
        val journalRule = styleRuleOf(LabelStyle.defaultFont, LabelStyle.defaultColor, LabelStyle.defaultSize, journalSizeRule)
        val journalLabel = AppCompatTextView(ViewBuilder.getContext(journalContainer))
        journalLabel.yogaNode().setEnabled(true)
        journalLabel.setStyleRule(journalRule)
        journalLabel.isHorizontalScrollBarEnabled = false
        journalLabel.isVerticalScrollBarEnabled = false
        journalLabel.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
        // The journal text is not set here. It comes from each value of quarterlyJournalDisclaimer
        // through textWithLayout.
        vm.quarterlyJournalDisclaimer.subscribe(journalLabel.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(journalContainer, journalLabel)
        ViewBuilder.addView(container, journalContainer)

        // Like the header, the disclaimer area is hidden while the list is empty.
        vm.isStockComparisonCompanyListEmpty.negate().subscribe(container.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(this, container)
    }
}
