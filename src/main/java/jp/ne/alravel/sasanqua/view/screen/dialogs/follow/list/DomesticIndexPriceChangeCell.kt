/*
 * Builds a follow-list cell in code that shows a price-change notice and binds its labels and icon
 * to the cell's view model through Rx streams. One flex row holds a square icon box and a column.
 * The column holds a fixed title, a message, and two label/value rows for the current price and
 * the difference. Each subscription is added to the inherited disposable container. The tap hook
 * returns a fixed key.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.resolveResourceId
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

class DomesticIndexPriceChangeCell(
  context: Context
) : FollowCell<DomesticIndexPriceChangeCellModel>(context) {

  /**
   * Each child is created with its parent's context and is attached with AnkoInternals.addView
   * only after its own children and bindings are set. The outer row is added to the receiving
   * ViewManager last. The method reads viewModel and disposable from FollowCell, so both must be
   * usable when it runs.
   */
  public override fun ViewManager.layoutFollow() {
    val row = FlexRowView(AnkoInternals.getContext(this))
    // Every view below follows the same order: enable its ViewStyler, apply a base style (null
    // where there is none), then add classes or merged rules.
    ViewStyler.of(row).setEnabled(true)
    row.applyStyle(null)
    // Converts 40 dp to pixels with the row's density, so density 2.0 gives 80 px. The icon box
    // uses this value for both its width and height, which keeps it square.
    val svgSize = row.dip(40f)

    val iconContainer = LgView(AnkoInternals.getContext(row))
    ViewStyler.of(iconContainer).setEnabled(true)
    iconContainer.applyStyle(null)
    iconContainer.applyClasses("mr-md")
    // The top margin is converted with the lambda's context, while the size reuses svgSize from
    // the row.
    iconContainer.mergeStyle { context ->
      marginTop(context.dip(20))
      height(svgSize)
      width(svgSize)
    }
    val imageModel = ImageViewModel()
    // FIT_CENTER scales the drawable to fit inside the box, keeps its aspect ratio and centres it.
    val scaleType = ImageView.ScaleType.FIT_CENTER
    val iconView = ImageViewWrapper(AnkoInternals.getContext(iconContainer), imageModel, scaleType)
    ViewStyler.of(iconView).setEnabled(true)
    iconView.applyStyle(null)
    iconView.applyClasses("flex-grow flex-basis-0")
    // Maps the price trend key to the themed arrow icon; any other key clears it
    viewModel.icon().subscribe { icon ->
      val resourceId = when (icon) {
        "price_up" -> iconView.context.resolveResourceId(R.attr.lg_price_up)
        "price_down" -> iconView.context.resolveResourceId(R.attr.lg_price_down)
        else -> null
      }
      // The resource ID is resolved from the icon view's own context, so the arrow comes from that
      // context's theme attribute.
      iconView.vm.imageResource.onNextOptional(resourceId)
    }.addTo(disposable)
    AnkoInternals.addView(iconContainer, iconView)
    AnkoInternals.addView(row, iconContainer)

    val column = ColumnView(AnkoInternals.getContext(row))
    ViewStyler.of(column).setEnabled(true)
    column.applyStyle(null)
    column.applyClasses("my-md")

    val title = column.context.getString(R.string.follow_index_price_change_title)
    // The title passes null as its fourth rule, whereas the message and field captions pass a
    // nested size8 rule in that position.
    val titleStyle = combineRules(LabelStyle.base, LabelStyle.normal, LabelStyle.size5, null)
    val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
    ViewStyler.of(titleLabel).setEnabled(true)
    titleLabel.applyStyle(titleStyle)
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.text = title
    titleLabel.applyClasses("item-left text-dark-gray font-text-bold text-3xs")
    titleLabel.mergeStyle {
      // The title height is fixed at 14 dp, whatever its text size.
      height(titleLabel.dip(14f))
    }
    AnkoInternals.addView(column, titleLabel)

    val messageSizeStyle = combineRules(LabelStyle.size8, null)
    val messageStyle = combineRules(LabelStyle.base, LabelStyle.normal, LabelStyle.size5, messageSizeStyle)
    val messageLabel = AppCompatTextView(AnkoInternals.getContext(column))
    ViewStyler.of(messageLabel).setEnabled(true)
    messageLabel.applyStyle(messageStyle)
    messageLabel.isHorizontalScrollBarEnabled = false
    messageLabel.isVerticalScrollBarEnabled = false
    // A 7.5 dp top margin separates the message from the title above it.
    messageLabel.setMarginTop(messageLabel.dip(7.5f))
    // The message text is produced from the label's context, and the subscriber is built with this
    // cell passed in.
    viewModel.followMessage(messageLabel.context)
      .subscribe(messageLabel.textWithLayout(this@DomesticIndexPriceChangeCell))
      .addTo(disposable)
    // Adds 7 dp of extra spacing between lines; the multiplier of 1 leaves the base spacing
    // unscaled. At density 2.0 that adds 14 px per line.
    messageLabel.setLineSpacing(messageLabel.dip(7).toFloat(), 1f)
    AnkoInternals.addView(column, messageLabel)

    val priceRow = FlexRowView(AnkoInternals.getContext(column))
    ViewStyler.of(priceRow).setEnabled(true)
    priceRow.applyStyle(null)
    priceRow.mergeStyle {
      // SPACE_BETWEEN puts the caption at the start and the value at the end, and CENTER aligns
      // them vertically.
      justifyContent(YogaJustify.SPACE_BETWEEN)
      alignItems(YogaAlign.CENTER)
      marginTop(priceRow.dip(15f))
    }

    val priceTitle = priceRow.context.getString(R.string.follow_index_price_change_label)
    val priceTitleSizeStyle = combineRules(LabelStyle.size8, null)
    val priceTitleStyle = combineRules(LabelStyle.base, LabelStyle.normal, LabelStyle.size5, priceTitleSizeStyle)
    val priceTitleLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
    ViewStyler.of(priceTitleLabel).setEnabled(true)
    priceTitleLabel.applyStyle(priceTitleStyle)
    priceTitleLabel.isHorizontalScrollBarEnabled = false
    priceTitleLabel.isVerticalScrollBarEnabled = false
    priceTitleLabel.text = priceTitle
    priceTitleLabel.applyClasses("justify-start text-dark-gray")
    AnkoInternals.addView(priceRow, priceTitleLabel)

    // The value labels add numberText and size7 on top of the same base, normal and size5 rules
    // that the captions use.
    val priceSizeStyle = LabelStyle.size7.combine(null)
    val priceNumberStyle = combineRules(LabelStyle.numberText, priceSizeStyle)
    val priceStyle = combineRules(LabelStyle.base, LabelStyle.normal, LabelStyle.size5, priceNumberStyle)
    val priceLabel = AppCompatTextView(AnkoInternals.getContext(priceRow))
    ViewStyler.of(priceLabel).setEnabled(true)
    priceLabel.applyStyle(priceStyle)
    priceLabel.isHorizontalScrollBarEnabled = false
    priceLabel.isVerticalScrollBarEnabled = false
    priceLabel.applyClasses("flex-grow flex-basis-0")
    viewModel.currentPrice(priceLabel.context)
      .subscribe(priceLabel.textWithLayout(this@DomesticIndexPriceChangeCell))
      .addTo(disposable)
    // Auto-resize is turned on after the text binding is in place, with a minimum text size of 1
    // dp in pixels.
    priceLabel.applyAutoResize(true, minTextSize = priceLabel.dip(1))
    AnkoInternals.addView(priceRow, priceLabel)
    AnkoInternals.addView(column, priceRow)

    val ratioRow = FlexRowView(AnkoInternals.getContext(column))
    ViewStyler.of(ratioRow).setEnabled(true)
    ratioRow.applyStyle(null)
    // Same layout as the price row but without the 15 dp top margin, so the two rows sit directly
    // one above the other.
    ratioRow.mergeStyle {
      justifyContent(YogaJustify.SPACE_BETWEEN)
      alignItems(YogaAlign.CENTER)
    }

    val ratioTitle = ratioRow.context.getString(R.string.follow_index_price_change_ratio_label)
    val ratioTitleSizeStyle = combineRules(LabelStyle.size8, null)
    val ratioTitleStyle = combineRules(LabelStyle.base, LabelStyle.normal, LabelStyle.size5, ratioTitleSizeStyle)
    val ratioTitleLabel = AppCompatTextView(AnkoInternals.getContext(ratioRow))
    ViewStyler.of(ratioTitleLabel).setEnabled(true)
    ratioTitleLabel.applyStyle(ratioTitleStyle)
    ratioTitleLabel.isHorizontalScrollBarEnabled = false
    ratioTitleLabel.isVerticalScrollBarEnabled = false
    ratioTitleLabel.text = ratioTitle
    ratioTitleLabel.applyClasses("text-dark-gray")
    AnkoInternals.addView(ratioRow, ratioTitleLabel)

    val differenceSizeStyle = LabelStyle.size7.combine(null)
    val differenceNumberStyle = combineRules(LabelStyle.numberText, differenceSizeStyle)
    val differenceStyle = combineRules(LabelStyle.base, LabelStyle.normal, LabelStyle.size5, differenceNumberStyle)
    val differenceLabel = AppCompatTextView(AnkoInternals.getContext(ratioRow))
    ViewStyler.of(differenceLabel).setEnabled(true)
    differenceLabel.applyStyle(differenceStyle)
    differenceLabel.isHorizontalScrollBarEnabled = false
    differenceLabel.isVerticalScrollBarEnabled = false
    differenceLabel.applyClasses("flex-grow flex-basis-0")
    viewModel.priceDifference(differenceLabel.context)
      .subscribe(differenceLabel.textWithLayout(this@DomesticIndexPriceChangeCell))
      .addTo(disposable)
    // The text colour comes from its own stream, separate from the difference text, so each can
    // update without the other.
    viewModel.priceDifferenceColor(differenceLabel.context)
      .subscribe(RxTextView.color(differenceLabel))
      .addTo(disposable)
    differenceLabel.applyAutoResize(true, minTextSize = differenceLabel.dip(1))
    AnkoInternals.addView(ratioRow, differenceLabel)
    AnkoInternals.addView(column, ratioRow)

    AnkoInternals.addView(row, column)
    // Attaching the finished row last means the whole subtree and its bindings exist before it
    // joins the receiving ViewManager.
    AnkoInternals.addView(this, row)
  }

  /**
   * Returns a constant identifier; no view-model data is included.
   */
  public override fun onTap(): String = "DomesticIndexPriceChange"

  companion object
}
