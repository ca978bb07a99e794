/*
 * Builds a foreign-stock holding card as a view tree. An outer LgView carries the card background
 * and margins. It wraps a padded LgView that stacks a name label, a detail row, and then rows for
 * value with a yen unit, profit/loss, amount, price with its date, and exchange rate. Each of the
 * two public overloads creates the outer card, hands it to the private layoutCard overload with
 * the same model type, and then adds the card to the receiver. The ForeignStockCardItem path sets
 * each text once, while the Observable path subscribes each label to a stream from the cell model
 * and registers every subscription in the caller's CompositeDisposable.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignstock

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.currentPriceDate
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.currentPriceWithLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.currentValue
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.detailInformation
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.exchangeRateWithLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.name
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.nameHeight
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.nameNumLines
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.positionAmountAttributed
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.positionAmountLabel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.profitLoss
import jp.ne.alravel.sasanqua.view.style.cardBackground
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Static variant: every label text is read from cardModel once while the card is built, so later
 * changes to the item are not shown until the card is rebuilt. isHome defaults to false, which
 * gives the name label a fixed height and line limit. A null onClick leaves the card with no click
 * listener.
 */
fun ViewManager.layoutForeignCardHolding(cardModel: ForeignStockCardItem, isHome: Boolean = false, onClick: (() -> Unit)? = null) {
    val card = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(card).setEnabled(true)
    // The cast selects the StyleRule? overload of mergeStyle rather than the block overload. The
    // same call starts every container built in this file, before its class-based styles are
    // applied.
    card.mergeStyle(null as StyleRule?)
    card.applyStyleClasses("mx-md my-xs")
    // The card background rule is merged into the outer view after its margin classes. The outer
    // view therefore owns the card look, while the inner content only adds padding.
    card.mergeStyle {
        val rule = cardBackground(ViewStyle)
        applyRule(rule, card.context)
    }
    // Children are laid out into the card before the card itself is added to the receiver, so the
    // whole subtree is complete when it is attached.
    card.layoutCard(cardModel, isHome, onClick)
    ViewBuilder.addView(this, card)
}

/**
 * Static body of the card. Each row is a FlexRowView with a gray title on the left and a value on
 * the right. Each label is built, styled, filled and added to its row, and a row is added to
 * content only after its children. Content therefore receives rows in on-screen order: name,
 * detail, value, profit/loss, amount, price, rate.
 */
