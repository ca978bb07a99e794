/*
 * Builds the follow-list cell for a domestic stock cross as one horizontal row: a fixed square
 * icon frame, a column holding a title and a message, and a help icon. The icon, title and message
 * are each fed by a stream taken from the cell's viewModel, and every subscription is added to
 * disposable so they are released together. Each view is created with its parent's context,
 * styled, then attached to that parent, and the finished row is attached to the receiver last. The
 * help icon reads the current model only when tapped, and a tap on the cell itself yields the key
 * "DomesticStockCross".
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.helpIcon
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.notifyCellEvent
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import org.jetbrains.anko.dip as dpInt

class DomesticStockCrossCell(context: Context): FollowCell<DomesticStockCrossCellModel>(context) {

    companion object {}

    override var delegate: CellEventDelegate? = null

    override fun ViewManager.layoutFollow() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.applyRule(null)
        // The dp conversion returns whole pixels, and the same value is used for both height and
        // width, so the icon frame is a 40dp square.
        val svgSize = row.context.dp(40f)

        // Fixed-size frame holding the cross icon
        val iconFrame = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(iconFrame).setEnabled(true)
        iconFrame.applyRule(null)
        iconFrame.applyClasses("mr-md")
        iconFrame.mergeStyle {
            // The 20dp top margin pushes the icon down from the top of the row rather than leaving
            // it flush with the first line of text.
            marginTop = iconFrame.context.dpInt(20)
            height = svgSize
            width = svgSize
        }

        val imageModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageContainer = ImageViewWrapper(ViewBuilder.getContext(iconFrame), imageModel, scaleType)
        ViewStyler.of(imageContainer).setEnabled(true)
        imageContainer.applyRule(null)
        imageContainer.applyClasses("flex-grow flex-basis-0")
        // crossIcon emits a kind string for each model update, so the drawable is swapped whenever
        // the cross kind changes, not only when the cell is first laid out.
        viewModel.crossIcon(imageContainer.context).subscribe {
            // Unknown cross kinds clear the icon
            val icon = when (it) {
                "golden" -> R.drawable.golden_cross
                "dead" -> R.drawable.dead_cross
                else -> null
            }
            // A null icon is passed through onNextOptional as an empty value, which is how an
            // unknown kind reaches the image view.
            imageContainer.vm.imageResource.onNextOptional(icon)
        }.addTo(disposable)
        ViewBuilder.addView(iconFrame, imageContainer)
        ViewBuilder.addView(row, iconFrame)

        val column = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(column).setEnabled(true)
        column.applyRule(null)
        column.applyClasses("my-md")

        val titleRule = mergeRules(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClasses("item-left text-dark-gray font-text-bold text-3xs")
        titleLabel.mergeStyle {
            // The title height is fixed at 14dp, so a title that needs more than one line is
            // clipped rather than making the row taller.
            height = titleLabel.context.dp(14f)
        }
        viewModel.crossTitle(titleLabel.context)
                .subscribe(titleLabel.textWithLayout(this@DomesticStockCrossCell))
                .addTo(disposable)
        ViewBuilder.addView(column, titleLabel)

        // size8 is merged into its own rule, and that rule is then passed as the last rule in the
        // message merge, after size5.
        val sizeRule = mergeRules(LabelStyle.size8(), null)
        val messageRule = mergeRules(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), sizeRule)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.applyRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        // The 7.5dp top margin sets the gap between the title and the message.
        messageLabel.setMarginTop(messageLabel.context.dp(7.5f))
        viewModel.buildFollowMessage(messageLabel.context)
                .subscribe(messageLabel.textWithLayout(this@DomesticStockCrossCell))
                .addTo(disposable)
        // Adds 7dp of extra spacing between lines and keeps the multiplier at 1.0, so the spacing
        // grows by a fixed amount and not in proportion to the text size.
        messageLabel.setLineSpacing(messageLabel.context.dpInt(7).toFloat(), 1.0f)
        ViewBuilder.addView(column, messageLabel)
        ViewBuilder.addView(row, column)

        row.helpIcon {
            // The model is read when the help icon is tapped, not when the layout is built, so the
            // event reflects the cross kind shown at that moment.
            val model = vmContainer.requireValue().value
            if (model != null) {
                val isGolden = model.isGoldenCross()
                // isGoldenCross is nullable: true sends the golden cross help event, false sends
                // the dead cross help event, and null or a missing model sends no event.
                if (isGolden != null) {
                    if (isGolden) {
                        this@DomesticStockCrossCell.notifyCellEvent("DomesticStockGoldenCrossHelp")
                    } else {
                        this@DomesticStockCrossCell.notifyCellEvent("DomesticStockDeadCrossHelp")
                    }
                }
            }
        }

        ViewBuilder.addView(this, row)
    }

    override fun onTap(): String {
        return "DomesticStockCross"
    }

}
