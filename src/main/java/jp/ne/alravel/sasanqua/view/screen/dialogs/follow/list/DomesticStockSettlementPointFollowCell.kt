/*
 * Builds the list cell for a domestic-stock settlement-point follow as one horizontal row. The row
 * holds a square, theme-resolved icon and a column with a fixed title and a live description.
 * layoutFollow creates each view, styles it and attaches it to its parent from the innermost views
 * outward. The finished row goes onto the receiver last. The description text comes from viewModel
 * through the followMessage extension, and that subscription is added to disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo as disposedBy
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClass
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.CellEventDelegate
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

class DomesticStockSettlementPointFollowCell(context: Context) :
    FollowCell<DomesticStockSettlementPointFollowCellModel>(context) {
    /**
     * Returns a constant key for this follow type, so the result never depends on the cell's state
     * or model.
     */
    override fun onTap(): String = "DomesticStockSettlementPoint"

    override var delegate: CellEventDelegate? = null

    // Settlement point icon first, then a column with the title and the follow message.
    override fun ViewManager.layoutFollow() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        ViewStyler.of(row).setEnabled(true)
        row.applyStyleRule(null)

        // Converted once from 40dp to pixels and used for both height and width below, so the icon
        // box is square.
        val svgSize = row.context.dip(40f)

        val iconContainer = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(iconContainer).setEnabled(true)
        iconContainer.applyStyleRule(null)
        iconContainer.styleClass("mr-md")
        // Adds a 20dp top margin and the fixed square size on top of the "mr-md" class styling.
        iconContainer.mergeStyle {
            setMarginTop(iconContainer.context.dip(20))
            setHeight(svgSize)
            setWidth(svgSize)
        }

        val imageModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val icon = ImageViewWrapper(ViewBuilder.getContext(iconContainer), imageModel, scaleType)
        ViewStyler.of(icon).setEnabled(true)
        icon.applyStyleRule(null)
        icon.styleClass("flex-grow flex-basis-0")
        // The drawable is looked up through a theme attribute, so it follows the active theme.
        // onNextOptional pushes the id into the image model's stream.
        icon.vm.imageResource.onNextOptional(icon.context.getResIdFromTheme(R.attr.lg_settlement_point))
        // Each child is attached to its container before that container joins the row; the column
        // below follows the same order.
        ViewBuilder.addView(iconContainer, icon)
        ViewBuilder.addView(row, iconContainer)

        val column = ColumnView(ViewBuilder.getContext(row))
        ViewStyler.of(column).setEnabled(true)
        column.applyStyleRule(null)
        column.styleClass("my-md")

        // The title is a static resource string; only the description below changes with the
        // model.
        val title = column.context.getString(R.string.follow_setting_stock_settlement_point_title)
        val titleRule = styleRuleOf(
            LabelStyle.labelFontNormal,
            LabelStyle.labelSize5,
            LabelStyle.textDefault,
            null
        )
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(titleLabel).setEnabled(true)
        titleLabel.applyStyleRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.styleClass("item-left text-dark-gray font-text-bold text-3xs")
        titleLabel.mergeStyle {
            // The title gets a fixed 14dp height.
            setHeight(titleLabel.context.dip(14f))
        }
        ViewBuilder.addView(column, titleLabel)

        // This size rule is passed in the slot where the title rule passes null.
        val sizeRule = styleRuleOf(LabelStyle.labelSize8, null)
        val descriptionRule = styleRuleOf(
            LabelStyle.labelFontNormal,
            LabelStyle.labelSize5,
            LabelStyle.textDefault,
            sizeRule
        )
        val descriptionLabel = AppCompatTextView(ViewBuilder.getContext(column))
        ViewStyler.of(descriptionLabel).setEnabled(true)
        descriptionLabel.applyStyleRule(descriptionRule)
        descriptionLabel.isHorizontalScrollBarEnabled = false
        descriptionLabel.isVerticalScrollBarEnabled = false
        descriptionLabel.setMarginTop(descriptionLabel.context.dip(7.5f))
        // Each emission of viewModel is turned into a new styled message and pushed into the label
        // through textWithLayout, with this cell passed in. Adding the subscription to disposable
        // ties its lifetime to the cell's other subscriptions.
        viewModel.followMessage(descriptionLabel.context)
            .subscribe(descriptionLabel.textWithLayout(this@DomesticStockSettlementPointFollowCell))
            .disposedBy(disposable)
        // Adds 6dp of extra space between lines; the 1.0 multiplier leaves the font's own line
        // height unchanged.
        descriptionLabel.setLineSpacing(descriptionLabel.context.dip(6).toFloat(), 1.0f)
        ViewBuilder.addView(column, descriptionLabel)

        ViewBuilder.addView(row, column)
        // The row is added to the receiver only after its whole subtree has been built.
        ViewBuilder.addView(this, row)
    }
}
