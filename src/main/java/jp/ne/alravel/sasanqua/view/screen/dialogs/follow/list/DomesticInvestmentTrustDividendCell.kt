/*
 * Builds the view tree for a follow-list cell about an investment trust dividend: a row holding a
 * themed icon and a text column with a title, a message, an amount row and a payment-date row.
 * Fixed labels are set directly. The message, amount and date views subscribe to streams built by
 * the extension functions on the inherited viewModel, and each subscription is kept in the
 * inherited disposable. Views are created and styled first, then attached bottom-up, so each
 * container has its children before it joins its own parent.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import kc.LgView
import kc.yogaNode as layoutNode
import jp.ne.alravel.sasanqua.R
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getResIdFromTheme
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
import org.jetbrains.anko.internals.AnkoInternals as ViewInternals
import org.jetbrains.anko.dip as dpToPx
import org.jetbrains.anko.dip as dpToPxInt

class DomesticInvestmentTrustDividendCell(context: Context) :
        FollowCell<DomesticInvestmentTrustDividendCellModel>(context) {
    companion object {}

    /**
     * Runs with the parent ViewManager as receiver, so the last addView attaches the whole cell to
     * it. Each view's context is taken from the container it will join.
     */
    override fun ViewManager.layoutFollow() {
        val internals = ViewInternals
        val rowView = FlexRowView(internals.getContext(this))
        // Every view below follows the same steps: its layout node is enabled, a base style rule
        // is applied (none for plain containers), then class names, then any inline overrides
        // through mergeStyle.
        layoutNode(rowView).setEnabled(true)
        rowView.applyStyle(null)

        // 40 dp converted to pixels and used for both width and height, so the icon box is square.
        val svgSize = rowView.context.dpToPx(40f)

        // icon container
        val imageContainer = LgView(internals.getContext(rowView))
        layoutNode(imageContainer).setEnabled(true)
        imageContainer.applyStyle(null)
        imageContainer.applyClasses("mr-md")
        imageContainer.mergeStyle {
            // Offsets the 40×40 dp icon box 20 dp from the top of the row.
            marginTop = imageContainer.context.dpToPxInt(20)
            height = svgSize
            width = svgSize
        }

        val imageViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageView = ImageViewWrapper(internals.getContext(imageContainer), imageViewModel, scaleType)
        layoutNode(imageView).setEnabled(true)
        imageView.applyStyle(null)
        // Growing from a zero basis makes the image fill its fixed-size container, and FIT_CENTER
        // scales the drawable inside it while keeping its aspect ratio.
        imageView.applyClasses("flex-grow flex-basis-0")
        val imageResource = imageView.vm.imageResource
        // The drawable id is resolved through a theme attribute, so the icon follows the active
        // theme. The id is pushed into the image view model's stream instead of being set on the
        // ImageView directly.
        imageResource.onNextOptional(imageView.context.getResIdFromTheme(R.attr.lg_investment_trust_dividend))
        internals.addView(imageContainer, imageView)
        internals.addView(rowView, imageContainer)

        // text column
        val columnView = ColumnView(internals.getContext(rowView))
        layoutNode(columnView).setEnabled(true)
        columnView.applyStyle(null)
        columnView.applyClasses("my-md")

        val titleText = columnView.context.getString(R.string.follow_investment_trust_dividend_title)
        // The title gets only the base, font and color rules, with no body rule, unlike the
        // message and label texts below.
        val titleRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.color(), null)
        val titleView = AppCompatTextView(internals.getContext(columnView))
        layoutNode(titleView).setEnabled(true)
        titleView.applyStyle(titleRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.text = titleText
        titleView.applyClasses("item-left text-dark-gray font-text-bold text-3xs")
        titleView.mergeStyle {
            height = titleView.context.dpToPx(14f)
        }
        internals.addView(columnView, titleView)

        val messageBodyRule = combineRules(LabelStyle.body(), null)
        val messageRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.color(), messageBodyRule)
        val messageView = AppCompatTextView(internals.getContext(columnView))
        layoutNode(messageView).setEnabled(true)
        messageView.applyStyle(messageRule)
        messageView.isHorizontalScrollBarEnabled = false
        messageView.isVerticalScrollBarEnabled = false
        messageView.setMarginTop(messageView.context.dpToPx(7.5f))
        // Message text comes from the stream. The cell is passed to textWithLayout, and addTo
        // keeps the subscription in the cell's disposable so it is released along with the others.
        viewModel.followMessage(messageView.context)
            .subscribe(messageView.textWithLayout(this@DomesticInvestmentTrustDividendCell))
            .addTo(disposable)
        // Adds 7 dp in pixels of extra spacing between lines, with a multiplier of 1.
        messageView.setLineSpacing(messageView.context.dpToPx(7f).toFloat(), 1f)
        internals.addView(columnView, messageView)

        // dividend amount row
        val dividendRow = FlexRowView(internals.getContext(columnView))
        layoutNode(dividendRow).setEnabled(true)
        dividendRow.applyStyle(null)
        dividendRow.mergeStyle {
            // SPACE_BETWEEN spreads the label and the amount across the row. The 15 dp top margin
            // separates this row from the message above.
            justifyContent = YogaJustify.SPACE_BETWEEN
            marginTop = dividendRow.context.dpToPx(15f)
        }

        val dividendLabelText = dividendRow.context.getString(R.string.follow_investment_trust_dividend_label)
        val dividendLabelBodyRule = combineRules(LabelStyle.body(), null)
        val dividendLabelRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.color(), dividendLabelBodyRule)
        val dividendLabelView = AppCompatTextView(internals.getContext(dividendRow))
        layoutNode(dividendLabelView).setEnabled(true)
        dividendLabelView.applyStyle(dividendLabelRule)
        dividendLabelView.isHorizontalScrollBarEnabled = false
        dividendLabelView.isVerticalScrollBarEnabled = false
        dividendLabelView.text = dividendLabelText
        dividendLabelView.applyClasses("justify-start text-dark-gray")
        internals.addView(dividendRow, dividendLabelView)

        // The number rule is nested in emphasis, which is nested in the base/font/color chain. The
        // payment date is built the same way, so both values are styled alike.
        val amountNumberRule = LabelStyle.number().rule(null)
        val amountEmphasisRule = combineRules(LabelStyle.emphasis(), amountNumberRule)
        val amountRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.color(), amountEmphasisRule)
        val amountView = AppCompatTextView(internals.getContext(dividendRow))
        layoutNode(amountView).setEnabled(true)
        amountView.applyStyle(amountRule)
        amountView.isHorizontalScrollBarEnabled = false
        amountView.isVerticalScrollBarEnabled = false
        // Growing from a zero basis, the amount takes the width that the label leaves.
        amountView.applyClasses("text-primary flex-grow flex-basis-0")
        viewModel.dividendAmountMessage(amountView.context)
            .subscribe(amountView.textWithLayout(this@DomesticInvestmentTrustDividendCell))
            .addTo(disposable)
        // Lets the amount text shrink to fit its width, with a lower bound of 1 dp in pixels.
        amountView.applyAutoResize(true, minTextSize = amountView.context.dpToPxInt(1))
        internals.addView(dividendRow, amountView)
        internals.addView(columnView, dividendRow)

        // payment date row
        val dateRow = FlexRowView(internals.getContext(columnView))
        layoutNode(dateRow).setEnabled(true)
        dateRow.applyStyle(null)
        // Unlike the amount row, no top margin is set, so this row sits directly below the amount
        // row.
        dateRow.mergeStyle {
            justifyContent = YogaJustify.SPACE_BETWEEN
        }

        val dateLabelText = dateRow.context.getString(R.string.follow_investment_trust_dividend_date_label)
        val dateLabelBodyRule = combineRules(LabelStyle.body(), null)
        val dateLabelRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.color(), dateLabelBodyRule)
        val dateLabelView = AppCompatTextView(internals.getContext(dateRow))
        layoutNode(dateLabelView).setEnabled(true)
        dateLabelView.applyStyle(dateLabelRule)
        dateLabelView.isHorizontalScrollBarEnabled = false
        dateLabelView.isVerticalScrollBarEnabled = false
        dateLabelView.text = dateLabelText
        dateLabelView.applyClasses("text-dark-gray")
        internals.addView(dateRow, dateLabelView)

        val dateNumberRule = LabelStyle.number().rule(null)
        val dateEmphasisRule = combineRules(LabelStyle.emphasis(), dateNumberRule)
        val dateRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.color(), dateEmphasisRule)
        val dateView = AppCompatTextView(internals.getContext(dateRow))
        layoutNode(dateView).setEnabled(true)
        dateView.applyStyle(dateRule)
        dateView.isHorizontalScrollBarEnabled = false
        dateView.isVerticalScrollBarEnabled = false
        dateView.applyClasses("text-primary flex-grow flex-basis-0")
        // Unlike the other two streams, paymentDate emits a plain String; it is bound to the view
        // the same way.
        viewModel.paymentDate(dateView.context)
            .subscribe(dateView.textWithLayout(this@DomesticInvestmentTrustDividendCell))
            .addTo(disposable)
        dateView.applyAutoResize(true, minTextSize = dateView.context.dpToPxInt(1))
        internals.addView(dateRow, dateView)
        internals.addView(columnView, dateRow)

        internals.addView(rowView, columnView)
        // Attaches the finished row to the receiver last, after every nested view is already in
        // place.
        internals.addView(this, rowView)
    }

    /**
     * Returns a fixed name for this cell type; no model state affects it.
     */
    override fun onTap(): String = "DomesticInvestmentTrustDividend"
}