private fun ViewManager.layoutCard(cardModel: ForeignStockCardItem, isHome: Boolean, onClick: (() -> Unit)?) {
    val content = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(content).setEnabled(true)
    content.mergeStyle(null as StyleRule?)
    content.applyStyleClasses("px-md pt-md pb-xs")
    // Both branches build the same bold, auto-resized name label. Only the non-home branch then
    // caps it with the model's nameHeight, passed through dip, and nameNumLines, so on the home
    // screen the name keeps its natural height.
    if (isHome) {
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(nameLabel).setEnabled(true)
        // Every plain label starts from the same base rule (fontNormal, size5, defaultText), and
        // the class string applied after it sets size, weight and color for the label's role.
        nameLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = cardModel.name
        nameLabel.applyStyleClasses("text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        ViewBuilder.addView(content, nameLabel)
    } else {
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.text = cardModel.name
        nameLabel.applyStyleClasses("text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        // Height and maxLines are set after the text is assigned. For example, a nameNumLines of 2
        // limits a longer name to two lines inside a box nameHeight dip tall.
        nameLabel.mergeStyle {
            height = DimensionUtils.dip(nameLabel.context, cardModel.nameHeight)
            nameLabel.maxLines = cardModel.nameNumLines
        }
        ViewBuilder.addView(content, nameLabel)
    }

    // The detail row holds a single label. flex-grow with flex-basis-0 lets that label take the
    // row's free width, and mr-2xs keeps a small gap on its right.
    val detailRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(detailRow).setEnabled(true)
    detailRow.mergeStyle(null as StyleRule?)
    val detailLabel = AppCompatTextView(ViewBuilder.getContext(detailRow))
    ViewStyler.of(detailLabel).setEnabled(true)
    detailLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    detailLabel.isHorizontalScrollBarEnabled = false
    detailLabel.isVerticalScrollBarEnabled = false
    detailLabel.text = cardModel.detailInformation
    detailLabel.applyStyleClasses("text-2xs text-dark-gray mr-2xs flex-grow flex-basis-0")
    detailLabel.applyAutoResize(true)
    ViewBuilder.addView(detailRow, detailLabel)
    ViewBuilder.addView(content, detailRow)

    // 評価額
    val valueRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(valueRow).setEnabled(true)
    valueRow.mergeStyle(null as StyleRule?)
    valueRow.applyStyleClasses("mt-3xs")

    val valueTitleLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
    ViewStyler.of(valueTitleLabel).setEnabled(true)
    valueTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    valueTitleLabel.isHorizontalScrollBarEnabled = false
    valueTitleLabel.isVerticalScrollBarEnabled = false
    // Row titles come from string resources looked up on the row's context, while the values
    // beside them come from the model.
    valueTitleLabel.text = valueRow.context.getString(R.string.asset_holding_foreign_stock_current_value)
    valueTitleLabel.applyStyleClasses("text-2xs mb-2xs text-dark-gray")
    // BOTTOM gravity here and on the yen label lines the small title and unit text up toward the
    // bottom of the larger text-md value between them.
    valueTitleLabel.mergeStyle {
        gravity = Gravity.BOTTOM
    }
    ViewBuilder.addView(valueRow, valueTitleLabel)

    val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
    ViewStyler.of(valueLabel).setEnabled(true)
    // Only the value label combines numberText into the fourth slot of combineRules. The other
    // number labels instead put LabelStyle.number in the first slot.
    valueLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.combine(null)))
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    // flex-grow plus flex-shrink lets the value take free width but also give way when the number
    // is long, so the yen unit after it can stay in the row.
    valueLabel.applyStyleClasses("text-md mr-3xs flex-grow flex-shrink")
    valueLabel.applyAutoResize(true)
    valueLabel.text = cardModel.currentValue
    ViewBuilder.addView(valueRow, valueLabel)

    val yenLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
    ViewStyler.of(yenLabel).setEnabled(true)
    yenLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    yenLabel.isHorizontalScrollBarEnabled = false
    yenLabel.isVerticalScrollBarEnabled = false
    yenLabel.text = valueRow.context.getString(R.string.unit_yen)
    yenLabel.applyStyleClasses("text-2xs")
    // The unit is lifted 4 dip off the row bottom on top of its BOTTOM gravity, which raises it
    // relative to the bottom-aligned value title.
    yenLabel.mergeStyle {
        gravity = Gravity.BOTTOM
        marginBottom = DimensionUtils.dip(yenLabel.context, 4)
    }
    ViewBuilder.addView(valueRow, yenLabel)
    ViewBuilder.addView(content, valueRow)

    // 含み損益
    val profitRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(profitRow).setEnabled(true)
    profitRow.mergeStyle(null as StyleRule?)
    // A negative top margin of 4 dip pulls this row up into the space under the value row,
    // overlapping it by that amount. If the value row's text size or margins change, this offset
    // may need to change too.
    profitRow.mergeStyle {
        topMargin = DimensionUtils.dip(profitRow.context, -4)
    }

    val profitTitleLabel = AppCompatTextView(ViewBuilder.getContext(profitRow))
    ViewStyler.of(profitTitleLabel).setEnabled(true)
    profitTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    profitTitleLabel.isHorizontalScrollBarEnabled = false
    profitTitleLabel.isVerticalScrollBarEnabled = false
    profitTitleLabel.text = profitRow.context.getString(R.string.asset_holding_foreign_stock_profitLoss)
    profitTitleLabel.applyStyleClasses("text-2xs text-dark-gray")
    ViewBuilder.addView(profitRow, profitTitleLabel)

    val profitLabel = AppCompatTextView(ViewBuilder.getContext(profitRow))
    ViewStyler.of(profitLabel).setEnabled(true)
    profitLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    profitLabel.isHorizontalScrollBarEnabled = false
    profitLabel.isVerticalScrollBarEnabled = false
    profitLabel.text = cardModel.profitLoss
    // flex-grow with flex-basis-0 and text-align-right push the number to the row's right edge
    // whatever the title's width. The amount, price and rate values below use the same pattern.
    profitLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    profitLabel.applyAutoResize(true)
    ViewBuilder.addView(profitRow, profitLabel)
    ViewBuilder.addView(content, profitRow)

    // 数量
    val amountRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(amountRow).setEnabled(true)
    amountRow.mergeStyle(null as StyleRule?)
    amountRow.applyStyleClasses("mt-xs")

    val amountTitleLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
    ViewStyler.of(amountTitleLabel).setEnabled(true)
    amountTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    amountTitleLabel.isHorizontalScrollBarEnabled = false
    amountTitleLabel.isVerticalScrollBarEnabled = false
    // Unlike the other row titles, the amount title text comes from the model rather than from a
    // string resource.
    amountTitleLabel.text = cardModel.positionAmountLabel
    amountTitleLabel.applyStyleClasses("text-2xs text-dark-gray")
    ViewBuilder.addView(amountRow, amountTitleLabel)

    val amountLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
    ViewStyler.of(amountLabel).setEnabled(true)
    amountLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    amountLabel.isHorizontalScrollBarEnabled = false
    amountLabel.isVerticalScrollBarEnabled = false
    amountLabel.text = cardModel.positionAmountAttributed
    amountLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    amountLabel.applyAutoResize(true)
    ViewBuilder.addView(amountRow, amountLabel)
    ViewBuilder.addView(content, amountRow)

    // 現在値
    val priceRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(priceRow).setEnabled(true)
    priceRow.mergeStyle(null as StyleRule?)
    // items-center vertically centers the title, the smaller text-3xs date and the price value,
    // which use three different text sizes.
    priceRow.applyStyleClasses("items-center")

    val priceTitleLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(priceTitleLabel).setEnabled(true)
    priceTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    priceTitleLabel.isHorizontalScrollBarEnabled = false
    priceTitleLabel.isVerticalScrollBarEnabled = false
    priceTitleLabel.text = priceRow.context.getString(R.string.asset_holding_foreign_stock_current_price)
    priceTitleLabel.applyStyleClasses("text-2xs text-dark-gray mr-xs")
    ViewBuilder.addView(priceRow, priceTitleLabel)

    val priceDateLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(priceDateLabel).setEnabled(true)
    priceDateLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    priceDateLabel.isHorizontalScrollBarEnabled = false
    priceDateLabel.isVerticalScrollBarEnabled = false
    // The date sits between the price title and the price, just after the title's mr-xs margin,
    // and is not right-aligned like the value.
    priceDateLabel.text = cardModel.currentPriceDate
    priceDateLabel.applyStyleClasses("text-3xs text-dark-gray")
    ViewBuilder.addView(priceRow, priceDateLabel)

    val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(priceLabel).setEnabled(true)
    priceLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    priceLabel.isHorizontalScrollBarEnabled = false
    priceLabel.isVerticalScrollBarEnabled = false
    // The price and exchange rate are shown exactly as the model provides them. No unit label is
    // added here, unlike the value row with its yen label.
    priceLabel.text = cardModel.currentPriceWithLabel
    priceLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    priceLabel.applyAutoResize(true)
    ViewBuilder.addView(priceRow, priceLabel)
    ViewBuilder.addView(content, priceRow)

    //為替
    val rateRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(rateRow).setEnabled(true)
    rateRow.mergeStyle(null as StyleRule?)

    val rateTitleLabel = AppCompatTextView(ViewBuilder.getContext(rateRow))
    ViewStyler.of(rateTitleLabel).setEnabled(true)
    rateTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    rateTitleLabel.isHorizontalScrollBarEnabled = false
    rateTitleLabel.isVerticalScrollBarEnabled = false
    rateTitleLabel.text = rateRow.context.getString(R.string.asset_holding_foreign_stock_exchange_rate)
    rateTitleLabel.applyStyleClasses("text-2xs text-dark-gray mr-xs")
    ViewBuilder.addView(rateRow, rateTitleLabel)

    val rateLabel = AppCompatTextView(ViewBuilder.getContext(rateRow))
    ViewStyler.of(rateLabel).setEnabled(true)
    rateLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    rateLabel.isHorizontalScrollBarEnabled = false
    rateLabel.isVerticalScrollBarEnabled = false
    rateLabel.text = cardModel.exchangeRateWithLabel
    rateLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    rateLabel.applyAutoResize(true)
    ViewBuilder.addView(rateRow, rateLabel)
    ViewBuilder.addView(content, rateRow)

    // When onClick is null, no listener is set at all. Otherwise the listener goes on the inner
    // content view rather than on the outer card.
    if (onClick != null) {
        content.setExclusiveOnClick { onClick() }
    }
    // The receiver here is the outer card created by layoutForeignCardHolding, so content becomes
    // the card's only child.
    ViewBuilder.addView(this, content)
}

