/*
 * Builds the quarterly journal's section views in code, adding each view to the receiver in call
 * order, so sections appear in the order they are built. Each layout function creates a column per
 * section and binds its header, its fixed rows and its dynamic row container to the view model's
 * streams. Every subscription goes into the caller's CompositeDisposable, and disposing that stops
 * all updates. The private building blocks all follow the same steps: create a view, turn on yoga
 * auto layout, apply a style and the utility classes, then attach the view to its parent.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.BasicInfoThreeColumnItem
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.ContextTitledContent
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.TitledContentWithUrl
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.viewmodels.TitledDoubleContentItem
import kc.LgView
import kc.yogaNode
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.lgDynamicLayout

// The four section bodies of the quarterly journal tab: basic, financial, index and other
// information. Every section is a column of titled rows; a section follows its own "show" stream,
// and its rows are rebuilt whenever the view model emits a new row list.

/**
 * Basic information: one row per titled item, a three-column row for settlement, establishment
 * and listing dates, and a help link under the section. A row whose item carries a URL opens it.
 */
fun ViewManager.layoutBasicInfo(
    context: Context,
    vm: DomesticStockQuarterlyJournalViewModel,
    urlOpener: ExternalUrlOpener,
    disposable: CompositeDisposable,
    onHelp: () -> Unit
) {
    val basic = vm.basicInfoViewModel
    // The section column holds the header, the row container and the link row, so the visibility
    // stream at the end hides all three together.
    val section = column()
    section.sectionHeader(Observable.just(context.getString(R.string.domesticStockDetail_quarterlyJournal_title)), disposable)
    // The rows live in their own column, so a rebuild replaces only the rows; the header and the
    // help link stay in place.
    val rows = section.column()
    rows.lgDynamicLayout(basic.itemsSubject) { items, _ ->
        for (item in items) {
            when (item) {
                is TitledContentWithUrl -> {
                    // A null content shows as empty text. A subContent adds a smaller second line
                    // under the value.
                    val row = titledRow(item.title, item.content ?: "", item.subContent)
                    val url = item.url
                    // A row whose item has no URL is drawn without a click handler.
                    if (url != null) {
                        row.setExclusiveOnClick { urlOpener.showUrlDialog(url, true) }
                    }
                }
                is BasicInfoThreeColumnItem -> {
                    // The three titles and contents are paired by position: the first title with
                    // the first content, and so on.
                    threeColumnRow(
                        listOf(item.firstTitle, item.secondTitle, item.thirdTitle),
                        listOf(item.firstContent, item.secondContent, item.thirdContent)
                    )
                }
            }
        }
    }.addTo(disposable)
    // The link is added after the row container, so it stays below the rows however many there
    // are.
    section.linkRow(context.getString(R.string.quarterly_journal_article), onHelp)
    basic.showBasicInfoView.subscribe(section.yogaVisibility()).addTo(disposable)
}

/**
 * Financial information: the title/value pairs for the journal type and, for a REIT, the investor
 * list, the performance summary, stock prices and past stock prices.
 */
