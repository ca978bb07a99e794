/*
 * Builds the center and right cells of a stock info row by overriding two layout hooks of
 * StockInfoUI, passing vm, showRegulation and onTapRegulation up unchanged. Each cell is a
 * yoga-enabled LgView whose text labels get their text from Rx streams of quickDetailViewModel,
 * and the change labels get their color that way too. Every subscription is added to the inherited
 * disposable, so disposing it stops all label updates at once. The center cell shows the current
 * price and, when animated is true, also blinks it on price updates; the right cell stacks the
 * last update time, the change and the change ratio.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.quick.blinkTextByUpdateModel
import jp.ne.alravel.sasanqua.models.quick.priceBlink
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.components.quickstream.changeColor
import jp.ne.alravel.sasanqua.view.components.quickstream.changeRatioColor
import jp.ne.alravel.sasanqua.view.components.quickstream.formattedChange
import jp.ne.alravel.sasanqua.view.components.quickstream.formattedChangeRatio
import jp.ne.alravel.sasanqua.view.components.quickstream.formattedCurrentPrice
import jp.ne.alravel.sasanqua.view.components.quickstream.formattedLastTime
import kc.LgView
import kc.yogaNode as yoga
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * quickDetailViewModel feeds every label built below, while vm falls back to a fresh
 * StockInfoViewModel when the caller passes none.
 */
