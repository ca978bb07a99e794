/*
 * Builds one follow-list cell as a horizontal row: a square icon on the left and a column of three
 * labels on the right, holding a fixed title, a styled message and a settlement detail line. The
 * message text, detail text and detail visibility come from `viewModel` through the extension
 * functions `followMessage`, `settlementDetails` and `shouldShowAdditionalInfo`. Each subscription
 * is added to `disposable`, so it lasts as long as that container does. Every view is created, has
 * its layout node enabled and gets its style. Children are attached before their parent, and the
 * row is added to the cell last.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.yogaNode as layoutNode
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.list.CellEventDelegate

class DomesticStockSettlementAnnounceCell(
    context: Context
) : FollowCell<DomesticStockSettlementAnnounceCellModel>(context) {

    companion object {}

    /**
     * Starts as null; nothing in this class assigns it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Returns the same key for every instance, whatever the model holds.
     */
    override fun onTap(): String {
        return "DomesticStockSettlementAnnounce"
    }

    /**
     * Receiver `this` is the parent container that gets the finished row at the end of this
     * method.
     */
    override fun ViewManager.layoutFollow() {
        val row = FlexRowView(AnkoInternals.getContext(this))
        layoutNode(row).enabled(true)
        row.applyStyle(null)
        // 40dp converted to pixels for this device; used for both the width and the height of the
        // icon container, so the icon area is square.
        val svgSize = row.context.dip(40f)

        // icon
        val iconContainer = LgView(AnkoInternals.getContext(row))
        layoutNode(iconContainer).enabled(true)
        iconContainer.applyStyle(null)
        iconContainer.applyClassNames("mr-md")
        // Adds a 20dp top margin and the square size on top of the `mr-md` class styling.
        iconContainer.mergeStyle {
            marginTop(iconContainer.context.dip(20))
            height(svgSize)
            width(svgSize)
        }
        val iconViewModel = ImageViewModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val icon = ImageViewWrapper(AnkoInternals.getContext(iconContainer), iconViewModel, scaleType)
        layoutNode(icon).enabled(true)
        icon.applyStyle(null)
        // `flex-grow` with a zero flex basis lets the image take the container's free space under
        // flexbox rules, so its size follows the 40dp container.
        icon.applyClassNames("flex-grow flex-basis-0")
        // The drawable is resolved from a theme attribute, so the icon depends on the active theme
        // rather than a fixed resource.
        icon.vm.imageResource.onNextOptional(icon.context.getResIdFromTheme(R.attr.lg_settlement_announce))
        AnkoInternals.addView(iconContainer, icon)
        AnkoInternals.addView(row, iconContainer)

        // content
        val content = ColumnView(AnkoInternals.getContext(row))
        layoutNode(content).enabled(true)
        content.applyStyle(null)
        content.applyClassNames("my-md")

        val title = content.context.getString(R.string.follow_settlement_announce_title)
        // The trailing null leaves out a size rule, unlike the message and detail labels, which
        // add `LabelStyle.xxs()`.
        val titleRule = combineRules(LabelStyle.base(), LabelStyle.normal(), LabelStyle.primary(), null)
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(content))
        layoutNode(titleLabel).enabled(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = title
        titleLabel.applyClassNames("item-left text-dark-gray font-text-bold text-3xs")
        // Fixed 14dp height for the single-line title.
        titleLabel.mergeStyle {
            height(titleLabel.context.dip(14f))
        }
        AnkoInternals.addView(content, titleLabel)

        val messageSizeRule = combineRules(LabelStyle.xxs(), null)
        val messageRule = combineRules(LabelStyle.base(), LabelStyle.normal(), LabelStyle.primary(), messageSizeRule)
        val messageLabel = AppCompatTextView(AnkoInternals.getContext(content))
        layoutNode(messageLabel).enabled(true)
        messageLabel.applyStyle(messageRule)
        messageLabel.isHorizontalScrollBarEnabled = false
        messageLabel.isVerticalScrollBarEnabled = false
        // A 7.5dp gap separates the message from the title above it.
        messageLabel.setMarginTop(messageLabel.context.dip(7.5f))
        // Re-renders the spannable message on each model emission; the cell itself is passed to
        // `textWithLayout`.
        viewModel.followMessage(messageLabel.context)
                .subscribe(messageLabel.textWithLayout(this@DomesticStockSettlementAnnounceCell))
                .addTo(disposable)
        // Adds 6dp of extra spacing between lines; the multiplier 1.0 leaves the font's own line
        // height unchanged.
        messageLabel.setLineSpacing(messageLabel.context.dip(6).toFloat(), 1.0f)
        AnkoInternals.addView(content, messageLabel)

        val detailSizeRule = combineRules(LabelStyle.xxs(), null)
        val detailRule = combineRules(LabelStyle.base(), LabelStyle.normal(), LabelStyle.primary(), detailSizeRule)
        val detailLabel = AppCompatTextView(AnkoInternals.getContext(content))
        layoutNode(detailLabel).enabled(true)
        detailLabel.applyStyle(detailRule)
        detailLabel.isHorizontalScrollBarEnabled = false
        detailLabel.isVerticalScrollBarEnabled = false
        detailLabel.applyClassNames("text-primary")
        detailLabel.mergeStyle {
            marginTop(detailLabel.context.dip(15f))
        }
        // Hides the detail label when the follow has neither a settlement period nor an
        // announcement time.
        viewModel.shouldShowAdditionalInfo(detailLabel.context)
                .subscribe(detailLabel.yogaVisibility())
                .addTo(disposable)
        viewModel.settlementDetails(detailLabel.context)
                .subscribe(detailLabel.textWithLayout(this@DomesticStockSettlementAnnounceCell))
                .addTo(disposable)
        // Auto-resize is switched on for the detail text only.
        detailLabel.applyAutoResize(true)
        AnkoInternals.addView(content, detailLabel)

        // `content` is added after `iconContainer`, so it sits to the right of the icon in the
        // row.
        AnkoInternals.addView(row, content)
        AnkoInternals.addView(this, row)
    }
}
