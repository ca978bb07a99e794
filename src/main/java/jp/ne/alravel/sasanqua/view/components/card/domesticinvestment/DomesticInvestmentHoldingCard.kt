/*
 * Builds, through ViewManager extension functions, a holding card: a container with an upper area
 * for the name, deposit type, current value and profit/loss, and a lower area with two rows of
 * label/value columns. Every changing text is bound by subscribing a stream derived from the
 * single cardModel observable to a TextView. Each of those subscriptions is added to the caller's
 * CompositeDisposable, so clearing or disposing it is what stops the updates. Each builder creates
 * its container, fills it with children, then adds it to its receiver last, so the entry point
 * runs the upper then the lower builder against the card before attaching it.
 */
package jp.ne.alravel.sasanqua.view.components.card.domesticinvestment

import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.averageAcquisitionCost
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.averageAcquisitionPrice
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.currentPrice
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.currentPriceLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.currentValue
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.depositType
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.name
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.nameHeight
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.nameNumLines
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.positionAmountAttributed
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.positionAmountLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.profitLoss
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Builds the whole card, and dispose receives every subscription made for it. showName only
 * decides whether the card gets outer margins and the card background. displayHeader is passed to
 * the upper area and picks between a plain name label and one whose height and line count follow
 * the model. init runs on the filled card just before it is attached to this receiver.
 */
fun ViewManager.layoutDomesticInvestmentCardHolding(
        cardModel: Observable<RxOptional<InvestmentHoldingCellModel>>,
        showName: Boolean = true,
        displayHeader: Boolean = false,
        dispose: CompositeDisposable,
        init: (ViewGroup.() -> Unit)? = null,
        clicked: (() -> Unit)? = null) {
    // Card container
    val card = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(card).setEnabled(true)
    // Casting null to StyleRule? selects that overload of mergeStyle; the same call recurs on
    // every container below.
    card.mergeStyle(null as StyleRule?)
    if (showName) {
        card.applyClasses("mx-md my-xs")
        card.mergeStyle {
            apply(ViewStyle.cardBackground(), card.context)
        }
    }
    clicked?.invoke()

    // The upper area is added to the card first, so it sits above the lower area.
    card.layoutUpperArea(displayHeader, cardModel, dispose)
    card.layoutLowerArea(cardModel, dispose)

    // Running init here lets the caller adjust the card with all children already present, before
    // it joins the parent.
    init?.invoke(card)
    ViewBuilder.addView(this, card)
}

/**
 * Stacks the name, the deposit type, the current value row and the profit/loss row, in that order,
 * inside upperArea, then adds upperArea to the card.
 */