internal class StockInfoUIWithAnimation(
    private val quickDetailViewModel: QuickDetailChannelViewModel,
    vm: StockInfoViewModel = StockInfoViewModel(),
    /** Whether price updates blink; kept for the callers that pass it. */
    val animated: Boolean = true,
    showRegulation: Boolean = true,
    onTapRegulation: (View) -> Unit
) : StockInfoUI(
    vm = vm,
    showRegulation = showRegulation,
    onTapRegulation = onTapRegulation
) {
    /**
     * Center cell: flexBasis 0 means its size comes only from free space, and flexGrow 2 against
     * the right cell's flexGrow 1 gives it twice the share, so 300 px split between just these two
     * cells gives 200 px here and 100 px there.
     */
    override fun ViewManager.layoutCenterArea() {
        val cell = LgView(AnkoInternals.getContext(this))
        cell.yoga().setEnabled(true)
        cell.applyStyle(null)
        cell.mergeStyle {
            flexBasis = 0f
            flexGrow = 2f
        }

        val fontNormal = LabelStyle.fontNormal
        val numberText = LabelStyle.numberText + fontNormal
        val numberStyle = combineStyles(LabelStyle.size2, numberText)
        // numberStyle already joins size2 with numberText and fontNormal, and it is passed after
        // size5 and defaultText; each label in the right cell repeats this four-part pattern with
        // its own size.
        val labelStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, numberStyle)

        // current price, blinking whenever the price is updated if animated is set
        val priceLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        priceLabel.yoga().setEnabled(true)
        priceLabel.applyStyle(labelStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.mergeStyle {
            flexGrow = 1f
            justifyContent = YogaJustify.SPACE_BETWEEN
            alignItems = YogaAlign.FLEX_END
            flexDirection = YogaFlexDirection.ROW
            gravity = Gravity.END or Gravity.CENTER_VERTICAL

            priceLabel.applyAutoResize(true)
            // Each formatted price string replaces the label text through RxTextView.text, and the
            // subscription is kept in disposable rather than tied to the view.
            quickDetailViewModel.formattedCurrentPrice(priceLabel.context)
                .subscribe(RxTextView.text(priceLabel))
                .addTo(disposable)

            // The blink subscription is made only when animated is true at layout time, and since
            // animated is a val, a layout built without it never blinks.
            if (this@StockInfoUIWithAnimation.animated) {
                quickDetailViewModel.observablePriceUpdateModel.priceBlink()
                    .subscribe(priceLabel.blinkTextByUpdateModel())
                    .addTo(disposable)
            }
        }
        // The label goes into the cell first and the cell into the receiving ViewManager second,
        // so the cell's subtree is complete when it is attached.
        AnkoInternals.addView(cell, priceLabel)
        AnkoInternals.addView(this, cell)
    }

    /**
     * Right cell: flexGrow 1 gives it half the center cell's share of free space, margin 5 keeps
     * its labels off the cell edges, and SPACE_BETWEEN spreads the time, change and ratio labels
     * along the cell's main axis in the order they are added.
     */
    override fun ViewManager.layoutRightArea() {
        val cell = LgView(AnkoInternals.getContext(this))
        cell.yoga().setEnabled(true)
        cell.applyStyle(null)
        cell.mergeStyle {
            flexBasis = 0f
            flexGrow = 1f

            justifyContent = YogaJustify.SPACE_BETWEEN
            margin = 5
        }

        // last update time
        val timeFont = LabelStyle.fontNormal
        val timeSize = combineStyles(LabelStyle.size8, timeFont)
        val timeStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, timeSize)
        val timeLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        timeLabel.yoga().setEnabled(true)
        timeLabel.applyStyle(timeStyle)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.setFlexGrow2()
        timeLabel.mergeStyle {
            // Only the time label gets a fixed dark gray color attribute; the change and ratio
            // labels take their color from view model streams instead.
            colorAttr = R.attr.lg_color_dark_gray
            gravity = Gravity.END
        }
        // The formatter receives the label's own context, as the other formatters do, so anything
        // it resolves comes from the view's context.
        quickDetailViewModel.formattedLastTime(timeLabel.context)
            .subscribe(RxTextView.text(timeLabel))
            .addTo(disposable)
        AnkoInternals.addView(cell, timeLabel)

        // price change
        val changeFont = LabelStyle.fontNormal
        val changeNumberText = LabelStyle.numberText + changeFont
        val changeNumberStyle = combineStyles(LabelStyle.size7, changeNumberText)
        val changeStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, changeNumberStyle)
        val changeLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        changeLabel.yoga().setEnabled(true)
        changeLabel.applyStyle(changeStyle)
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.setFlexGrow2()
        changeLabel.applyAutoResize(true)

        quickDetailViewModel.formattedChange(changeLabel.context)
            .subscribe(RxTextView.text(changeLabel))
            .addTo(disposable)

        // Text and color are two independent subscriptions, so the color can change without a new
        // text value and the text can change without a new color.
        quickDetailViewModel.changeColor(changeLabel.context)
            .subscribe(RxTextView.color(changeLabel))
            .addTo(disposable)
        AnkoInternals.addView(cell, changeLabel)

        // price change ratio
        val ratioFont = LabelStyle.fontNormal
        val ratioNumberText = LabelStyle.numberText + ratioFont
        val ratioNumberStyle = combineStyles(LabelStyle.size7, ratioNumberText)
        val ratioStyle = combineStyles(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, ratioNumberStyle)
        val changeRatioLabel = AppCompatTextView(AnkoInternals.getContext(cell))
        changeRatioLabel.yoga().setEnabled(true)
        changeRatioLabel.applyStyle(ratioStyle)
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.setFlexGrow2()
        changeRatioLabel.applyAutoResize(true)

        quickDetailViewModel.formattedChangeRatio(changeRatioLabel.context)
            .subscribe(RxTextView.text(changeRatioLabel))
            .addTo(disposable)

        // The ratio color comes from its own stream, changeRatioColor, rather than reusing the
        // change color stream.
        quickDetailViewModel.changeRatioColor(changeRatioLabel.context)
            .subscribe(RxTextView.color(changeRatioLabel))
            .addTo(disposable)
        AnkoInternals.addView(cell, changeRatioLabel)

        // The cell is attached to the receiver only after all three labels are added, which fixes
        // their order as time, change, ratio.
        AnkoInternals.addView(this, cell)
    }
}
