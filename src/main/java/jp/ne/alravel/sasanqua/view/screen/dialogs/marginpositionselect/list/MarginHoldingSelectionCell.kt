/*
 * Builds the card for one row of the margin position selection list and binds every label to a
 * stream derived from the cell's model stream vm. createContentView wraps the card in a container,
 * and layoutCard stacks a header row and four value rows in a column inside it. layoutValueRow and
 * layoutPair place title and value labels, all made by label. Each subscription is added to
 * disposable, so the bindings last as long as the cell's disposable. Both the card's enabled state
 * and the select mark's visibility follow mapHasOrderEnabledAmount, so a row that cannot be chosen
 * takes no taps and shows no mark.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mikepenz.iconics.typeface.IIcon
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

/**
 * One margin position of a selection list: a tappable card with the select mark, the side and
 * contract type, and the position's dates, amounts, price and profit. A tap is only reported
 * through notifySelected; the new selection state comes back as a new model.
 */
open class MarginHoldingSelectionCell(context: Context) :
    BindingListCell<MarginPositionCellModel>(context), DelegateOwner {

    override var delegate: CellEventDelegate? = null

    /** Mark of a single-choice list; the multi-selection cell shows a check square instead. */
    open val selectButtonIcon: IIcon
        get() = SasanquaFontIcons.Icon.SS_CHECK_SELECTED

    /**
     * Builds a container with the content background colour, puts the card inside it, adds the
     * container to uiCtx and returns it. The card's mx-md and my-xs margins leave a gap around it,
     * and the container's background shows through that gap.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val context = AnkoInternals.getContext(uiCtx)
        val container = StyledFrameLayout(context)
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(ViewStyle.fragmentContainer)
        container.mergeStyle {
            backgroundColor(R.attr.lg_color_content_background)
        }
        layoutCard(container)
        AnkoInternals.addView(uiCtx, container)
        return container
    }

    /**
     * The card is a ripple layout that holds one column. The column has the header row, then four
     * value rows: open and final dates, position amount and price, profit/loss and margin value,
     * and expenses. The column is added to the card only after all its rows are built, and the
     * card is added to manager last.
     */
    private fun layoutCard(manager: ViewManager) {
        val card = MaskedRippleFrameLayout(AnkoInternals.getContext(manager))
        ViewStyler.of(card).setEnabled(true)
        card.applyStyle(null)
        card.styleClass("flex-grow mx-md my-xs p-md bg-default")
        // Rows without an orderable amount cannot be chosen, so they take no taps.
        vm.mapHasOrderEnabledAmount().subscribe { card.isEnabled = it }.addTo(disposable)
        // A tap only reports the row. Enabling and disabling the card is left to the
        // mapHasOrderEnabledAmount subscription above.
        card.setExclusiveOnClick { notifySelected() }

        val column = LgView(AnkoInternals.getContext(card))
        ViewStyler.of(column).setEnabled(true)
        column.applyStyle(null)
        column.styleClass("flex-grow")
        layoutHeaderRow(column)
        // First value row: the open date and the final date. Only the final date stream takes a
        // context.
        layoutValueRow(
            column,
            context.getString(R.string.asset_holding_margin_open_date), vm.mapOpenDate(),
            context.getString(R.string.asset_holding_margin_final_date), vm.mapFinalDate(context)
        )
        // With amountRow set, the first title and value are ignored, which is why they are passed
        // as null. The first pair is built from the amount streams instead.
        layoutValueRow(
            column,
            null, null,
            context.getString(R.string.asset_holding_margin_position_price), vm.mapPositionPrice(context),
            amountRow = true
        )
        // Only the profit/loss value gets a colour stream. The margin value keeps the label's
        // default text colour, because the second pair is always laid out with a null colour.
        layoutValueRow(
            column,
            context.getString(R.string.asset_holding_margin_profit_loss), vm.mapProfitLoss(),
            context.getString(R.string.asset_holding_margin_margin_value), vm.mapMarginValue(),
            firstColor = vm.mapProfitLossColor(context)
        )
        // No second pair here, so layoutValueRow adds only the expenses pair.
        layoutValueRow(
            column,
            context.getString(R.string.asset_holding_margin_expenses), vm.mapExpenses(context),
            null, null
        )
        AnkoInternals.addView(card, column)
        AnkoInternals.addView(manager, card)
    }

    // Select mark, long/short side in its colour, and the general contract type.
    private fun layoutHeaderRow(manager: ViewManager) {
        val row = FlexRowView(AnkoInternals.getContext(manager))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.styleClass("items-center mb-xs")

        // The icon is a text label. Iconics turns the "{name}" text into the font glyph of
        // selectButtonIcon, so subclasses change the mark by overriding that property.
        val icon = label(row, "text-md")
        icon.setIconicsText("{${selectButtonIcon.name}}")
        // The selection state picks a theme attribute, which then resolves to a colour. A selected
        // row draws the mark in the primary text colour; an unselected row uses the check box
        // normal colour.
        vm.map { if (it.isSelected) R.attr.lg_color_primary_text else R.attr.lg_color_check_box_normal }
            .map { icon.context.getColorFromTheme(it) }
            .subscribe(RxTextView.color(icon))
            .addTo(disposable)
        // Rows that cannot be chosen show no mark at all.
        vm.mapHasOrderEnabledAmount().subscribe(icon.yogaVisibility()).addTo(disposable)

        // The long/short label takes both its text and its colour from the model.
        val side = label(row, "text-xs font-text-bold ml-xs")
        vm.mapLongShortType(side.context).subscribe(RxTextView.text(side)).addTo(disposable)
        vm.mapLongShortTypeColor(side.context).subscribe(RxTextView.color(side)).addTo(disposable)

        // This is the last label in the row, so flex-grow gives the contract type all the width
        // left after the mark and the side.
        val contract = label(row, "text-2xs ml-sm flex-grow")
        vm.mapGeneralContractType(contract.context).subscribe(RxTextView.text(contract)).addTo(disposable)
        AnkoInternals.addView(manager, row)
    }

    /**
     * Two title/value pairs side by side. With amountRow the first pair is the position amount,
     * whose title carries the order amount while orders are open, on its own line above the row.
     */
    private fun layoutValueRow(
        manager: ViewManager,
        firstTitle: String?,
        firstValue: Observable<String>?,
        secondTitle: String?,
        secondValue: Observable<String>?,
        firstColor: Observable<Int>? = null,
        amountRow: Boolean = false
    ) {
        // Each call creates a fresh row with a small top margin. The row is added to manager only
        // at the end, after its pairs.
        val row = FlexRowView(AnkoInternals.getContext(manager))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyle(null)
        row.styleClass("mt-xs")

        if (amountRow) {
            // The amount title goes into manager, the column, not into the row. Because it is
            // added before the row itself, it sits on its own line above the row.
            val title = label(manager, "text-2xs text-dark-gray")
            vm.mapAmountTitle(title.context).subscribe(RxTextView.text(title)).addTo(disposable)
            val amount = label(row, "text-2xs flex-basis-0 flex-grow text-align-right mr-md")
            // combineLatest emits only after all three streams have emitted at least once. While
            // there is an order, the order text is joined to the position text with no separator.
            // Any spacing or brackets must therefore come from mapOrderAmount.
            Observable.combineLatest(vm.mapPositionAmount(), vm.mapHasOrderAmount(), vm.mapOrderAmount(amount.context)) {
                position: String, hasOrder: Boolean, order: String ->
                if (hasOrder) position + order else position
            }.subscribe(RxTextView.text(amount)).addTo(disposable)
        } else {
            // A null firstTitle shows as an empty title, and a null firstValue leaves the value
            // label blank.
            layoutPair(row, firstTitle, firstValue, firstColor)
        }
        // A row without a second pair (the expenses) gives the first the whole row.
        if (secondTitle != null) layoutPair(row, secondTitle, secondValue, null)
        AnkoInternals.addView(manager, row)
    }

    /**
     * The title and the value both use flex-basis-0 and flex-grow, so they share the row width
     * equally. With two pairs, each label gets a quarter of the row. The value is right-aligned
     * and keeps a right margin. A null value or colour stream leaves that label empty or in its
     * default colour.
     */
    private fun layoutPair(row: ViewManager, title: String?, value: Observable<String>?, color: Observable<Int>?) {
        val titleLabel = label(row, "text-2xs text-dark-gray flex-basis-0 flex-grow")
        titleLabel.text = title ?: ""
        val valueLabel = label(row, "text-2xs flex-basis-0 flex-grow text-align-right mr-md")
        value?.subscribe(RxTextView.text(valueLabel))?.addTo(disposable)
        color?.subscribe(RxTextView.color(valueLabel))?.addTo(disposable)
    }

    /**
     * Every text label in the cell comes from here. Each label starts from the combined base,
     * normal font and default text rules. Then the given classes are added, the scroll bars are
     * turned off, the text is centred vertically and auto resize is switched on. The label is
     * added to manager before it is returned, so callers only bind it.
     */
    private fun label(manager: ViewManager, classes: String): AppCompatTextView {
        val rule = combineStyles(LabelStyle.base, LabelStyle.fontNormal, LabelStyle.defaultText, null)
        val label = AppCompatTextView(AnkoInternals.getContext(manager))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(rule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.styleClass(classes)
        label.gravity = Gravity.CENTER_VERTICAL
        label.applyAutoResize(true)
        AnkoInternals.addView(manager, label)
        return label
    }
}
