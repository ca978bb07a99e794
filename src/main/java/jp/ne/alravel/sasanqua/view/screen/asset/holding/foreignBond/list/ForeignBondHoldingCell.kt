/*
 * Builds a recyclable list cell that shows one held foreign bond as a card with rows for name,
 * code and deposit type, current value in yen, profit or loss, position amount, current price with
 * its date, and exchange rate. createContentView makes a frame root and an outer card, and
 * layoutCard fills an inner card inside that outer card. Every bound label subscribes to the
 * single cellModel stream through a formatter and adds its subscription to the cell's disposable.
 * Static captions come from string resources instead. Tapping the inner card raises a named cell
 * event through notifyCellEvent to whatever delegate is set.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setFlexHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.extensions.fitSizeToBoundHeight

/**
 * Cell for the foreign bond holding list, bound to a ForeignBondCellModel and owning an optional
 * delegate for tap events.
 */
class ForeignBondHoldingCell(context: Context) : BindingListCell<ForeignBondCellModel>(context), DelegateOwner {
    /**
     * Receives cell events for the DelegateOwner contract; the tap handler in layoutCard is the
     * only place in this class that raises one.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Identity mapping of vm into an RxOptional stream; all data-driven labels in layoutCard read
     * from this one stream, so whatever model vm holds drives every bound row together.
     */
    private val cellModel: Observable<RxOptional<ForeignBondCellModel>> = vm.asRxOptionalMapped { it }

