/*
 * Builds a follow-list cell for a domestic stock price change, with an up/down icon on the left
 * and a column of text on the right. The column holds a fixed title, a follow message, a
 * stock-price row and a day-over-day row. layoutFollow creates each view and styles it. It binds
 * the view model's Rx streams and collects every subscription in the shared disposable. It then
 * nests the views bottom-up: image into icon container, labels into rows, rows into column,
 * container and column into the outer row, and the outer row into the receiving ViewManager. onTap
 * reports a fixed identifier for the cell.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.color
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper

/**
 * Typed with DomesticStockPriceChangeCellModel, so viewModel here supplies the icon key, message,
 * current price, change text and change color streams that the layout binds to.
 */
class DomesticStockPriceChangeCell(context: Context) : FollowCell<DomesticStockPriceChangeCellModel>(context) {

    companion object {}

    /**
     * The whole tree is built detached and is attached to the receiver only in the final
     * statement, after every child and subscription is in place.
     */
    override fun ViewManager.layoutFollow() {
        val rowView = FlexRowView(AnkoInternals.getContext(this))
        ViewStyler.of(rowView).setEnabled(true)
        rowView.applyStyle(null)

        // One 40dp value is used for both height and width, so the icon box is square.
        val svgSize = rowView.dip(40F)

        val iconContainer = LgView(AnkoInternals.getContext(rowView))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.applyStyle(null)
        iconContainer.applyClasses("mr-md")
        // Runs after the mr-md class, so the 20dp top margin and the fixed size are set on top of
        // the class rules.
        iconContainer.mergeStyle {
            marginTop = it.dip(20)
            height = svgSize
            width = svgSize
        }

        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        // FIT_CENTER keeps the icon's aspect ratio inside the square box, and the flex-grow and
        // flex-basis-0 classes let the image fill that box.
        val imageView = ImageViewWrapper(AnkoInternals.getContext(iconContainer), imageViewModel, scaleType)
        ViewStyler.of(imageView).setEnabled(true)
        imageView.applyStyle(null)
        imageView.applyClasses("flex-grow flex-basis-0")

        // 値上がり・値下がりのキーをテーマのアイコンに変換する（それ以外はアイコンなし）
        viewModel.priceChangeIcon().subscribe { key ->
            val resId = when (key) {
                "price_up" -> imageView.context.getResIdFromTheme2(R.attr.lg_price_up)
                "price_down" -> imageView.context.getResIdFromTheme2(R.attr.lg_price_down)
                else -> null
            }
            // For any key other than the two handled above, resId is null, so null is what
            // onNextOptional receives for the image resource.
            onNextOptional(imageView.vm.imageResource, resId)
        }.addTo(disposable)
        // The image goes into its container first, then the container becomes the first child of
        // the row, which places the icon to the left of the text column.
        AnkoInternals.addView(iconContainer, imageView)
        AnkoInternals.addView(rowView, iconContainer)

        val column = ColumnView(AnkoInternals.getContext(rowView))
        ViewStyler.of(column).setEnabled(true)
        column.applyStyle(null)
        column.applyClasses("my-md")

        // タイトル
        val title = column.context.getString(R.string.follow_stock_price_change_title)
        // The trailing null fills the slot for an extra rule, so the title gets only the three
        // base rules.
        val titleStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyClasses("item-left text-dark-gray font-text-bold text-3xs")
        // The fixed 14dp height is merged after the classes and keeps the title row at a constant
        // height whatever its font.
        titleLabel.mergeStyle {
            height = titleLabel.dip(14F)
        }
        AnkoInternals.addView(column, titleLabel)

        // フォローメッセージ
        val priceLabelStyle = combineRules(LabelStyle.size8, null)
        // Unlike the title, priceLabelStyle (size8) is passed as the extra rule after the base
        // size5.
        val messageStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            priceLabelStyle
        )
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(column))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.applyStyle(messageStyle)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        // The 7.5dp top margin separates the message from the title above it.
        messageLabel.setMarginTop(messageLabel.dip(7.5F))
        // The binding is given both the label and this cell, and the subscription is kept in
        // disposable with the others.
        viewModel.followMessage(messageLabel.context)
            .subscribe(messageLabel.textWithLayout(this@DomesticStockPriceChangeCell))
            .addTo(disposable)
        // The first argument adds 7dp of extra space per line, and the multiplier of 1 leaves the
        // base line height unchanged.
        messageLabel.setLineSpacing(messageLabel.dip(7).toFloat(), 1f)
        AnkoInternals.addView(column, messageLabel)

        val priceRow = FlexRowView(AnkoInternals.getContext(column))
        ViewStyler.of(priceRow).setEnabled(true)
        priceRow.applyStyle(null)
        // SPACE_BETWEEN pushes the caption to the left and the value to the right, CENTER aligns
        // them vertically, and the 15dp margin separates this row from the message.
        priceRow.mergeStyle {
            justifyContent = YogaJustify.SPACE_BETWEEN
            alignItems = YogaAlign.CENTER
            marginTop = priceRow.dip(15F)
        }

        // 株価
        val stockPriceText = priceRow.context.getString(R.string.follow_stock_price_change_stock_price_label)
        val stockPriceLabelStyle = combineRules(LabelStyle.size8, null)
        val stockPriceStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            stockPriceLabelStyle
        )
        val stockPriceLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
        ViewStyler.of(stockPriceLabel).setEnabled(true)
        stockPriceLabel.applyStyle(stockPriceStyle)
        stockPriceLabel.isHorizontalScrollBarEnabled = false
        stockPriceLabel.isVerticalScrollBarEnabled = false
        stockPriceLabel.text = stockPriceText
        stockPriceLabel.applyClasses("justify-start text-dark-gray")
        AnkoInternals.addView(priceRow, stockPriceLabel)

        // 現在の値段
        val currentPriceNumberStyle = LabelStyle.numberText(null)
        val currentPriceSizeStyle = combineRules(LabelStyle.size7, currentPriceNumberStyle)
        val currentPriceStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            currentPriceSizeStyle
        )
        val currentPriceLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
        ViewStyler.of(currentPriceLabel).setEnabled(true)
        currentPriceLabel.applyStyle(currentPriceStyle)
        currentPriceLabel.isHorizontalScrollBarEnabled = false
        currentPriceLabel.isVerticalScrollBarEnabled = false
        // flex-grow with a zero basis gives the price all the width left after the caption.
        currentPriceLabel.applyClasses("flex-grow flex-basis-0")
        viewModel.currentPriceText(currentPriceLabel.context)
            .subscribe(currentPriceLabel.textWithLayout(this@DomesticStockPriceChangeCell))
            .addTo(disposable)
        // applyAutoResize is enabled with a 1dp minimum text size.
        currentPriceLabel.applyAutoResize(true, minTextSize = currentPriceLabel.dip(1))
        AnkoInternals.addView(priceRow, currentPriceLabel)
        AnkoInternals.addView(column, priceRow)

        // Uses the same horizontal layout as the price row but without a top margin, so it sits
        // directly below it.
        val ratioRow = FlexRowView(AnkoInternals.getContext(column))
        ViewStyler.of(ratioRow).setEnabled(true)
        ratioRow.applyStyle(null)
        ratioRow.mergeStyle {
            justifyContent = YogaJustify.SPACE_BETWEEN
            alignItems = YogaAlign.CENTER
        }

        // 前日比（相場）
        val ratioText = ratioRow.context.getString(R.string.follow_stock_price_change_ratio_label)
        val ratioLabelStyle = combineRules(LabelStyle.size8, null)
        val ratioStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            ratioLabelStyle
        )
        val ratioLabel = AppCompatTextView(AnkoInternals.getContext(ratioRow))
        ViewStyler.of(ratioLabel).setEnabled(true)
        ratioLabel.applyStyle(ratioStyle)
        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false
        ratioLabel.text = ratioText
        ratioLabel.applyClasses("text-dark-gray")
        AnkoInternals.addView(ratioRow, ratioLabel)

        // 変化値
        val priceChangeNumberStyle = LabelStyle.numberText(null)
        val priceChangeSizeStyle = combineRules(LabelStyle.size7, priceChangeNumberStyle)
        val priceChangeStyle = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            priceChangeSizeStyle
        )
        val priceChangeLabel = AppCompatTextView(AnkoInternals.getContext(ratioRow))
        ViewStyler.of(priceChangeLabel).setEnabled(true)
        priceChangeLabel.applyStyle(priceChangeStyle)
        priceChangeLabel.isHorizontalScrollBarEnabled = false
        priceChangeLabel.isVerticalScrollBarEnabled = false
        priceChangeLabel.applyClasses("flex-grow flex-basis-0")
        viewModel.priceChangeText(priceChangeLabel.context)
            .subscribe(priceChangeLabel.textWithLayout(this@DomesticStockPriceChangeCell))
            .addTo(disposable)
        // The color comes from a separate stream from the text, so the two are independent
        // subscriptions, each added to disposable.
        viewModel.priceChangeRatioColor(priceChangeLabel.context)
            .subscribe(priceChangeLabel.color())
            .addTo(disposable)
        priceChangeLabel.applyAutoResize(true, minTextSize = priceChangeLabel.dip(1))
        AnkoInternals.addView(ratioRow, priceChangeLabel)
        AnkoInternals.addView(column, ratioRow)

        // The column is added after the icon container, so it is the second child of the outer
        // row.
        AnkoInternals.addView(rowView, column)
        AnkoInternals.addView(this, rowView)
    }

    /**
     * Returns the same identifier whatever the model's content.
     */
    override fun onTap(): String = "DomesticStockPriceChange"

}