fun ViewManager.layoutFinancialInfo(
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    val financial = vm.financialInfoViewModel

    // Each block is a separate column with its own show stream, so any subset of the five blocks
    // can be visible.
    val finance = column()
    finance.sectionHeader(financial.financeTitle, disposable)
    // The finance rows pass no second line; each pair has one title and one value.
    finance.column().lgDynamicLayout(financial.titleContentsSubject) { rows, _ ->
        rows.forEach { titledRow(it.title, it.content, null) }
    }.addTo(disposable)
    financial.showFinanceInfoView.subscribe(finance.yogaVisibility()).addTo(disposable)

    val investors = column()
    investors.sectionHeader(financial.investorSectionTitle, disposable)
    investors.column().lgDynamicLayout(financial.investorNamesSubject) { names, _ ->
        names.forEach { textRow(it) }
    }.addTo(disposable)
    financial.showReitInvestorView.subscribe(investors.yogaVisibility()).addTo(disposable)

    val performance = column()
    performance.sectionHeader(financial.performanceSectionTitle, disposable)
    // The order of the captions must match the order of the values in each row below: revenue,
    // income, dividend.
    performance.headerRow(listOf(financial.operatingRevenueTitle, financial.netIncomeTitle, financial.dividendPerUnitTitle), disposable)
    performance.column().lgDynamicLayout(financial.performanceSummaryRowsSubject) { rows, _ ->
        rows.forEach { valuesRow(it.yearMonth, listOf(it.firstContent, it.secondContent, it.thirdContent)) }
    }.addTo(disposable)
    financial.showReitPerformanceSummaryView.subscribe(performance.yogaVisibility()).addTo(disposable)

    val stockPrice = column()
    stockPrice.sectionHeader(financial.stockPriceSectionTitle, disposable)
    stockPrice.headerRow(listOf(financial.highPriceTitle, financial.lowPriceTitle), disposable)
    // Only two values per row, matching the two captions for high and low price.
    stockPrice.column().lgDynamicLayout(financial.stockPriceRowsSubject) { rows, _ ->
        rows.forEach { valuesRow(it.yearMonth, listOf(it.firstContent, it.secondContent)) }
    }.addTo(disposable)
    financial.showReitStockPriceView.subscribe(stockPrice.yogaVisibility()).addTo(disposable)

    // This block has no section header. It is added right after the stock price block, so it reads
    // as that block's continuation.
    val pastStockPrice = column()
    pastStockPrice.headerRow(listOf(financial.pastHighPriceTitle, financial.pastLowPriceTitle, financial.volumePerUnitTitle), disposable)
    pastStockPrice.column().lgDynamicLayout(financial.pastStockPriceRowsSubject) { rows, _ ->
        rows.forEach { valuesRow(it.yearMonth, listOf(it.firstContent, it.secondContent, it.thirdContent)) }
    }.addTo(disposable)
    financial.showReitPastStockPriceView.subscribe(pastStockPrice.yogaVisibility()).addTo(disposable)
}

/**
 * Index information: BPS with last year's value, then one row per index, with the forecast next
 * to the result where the index has one.
 */
fun ViewManager.layoutIndexInfo(
    context: Context,
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    val index = vm.indexInfoViewModel

    val bps = column()
    // The BPS row is a fixed row, not dynamic. flex-grow on the title pushes the value to the
    // right edge.
    val bpsRow = bps.flexRow("px-md py-sm bg-default")
    bpsRow.label(index.bpsTitle, disposable, "flex-grow text-2xs")
    bpsRow.label(index.bps, disposable, "text-2xs")
    // The label starts with no source stream; its text is set by the subscription on the next
    // line.
    val previous = bps.label(null, disposable, "px-md pb-sm text-3xs text-align-right bg-default")
    // previousFiscalYearBps takes the context, and each emitted string replaces the label text.
    index.previousFiscalYearBps(context).subscribe { previous.text = it }.addTo(disposable)
    index.showBpsInfoView.subscribe(bps.yogaVisibility()).addTo(disposable)

    val indexes = column()
    indexes.sectionHeader(index.indexSectionTitle, disposable)
    indexes.column().lgDynamicLayout(index.rowsSubject) { rows, _ ->
        for (row in rows) {
            // Rows of any other type show only their title, with an empty value.
            when (row) {
                is TitledDoubleContentItem -> titledRow(row.title, row.firstContent, row.secondContent)
                is ContextTitledContent -> titledRow(row.title, row.content, null)
                else -> titledRow(row.title, "", null)
            }
        }
    }.addTo(disposable)
    index.showIndexInfoView.subscribe(indexes.yogaVisibility()).addTo(disposable)
}

/**
 * The "other" information: cash flow, stockholders and their composition, consolidated companies,
 * capital changes, stock prices since listing, by year and by month, and officers.
 */
