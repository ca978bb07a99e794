/*
 * Builds the information cell at the top of the foreign stock holdings list. It holds a sell-order
 * message, an amounts summary (total profit or loss, yen and dollar purchasable amounts), an extra
 * area tied to other foreign currencies, and a bar with the search condition and the sort picker.
 * Data flows one way: createContentView registers a binding that forwards each stream of the bound
 * ForeignStockInfoCellModel into a private BehaviorSubject, and the layout methods subscribe the
 * views to those subjects once, adding those subscriptions to the cell's disposable. Model-side
 * subscriptions live in a separate CompositeDisposable for each binding. Taps change no state
 * here; they only raise named cell events through notifyCellEvent.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ForeignStockHoldingSortType
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import jp.ne.alravel.sasanqua.view.components.helpIcon
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createBooleanSubjectOf
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.filterPresent
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setStyleClass
import simplex.laguna.ui.style.setStyleListener
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.select.PickerButtonStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

/**
 * 外国株式保有一覧の投資情報セル
 */
class ForeignStockInfoCell(context: Context) :
    BindingListCell<ForeignStockInfoCellModel>(context), DelegateOwner {
    /**
     * Required by DelegateOwner; it starts null and this class never assigns it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Text and color subjects for the three amount rows. Each color subject feeds both the amount
     * label and its unit label, so the number and its unit always share one color.
     */
    private val totalProfitLossText: BehaviorSubject<String> = createStringSubject()
    private val totalProfitLossColor: BehaviorSubject<Int> = createIntSubject()
    private val purchasableAmountText: BehaviorSubject<String> = createStringSubject()
    private val purchasableAmountColor: BehaviorSubject<Int> = createIntSubject()
    private val dollarPurchasableAmountText: BehaviorSubject<String> = createStringSubject()
    private val dollarPurchasableAmountColor: BehaviorSubject<Int> = createIntSubject()
    /**
     * Unlike the other flags, this one has an explicit initial value of false. The foreign
     * purchasable amount link and the foreign currency area therefore get false before the model
     * emits anything.
     */
    private val showOtherForeignCurrencyLabel: BehaviorSubject<Boolean> = createBooleanSubjectOf(false)

    /**
     * Public and created with no initial value, so the sort label receives nothing until the bound
     * model emits. An empty RxOptional travels through as a value, not as null.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<ForeignStockHoldingSortType>> = BehaviorSubject.create()
    private val searchConditionText: BehaviorSubject<String> = createStringSubject()
    /**
     * Drives both filter icons with opposite values, so for each emitted value exactly one icon
     * gets true.
     */
    private val isFiltered: BehaviorSubject<Boolean> = createBooleanSubject()
    private val showPicker: BehaviorSubject<Boolean> = createBooleanSubject()
    private val showPriceLayout: BehaviorSubject<Boolean> = createBooleanSubject()
    private val showSellOrderMessage: BehaviorSubject<Boolean> = createBooleanSubject()

    /**
     * Builds the summary block: the total profit or loss row, the yen and dollar purchasable
     * amount rows and the link to the foreign purchasable amount, all inside an inner view with
     * margins. The whole block follows showPriceLayout. The two purchasable rows also follow flags
     * read straight from the cell's vm stream rather than from subjects.
     */
    private fun layoutSummary(parent: ViewManager) {
        val summary = LgView(AnkoInternals.getContext(parent))
        ViewStyler.of(summary).setEnabled(true)
        summary.setStyleRule(null)
        summary.setStyleClass("pb-sm bg-default")

        val amounts = LgView(AnkoInternals.getContext(summary))
        ViewStyler.of(amounts).setEnabled(true)
        amounts.setStyleRule(null)
        amounts.setStyleClass("mt-md mx-md")

        // Total profit or loss gets no visibility stream, so its row shows whenever the summary
        // does.
        layoutTotalProfitLoss(
            amounts,
            amounts.context.getString(R.string.asset_holding_foreign_stock_total_profitLoss),
            amounts.context.getString(R.string.unit_yen)
        )

        // This vm is the cell's model stream; each emitted model is mapped to its
        // showPurchasableAmount flag, which shows or hides only this row.
        layoutPurchasableAmount(
            amounts,
            amounts.context.getString(R.string.asset_holding_foreign_stock_purchasableAmount),
            amounts.context.getString(R.string.unit_yen),
            vm.map { it.showPurchasableAmount }
        )

        // The trailing lambda becomes onclick, which adds a help icon to this row. The lambda
        // ignores its view argument, so a tap only raises the help event.
        layoutDollarPurchasableAmount(
            amounts,
            amounts.context.getString(R.string.asset_holding_foreign_stock_dollar_purchasableAmount),
            amounts.context.getString(R.string.unit_dollar),
            vm.map { it.showDollarPurchasableAmount }
        ) { notifyCellEvent("ForeignStockInfoTapDollarPurchasableAmountHelp") }

        // Link row under the amounts. Its visibility follows the same
        // showOtherForeignCurrencyLabel subject as the foreign currency area built in
        // createContentView, so for each value the two get the same visibility.
        val foreignPurchasableAmountLink = LgView(AnkoInternals.getContext(amounts))
        ViewStyler.of(foreignPurchasableAmountLink).setEnabled(true)
        foreignPurchasableAmountLink.setStyleRule(null)
        foreignPurchasableAmountLink.setStyleClass("items-center")

        val linkRipple = MaskedRippleFrameLayout(AnkoInternals.getContext(foreignPurchasableAmountLink))
        ViewStyler.of(linkRipple).setEnabled(true)
        linkRipple.setStyleRule(null)
        linkRipple.setStyleClass("mt-2xs")

        val linkText = linkRipple.context
            .getString(R.string.asset_holding_foreign_stock_to_foreign_purchasable_amount)
        val linkRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val linkLabel = AppCompatTextView(AnkoInternals.getContext(linkRipple))
        ViewStyler.of(linkLabel).setEnabled(true)
        linkLabel.setStyleRule(linkRule)
        linkLabel.isHorizontalScrollBarEnabled = false
        linkLabel.isVerticalScrollBarEnabled = false
        linkLabel.text = linkText
        linkLabel.setStyleClass("text-2xs text-primary")
        AnkoInternals.addView(linkRipple, linkLabel)
        AnkoInternals.addView(foreignPurchasableAmountLink, linkRipple)

        showOtherForeignCurrencyLabel
            .subscribe(foreignPurchasableAmountLink.yogaVisibility())
            .addTo(disposable)
        // The click is set on the outer link view, so a tap anywhere in that view raises
        // ToForeignPurchasableAmount, not only a tap on the label.
        foreignPurchasableAmountLink.setExclusiveOnClick { notifyCellEvent("ToForeignPurchasableAmount") }
        AnkoInternals.addView(amounts, foreignPurchasableAmountLink)
        AnkoInternals.addView(summary, amounts)

        // Bound after the children are added and before the block is attached to parent; every row
        // inside hides with the block.
        showPriceLayout
            .subscribe(summary.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(parent, summary)
    }

    /**
     * Builds one row of title, amount and unit for the yen purchasable amount. The amount label
     * has flex-grow with flex-basis-0, so it takes whatever width the unit label leaves in the
     * value row. If vm is null, the row's visibility is left unbound.
     */
    private fun layoutPurchasableAmount(parent: ViewManager, title: String, unit: String, vm: Observable<Boolean>?) {
        val row = FlexRowView(AnkoInternals.getContext(parent))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClass("items-center justify-between")

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.setStyleClass("text-xs")
        AnkoInternals.addView(row, titleLabel)

        val valueRow = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.setStyleRule(null)
        valueRow.setStyleClass("flex-grow items-center")

        val amountRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.merge(null)
        )
        val amountLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(amountLabel).setEnabled(true)
        amountLabel.setStyleRule(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.setStyleClass("flex-grow flex-basis-0 text-sm")
        amountLabel.applyAutoResize(true)
        // Text and color arrive from subjects fed in createContentView. Both subscriptions go into
        // the cell's disposable, not into the per-binding one.
        purchasableAmountText.subscribe(RxTextView.text(amountLabel)).addTo(disposable)
        purchasableAmountColor.subscribe(RxTextView.color(amountLabel)).addTo(disposable)
        AnkoInternals.addView(valueRow, amountLabel)

        val unitRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(unitLabel).setEnabled(true)
        unitLabel.setStyleRule(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.setStyleClass("text-3xs ml-3xs")
        // The unit label subscribes to the same color subject as the amount, so every color change
        // tints the yen unit too.
        purchasableAmountColor.subscribe(RxTextView.color(unitLabel)).addTo(disposable)
        AnkoInternals.addView(valueRow, unitLabel)
        AnkoInternals.addView(row, valueRow)

        // With a null vm the ?. chain makes no subscription and adds nothing to disposable.
        vm?.subscribe(row.yogaVisibility())?.addTo(disposable)
        AnkoInternals.addView(parent, row)
    }

    /**
     * Builds the sell-order message area at a fixed height of 80 dp. dip scales by screen density,
     * so at a density of 2.0 the area is 160 px tall, whatever the message length. The text is
     * formatted once here from a string resource, not from the model; only the area's visibility
     * follows showSellOrderMessage.
     */
    private fun layoutSellOrderMessage(parent: ViewManager) {
        val messageArea = LgView(AnkoInternals.getContext(parent))
        ViewStyler.of(messageArea).setEnabled(true)
        messageArea.setStyleRule(null)
        messageArea.setHeight(messageArea.context.dip(80))

        val message = StringResources.formatMessage(messageArea.context, R.string.M0116)
        val messageRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null)
        )
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(messageArea))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.setStyleRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.text = message
        messageLabel.setStyleClass("ml-lg mt-xl mb-lg")
        AnkoInternals.addView(messageArea, messageLabel)

        showSellOrderMessage
            .subscribe(messageArea.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(parent, messageArea)
    }

    /**
     * Builds the 40 dp bar below the summary, with a tappable search condition on the left and a
     * sort button on the right. Both halves use flex-grow with flex-basis-0, so they share the
     * bar's width equally; on a 360 px bar each starts from a 180 px share. The whole bar follows
     * showPicker.
     */
    private fun layoutSortPicker(parent: ViewManager) {
        val pickerBar = FlexRowView(AnkoInternals.getContext(parent))
        ViewStyler.of(pickerBar).setEnabled(true)
        pickerBar.setStyleRule(null)
        // Requests a new layout whenever the style listener fires, so style changes that alter
        // size are applied. The sort area, picker, button and title container below use the same
        // pattern.
        pickerBar.setStyleListener { pickerBar.requestLayout() }
        pickerBar.setHeight(pickerBar.context.dip(40))

        val searchCondition = MaskedRippleFrameLayout(AnkoInternals.getContext(pickerBar))
        ViewStyler.of(searchCondition).setEnabled(true)
        searchCondition.setStyleRule(null)
        searchCondition.setStyleClass("flex-grow flex-basis-0")

        val searchConditionRow = FlexRowView(AnkoInternals.getContext(searchCondition))
        ViewStyler.of(searchConditionRow).setEnabled(true)
        searchConditionRow.setStyleRule(null)
        searchConditionRow.setStyleClass("flex-grow items-center justify-center mx-lg")

        // 絞り込みなしアイコン
        val nonRefinementRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val nonRefinementIcon = AppCompatTextView(AnkoInternals.getContext(searchConditionRow))
        ViewStyler.of(nonRefinementIcon).setEnabled(true)
        nonRefinementIcon.setStyleRule(nonRefinementRule)
        nonRefinementIcon.isHorizontalScrollBarEnabled = false
        nonRefinementIcon.isVerticalScrollBarEnabled = false
        nonRefinementIcon.setStyleListener { }
        // Bound to the negated flag; isFiltered drives the refinement icon below with the plain
        // value, so the two icons swap on each emission.
        isFiltered.not()
            .subscribe(nonRefinementIcon.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(searchConditionRow, nonRefinementIcon)
        // The glyph is set after the icon is attached to the row; the token in braces is passed to
        // setIconicsText.
        nonRefinementIcon.setIconicsText("{SS_NON_REFINEMENT}")

        // 絞り込みありアイコン
        val refinementRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val refinementIcon = AppCompatTextView(AnkoInternals.getContext(searchConditionRow))
        ViewStyler.of(refinementIcon).setEnabled(true)
        refinementIcon.setStyleRule(refinementRule)
        refinementIcon.isHorizontalScrollBarEnabled = false
        refinementIcon.isVerticalScrollBarEnabled = false
        refinementIcon.setStyleListener { }
        isFiltered
            .subscribe(refinementIcon.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(searchConditionRow, refinementIcon)
        // Same order as the other icon: attach first, then set the glyph.
        refinementIcon.setIconicsText("{SS_REFINEMENT}")

        val conditionRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null)
        )
        val conditionLabel = AppCompatTextView(AnkoInternals.getContext(searchConditionRow))
        ViewStyler.of(conditionLabel).setEnabled(true)
        conditionLabel.setStyleRule(conditionRule)
        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false
        // flex-shrink, a single line and end ellipsis let a long condition give up width and end
        // in an ellipsis rather than wrap.
        conditionLabel.setStyleClass("text-primary flex-shrink")
        conditionLabel.maxLines = 1
        conditionLabel.ellipsize = TextUtils.TruncateAt.END
        // Fed from formattedSearchCondition of the model, through the subject.
        searchConditionText
            .subscribe(conditionLabel.textWithLayout())
            .addTo(disposable)
        AnkoInternals.addView(searchConditionRow, conditionLabel)
        AnkoInternals.addView(searchCondition, searchConditionRow)

        // The whole left half is the tap target and raises ForeignStockInfoTapRefinement; the
        // filter state itself is not changed here.
        searchCondition.setExclusiveOnClick { notifyCellEvent("ForeignStockInfoTapRefinement") }
        AnkoInternals.addView(pickerBar, searchCondition)

        // Right half, nested as area, picker, button and then a row holding the title container
        // and the sort icon. The area has a light left border that separates it from the search
        // condition.
        val sortArea = LgView(AnkoInternals.getContext(pickerBar))
        ViewStyler.of(sortArea).setEnabled(true)
        sortArea.setStyleRule(null)
        sortArea.setStyleClass("flex-grow flex-basis-0 border-l border-light")
        sortArea.setStyleListener { sortArea.requestLayout() }

        val sortPicker = LgView(AnkoInternals.getContext(sortArea))
        ViewStyler.of(sortPicker).setEnabled(true)
        sortPicker.setStyleRule(null)
        sortPicker.setStyleClass("flex-grow items-center justify-center")
        sortPicker.setStyleListener { sortPicker.requestLayout() }

        val sortButton = MaskedRippleFrameLayout(AnkoInternals.getContext(sortPicker))
        ViewStyler.of(sortButton).setEnabled(true)
        sortButton.setStyleRule(null)
        sortButton.setStyleListener { sortButton.requestLayout() }

        val sortRow = FlexRowView(AnkoInternals.getContext(sortButton))
        ViewStyler.of(sortRow).setEnabled(true)
        sortRow.setStyleRule(null)
        sortRow.setStyleClass("items-center m-xs")

        // The title container uses the same rule as PickerButtonStyle's title label container.
        val titleContainerRule = PickerButtonStyle.TitleLabelContainer.rule
        val titleContainer = LgView(AnkoInternals.getContext(sortRow))
        ViewStyler.of(titleContainer).setEnabled(true)
        titleContainer.setStyleRule(titleContainerRule)
        titleContainer.setStyleListener { titleContainer.requestLayout() }

        val sortLabelRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null)
        )
        val sortLabel = AppCompatTextView(AnkoInternals.getContext(titleContainer))
        ViewStyler.of(sortLabel).setEnabled(true)
        sortLabel.setStyleRule(sortLabelRule)
        sortLabel.isHorizontalScrollBarEnabled = false
        sortLabel.isVerticalScrollBarEnabled = false
        // mapOptional with SortTypeLabelText produces an RxOptional, and filterPresent passes on
        // only present results. An empty value therefore leaves the label's previous text in place
        // instead of clearing it.
        sortTypePicker
            .mapOptional(SortTypeLabelText(sortLabel))
            .filterPresent()
            .subscribe(RxTextView.text(sortLabel))
            .addTo(disposable)
        sortLabel.setStyleListener { }
        sortLabel.applyAutoResize(true)
        // Auto-resize is paired with a one-line limit for the sort label.
        sortLabel.maxLines = 1
        AnkoInternals.addView(titleContainer, sortLabel)
        AnkoInternals.addView(sortRow, titleContainer)

        val sortIconRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, FormComponentStyle.conditionAreaIcon
        )
        val sortIcon = AppCompatTextView(AnkoInternals.getContext(sortRow))
        ViewStyler.of(sortIcon).setEnabled(true)
        sortIcon.setStyleRule(sortIconRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        AnkoInternals.addView(sortRow, sortIcon)
        // Set after the icon is attached, in the same order as the filter icons.
        sortIcon.setIconicsText("{SS_SORT_BAR}")
        AnkoInternals.addView(sortButton, sortRow)

        // The tap target is the button inside the right half, not the whole sort area. A tap
        // raises ForeignStockInfoTapPicker.
        sortButton.setExclusiveOnClick { notifyCellEvent("ForeignStockInfoTapPicker") }
        AnkoInternals.addView(sortPicker, sortButton)
        AnkoInternals.addView(sortArea, sortPicker)
        AnkoInternals.addView(pickerBar, sortArea)

        showPicker
            .subscribe(pickerBar.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(parent, pickerBar)
    }

    /**
     * Builds the total profit or loss row the same way as the purchasable rows, but with no
     * visibility parameter and no help icon. Its visibility depends only on its parent.
     */
    private fun layoutTotalProfitLoss(parent: ViewManager, title: String, unit: String) {
        val row = FlexRowView(AnkoInternals.getContext(parent))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClass("items-center justify-between")

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.setStyleClass("text-xs")
        AnkoInternals.addView(row, titleLabel)

        val valueRow = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.setStyleRule(null)
        valueRow.setStyleClass("flex-grow items-center")

        val amountRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.merge(null)
        )
        val amountLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(amountLabel).setEnabled(true)
        amountLabel.setStyleRule(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.setStyleClass("flex-grow flex-basis-0 text-sm")
        amountLabel.applyAutoResize(true)
        // Text and color come from profitLoss and profitLossColor of the model through the
        // subjects; the unit label below uses the same color.
        totalProfitLossText.subscribe(RxTextView.text(amountLabel)).addTo(disposable)
        totalProfitLossColor.subscribe(RxTextView.color(amountLabel)).addTo(disposable)
        AnkoInternals.addView(valueRow, amountLabel)

        val unitRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(unitLabel).setEnabled(true)
        unitLabel.setStyleRule(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.setStyleClass("text-3xs ml-3xs")
        totalProfitLossColor.subscribe(RxTextView.color(unitLabel)).addTo(disposable)
        AnkoInternals.addView(valueRow, unitLabel)
        AnkoInternals.addView(row, valueRow)
        AnkoInternals.addView(parent, row)
    }

    /**
     * Builds the dollar purchasable amount row. It matches the yen row except for its own subjects
     * and an optional help icon placed right after the title. Visibility comes from the
     * showDollarPurchasableAmount flag that layoutSummary passes as vm.
     */
    private fun layoutDollarPurchasableAmount(
        parent: ViewManager,
        title: String,
        unit: String,
        vm: Observable<Boolean>?,
        onclick: ((View) -> Unit)?
    ) {
        val row = FlexRowView(AnkoInternals.getContext(parent))
        ViewStyler.of(row).setEnabled(true)
        row.setStyleRule(null)
        row.setStyleClass("items-center justify-between")

        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.setStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.setStyleClass("text-xs")
        AnkoInternals.addView(row, titleLabel)

        // With a non-null onclick, a 14 by 14 help icon is added before the value row, so it sits
        // between title and amount and the amount keeps the remaining width. onclick is called
        // with the lambda's this.
        if (onclick != null) {
            row.helpIcon(14, 14) { onclick(this) }
        }

        val valueRow = FlexRowView(AnkoInternals.getContext(row))
        ViewStyler.of(valueRow).setEnabled(true)
        valueRow.setStyleRule(null)
        valueRow.setStyleClass("flex-grow items-center")

        val amountRule = combineRules(
            LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.merge(null)
        )
        val amountLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(amountLabel).setEnabled(true)
        amountLabel.setStyleRule(amountRule)
        amountLabel.isHorizontalScrollBarEnabled = false
        amountLabel.isVerticalScrollBarEnabled = false
        amountLabel.setStyleClass("flex-grow flex-basis-0 text-sm")
        amountLabel.applyAutoResize(true)
        dollarPurchasableAmountText.subscribe(RxTextView.text(amountLabel)).addTo(disposable)
        dollarPurchasableAmountColor.subscribe(RxTextView.color(amountLabel)).addTo(disposable)
        AnkoInternals.addView(valueRow, amountLabel)

        val unitRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(valueRow))
        ViewStyler.of(unitLabel).setEnabled(true)
        unitLabel.setStyleRule(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.setStyleClass("text-3xs ml-3xs")
        // The dollar unit shares the amount's color subject, just as in the yen row.
        dollarPurchasableAmountColor.subscribe(RxTextView.color(unitLabel)).addTo(disposable)
        AnkoInternals.addView(valueRow, unitLabel)
        AnkoInternals.addView(row, valueRow)

        // With a null vm the row's visibility stays unbound.
        vm?.subscribe(row.yogaVisibility())?.addTo(disposable)
        AnkoInternals.addView(parent, row)
    }

    /**
     * Registers the model binding first, then builds the view tree and returns the outer
     * container. The binding block receives each model and subscribes its thirteen streams, one
     * into each of the thirteen subjects.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        bindOnAttachedWithCellUpdate {
            // Each call creates a new CompositeDisposable that collects this binding's
            // subscriptions and returns it to bindOnAttachedWithCellUpdate. This keeps them apart
            // from the view-side subscriptions held in disposable.
            CompositeDisposable().apply {
                // Here context is the cell's View context; streams that format text or pick colors
                // take it, and the purchasable amount texts and the flags do not.
                it.profitLoss(context)
                    .subscribe(totalProfitLossText::onNext)
                    .addTo(this)

                it.profitLossColor(context)
                    .subscribe(totalProfitLossColor::onNext)
                    .addTo(this)

                it.purchasableAmountJpy()
                    .subscribe(purchasableAmountText::onNext)
                    .addTo(this)

                it.purchasableAmountJpyColor(context)
                    .subscribe(purchasableAmountColor::onNext)
                    .addTo(this)

                it.purchasableAmountUsd()
                    .subscribe(dollarPurchasableAmountText::onNext)
                    .addTo(this)

                it.purchasableAmountUsdColor(context)
                    .subscribe(dollarPurchasableAmountColor::onNext)
                    .addTo(this)

                it.isShowOtherForeignCurrencyLabel()
                    .subscribe(showOtherForeignCurrencyLabel::onNext)
                    .addTo(this)

                it.showPicker
                    .subscribe(showPicker::onNext)
                    .addTo(this)

                // Values for the public sortTypePicker subject, so outside subscribers of the cell
                // also see every sort type the model emits.
                it.sortTypePicker
                    .subscribe(sortTypePicker::onNext)
                    .addTo(this)

                it.isFiltered
                    .subscribe(isFiltered::onNext)
                    .addTo(this)

                it.formattedSearchCondition(context)
                    .subscribe(searchConditionText::onNext)
                    .addTo(this)

                it.showPriceLayout
                    .subscribe(showPriceLayout::onNext)
                    .addTo(this)

                it.showSellOrderMessage
                    .subscribe(showSellOrderMessage::onNext)
                    .addTo(this)
            }
        }

        // The outer container takes the fragmentContainer rule; everything else goes into the
        // content view inside it.
        val containerRule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(container).setEnabled(true)
        container.setStyleRule(containerRule)

        val content = LgView(AnkoInternals.getContext(container))
        ViewStyler.of(content).setEnabled(true)
        content.setStyleRule(null)
        content.setStyleClass("bg-secondary flex-grow")

        // Children stack in the order they are added: sell-order message, summary, foreign
        // currency area, then the sort bar.
        layoutSellOrderMessage(content)

        layoutSummary(content)

        // An area with no children; only its visibility is bound, to the same subject as the
        // foreign purchasable amount link in the summary.
        val foreignCurrencyArea = LgView(AnkoInternals.getContext(content))
        ViewStyler.of(foreignCurrencyArea).setEnabled(true)
        foreignCurrencyArea.setStyleRule(null)
        foreignCurrencyArea.setStyleListener { foreignCurrencyArea.requestLayout() }
        showOtherForeignCurrencyLabel
            .subscribe(foreignCurrencyArea.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(content, foreignCurrencyArea)

        layoutSortPicker(content)

        // Views are attached bottom-up: each parent joins its own parent only after its children,
        // and the container is attached to uiCtx last and then returned.
        AnkoInternals.addView(container, content)
        AnkoInternals.addView(uiCtx, container)
        return container
    }
}