/**
 * Reactive variant: label texts, and the name's height and line limit, follow streams derived from
 * cellModel. Each subscription is added to disposable, which the caller owns; disposing it stops
 * all updates. If the CompositeDisposable was already disposed, each subscription is disposed as
 * soon as it is added. The streams must deliver on the main thread, because the consumers set view
 * properties directly.
 */
fun ViewManager.layoutForeignCardHolding(cellModel: Observable<RxOptional<ForeignStockHoldingCellModel>>, isHome: Boolean = false, disposable: CompositeDisposable, onClick: (() -> Unit)? = null) {
    val card = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(card).setEnabled(true)
    card.mergeStyle(null as StyleRule?)
    card.applyStyleClasses("mx-md my-xs")
    card.mergeStyle {
        val rule = cardBackground(ViewStyle)
        applyRule(rule, card.context)
    }
    // The outer card is set up exactly as in the static overload. Only the inner layoutCard
    // overload differs, and the Observable parameter type is what selects it.
    card.layoutCard(cellModel, isHome, disposable, onClick)
    ViewBuilder.addView(this, card)
}

/**
 * Builds the same tree as the static layoutCard: fixed titles are set directly and model values
 * are bound by subscription. Each subscribe runs before its label is added to its row, so a stream
 * that emits on subscribe fills the label before it is attached. A stream that has not yet emitted
 * leaves its label empty until it does.
 */
