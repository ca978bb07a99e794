/*
 * Builds a two-row order-modal header inside the receiving ViewManager and binds each label to one
 * stream of the view model. The upper row shows the name and the last-price time. The 56dp lower
 * row holds three columns: a 120dp column with the exchange text and the regulation view, a
 * flexible current-price column, and an 88dp column with the change and ratio. Every subscription
 * goes into the passed CompositeDisposable, so the caller must dispose it to stop the bindings.
 * Each child is fully styled and bound before it is added to its parent, and each row is added to
 * the ViewManager last.
 */
package jp.ne.alravel.sasanqua.models

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.ViewStyler
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import jp.ne.alravel.sasanqua.view.components.regulationView as addRegulationView
import com.jakewharton.rxbinding2.widget.RxTextView
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.extensions.applyTextDefaults
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyCss
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView

fun ViewManager.stockOrderModalHeader(
    vm: StockOrderModalHeaderViewModel,
    disposable: CompositeDisposable,
    block: (View) -> Unit
) {
    // Upper row: stock name and time of the last price
    val titleRow = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(titleRow).setEnabled(true)
    titleRow.applyStyleRule(null)
    titleRow.applyCss("px-md pb-3xs")

    // The name, time and exchange labels all merge the same base rules (defaultText, size5,
    // fontNormal) with no extra rule. The CSS classes applied afterwards set each label's own text
    // size and weight.
    val nameStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
    val nameLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
    ViewStyler.of(nameLabel).setEnabled(true)
    nameLabel.applyStyleRule(nameStyle)
    nameLabel.isHorizontalScrollBarEnabled = false
    nameLabel.isVerticalScrollBarEnabled = false
    nameLabel.applyCss("text-xs mr-md font-text-bold")
    // The name stream carries RxOptional values, so mapDefault converts it before it reaches the
    // text consumer. All other text streams are plain String and bind directly.
    vm.name.mapDefault()
        .subscribe(RxTextView.text(nameLabel))
        .addTo(disposable)
    nameLabel.applyTextDefaults(true)
    ViewBuilder.addView(titleRow, nameLabel)

    val timeStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
    val timeLabel = AppCompatTextView(ViewBuilder.getContext(titleRow))
    ViewStyler.of(timeLabel).setEnabled(true)
    timeLabel.applyStyleRule(timeStyle)
    timeLabel.isHorizontalScrollBarEnabled = false
    timeLabel.isVerticalScrollBarEnabled = false
    // Only this label grows, so it takes the rest of the row and its right-aligned text sits at
    // the far edge, after the name.
    timeLabel.applyCss("text-2xs text-dark-gray font-number-default flex-grow text-align-right")
    vm.priceLastTime
        .subscribe(RxTextView.text(timeLabel))
        .addTo(disposable)
    ViewBuilder.addView(titleRow, timeLabel)
    // The title row is added before the price row, so it appears above it.
    ViewBuilder.addView(this, titleRow)

    // Lower row: exchange, current price and price change
    val priceRow = FlexRowView(ViewBuilder.getContext(this))
    ViewStyler.of(priceRow).setEnabled(true)
    priceRow.applyStyleRule(null)
    priceRow.applyCss("px-md mb-3xs border-b-0.5 border-light")
    // Anko's dip converts 56 to pixels using the screen density, so at density 3.0 the row is
    // 168px high.
    priceRow.setHeight2(DimensionUtils.dip(priceRow.context, 56))

    val exchangeColumn = LgView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(exchangeColumn).setEnabled(true)
    exchangeColumn.applyStyleRule(null)
    exchangeColumn.applyCss("justify-between pb-md")
    // Together with the 88dp change column, this fixed width leaves the remaining row width to the
    // current-price column.
    exchangeColumn.setWidth2(DimensionUtils.dip(exchangeColumn.context, 120))

    val exchangeStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, null)
    val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(exchangeColumn))
    ViewStyler.of(exchangeLabel).setEnabled(true)
    exchangeLabel.applyStyleRule(exchangeStyle)
    exchangeLabel.isHorizontalScrollBarEnabled = false
    exchangeLabel.isVerticalScrollBarEnabled = false
    exchangeLabel.applyCss("flex-shrink mb-3xs text-2xs text-dark-gray")
    vm.exchangeDisplay
        .subscribe(exchangeLabel.textWithLayout(exchangeLabel))
        .addTo(disposable)
    exchangeLabel.applyTextDefaults(true)
    ViewBuilder.addView(exchangeColumn, exchangeLabel)

    // The regulation view receives the isRegulated stream and the same disposable, and the
    // caller's block is invoked only from inside its trailing lambda.
    exchangeColumn.addRegulationView(true, vm.isRegulated, disposable) { block(this) }
    ViewBuilder.addView(priceRow, exchangeColumn)

    val currentPriceColumn = ColumnView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(currentPriceColumn).setEnabled(true)
    currentPriceColumn.applyStyleRule(null)
    currentPriceColumn.applyCss("justify-center")

    // The current-price style keeps the shared base rules, but its final argument adds the size2
    // and number-text rules.
    val currentPriceNumberStyle = LabelStyle.numberText().compose(null)
    val currentPriceSizeStyle = mergeRules(LabelStyle.size2, currentPriceNumberStyle)
    val currentPriceStyle =
        mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, currentPriceSizeStyle)
    val currentPriceLabel = AppCompatTextView(ViewBuilder.getContext(currentPriceColumn))
    ViewStyler.of(currentPriceLabel).setEnabled(true)
    currentPriceLabel.applyStyleRule(currentPriceStyle)
    currentPriceLabel.isHorizontalScrollBarEnabled = false
    currentPriceLabel.isVerticalScrollBarEnabled = false
    currentPriceLabel.applyCss("flex-basis flex-grow")
    currentPriceLabel.applyTextDefaults(true)
    // priceUpdateModel is nullable. When the view model has none, the safe-call chain below skips
    // the blink binding, and the label only changes text.
    vm.currentPrice
        .subscribe(RxTextView.text(currentPriceLabel))
        .addTo(disposable)
    // Blinks the price text whenever an update arrives
    vm.priceUpdateModel
        ?.priceBlink()
        ?.subscribe(currentPriceLabel.blinkTextByUpdateModel())
        ?.addTo(disposable)
    ViewBuilder.addView(currentPriceColumn, currentPriceLabel)
    ViewBuilder.addView(priceRow, currentPriceColumn)

    val changeColumn = LgView(ViewBuilder.getContext(priceRow))
    ViewStyler.of(changeColumn).setEnabled(true)
    changeColumn.applyStyleRule(null)
    changeColumn.applyCss("justify-between pb-md")
    changeColumn.setWidth2(DimensionUtils.dip(changeColumn.context, 88))

    val changeNumberStyle = LabelStyle.numberText().compose(null)
    // Both the change and ratio labels use size7 with number text, which is smaller than the
    // current price.
    val changeSizeStyle = mergeRules(LabelStyle.size7, changeNumberStyle)
    val changeStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, changeSizeStyle)
    val changeLabel = AppCompatTextView(ViewBuilder.getContext(changeColumn))
    ViewStyler.of(changeLabel).setEnabled(true)
    changeLabel.applyStyleRule(changeStyle)
    changeLabel.isHorizontalScrollBarEnabled = false
    changeLabel.isVerticalScrollBarEnabled = false
    // Flex basis is set through an extension here, not through CSS classes as on the current-price
    // label.
    changeLabel.setFlexBasis()
    changeLabel.applyTextDefaults(true)
    vm.priceChange
        .subscribe(RxTextView.text(changeLabel))
        .addTo(disposable)
    // Each number has its own Int color stream, and RxTextView.color sets the text color. Change
    // and ratio can therefore be colored separately.
    vm.priceChangeColor
        .subscribe(RxTextView.color(changeLabel))
        .addTo(disposable)
    ViewBuilder.addView(changeColumn, changeLabel)

    val ratioNumberStyle = LabelStyle.numberText().compose(null)
    val ratioSizeStyle = mergeRules(LabelStyle.size7, ratioNumberStyle)
    val ratioStyle = mergeRules(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, ratioSizeStyle)
    val ratioLabel = AppCompatTextView(ViewBuilder.getContext(changeColumn))
    ViewStyler.of(ratioLabel).setEnabled(true)
    ratioLabel.applyStyleRule(ratioStyle)
    ratioLabel.isHorizontalScrollBarEnabled = false
    ratioLabel.isVerticalScrollBarEnabled = false
    ratioLabel.setFlexBasis()
    ratioLabel.applyTextDefaults(true)
    vm.priceChangeRatio
        .subscribe(RxTextView.text(ratioLabel))
        .addTo(disposable)
    vm.priceChangeRatioColor
        .subscribe(RxTextView.color(ratioLabel))
        .addTo(disposable)
    // Change is added before ratio, so the ratio appears below it in the column.
    ViewBuilder.addView(changeColumn, ratioLabel)
    ViewBuilder.addView(priceRow, changeColumn)
    ViewBuilder.addView(this, priceRow)
}