fun ViewManager.layoutQuarterlyJournal(
    vm: DomesticStockQuarterlyJournalViewModel,
    disposable: CompositeDisposable
) {
    val other = vm.otherInfoViewModel

    // Each cash flow row has its own show stream, and the whole block has another, so a single row
    // can be hidden inside a visible section.
    val cashFlow = column()
    cashFlow.sectionHeader(other.cfSectionTitle, disposable)
    cashFlow.valueRow(other.salesCfTitle, other.salesCf, other.showSalesCf, disposable)
    cashFlow.valueRow(other.investmentCfTitle, other.investmentCf, other.showInvestmentCf, disposable)
    cashFlow.valueRow(other.financialCfTitle, other.financialCf, other.showFinancialCf, disposable)
    cashFlow.valueRow(other.cashTitle, other.cash, other.showCash, disposable)
    // This is the note under the cash row, placed after it and aligned right.
    val previousCash = cashFlow.label(null, disposable, "px-md pb-sm text-3xs text-align-right bg-default")
    other.previousFiscalYearCash(previousCash.context).subscribe { previousCash.text = it }.addTo(disposable)
    // The note follows the cash row's visibility, so it never shows without the cash value above
    // it.
    other.showCash.subscribe(previousCash.yogaVisibility()).addTo(disposable)
    other.showCashFlowInfoView.subscribe(cashFlow.yogaVisibility()).addTo(disposable)

    val stockholders = column()
    stockholders.sectionHeader(other.stockholderSectionTitle, disposable)
    stockholders.column().lgDynamicLayout(other.stockholdersSubject) { rows, _ ->
        rows.forEach { titledRow(it.title, it.content, null) }
    }.addTo(disposable)
    other.showStockholderInfoView.subscribe(stockholders.yogaVisibility()).addTo(disposable)

    // The composition block has no header of its own and sits directly under the stockholder list.
    val composition = column()
    composition.column().lgDynamicLayout(other.stockholderCompositionSubject) { rows, _ ->
        rows.forEach { titledRow(it.title, it.content, null) }
    }.addTo(disposable)
    other.showStockholderCompositionInfoView.subscribe(composition.yogaVisibility()).addTo(disposable)

    val consolidated = column()
    consolidated.sectionHeader(other.consolidatedCompanySectionTitle, disposable)
    // Consolidated companies are a single text label fed by one stream, not a list of rows.
    consolidated.label(other.consolidatedCompany, disposable, "px-md py-sm text-2xs bg-default")
    other.showConsolidatedCompanyInfoView.subscribe(consolidated.yogaVisibility()).addTo(disposable)

    val capitalization = column()
    capitalization.sectionHeader(other.capitalizationChangeSectionTitle, disposable)
    capitalization.label(other.capitalizationChangeSectionUnit, disposable, "px-md pt-sm text-3xs text-align-right bg-default")
    capitalization.headerRow(listOf(other.capitalizationChangeYearMonthTitle), disposable)
    capitalization.column().lgDynamicLayout(other.capitalizationChangesSubject) { rows, _ ->
        rows.forEach { valuesRow(it.yearMonth, listOf(it.firstContent, it.secondContent)) }
    }.addTo(disposable)
    other.showCapitalizationChangeInfoView.subscribe(capitalization.yogaVisibility()).addTo(disposable)

    val sinceIpo = column()
    // The section header here shows the market name, not a fixed title.
    sinceIpo.sectionHeader(other.marketForIpo, disposable)
    sinceIpo.label(other.periodSinceIpo, disposable, "px-md pt-sm text-3xs bg-default")
    // With a null visible stream, these two rows are always shown while their section is.
    sinceIpo.valueRow(other.highPriceSinceIpoTitle, other.highPriceSinceIpo, null, disposable)
    sinceIpo.valueRow(other.lowPriceSinceIpoTitle, other.lowPriceSinceIpo, null, disposable)
    other.showStockPriceSinceIpoInfoView.subscribe(sinceIpo.yogaVisibility()).addTo(disposable)

    val yearly = column()
    yearly.sectionHeader(other.marketForYearlyStockPrice, disposable)
    yearly.headerRow(listOf(other.yearlyHighPriceTitle, other.yearlyLowPriceTitle), disposable)
    yearly.column().lgDynamicLayout(other.yearlyStockPricesSubject) { rows, _ ->
        rows.forEach { valuesRow(it.title, listOf(it.firstContent, it.secondContent)) }
    }.addTo(disposable)
    other.showYearlyStockPriceInfoView.subscribe(yearly.yogaVisibility()).addTo(disposable)

    // No header here; the monthly block follows the yearly block as its continuation.
    val monthly = column()
    monthly.headerRow(listOf(other.monthlyHighPriceTitle, other.monthlyLowPriceTitle, other.monthlyVolumeTitle), disposable)
    monthly.column().lgDynamicLayout(other.monthlyStockPricesSubject) { rows, _ ->
        rows.forEach { valuesRow(it.title, listOf(it.firstContent, it.secondContent, it.thirdContent)) }
    }.addTo(disposable)
    other.showMonthlyStockPriceInfoView.subscribe(monthly.yogaVisibility()).addTo(disposable)

    val officers = column()
    officers.sectionHeader(other.officerTitle, disposable)
    // The officer list is plain text rows, one per name.
    officers.column().lgDynamicLayout(other.officersSubject) { names, _ ->
        names.forEach { textRow(it) }
    }.addTo(disposable)
    other.showOfficerInfoView.subscribe(officers.yogaVisibility()).addTo(disposable)
}