private fun ViewManager.layoutCard(cellModel: Observable<RxOptional<ForeignStockHoldingCellModel>>, isHome: Boolean, disposable: CompositeDisposable, onClick: (() -> Unit)?) {
    val content = LgView(ViewBuilder.getContext(this))
    ViewStyler.of(content).setEnabled(true)
    content.mergeStyle(null as StyleRule?)
    content.applyStyleClasses("px-md pt-md pb-xs")
    if (isHome) {
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyStyleClasses("text-xs font-text-bold")
        nameLabel.applyAutoResize(true)
        // The name is bound through textWithLayout rather than RxTextView.text, as is the amount
        // title below. All other values use RxTextView.text.
        cellModel.name().subscribe(nameLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(content, nameLabel)
    } else {
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(nameLabel).setEnabled(true)
        nameLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.applyStyleClasses("text-xs font-text-bold")
        nameLabel.applyAutoResize(true)

        //style
        cellModel.nameHeight().map { attr ->
            styleOf { height = DimensionUtils.dip(nameLabel.context, attr) }
        }.subscribe(nameLabel::mergeStyle).addTo(disposable)
        // Every nameHeight emission becomes a height style that is merged into the label, and
        // every nameNumLines emission replaces maxLines, so later values override earlier ones.
        // Both bindings are made before the name binding, so values a stream already holds are
        // applied before the first text arrives.
        cellModel.nameNumLines().subscribe { nameLabel.maxLines = it }.addTo(disposable)

        cellModel.name().subscribe(nameLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(content, nameLabel)
    }

    val detailRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(detailRow).setEnabled(true)
    detailRow.mergeStyle(null as StyleRule?)
    val detailLabel = AppCompatTextView(ViewBuilder.getContext(detailRow))
    ViewStyler.of(detailLabel).setEnabled(true)
    detailLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    detailLabel.isHorizontalScrollBarEnabled = false
    detailLabel.isVerticalScrollBarEnabled = false
    detailLabel.applyStyleClasses("text-2xs text-dark-gray mr-2xs flex-grow flex-basis-0")
    detailLabel.applyAutoResize(true)
    // The model fields other than name, nameHeight and nameNumLines are read through functions
    // that take a Context, and the label being bound supplies it.
    cellModel.detailInformation(detailLabel.context).subscribe(RxTextView.text(detailLabel)).addTo(disposable)
    ViewBuilder.addView(detailRow, detailLabel)
    ViewBuilder.addView(content, detailRow)

    // 評価額
    val valueRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(valueRow).setEnabled(true)
    valueRow.mergeStyle(null as StyleRule?)
    valueRow.applyStyleClasses("mt-3xs")

    val valueTitleLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
    ViewStyler.of(valueTitleLabel).setEnabled(true)
    valueTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    valueTitleLabel.isHorizontalScrollBarEnabled = false
    valueTitleLabel.isVerticalScrollBarEnabled = false
    valueTitleLabel.text = valueRow.context.getString(R.string.asset_holding_foreign_stock_current_value)
    valueTitleLabel.applyStyleClasses("text-2xs mb-2xs text-dark-gray")
    valueTitleLabel.mergeStyle {
        gravity = Gravity.BOTTOM
    }
    ViewBuilder.addView(valueRow, valueTitleLabel)

    val valueLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
    ViewStyler.of(valueLabel).setEnabled(true)
    valueLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, LabelStyle.numberText.combine(null)))
    valueLabel.isHorizontalScrollBarEnabled = false
    valueLabel.isVerticalScrollBarEnabled = false
    valueLabel.applyStyleClasses("text-md mr-3xs flex-grow flex-shrink")
    valueLabel.applyAutoResize(true)
    // The current value is bound from the model, while the yen unit beside it is a fixed resource
    // string. The unit therefore shows even before the value stream emits.
    cellModel.currentValue().subscribe(RxTextView.text(valueLabel)).addTo(disposable)
    ViewBuilder.addView(valueRow, valueLabel)

    val yenLabel = AppCompatTextView(ViewBuilder.getContext(valueRow))
    ViewStyler.of(yenLabel).setEnabled(true)
    yenLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    yenLabel.isHorizontalScrollBarEnabled = false
    yenLabel.isVerticalScrollBarEnabled = false
    yenLabel.text = valueRow.context.getString(R.string.unit_yen)
    yenLabel.applyStyleClasses("text-2xs")
    yenLabel.mergeStyle {
        gravity = Gravity.BOTTOM
        marginBottom = DimensionUtils.dip(yenLabel.context, 4)
    }
    ViewBuilder.addView(valueRow, yenLabel)
    ViewBuilder.addView(content, valueRow)

    // 含み損益
    val profitRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(profitRow).setEnabled(true)
    profitRow.mergeStyle(null as StyleRule?)
    profitRow.mergeStyle {
        topMargin = DimensionUtils.dip(profitRow.context, -4)
    }

    val profitTitleLabel = AppCompatTextView(ViewBuilder.getContext(profitRow))
    ViewStyler.of(profitTitleLabel).setEnabled(true)
    profitTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    profitTitleLabel.isHorizontalScrollBarEnabled = false
    profitTitleLabel.isVerticalScrollBarEnabled = false
    profitTitleLabel.text = profitRow.context.getString(R.string.asset_holding_foreign_stock_profitLoss)
    profitTitleLabel.applyStyleClasses("text-2xs text-dark-gray")
    ViewBuilder.addView(profitRow, profitTitleLabel)

    val profitLabel = AppCompatTextView(ViewBuilder.getContext(profitRow))
    ViewStyler.of(profitLabel).setEnabled(true)
    profitLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    profitLabel.isHorizontalScrollBarEnabled = false
    profitLabel.isVerticalScrollBarEnabled = false
    profitLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    profitLabel.applyAutoResize(true)
    cellModel.profitLoss(profitLabel.context).subscribe(RxTextView.text(profitLabel)).addTo(disposable)
    ViewBuilder.addView(profitRow, profitLabel)
    ViewBuilder.addView(content, profitRow)

    // 数量
    val amountRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(amountRow).setEnabled(true)
    amountRow.mergeStyle(null as StyleRule?)
    amountRow.applyStyleClasses("mt-xs")

    val amountTitleLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
    ViewStyler.of(amountTitleLabel).setEnabled(true)
    amountTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    amountTitleLabel.isHorizontalScrollBarEnabled = false
    amountTitleLabel.isVerticalScrollBarEnabled = false
    amountTitleLabel.applyStyleClasses("text-2xs text-dark-gray")
    // This is the one title bound from the model. amountRow is passed to textWithLayout along with
    // the label itself, unlike the name binding, which passes nothing.
    cellModel.positionAmountLabel(amountTitleLabel.context).subscribe(amountTitleLabel.textWithLayout(amountRow)).addTo(disposable)
    ViewBuilder.addView(amountRow, amountTitleLabel)

    val amountLabel = AppCompatTextView(ViewBuilder.getContext(amountRow))
    ViewStyler.of(amountLabel).setEnabled(true)
    amountLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    amountLabel.isHorizontalScrollBarEnabled = false
    amountLabel.isVerticalScrollBarEnabled = false
    amountLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    amountLabel.applyAutoResize(true)
    cellModel.positionAmountAttributed(amountLabel.context).subscribe(RxTextView.text(amountLabel)).addTo(disposable)
    ViewBuilder.addView(amountRow, amountLabel)
    ViewBuilder.addView(content, amountRow)

    // 現在値
    val priceRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(priceRow).setEnabled(true)
    priceRow.mergeStyle(null as StyleRule?)
    priceRow.applyStyleClasses("items-center")

    val priceTitleLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(priceTitleLabel).setEnabled(true)
    priceTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    priceTitleLabel.isHorizontalScrollBarEnabled = false
    priceTitleLabel.isVerticalScrollBarEnabled = false
    priceTitleLabel.text = priceRow.context.getString(R.string.asset_holding_foreign_stock_current_price)
    priceTitleLabel.applyStyleClasses("text-2xs text-dark-gray mr-xs")
    ViewBuilder.addView(priceRow, priceTitleLabel)

    val priceDateLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(priceDateLabel).setEnabled(true)
    priceDateLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    priceDateLabel.isHorizontalScrollBarEnabled = false
    priceDateLabel.isVerticalScrollBarEnabled = false
    priceDateLabel.applyStyleClasses("text-3xs text-dark-gray")
    // The price date is bound separately from the price, so the two labels can update at different
    // times.
    cellModel.currentPriceDate(priceDateLabel.context).subscribe(RxTextView.text(priceDateLabel)).addTo(disposable)
    ViewBuilder.addView(priceRow, priceDateLabel)

    val priceLabel = AppCompatTextView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(priceLabel).setEnabled(true)
    priceLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    priceLabel.isHorizontalScrollBarEnabled = false
    priceLabel.isVerticalScrollBarEnabled = false
    priceLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    priceLabel.applyAutoResize(true)
    cellModel.currentPriceWithLabel(priceLabel.context).subscribe(RxTextView.text(priceLabel)).addTo(disposable)
    ViewBuilder.addView(priceRow, priceLabel)
    ViewBuilder.addView(content, priceRow)

    //為替
    val rateRow = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(rateRow).setEnabled(true)
    rateRow.mergeStyle(null as StyleRule?)

    val rateTitleLabel = AppCompatTextView(ViewBuilder.getContext(rateRow))
    ViewStyler.of(rateTitleLabel).setEnabled(true)
    rateTitleLabel.mergeStyle(combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null))
    rateTitleLabel.isHorizontalScrollBarEnabled = false
    rateTitleLabel.isVerticalScrollBarEnabled = false
    rateTitleLabel.text = rateRow.context.getString(R.string.asset_holding_foreign_stock_exchange_rate)
    rateTitleLabel.applyStyleClasses("text-2xs text-dark-gray mr-xs")
    ViewBuilder.addView(rateRow, rateTitleLabel)

    val rateLabel = AppCompatTextView(ViewBuilder.getContext(rateRow))
    ViewStyler.of(rateLabel).setEnabled(true)
    rateLabel.mergeStyle(combineRules(LabelStyle.number, LabelStyle.size5, LabelStyle.defaultText, null))
    rateLabel.isHorizontalScrollBarEnabled = false
    rateLabel.isVerticalScrollBarEnabled = false
    rateLabel.applyStyleClasses("text-xs flex-grow flex-basis-0 text-align-right")
    rateLabel.applyAutoResize(true)
    cellModel.exchangeRateWithLabel(rateLabel.context).subscribe(RxTextView.text(rateLabel)).addTo(disposable)
    ViewBuilder.addView(rateRow, rateLabel)
    ViewBuilder.addView(content, rateRow)

    // onClick is captured when the card is built. Replacing the caller's handler afterwards does
    // not change the listener set here.
    if (onClick != null) {
        content.setExclusiveOnClick { onClick() }
    }
    ViewBuilder.addView(this, content)
}