    /**
     * Builds the view tree in a fixed order: root frame, outer card with card background and
     * margins, inner content via layoutCard, then attachment of outer card to root and root to
     * uiCtx; the root is what the list receives.
     */
    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(uiCtx)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(rootRule)
            applyStyleClasses("bg-secondary")
            fitSizeToBoundHeight = false
        }

        val card = LgView(AnkoInternals.getContext(root)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            applyStyleClasses("mx-md my-xs")
            mergeStyle {
                // The card background rule is merged on top of the margin classes and resolved
                // with this view's own context.
                applyRule(ViewStyle.cardBackground(), this@apply.context)
            }
        }

        // Add content
        card.layoutCard()
        // The outer card is already filled by layoutCard when it is attached here, and the root is
        // attached to the Anko context last.
        AnkoInternals.addView(root, card)
        AnkoInternals.addView(uiCtx, root)

        return root
    }

    /**
     * Runs the base setup first, then fixes the cell's flex sizing: a grow factor of 0 keeps the
     * cell from stretching into spare space, and NaN passes no fixed height.
     */
    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        view.setFlexGrow(0f)
        view.setFlexHeight(Float.NaN)
    }

    /**
     * Extension on ViewManager whose receiver here is the outer card; builds an inner padded card
     * holding the name label plus six rows, wires its click handler, and only at the end adds the
     * inner card to the receiver.
     */
    private fun ViewManager.layoutCard() {
        val card = LgView(AnkoInternals.getContext(this)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            applyStyleClasses("px-md pt-md pb-xs")
        }

        // Foreign bond name
        val nameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(nameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-xs font-text-bold")
            // Bound with textWithLayout given the cell itself, whereas the code and deposit type
            // labels pass no view and the position amount caption passes its row.
            cellModel.name()
                .subscribe(textWithLayout(this@ForeignBondHoldingCell))
                .addTo(disposable)
        }
        AnkoInternals.addView(card, nameLabel)

        // Code & deposit type
        val codeRow = FlexRowView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
        }

        // Code
        val codeRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val codeLabel = AppCompatTextView(AnkoInternals.getContext(codeRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(codeRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-2xs mr-2xs text-dark-gray")
            // The code comes straight from the model stream with no context, unlike deposit type
            // just below, which needs a context.
            cellModel.code().subscribe(textWithLayout()).addTo(disposable)
        }
        AnkoInternals.addView(codeRow, codeLabel)

        // Deposit type
        val typeRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val typeLabel = AppCompatTextView(AnkoInternals.getContext(codeRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(typeRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-2xs text-dark-gray")
            // Sits right of the code label, which keeps a small right margin (mr-2xs) to separate
            // the two.
            cellModel.depositType(context).subscribe(textWithLayout()).addTo(disposable)
        }
        AnkoInternals.addView(codeRow, typeLabel)
        AnkoInternals.addView(card, codeRow)

        // Current value (name, value, unit)
        val currentValueRow = FlexRowView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            applyStyleClasses("mt-3xs")
        }

        // Name
        val currentValueName = currentValueRow.context.getString(R.string.asset_holding_foreign_bond_current_value)
        val currentValueNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentValueNameLabel = AppCompatTextView(AnkoInternals.getContext(currentValueRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(currentValueNameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = currentValueName
            applyStyleClasses("text-2xs mb-2xs text-dark-gray")
            mergeStyle {
                // Bottom gravity keeps this small caption at the bottom of the row next to the
                // larger text-md value.
                setGravity(Gravity.BOTTOM)
            }
        }
        AnkoInternals.addView(currentValueRow, currentValueNameLabel)

        // Value
        val numberRule = LabelStyle.numberText.combine(null)
        val currentValueRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val currentValueLabel = AppCompatTextView(AnkoInternals.getContext(currentValueRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(currentValueRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // flex-grow with flex-shrink lets the value take the width left between caption and
            // unit, and auto-resize shrinks the text when a long figure does not fit.
            applyStyleClasses("text-md mr-3xs flex-grow flex-shrink")
            applyAutoResize(true)
            // Plain text() binding, unlike the name, code and caption labels above that use
            // textWithLayout.
            cellModel.currentValue().subscribe(text()).addTo(disposable)
        }
        AnkoInternals.addView(currentValueRow, currentValueLabel)

        // Unit
        val unitName = currentValueRow.context.getString(R.string.unit_yen)
        val unitRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(currentValueRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(unitRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = unitName
            applyStyleClasses("text-2xs")
            mergeStyle {
                setGravity(Gravity.BOTTOM)
                // dip converts 4 density-independent pixels to pixels; on a screen with density
                // 2.0 that is 8 px of bottom margin lifting the unit slightly off the row bottom.
                setMarginBottom(this@apply.context.dip(4))
            }
        }
        AnkoInternals.addView(currentValueRow, unitLabel)
        AnkoInternals.addView(card, currentValueRow)

        // Profit loss (name, value)
        val profitLossRow = FlexRowView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            mergeStyle {
                // A negative 4dp top margin pulls the profit and loss row up toward the current
                // value row above.
                setMarginTop(this@apply.context.dip(-4))
            }
        }

        // Name
        val profitLossName = profitLossRow.context.getString(R.string.asset_holding_foreign_bond_profitLoss)
        val profitLossNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val profitLossNameLabel = AppCompatTextView(AnkoInternals.getContext(profitLossRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(profitLossNameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = profitLossName
            applyStyleClasses("text-2xs text-dark-gray")
        }
        AnkoInternals.addView(profitLossRow, profitLossNameLabel)

        // Value
        val profitLossRule = combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null)
        val profitLossLabel = AppCompatTextView(AnkoInternals.getContext(profitLossRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(profitLossRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            // flex-grow with flex-basis-0 gives the value all width left after the caption, and
            // right alignment pins the figure to the card's right edge.
            applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
            applyAutoResize(true)
            // Takes a context, like the other formatted values below, so the model formatter has a
            // context to work with.
            cellModel.profitLoss(context)
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(profitLossRow, profitLossLabel)
        AnkoInternals.addView(card, profitLossRow)

        // Position amount (label, value)
        val positionAmountRow = FlexRowView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            applyStyleClasses("mt-xs")
        }

        // Position amount label text view
        val positionAmountNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val positionAmountNameLabel = AppCompatTextView(AnkoInternals.getContext(positionAmountRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(positionAmountNameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-2xs text-dark-gray")
            // Unlike the other captions, this label's text is bound to the model rather than read
            // from a resource, so it can change per holding.
            cellModel.positionAmountLabel(context)
                .subscribe(textWithLayout(positionAmountRow))
                .addTo(disposable)
        }
        AnkoInternals.addView(positionAmountRow, positionAmountNameLabel)

        // Position amount (value) text view
        val positionAmountRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val positionAmountLabel = AppCompatTextView(AnkoInternals.getContext(positionAmountRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(positionAmountRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
            applyAutoResize(true)
            // The attributed variant of the position amount is bound with text(), so the
            // formatter's output is set on the label as is.
            cellModel.positionAmountAttributed(context)
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(positionAmountRow, positionAmountLabel)
        AnkoInternals.addView(card, positionAmountRow)

        // Current price
        val currentPriceRow = FlexRowView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
            // Centers name, date and value vertically, since the three labels use different text
            // sizes.
            applyStyleClasses("items-center")
        }

        // Name
        val currentPriceName = currentPriceRow.context.getString(R.string.asset_holding_foreign_bond_current_price)
        val currentPriceNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceNameLabel = AppCompatTextView(AnkoInternals.getContext(currentPriceRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(currentPriceNameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = currentPriceName
            applyStyleClasses("text-2xs text-dark-gray mr-xs")
        }
        AnkoInternals.addView(currentPriceRow, currentPriceNameLabel)

        // Date
        val currentPriceDateRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceDateLabel = AppCompatTextView(AnkoInternals.getContext(currentPriceRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(currentPriceDateRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-3xs text-dark-gray")
            // The price date sits between caption and value in a smaller size (text-3xs) than the
            // caption.
            cellModel.currentPriceDate(context).subscribe(text()).addTo(disposable)
        }
        AnkoInternals.addView(currentPriceRow, currentPriceDateLabel)

        // Value
        val currentPriceRule = combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(currentPriceRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(currentPriceRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
            applyAutoResize(true)
            // Uses the same grow, basis-zero and right-align classes as the other value columns so
            // the figures line up on the right.
            cellModel.currentPriceWithLabel(context)
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(currentPriceRow, currentPriceLabel)
        AnkoInternals.addView(card, currentPriceRow)

        // Exchange rate
        val exchangeRateRow = FlexRowView(AnkoInternals.getContext(card)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(null)
        }

        // Exchange rate label text view
        val exchangeRateName = exchangeRateRow.context.getString(R.string.asset_holding_foreign_bond_exchange_rate)
        val exchangeRateNameRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val exchangeRateNameLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRateRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(exchangeRateNameRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            text = exchangeRateName
            applyStyleClasses("text-2xs text-dark-gray mr-xs")
        }
        AnkoInternals.addView(exchangeRateRow, exchangeRateNameLabel)

        // Exchange rate value text view
        val exchangeRateRule = combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null)
        val exchangeRateLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRateRow)).apply {
            ViewStyler.of(this).setEnabled(true)
            applyStyle(exchangeRateRule)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
            applyAutoResize(true)
            // Bound last among the rows; this row is the bottom of the inner card, with padding
            // pb-xs below it.
            cellModel.exchangeRateWithLabel(context)
                .subscribe(text())
                .addTo(disposable)
        }
        AnkoInternals.addView(exchangeRateRow, exchangeRateLabel)
        AnkoInternals.addView(card, exchangeRateRow)

        // Only the inner card is clickable; any handler comparing on this event name needs the
        // same exact string.
        card.setExclusiveOnClick {
            this@ForeignBondHoldingCell.notifyCellEvent("ForeignBondHoldingOpenOlsPage")
        }
        // Added last so the inner card enters the outer card only after all rows and the click
        // handler are in place.
        AnkoInternals.addView(this, card)
    }

    companion object
}