private fun ViewManager.layoutUpperArea(
        displayHeader: Boolean,
        cardModel: Observable<RxOptional<InvestmentHoldingCellModel>>,
        dispose: CompositeDisposable) {
    val upperArea = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(upperArea).setEnabled(true)
    upperArea.mergeStyle(null as StyleRule?)
    upperArea.applyClasses("px-md pt-md")

    // Both branches build the same bold, flex-grow name label bound to cardModel.name; only the
    // else branch also binds nameHeight, converted from dp, and nameNumLines.
    if (displayHeader) {
        val nameStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(upperArea))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.mergeStyle(nameStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyClasses("flex-grow text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        cardModel.name.subscribe(RxTextView.text(nameLabel)).addTo(dispose)
        ViewBuilder.addView(upperArea, nameLabel)
    } else {
        val nameStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(upperArea))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.mergeStyle(nameStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // The name label's height and line count follow the model
        cardModel.nameHeight
                .map { attr -> styleOf { height = nameLabel.context.dp(attr) } }
                .subscribe(nameLabel::mergeStyle)
                .addTo(dispose)
        cardModel.nameNumLines.subscribe { nameLabel.maxLines = it }.addTo(dispose)
        nameLabel.applyClasses("flex-grow text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        cardModel.name.subscribe(RxTextView.text(nameLabel)).addTo(dispose)
        ViewBuilder.addView(upperArea, nameLabel)
    }

    val depositTypeStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
    val depositTypeLabel = AppCompatTextView(ViewBuilder.getContext(upperArea))
    ViewStyler.of(depositTypeLabel).setEnabled(true)
    depositTypeLabel.mergeStyle(depositTypeStyle)
    depositTypeLabel.isHorizontalScrollBarEnabled = false
    depositTypeLabel.isVerticalScrollBarEnabled = false
    depositTypeLabel.applyClasses("text-2xs text-dark-gray")
    depositTypeLabel.applyAutoResize(true)
    // Unlike name, depositType is given the label's context, and each emission replaces the label
    // text.
    cardModel.depositType(depositTypeLabel.context).subscribe(RxTextView.text(depositTypeLabel)).addTo(dispose)
    ViewBuilder.addView(upperArea, depositTypeLabel)

    // Row laying out the title, the amount and the yen unit side by side.
    val currentValueRow = FlexRowView(ViewBuilder.getContext(upperArea))
    ViewStyler.of(currentValueRow).setEnabled(true)
    currentValueRow.mergeStyle(null as StyleRule?)
    currentValueRow.applyClasses("mt-2xs")

    val currentValueTitle = currentValueRow.context.getString(R.string.asset_holding_investment_current_value)
    val currentValueTitleStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
    val currentValueTitleLabel = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
    ViewStyler.of(currentValueTitleLabel).setEnabled(true)
    currentValueTitleLabel.mergeStyle(currentValueTitleStyle)
    currentValueTitleLabel.isHorizontalScrollBarEnabled = false
    currentValueTitleLabel.isVerticalScrollBarEnabled = false
    currentValueTitleLabel.text = currentValueTitle
    currentValueTitleLabel.applyClasses("text-2xs mb-2xs text-dark-gray")
    // Bottom gravity with mb-2xs aligns the small title to the bottom of the row, next to the
    // larger text-md amount.
    currentValueTitleLabel.mergeStyle { gravity = Gravity.BOTTOM }
    ViewBuilder.addView(currentValueRow, currentValueTitleLabel)

    val currentValueNumberStyle = LabelStyle.numberText.withRules(null)
    val currentValueStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, currentValueNumberStyle)
    val currentValueLabel = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
    ViewStyler.of(currentValueLabel).setEnabled(true)
    currentValueLabel.mergeStyle(currentValueStyle)
    currentValueLabel.isHorizontalScrollBarEnabled = false
    currentValueLabel.isVerticalScrollBarEnabled = false
    // flex-grow and flex-shrink let the amount take the spare width, or give some up on a narrow
    // row, so the yen unit stays beside it.
    currentValueLabel.applyClasses("text-md mr-3xs flex-grow flex-shrink")
    currentValueLabel.applyAutoResize(true)
    cardModel.currentValue.subscribe(RxTextView.text(currentValueLabel)).addTo(dispose)
    ViewBuilder.addView(currentValueRow, currentValueLabel)

    val yenUnit = currentValueRow.context.getString(R.string.unit_yen)
    val yenStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
    val yenLabel = AppCompatTextView(ViewBuilder.getContext(currentValueRow))
    ViewStyler.of(yenLabel).setEnabled(true)
    yenLabel.mergeStyle(yenStyle)
    yenLabel.isHorizontalScrollBarEnabled = false
    yenLabel.isVerticalScrollBarEnabled = false
    yenLabel.text = yenUnit
    yenLabel.applyClasses("text-2xs")
    // Bottom gravity with a 4dp bottom margin places the unit slightly above the row's bottom
    // edge.
    yenLabel.mergeStyle {
        gravity = Gravity.BOTTOM
        bottomMargin = yenLabel.context.dp(4)
    }
    ViewBuilder.addView(currentValueRow, yenLabel)
    ViewBuilder.addView(upperArea, currentValueRow)

    val profitLossRow = FlexRowView(ViewBuilder.getContext(upperArea))
    ViewStyler.of(profitLossRow).setEnabled(true)
    profitLossRow.mergeStyle(null as StyleRule?)
    // A -4dp top margin pulls the profit/loss row 4dp up, closer to the current value row.
    profitLossRow.mergeStyle { topMargin = profitLossRow.context.dp(-4) }

    val profitLossTitle = profitLossRow.context.getString(R.string.asset_holding_investment_profitLoss)
    val profitLossTitleStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
    val profitLossTitleLabel = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
    ViewStyler.of(profitLossTitleLabel).setEnabled(true)
    profitLossTitleLabel.mergeStyle(profitLossTitleStyle)
    profitLossTitleLabel.isHorizontalScrollBarEnabled = false
    profitLossTitleLabel.isVerticalScrollBarEnabled = false
    profitLossTitleLabel.text = profitLossTitle
    profitLossTitleLabel.applyClasses("text-2xs text-dark-gray")
    ViewBuilder.addView(profitLossRow, profitLossTitleLabel)

    // This value puts LabelStyle.number in the font slot where the other labels use defaultFont.
    val valueStyle = combineRules(LabelStyle.defaultText, LabelStyle.number, LabelStyle.defaultColor, null)
    val valueLabel = AppCompatTextView(ViewBuilder.getContext(profitLossRow))
    ViewStyler.of(valueLabel).setEnabled(true)
    valueLabel.mergeStyle(valueStyle)
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    // flex-grow with flex-basis-0 gives the value all the width left after the title, and right
    // alignment pushes its text to the row's right end.
    valueLabel.applyClasses("text-xs flex-grow flex-basis-0 text-align-right")
    valueLabel.applyAutoResize(true)
    // profitLoss is given the label's context, and each emission replaces the label text.
    cardModel.profitLoss(valueLabel.context).subscribe(RxTextView.text(valueLabel)).addTo(dispose)
    ViewBuilder.addView(profitLossRow, valueLabel)
    ViewBuilder.addView(upperArea, profitLossRow)

    // upperArea joins the card only after every child has been added.
    ViewBuilder.addView(this, upperArea)
}

/**
 * Builds two rows, each with two label/value columns split by a 14dp spacer: positionAmount and
 * acquisition cost first, then acquisition price and currentPrice.
 */
private fun ViewManager.layoutLowerArea(
        cardModel: Observable<RxOptional<InvestmentHoldingCellModel>>,
        dispose: CompositeDisposable
) {
    val lowerArea = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(lowerArea).setEnabled(true)
    lowerArea.mergeStyle(null as StyleRule?)
    lowerArea.applyClasses("px-md pt-2xs pb-md")

    val firstRow = FlexRowView(ViewBuilder.getContext(lowerArea))
    ViewStyler.of(firstRow).setEnabled(true)
    firstRow.mergeStyle(null as StyleRule?)
    firstRow.applyClasses("flex-grow mt-xs")
    // Here the label is itself a stream from the model, while the second column's label is a fixed
    // string resource.
    firstRow.layoutLabelValue(
            label = cardModel.positionAmountLabel(firstRow.context),
            value = cardModel.positionAmountAttributed(firstRow.context),
            dispose = dispose
    )
    // Horizontal gap between the two label/value columns
    val firstSpacer = LgView(ViewBuilder.getContext(firstRow))
    ViewStyler.of(firstSpacer).setEnabled(true)
    firstSpacer.mergeStyle(null as StyleRule?)
    // The fixed 14dp width is the only horizontal gap between the two columns, since the column
    // classes set no horizontal margin.
    firstSpacer.setWidth(firstSpacer.context.dp(14))
    ViewBuilder.addView(firstRow, firstSpacer)
    // createStringSubject turns the fixed resource string into an Observable so it fits
    // layoutLabelValue's label parameter.
    firstRow.layoutLabelValue(
            label = firstRow.context.getString(R.string.asset_holding_investment_acquisition_cost).createStringSubject(),
            value = cardModel.averageAcquisitionCost(firstRow.context),
            dispose = dispose
    )
    ViewBuilder.addView(lowerArea, firstRow)

    // Same structure as the first row, but the fixed-string label sits in the first column and the
    // model-driven label in the second.
    val secondRow = FlexRowView(ViewBuilder.getContext(lowerArea))
    ViewStyler.of(secondRow).setEnabled(true)
    secondRow.mergeStyle(null as StyleRule?)
    secondRow.applyClasses("flex-grow mt-xs")
    secondRow.layoutLabelValue(
            label = secondRow.context.getString(R.string.asset_holding_investment_acquisition_price).createStringSubject(),
            value = cardModel.averageAcquisitionPrice(secondRow.context),
            dispose = dispose
    )
    val secondSpacer = LgView(ViewBuilder.getContext(secondRow))
    ViewStyler.of(secondSpacer).setEnabled(true)
    secondSpacer.mergeStyle(null as StyleRule?)
    secondSpacer.setWidth(secondSpacer.context.dp(14))
    ViewBuilder.addView(secondRow, secondSpacer)
    secondRow.layoutLabelValue(
            label = cardModel.currentPriceLabel(secondRow.context),
            value = cardModel.currentPrice(secondRow.context),
            dispose = dispose
    )
    ViewBuilder.addView(lowerArea, secondRow)

    ViewBuilder.addView(this, lowerArea)
}

/**
 * Adds one column: a small dark-gray label above a number-styled value, with a 0.5 bottom border.
 * Both texts are set on each emission of their streams. The value is a SpannableStringBuilder, so
 * spans built for it are kept when the TextView shows it.
 */
private fun ViewManager.layoutLabelValue(label: Observable<String>, value: Observable<SpannableStringBuilder>, dispose: CompositeDisposable) {
    val column = ColumnView(ViewBuilder.getContext(this))
    ViewStyler.of(column).setEnabled(true)
    column.mergeStyle(null as StyleRule?)
    column.applyClasses("pb-2xs border-b-0.5 border-light")

    val labelStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, null)
    val labelView = AppCompatTextView(ViewBuilder.getContext(column))
    ViewStyler.of(labelView).setEnabled(true)
    labelView.mergeStyle(labelStyle)
    labelView.isHorizontalScrollBarEnabled = false
    labelView.isVerticalScrollBarEnabled = false
    labelView.applyClasses("text-2xs text-dark-gray")
    labelView.applyAutoResize(true)
    label.subscribe(RxTextView.text(labelView)).addTo(dispose)
    ViewBuilder.addView(column, labelView)

    // numberText.withRules(null) fills the fourth slot of combineRules, so the value gets the
    // default text, font and color plus the number styling.
    val numberStyle = LabelStyle.numberText.withRules(null)
    val valueStyle = combineRules(LabelStyle.defaultText, LabelStyle.defaultFont, LabelStyle.defaultColor, numberStyle)
    val valueView = AppCompatTextView(ViewBuilder.getContext(column))
    ViewStyler.of(valueView).setEnabled(true)
    valueView.mergeStyle(valueStyle)
    valueView.isHorizontalScrollBarEnabled = false
    valueView.isVerticalScrollBarEnabled = false
    valueView.applyClasses("text-xs")
    valueView.applyAutoResize(true)
    value.subscribe(RxTextView.text(valueView)).addTo(dispose)
    ViewBuilder.addView(column, valueView)

    // The column joins the row only after both its texts are bound.
    ViewBuilder.addView(this, column)
}