// region Building blocks

private val bodyRule get() = combineRules(LabelStyle.font, LabelStyle.normalSize, LabelStyle.defaultColor, null)

/**
 * The column is attached to the parent before it is returned. That lets callers add children to it
 * right away, and those children come after anything already added to the parent.
 */
private fun ViewManager.column(classes: String? = null): LgView {
    val view = LgView(AnkoInternals.getContext(this))
    // Auto layout is switched on before styling, in every builder here, so the node takes part in
    // the parent's yoga layout.
    view.yogaNode.setAutoLayout(true)
    view.setStyle(null)
    classes?.let { view.applyClasses(it) }
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The same steps as column, except that classes are required and the view lays out its children in
 * a row.
 */
private fun ViewManager.flexRow(classes: String): FlexRowView {
    val row = FlexRowView(AnkoInternals.getContext(this))
    row.yogaNode.setAutoLayout(true)
    row.setStyle(null)
    row.applyClasses(classes)
    AnkoInternals.addView(this, row)
    return row
}

/** A label bound to [source] when one is given; the caller may also set its text directly. */
private fun ViewManager.label(source: Observable<String>?, disposable: CompositeDisposable, classes: String): AppCompatTextView {
    val label = AppCompatTextView(AnkoInternals.getContext(this))
    label.yogaNode.setAutoLayout(true)
    label.setStyle(bodyRule)
    // Scroll bars are turned off; a label only shows its text.
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.applyClasses(classes)
    // A null source adds no subscription. Otherwise each emission replaces the text until the
    // disposable is cleared.
    source?.subscribe(label.text())?.addTo(disposable)
    AnkoInternals.addView(this, label)
    return label
}

/**
 * The text is fixed when the view is built. When a dynamic row is rebuilt, a new label is created
 * instead of this one being updated.
 */
private fun ViewManager.staticLabel(value: String, classes: String): AppCompatTextView {
    val label = AppCompatTextView(AnkoInternals.getContext(this))
    label.yogaNode.setAutoLayout(true)
    label.setStyle(bodyRule)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.text = value
    label.applyClasses(classes)
    AnkoInternals.addView(this, label)
    return label
}

/**
 * Every section header uses this one set of classes, with extra top padding to separate it from
 * the section above.
 */
private fun ViewManager.sectionHeader(title: Observable<String>, disposable: CompositeDisposable) {
    label(title, disposable, "px-md pt-xl pb-sm text-xs font-text-bold bg-secondary")
}

/** A title on the left and its value (and an optional second line) on the right. */
private fun ViewManager.titledRow(title: String, content: String, subContent: String?): FlexRowView {
    // The title label keeps its natural width. The value column takes the rest of the row and
    // aligns its text to the right.
    val row = flexRow("px-md py-sm bg-default border-b-0.5 border-light")
    row.staticLabel(title, "text-2xs text-dark-gray mr-md")
    // flex-grow with flex-basis-0 lets the column fill whatever space the title leaves.
    val values = row.column("flex-grow flex-basis-0")
    values.staticLabel(content, "text-2xs text-align-right")
    subContent?.let { values.staticLabel(it, "text-3xs text-align-right text-dark-gray") }
    return row
}

/**
 * zip stops at the shorter list, so surplus titles or contents are dropped without an error.
 */
private fun ViewManager.threeColumnRow(titles: List<String>, contents: List<String>) {
    val row = flexRow("px-md py-sm bg-default border-b-0.5 border-light")
    // Every cell gets flex-grow with flex-basis-0, so the cells share the row equally; with three
    // pairs, each takes a third.
    titles.zip(contents).forEach { (title, content) ->
        val cell = row.column("flex-grow flex-basis-0")
        cell.staticLabel(title, "text-3xs text-dark-gray")
        cell.staticLabel(content, "text-2xs")
    }
}

/**
 * One label is the whole row, with the row's padding and bottom border applied to it directly.
 */
private fun ViewManager.textRow(value: String) {
    staticLabel(value, "px-md py-sm text-2xs bg-default border-b-0.5 border-light")
}

/** A period label followed by equal-width value columns. */
private fun ViewManager.valuesRow(period: String, values: List<String>) {
    val row = flexRow("px-md py-sm bg-default border-b-0.5 border-light")
    // The period cell uses the same flex classes as the value cells, so with two values each of
    // the three cells takes a third of the row.
    row.staticLabel(period, "flex-grow flex-basis-0 text-2xs")
    values.forEach { row.staticLabel(it, "flex-grow flex-basis-0 text-2xs text-align-right") }
}

/** Column captions lined up with valuesRow: an empty period cell, then one caption per column. */
private fun ViewManager.headerRow(titles: List<Observable<String>>, disposable: CompositeDisposable) {
    val row = flexRow("px-md py-xs bg-secondary")
    // An empty label with the period cell's flex classes, so each caption lines up over a value
    // column as long as the row has as many values as there are captions.
    row.staticLabel("", "flex-grow flex-basis-0 text-3xs")
    titles.forEach { row.label(it, disposable, "flex-grow flex-basis-0 text-3xs text-dark-gray text-align-right") }
}

/** A title and its value, hidden while [visible] emits false. */
private fun ViewManager.valueRow(
    title: Observable<String>,
    value: Observable<String>,
    visible: Observable<Boolean>?,
    disposable: CompositeDisposable
) {
    // The title grows and the value keeps its natural width, so the value sits at the right edge.
    val row = flexRow("px-md py-sm bg-default border-b-0.5 border-light")
    row.label(title, disposable, "flex-grow text-2xs text-dark-gray")
    row.label(value, disposable, "text-2xs")
    // A null visible stream leaves the row always shown.
    visible?.subscribe(row.yogaVisibility())?.addTo(disposable)
}

private fun ViewManager.linkRow(title: String, onClick: () -> Unit) {
    val button = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
    button.yogaNode.setAutoLayout(true)
    button.setStyle(null)
    button.applyClasses("flex-row px-md py-sm bg-default")
    button.staticLabel(title, "flex-grow text-2xs text-primary")
    // The icon label starts empty, and setIconicsText fills it from the token string.
    val icon = button.staticLabel("", "text-primary")
    icon.gravity = Gravity.CENTER_VERTICAL
    icon.setIconicsText("{SS_LINK}")
    // setExclusiveOnClick wraps onClick, and the whole frame is the touch target, not only the
    // text.
    button.setExclusiveOnClick { onClick() }
    AnkoInternals.addView(this, button)
}

// endregion
