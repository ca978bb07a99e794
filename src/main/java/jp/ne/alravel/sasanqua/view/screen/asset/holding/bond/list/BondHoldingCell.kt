/*
 * Builds a list cell that shows one bond holding as a card: name, deposit type, current value in
 * yen, profit or loss, position amount, and current price with its date. createContentView wraps
 * the card in a styled frame and calls layoutCard. layoutCard creates each label and, for the
 * dynamic ones, subscribes it to a stream from cellModel. Every subscription is added to
 * disposable, so the bindings share that container's lifetime. A tap on the card sends the
 * "BondHoldingOpenOlsPage" event through notifyCellEvent, and onContentViewCreated then adjusts
 * the root view's flex grow and height.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.sp
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.autoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight3
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.styledFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.extensions.fitSizeToBoundHeight

/**
 * As a DelegateOwner it exposes a mutable delegate that stays null until an owner assigns one; the
 * tap handler in layoutCard reports events through notifyCellEvent on this cell.
 */
class BondHoldingCell(context: Context) :
    BindingListCell<BondHoldingItem>(context),
    DelegateOwner {
    // <editor-fold desc="Rx Delegates">

    override var delegate: CellEventDelegate? = null

    // </editor-fold>

    // <editor-fold desc="View Models">

    private val cellModel =
        vm.asRxOptionalMapped { it }

    // </editor-fold>

    // <editor-fold desc="View Layouts">

    private fun ViewManager.layoutCard() {
        // Outer container for all card rows; the tap handler at its end is attached to this view,
        // so the whole card area is clickable.
        lgView(rules = "px-md pt-md pb-xs") {

            lgLabel(
                // title
                styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                "text-xs font-text-bold"
            ) {
                // Each label in this card turns off both scroll bars right after creation; new
                // labels should do the same to match.
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // Unlike most labels here, the name is bound through textWithLayout with the cell
                // itself as argument, not RxBinding's plain text() consumer.
                cellModel.name()
                    .subscribe(this.textWithLayout(this@BondHoldingCell))
                    .addTo(disposable)
            }

            lgLabel(
                // deposit type
                styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                "text-2xs text-dark-gray"
            ) {
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // autoResize(true) is set only on the labels whose text comes from cellModel and
                // can vary in length: deposit type, current value, profit or loss, position amount
                // and current price.
                autoResize(true)
                cellModel.depositType(context)
                    .subscribe(text())
                    .addTo(disposable)
            }

            // Caption, large numeric value and yen unit sit in one row; the value label is the
            // only one with flex-grow and flex-shrink, so it takes or gives up the spare width.
            lgRow(rules = "mt-3xs") {
                // current value
                lgLabel(
                    context.getString(R.string.asset_holding_bond_current_value),
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-2xs mb-2xs text-dark-gray"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    mergeStyle {
                        // Caption and unit both get Gravity.BOTTOM so the smaller text-2xs labels
                        // line up with the bottom of the text-md value.
                        gravity = Gravity.BOTTOM
                    }
                }
                lgLabel(
                    styleRuleOf(
                        LabelStyle.defaultText,
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.numberText.combine(null)
                    ),
                    "text-md mr-3xs flex-grow flex-shrink"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    autoResize(true)
                    cellModel.currentValue()
                        .subscribe(text())
                        .addTo(disposable)
                }
                lgLabel(
                    context.getString(R.string.unit_yen),
                    styleRuleOf(
                        LabelStyle.defaultText,
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        null
                    ),
                    "text-2xs"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    mergeStyle {
                        gravity = Gravity.BOTTOM
                        // sp(4) converts 4 scaled pixels to pixels, so the gap follows the font
                        // scale; at a scaled density of 2.0 this is 8 px.
                        bottomMargin = sp(4)
                    }
                }
            }

            lgRow {
                mergeStyle {
                    // A negative top margin pulls this row up toward the value row above it; the
                    // current price row does the same.
                    topMargin = sp(-4)
                }
                lgLabel(
                    context.getString(R.string.asset_holding_bond_profitLoss),
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-2xs text-dark-gray"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                }

                // flex-grow with flex-basis-0 makes this label take all width left by the caption,
                // and text-align-right pushes the amount to the right edge.
                lgLabel(
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-xs flex-grow flex-basis-0 text-align-right"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    autoResize(true)
                    cellModel.profitLoss(context)
                        .subscribe(text())
                        .addTo(disposable)
                }

            }

            lgRow(rules = "mt-xs") {
                lgLabel(
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-2xs text-dark-gray"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // Here textWithLayout receives the enclosing row, not the cell as in the name
                    // label.
                    cellModel.positionAmountLabel(context)
                        .subscribe(textWithLayout(this@lgRow))
                        .addTo(disposable)
                }
                lgLabel(
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-xs flex-grow flex-basis-0 text-align-right",
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    autoResize(true)
                    cellModel.positionAmountAttributed(context)
                        .subscribe(text())
                        .addTo(disposable)
                }
            }

            // items-center aligns the caption, date, price and unit on one center line.
            lgRow(
                rules = "items-center"
            ) {

                mergeStyle {
                    topMargin = sp(-4)
                }
                lgLabel(
                    context.getString(R.string.asset_holding_bond_current_price),
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-2xs text-dark-gray mr-xs"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                }
                // Shows the date that goes with the current price, in a smaller text-3xs size
                // between the caption and the price.
                lgLabel(
                    styleRuleOf(LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null),
                    "text-3xs text-dark-gray"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    cellModel.currentPriceDateText(context)
                        .subscribe(text())
                        .addTo(disposable)
                }
                // Like the current value, the price uses numberText combined with null on top of
                // the base label style.
                lgLabel(
                    styleRuleOf(
                        LabelStyle.defaultText,
                        LabelStyle.fontNormal,
                        LabelStyle.size5,
                        LabelStyle.numberText.combine(null)
                    ),
                    "text-xs flex-grow flex-basis-0"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    autoResize(true)
                    cellModel.currentPrice()
                        .subscribe(text())
                        .addTo(disposable)
                }
                lgLabel(
                    styleRuleOf(
                        LabelStyle.defaultText, LabelStyle.fontNormal, LabelStyle.size5, null
                    ), "text-xs"
                ) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    // The yen unit here is set from the resource id, while the unit in the current
                    // value row is passed as a string from context.getString.
                    setText(R.string.unit_yen)
                }
            }

            // Exclusive click handler on the card container; the event name string must match what
            // the delegate expects, since it is the only value passed.
            setExclusiveOnClick {
                this@BondHoldingCell.notifyCellEvent("BondHoldingOpenOlsPage")
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="ListCell implementation">

    override fun createContentView(uiCtx: AnkoContext<View>): View = uiCtx.styledFrameLayout(
        ViewStyle.fragmentContainer, rules = "bg-secondary"
    ) {
        // fitSizeToBoundHeight is turned off for the outer frame before the card is added.
        fitSizeToBoundHeight = false

        // Horizontal and vertical margins around the card let the bg-secondary frame show as a
        // border; cardBackground is applied through applyRule with the view's context.
        lgView(rules = "mx-md my-xs") {
            mergeStyle {
                applyRule(ViewStyle.cardBackground, context)
            }
            // The card's rows and all its Rx bindings are created here, so they exist once the
            // content view is built.
            layoutCard()
        }
    }

    override fun onContentViewCreated(view: View) {
        // The base implementation runs first; the flex grow and height below are set after it
        // returns.
        super.onContentViewCreated(view)
        view.setFlexGrow2(0f)
        // Float.NaN is passed as the height rather than a number.
        view.setHeight3(Float.NaN)
    }

    // </editor-fold>

    companion object
}
