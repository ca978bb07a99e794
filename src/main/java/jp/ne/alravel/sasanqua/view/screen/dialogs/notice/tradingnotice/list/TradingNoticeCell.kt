/*
 * Builds the view tree for one trading-notice row: a frame root wraps a clickable ripple layer,
 * which holds a flex row of a text column and a trailing link icon. The text column stacks a
 * header row (date label, important mark, PDF icon) above a title label. Every dynamic value comes
 * from subscribing to the cell's vm stream through the extension functions in
 * TradingNoticeCellModelKt, and each subscription is added to disposable. Each container is
 * attached to its parent only after its own children are added, ending with root under uiCtx.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import com.jakewharton.rxbinding2.widget.RxTextView

class TradingNoticeCell(context: Context)
    : BindingListCell<TradingNoticeContentCellModel>(context), DelegateOwner {
    /**
     * Required by DelegateOwner; it starts null and nothing in this class assigns it.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Builds the tree and wires the bindings in one pass; label text and icon visibility are never
     * set directly, only through the vm subscriptions registered on disposable.
     */
    override fun createContentView(uiCtx: UiContext<View>): View {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        // Each view is marked stylable before applyRule or applyClasses is called on it, and every
        // child below repeats this same order.
        ViewStyler.of(root).setStylable(true)
        root.applyRule(rootRule)

        // Whole cell is clickable and reports the selection to the delegate
        val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
        ViewStyler.of(ripple).setStylable(true)
        ripple.applyRule(null)
        ripple.setExclusiveOnClick { notifySelected() }
        ripple.applyClasses("bg-default pl-md")

        val row = FlexRowView(ViewBuilder.getContext(ripple))
        ViewStyler.of(row).setStylable(true)
        row.applyRule(null)
        row.applyClasses("border-b-0.5 border-light pr-md")

        val content = LgView(ViewBuilder.getContext(row))
        ViewStyler.of(content).setStylable(true)
        content.applyRule(null)
        content.setHeight2(content.context.dip(96))
        // The height is fixed at 96dp, and flex-grow with a zero basis gives this column all the
        // row width left after the link icon and its ml-lg margin.
        content.applyClasses("flex-grow flex-basis-0")

        // Header: notice date, important mark and PDF icon
        val header = FlexRowView(ViewBuilder.getContext(content))
        ViewStyler.of(header).setStylable(true)
        header.applyRule(null)
        header.applyClasses("justify-start items-center mt-md")

        val timeSizeRule = combineRules(LabelStyle.size8, null)
        val timeRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, timeSizeRule)
        val timeLabel = AppCompatTextView(ViewBuilder.getContext(header))
        ViewStyler.of(timeLabel).setStylable(true)
        timeLabel.applyRule(timeRule)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.applyClasses("text-dark-gray")
        // The fixed 88dp width keeps the important mark and PDF icon at the same horizontal
        // position in every row, whatever the length of the formatted date.
        timeLabel.setWidth2(timeLabel.context.dip(88))
        // The text comes from noticeTime, which falls back to a default string when formatting
        // yields null.
        vm.noticeTime(timeLabel.context).subscribe(RxTextView.text(timeLabel)).addTo(disposable)
        ViewBuilder.addView(header, timeLabel)

        header.layoutImportantMark {
            applyClasses("ml-2xs")
            // Bound to isImportant, with a null flag mapped to false.
            vm.isImportantMarkVisible().subscribe(yogaVisibility()).addTo(disposable)
        }

        val pdfRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
        val pdfIcon = AppCompatTextView(ViewBuilder.getContext(header))
        ViewStyler.of(pdfIcon).setStylable(true)
        pdfIcon.applyRule(pdfRule)
        pdfIcon.isHorizontalScrollBarEnabled = false
        pdfIcon.isVerticalScrollBarEnabled = false
        pdfIcon.applyClasses("text-primary text-2xl ml-2xs")
        pdfIcon.setMarginLeft(pdfIcon.context.dip(8))
        // The negative top margin raises the larger text-2xl glyph by 14dp relative to the other
        // header items.
        pdfIcon.setMarginTop(-pdfIcon.context.dip(14))
        vm.isPdfIcon().subscribe(pdfIcon.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(header, pdfIcon)
        pdfIcon.setIconicsText("{SS_PDF}")
        ViewBuilder.addView(content, header)

        val titleSizeRule = combineRules(LabelStyle.size8, null)
        val titleRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, titleSizeRule)
        val titleLabel = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.of(titleLabel).setStylable(true)
        titleLabel.applyRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClasses("mt-xs mb-md")
        // A fixed 40dp height with two lines and an end ellipsis means a long title is cut after
        // its second line instead of growing the row.
        titleLabel.setHeight2(titleLabel.context.dip(40))
        titleLabel.maxLines = 2
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        vm.noticeTitle(titleLabel.context).subscribe(RxTextView.text(titleLabel)).addTo(disposable)
        ViewBuilder.addView(content, titleLabel)
        ViewBuilder.addView(row, content)

        // The icon colour is read from the lg_color_primary theme attribute and passed last to
        // combineRules, after the default text rule.
        val linkColorRule = styleOf { setColorAttr(R.attr.lg_color_primary) }
        val linkRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, linkColorRule)
        val linkIcon = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.of(linkIcon).setStylable(true)
        linkIcon.applyRule(linkRule)
        linkIcon.isHorizontalScrollBarEnabled = false
        linkIcon.isVerticalScrollBarEnabled = false
        linkIcon.mergeStyle {
            // Centres the glyph vertically in the row, whose height is set by the 96dp content
            // column.
            setGravity(Gravity.CENTER_VERTICAL)
        }
        linkIcon.applyClasses("ml-lg")
        ViewBuilder.addView(row, linkIcon)
        linkIcon.setIconicsText("{SS_LINK}")

        ViewBuilder.addView(ripple, row)
        ViewBuilder.addView(root, ripple)
        ViewBuilder.addView(uiCtx, root)
        return root
    }

    companion object
}
