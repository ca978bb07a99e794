/*
 * Builds one list row for a foreign-investment holding and binds its labels to the row's item.
 * createContentView wraps an outer styled card in a full-width frame, then layoutCard builds an
 * inner padded card inside it. That inner card holds a name, a deposit type and five rows: current
 * value, profit/loss, position, price and exchange rate. Each changing label subscribes to a
 * stream derived from cellModel, and each subscription is added to the inherited disposable. Fixed
 * captions are read from string resources once. Tapping the inner card sends a named cell event.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as layoutNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent

/**
 * Generic over ForeignInvestmentHoldingItem. cellModel is read from the inherited vm when the
 * instance is constructed, so createContentView can subscribe to it while the views are being
 * built.
 */
class ForeignInvestmentHoldingCell(context: Context) :
    BindingListCell<ForeignInvestmentHoldingItem>(context), DelegateOwner {

    companion object {}

    /**
     * Starts as null, and nothing in this class assigns it. It is the DelegateOwner property that
     * goes with the notifyCellEvent call made when the card is tapped.
     */
    override var delegate: CellEventDelegate? = null

    //bindings

    private val cellModel: Observable<RxOptional<ForeignInvestmentHoldingItem>> = vm.asRxOptionalMapped { it }

    //views

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        // The container takes the fragment-container view rule, and the bg-secondary class is
        // applied on top of it. Applying the rule first and the classes second is the order every
        // view in this cell follows.
        val containerRule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        // Every view built here has its layout node enabled before any style is applied, so that
        // the flex-style classes such as mx-md, flex-grow and text-align-right have a node to act
        // on.
        layoutNode(container).setEnabled(true)
        container.applyStyleRule(containerRule)
        container.applyClasses("bg-secondary")
        container.fitSizeToBoundHeight = false
        // This outer card carries only the outer margins and the card background. The padding is
        // set on a second card that layoutCard creates inside it.
        val card = LgView(AnkoInternals.getContext(container))
        layoutNode(card).setEnabled(true)
        card.applyStyleRule(null)
        card.applyClasses("mx-md my-xs")
        // The card background is merged after the class margins, so it is layered onto the style
        // those classes produced.
        card.mergeStyle { applyRule(ViewStyle.cardBackground, card.context) }
        // Passes the outer card as the ViewManager. layoutCard adds its inner card to it as its
        // last step, so the outer card is finished before it goes into the container.
        layoutCard(card)
        // Children are attached bottom-up: card into container, then container into the Anko
        // context. The returned container is the view that onContentViewCreated later receives.
        AnkoInternals.addView(container, card)
        AnkoInternals.addView(uiCtx, container)
        return container
    }

    override fun onContentViewCreated(view: View) {
        super.onContentViewCreated(view)
        // Zero flex grow together with a NaN height keeps the cell from stretching to fill the
        // list. No fixed height is given, so the height comes from the card's content.
        view.setFlexGrow(0f)
        view.setHeight(Float.NaN)
    }

    /**
     * The children of the inner card are added in the order they appear below, and that order is
     * their on-screen order. To move a section, move its whole block, including the final addView
     * into the card.
     */
    private fun layoutCard(manager: ViewManager) {
        val card = LgView(AnkoInternals.getContext(manager))
        layoutNode(card).setEnabled(true)
        card.applyStyleRule(null)
        card.applyClasses("px-md pt-md pb-xs")

        //name
        val nameRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        // Each label repeats the same steps: create it from the parent's context, enable its node,
        // apply a merged font/size/text rule, turn off scrollbars, then apply utility classes.
        val nameLabel = AppCompatTextView(AnkoInternals.getContext(card))
        layoutNode(nameLabel).setEnabled(true)
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyClasses("text-xs font-text-bold")
        // Uses textWithLayout with the whole cell as its argument, where most labels use
        // RxTextView.text. The position caption is the only other label using textWithLayout, and
        // it passes its own row instead.
        cellModel.name().subscribe(nameLabel.textWithLayout(this)).addTo(disposable)
        AnkoInternals.addView(card, nameLabel)

        //deposit type
        val depositTypeRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val depositTypeLabel = AppCompatTextView(AnkoInternals.getContext(card))
        layoutNode(depositTypeLabel).setEnabled(true)
        depositTypeLabel.applyStyleRule(depositTypeRule)
        depositTypeLabel.isHorizontalScrollBarEnabled = false
        depositTypeLabel.isVerticalScrollBarEnabled = false
        depositTypeLabel.applyClasses("text-2xs text-dark-gray")
        // Auto-resize is turned on only for labels whose text comes from a stream; the fixed
        // captions never get it.
        depositTypeLabel.applyAutoResize(true)
        // Unlike name() and currentValue(), this stream builder takes the label's Context, as the
        // profit/loss, position, price and exchange-rate builders also do.
        cellModel.depositType(depositTypeLabel.context)
            .subscribe(RxTextView.text(depositTypeLabel)).addTo(disposable)
        AnkoInternals.addView(card, depositTypeLabel)

        //current value
        val currentValueRow = FlexRowView(AnkoInternals.getContext(card))
        layoutNode(currentValueRow).setEnabled(true)
        currentValueRow.applyStyleRule(null)
        currentValueRow.applyClasses("mt-3xs")
        // Fixed captions are resolved here once, when the views are built. Binding a new item
        // changes only the subscribed labels and never these texts.
        val currentValueText = currentValueRow.context.getString(R.string.asset_holding_foreign_investment_current_value)
        val currentValueLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentValueLabel = AppCompatTextView(AnkoInternals.getContext(currentValueRow))
        layoutNode(currentValueLabel).setEnabled(true)
        currentValueLabel.applyStyleRule(currentValueLabelRule)
        currentValueLabel.isHorizontalScrollBarEnabled = false
        currentValueLabel.isVerticalScrollBarEnabled = false
        currentValueLabel.text = currentValueText
        currentValueLabel.applyClasses("text-2xs mb-2xs text-dark-gray")
        // The caption and the unit label are both bottom-aligned, so they line up with the
        // baseline area of the larger text-md amount between them.
        currentValueLabel.mergeStyle { setGravity(Gravity.BOTTOM) }
        AnkoInternals.addView(currentValueRow, currentValueLabel)

        // The amount is the only label whose merged rule gets a fourth, number-specific rule;
        // every other label passes null in that position.
        val numberRule = LabelStyle.numberText.extend(null)
        val currentValueAmountRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberRule)
        val currentValueAmountLabel = AppCompatTextView(AnkoInternals.getContext(currentValueRow))
        layoutNode(currentValueAmountLabel).setEnabled(true)
        currentValueAmountLabel.applyStyleRule(currentValueAmountRule)
        currentValueAmountLabel.isHorizontalScrollBarEnabled = false
        currentValueAmountLabel.isVerticalScrollBarEnabled = false
        // flex-grow plus flex-shrink lets the amount take up the width left between the caption
        // and the yen unit. It can also give width back when the row is too narrow.
        currentValueAmountLabel.applyClasses("text-md mr-3xs flex-grow flex-shrink")
        currentValueAmountLabel.applyAutoResize(true)
        cellModel.currentValue().subscribe(RxTextView.text(currentValueAmountLabel)).addTo(disposable)
        AnkoInternals.addView(currentValueRow, currentValueAmountLabel)

        val unit = currentValueRow.context.getString(R.string.unit_yen)
        val unitRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val unitLabel = AppCompatTextView(AnkoInternals.getContext(currentValueRow))
        layoutNode(unitLabel).setEnabled(true)
        unitLabel.applyStyleRule(unitRule)
        unitLabel.isHorizontalScrollBarEnabled = false
        unitLabel.isVerticalScrollBarEnabled = false
        unitLabel.text = unit
        unitLabel.applyClasses("text-2xs")
        unitLabel.mergeStyle {
            setGravity(Gravity.BOTTOM)
            // The extra 4 dip bottom margin lifts the small unit text slightly off the bottom edge
            // of the row.
            setMarginBottom(unitLabel.context.dip(4))
        }
        AnkoInternals.addView(currentValueRow, unitLabel)
        AnkoInternals.addView(card, currentValueRow)

        //profit / loss
        val profitLossRow = FlexRowView(AnkoInternals.getContext(card))
        layoutNode(profitLossRow).setEnabled(true)
        profitLossRow.applyStyleRule(null)
        // The negative 4 dip top margin pulls the profit/loss row up toward the current-value row
        // above it. Without it, the gap would be the two rows' natural spacing.
        profitLossRow.mergeStyle { setMarginTop(profitLossRow.context.dip(-4)) }
        val profitLabelText = profitLossRow.context.getString(R.string.asset_holding_foreign_investment_profitLoss)
        val profitLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val profitLabel = AppCompatTextView(AnkoInternals.getContext(profitLossRow))
        layoutNode(profitLabel).setEnabled(true)
        profitLabel.applyStyleRule(profitLabelRule)
        profitLabel.isHorizontalScrollBarEnabled = false
        profitLabel.isVerticalScrollBarEnabled = false
        profitLabel.text = profitLabelText
        profitLabel.applyClasses("text-2xs text-dark-gray")
        AnkoInternals.addView(profitLossRow, profitLabel)

        val profitLossRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val profitLossLabel = AppCompatTextView(AnkoInternals.getContext(profitLossRow))
        layoutNode(profitLossLabel).setEnabled(true)
        profitLossLabel.applyStyleRule(profitLossRule)
        profitLossLabel.isHorizontalScrollBarEnabled = false
        profitLossLabel.isVerticalScrollBarEnabled = false
        // flex-basis-0 with flex-grow makes this value start from zero width and then take all the
        // remaining row width. Its right-aligned text therefore ends at the card's padding edge.
        // The position, price and exchange-rate values use the same class set.
        profitLossLabel.applyClasses("text-xs flex-grow flex-basis-0 text-align-right")
        profitLossLabel.applyAutoResize(true)
        cellModel.profitLoss(profitLossLabel.context)
            .subscribe(RxTextView.text(profitLossLabel)).addTo(disposable)
        AnkoInternals.addView(profitLossRow, profitLossLabel)
        AnkoInternals.addView(card, profitLossRow)

        //position
        val positionRow = FlexRowView(AnkoInternals.getContext(card))
        layoutNode(positionRow).setEnabled(true)
        positionRow.applyStyleRule(null)
        positionRow.applyClasses("mt-xs")
        val positionLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val positionLabel = AppCompatTextView(AnkoInternals.getContext(positionRow))
        layoutNode(positionLabel).setEnabled(true)
        positionLabel.applyStyleRule(positionLabelRule)
        positionLabel.isHorizontalScrollBarEnabled = false
        positionLabel.isVerticalScrollBarEnabled = false
        positionLabel.applyClasses("text-2xs text-dark-gray")
        // The caption text here also comes from a stream, not a resource, and textWithLayout is
        // given this label's row as its argument.
        cellModel.positionAmountLabel(positionLabel.context)
            .subscribe(positionLabel.textWithLayout(positionRow)).addTo(disposable)
        AnkoInternals.addView(positionRow, positionLabel)

        val positionAmountRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val positionAmountLabel = AppCompatTextView(AnkoInternals.getContext(positionRow))
        layoutNode(positionAmountLabel).setEnabled(true)
        positionAmountLabel.applyStyleRule(positionAmountRule)
        positionAmountLabel.isHorizontalScrollBarEnabled = false
        positionAmountLabel.isVerticalScrollBarEnabled = false
        positionAmountLabel.applyClasses("text-xs flex-grow flex-basis-0 text-align-right")
        positionAmountLabel.applyAutoResize(true)
        cellModel.positionAmountAttributed(positionAmountLabel.context)
            .subscribe(RxTextView.text(positionAmountLabel)).addTo(disposable)
        AnkoInternals.addView(positionRow, positionAmountLabel)
        AnkoInternals.addView(card, positionRow)

        //price
        val priceRow = FlexRowView(AnkoInternals.getContext(card))
        layoutNode(priceRow).setEnabled(true)
        priceRow.applyStyleRule(null)
        // items-center centres the caption, date and price value vertically. This matters because
        // the date uses the smaller text-3xs size.
        priceRow.applyClasses("items-center")
        val currentPriceLabelText = priceRow.context.getString(R.string.asset_holding_foreign_investment_current_price)
        val currentPriceLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
        layoutNode(currentPriceLabel).setEnabled(true)
        currentPriceLabel.applyStyleRule(currentPriceLabelRule)
        currentPriceLabel.isHorizontalScrollBarEnabled = false
        currentPriceLabel.isVerticalScrollBarEnabled = false
        currentPriceLabel.text = currentPriceLabelText
        currentPriceLabel.applyClasses("text-2xs text-dark-gray mr-xs")
        AnkoInternals.addView(priceRow, currentPriceLabel)

        val currentPriceDateRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceDateLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
        layoutNode(currentPriceDateLabel).setEnabled(true)
        currentPriceDateLabel.applyStyleRule(currentPriceDateRule)
        currentPriceDateLabel.isHorizontalScrollBarEnabled = false
        currentPriceDateLabel.isVerticalScrollBarEnabled = false
        // Has no grow class, so the date takes only its own width right after the caption, and the
        // price value fills the rest of the row.
        currentPriceDateLabel.applyClasses("text-3xs text-dark-gray")
        cellModel.currentPriceDate(currentPriceDateLabel.context)
            .subscribe(RxTextView.text(currentPriceDateLabel)).addTo(disposable)
        AnkoInternals.addView(priceRow, currentPriceDateLabel)

        val currentPriceRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val currentPriceValueLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
        layoutNode(currentPriceValueLabel).setEnabled(true)
        currentPriceValueLabel.applyStyleRule(currentPriceRule)
        currentPriceValueLabel.isHorizontalScrollBarEnabled = false
        currentPriceValueLabel.isVerticalScrollBarEnabled = false
        currentPriceValueLabel.applyClasses("text-xs flex-grow flex-basis-0 text-align-right")
        currentPriceValueLabel.applyAutoResize(true)
        cellModel.currentPriceWithLabel(currentPriceValueLabel.context)
            .subscribe(RxTextView.text(currentPriceValueLabel)).addTo(disposable)
        AnkoInternals.addView(priceRow, currentPriceValueLabel)
        AnkoInternals.addView(card, priceRow)

        //exchangeRate
        val exchangeRateRow = FlexRowView(AnkoInternals.getContext(card))
        layoutNode(exchangeRateRow).setEnabled(true)
        exchangeRateRow.applyStyleRule(null)
        val exchangeRateText = exchangeRateRow.context.getString(R.string.asset_holding_foreign_investment_exchange_rate)
        val exchangeRateLabelRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val exchangeRateLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRateRow))
        layoutNode(exchangeRateLabel).setEnabled(true)
        exchangeRateLabel.applyStyleRule(exchangeRateLabelRule)
        exchangeRateLabel.isHorizontalScrollBarEnabled = false
        exchangeRateLabel.isVerticalScrollBarEnabled = false
        exchangeRateLabel.text = exchangeRateText
        exchangeRateLabel.applyClasses("text-2xs text-dark-gray mr-xs")
        AnkoInternals.addView(exchangeRateRow, exchangeRateLabel)

        val exchangeRateValueRule = mergeRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val exchangeRateValueLabel = AppCompatTextView(AnkoInternals.getContext(exchangeRateRow))
        layoutNode(exchangeRateValueLabel).setEnabled(true)
        exchangeRateValueLabel.applyStyleRule(exchangeRateValueRule)
        exchangeRateValueLabel.isHorizontalScrollBarEnabled = false
        exchangeRateValueLabel.isVerticalScrollBarEnabled = false
        exchangeRateValueLabel.applyClasses("text-xs flex-grow flex-basis-0 text-align-right")
        exchangeRateValueLabel.applyAutoResize(true)
        cellModel.exchangeRateWithLabel(exchangeRateValueLabel.context)
            .subscribe(RxTextView.text(exchangeRateValueLabel)).addTo(disposable)
        AnkoInternals.addView(exchangeRateRow, exchangeRateValueLabel)
        AnkoInternals.addView(card, exchangeRateRow)

        // The listener is set on the inner card, not the whole cell, so the frame's margin area
        // does not respond to taps. The event name is a plain string key, and whatever receives
        // the event must match it exactly.
        card.setExclusiveOnClick {
            notifyCellEvent("ForeignInvestmentHoldingOpenOlsPage")
        }
        // The inner card is added to the manager only after all its rows and its click handler are
        // set. The manager is the outer card passed in from createContentView.
        AnkoInternals.addView(manager, card)
    }
}
