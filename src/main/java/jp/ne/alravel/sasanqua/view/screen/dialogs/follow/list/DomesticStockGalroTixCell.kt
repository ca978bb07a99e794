/*
 * Lays out the analyst report follow cell with the same structure as the cross cell: a 40dp icon
 * frame and a column holding a title and a message. Here only the message is reactive.
 * followMessage maps each model emission to the prefix, the bold security short name and the
 * suffix, with "--" when the model is empty or its follow is of another type. The icon comes from
 * a theme attribute and the title from a string resource, and both are set once during layout.
 * There is no help icon, and a tap yields the key "DomesticStockGalroTixCell".
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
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
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import org.jetbrains.anko.dip as dpInt

class DomesticStockGalroTixCell(
        context: Context
): FollowCell<DomesticStockGalroTixCellModel>(context) {

    companion object {}

    override var delegate: CellEventDelegate? = null

    override fun ViewManager.layoutFollow() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.applyRule(null)
        val svgSize = row.context.dp(40f)

        // Fixed-size frame holding the report icon
        val iconFrame = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(iconFrame).setEnabled(true)
        iconFrame.applyRule(null)
        iconFrame.applyClasses("mr-md")
        iconFrame.mergeStyle {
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
        // The drawable is resolved from the lg_analyst_report theme attribute, so the current
        // theme decides the icon. It is set once, with no subscription, unlike the cross cell's
        // icon.
        imageContainer.vm.imageResource.onNextOptional(imageContainer.context.getResIdFromTheme(R.attr.lg_analyst_report))
        ViewBuilder.addView(iconFrame, imageContainer)
        ViewBuilder.addView(row, iconFrame)

        val column = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(column).setEnabled(true)
        column.applyRule(null)
        column.applyClasses("my-md")

        val title = column.context.getString(R.string.follow_analyst_report_title)
        val titleRule = mergeRules(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), null)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        // The title is a fixed string resource, so model updates never change it.
        titleLabel.text = title
        titleLabel.applyClasses("item-left text-dark-gray font-text-bold text-3xs")
        titleLabel.mergeStyle {
            // The fixed 14dp height matches the cross cell's title, so a longer title is clipped
            // rather than growing the row.
            height = titleLabel.context.dp(14f)
        }
        ViewBuilder.addView(column, titleLabel)

        val sizeRule = mergeRules(LabelStyle.size8(), null)
        val messageRule = mergeRules(LabelStyle.fontNormal(), LabelStyle.size5(), LabelStyle.defaultText(), sizeRule)
        val messageLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(messageLabel).setEnabled(true)
        messageLabel.applyRule(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        messageLabel.setMarginTop(messageLabel.context.dp(7.5f))
        // Only this subscription is added to disposable, because the message is the only part of
        // this cell that changes with the model.
        viewModel.followMessage(messageLabel.context)
                .subscribe(messageLabel.textWithLayout(this@DomesticStockGalroTixCell))
                .addTo(disposable)
        // The extra line spacing is 6dp here, compared with 7dp in the cross cell, with the
        // multiplier kept at 1.0.
        messageLabel.setLineSpacing(messageLabel.context.dpInt(6).toFloat(), 1.0f)
        ViewBuilder.addView(column, messageLabel)
        ViewBuilder.addView(row, column)

        ViewBuilder.addView(this, row)
    }

    override fun onTap() = "DomesticStockGalroTixCell"

}
