/*
 * Builds the view tree of one branch notice row and binds its labels to the cell's model stream. A
 * flex root wraps a ripple touch area, and inside it a row holds a fixed-height body column and a
 * trailing link icon. The body stacks a header (date plus PDF icon) above the title. Each binding
 * maps vm through an extension from BranchNoticeCellModel.kt and is added to disposable, so all
 * three bindings end when disposable is disposed. Views are attached innermost first, and the root
 * is returned last.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import kc.LgView as FlexColumnLayout
import kc.LgView as FlexLayout
import kc.yogaNode as flexNode
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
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

class BranchNoticeCell(context: Context) :
    BindingListCell<BranchNoticeCellModel>(context), DelegateOwner {

    /**
     * Starts null; as a DelegateOwner, the cell lets outside code assign the receiver of its
     * events.
     */
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rootRule = ViewStyle.base
        val root = FlexLayout(AnkoInternals.getContext(uiCtx))
        // Every view below enables its flex node right after construction, before any style or
        // class name is applied.
        flexNode(root).setEnabled(true)
        root.applyStyle(rootRule)

        // Tapping the cell notifies the delegate
        val touchArea = MaskedRippleFrameLayout(AnkoInternals.getContext(root))
        flexNode(touchArea).setEnabled(true)
        touchArea.applyStyle(null)
        touchArea.setExclusiveOnClick { notifySelected() }
        touchArea.applyClassNames("bg-default pl-md")

        val row = FlexRowView(AnkoInternals.getContext(touchArea))
        flexNode(row).setEnabled(true)
        row.applyStyle(null)
        row.applyClassNames("border-b-0.5 border-light pr-md")

        val body = FlexColumnLayout(AnkoInternals.getContext(row))
        flexNode(body).setEnabled(true)
        body.applyStyle(null)
        // Must stay equal to the 96 dip that BranchNoticeAdapter2.getHeightForModel reports, or
        // the reported row height and the drawn height will differ.
        body.setHeight2(body.context.dip(96))
        // Growing from a zero basis, the body takes whatever row width the link icon leaves.
        body.applyClassNames("flex-grow flex-basis-0")

        val header = FlexRowView(AnkoInternals.getContext(body))
        flexNode(header).setEnabled(true)
        header.applyStyle(null)
        header.applyClassNames("justify-start items-center mt-md")

        val timeRule = combineRules(
            LabelStyle.base,
            LabelStyle.font,
            LabelStyle.color,
            combineRules(LabelStyle.body, null)
        )
        val timeLabel = AppCompatTextView(AnkoInternals.getContext(header))
        flexNode(timeLabel).setEnabled(true)
        timeLabel.applyStyle(timeRule)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.applyClassNames("text-dark-gray")
        // A fixed 88 dip width keeps the PDF icon at the same horizontal place whatever the length
        // of the date text.
        timeLabel.setWidth2(timeLabel.context.dip(88))
        // vm is an Observable of the model; noticeTime turns each emission into a display date,
        // which rxbinding writes into the label.
        vm.noticeTime(timeLabel.context)
            .subscribe(timeLabel.text())
            .addTo(disposable)
        AnkoInternals.addView(header, timeLabel)

        val pdfIconRule = combineRules(LabelStyle.base, LabelStyle.font, LabelStyle.color, null)
        val pdfIconLabel = AppCompatTextView(AnkoInternals.getContext(header))
        flexNode(pdfIconLabel).setEnabled(true)
        pdfIconLabel.applyStyle(pdfIconRule)
        pdfIconLabel.isHorizontalScrollBarEnabled = false
        pdfIconLabel.isVerticalScrollBarEnabled = false
        pdfIconLabel.applyClassNames("text-primary text-2xl ml-2xs")
        pdfIconLabel.setMarginLeft(pdfIconLabel.context.dip(8))
        // These are set after the class names: an 8 dip left margin, and a negative 14 dip top
        // margin that pulls the icon upward relative to the date.
        pdfIconLabel.setMarginTop(-pdfIconLabel.context.dip(14))
        // Visibility follows isPdfIcon, which treats a null isPdf as false.
        vm.isPdfIcon()
            .subscribe(pdfIconLabel.yogaVisibility())
            .addTo(disposable)
        AnkoInternals.addView(header, pdfIconLabel)
        pdfIconLabel.setIconicsText("{SS_PDF}")
        AnkoInternals.addView(body, header)

        val titleRule = combineRules(
            LabelStyle.base,
            LabelStyle.font,
            LabelStyle.color,
            combineRules(LabelStyle.body, null)
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(body))
        flexNode(titleLabel).setEnabled(true)
        titleLabel.applyStyle(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClassNames("mt-xs mb-md")
        titleLabel.setHeight2(titleLabel.context.dip(40))
        // Titles longer than two lines are cut with a trailing ellipsis inside the fixed 40 dip
        // height.
        titleLabel.maxLines = 2
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        // noticeTitle shows a fallback string when the title is null or blank.
        vm.noticeTitle(titleLabel.context)
            .subscribe(titleLabel.text())
            .addTo(disposable)
        AnkoInternals.addView(body, titleLabel)
        AnkoInternals.addView(row, body)

        val linkIconRule = combineRules(
            LabelStyle.base,
            LabelStyle.font,
            LabelStyle.color,
            styleOf { textColorAttr(R.attr.lg_color_primary) }
        )
        val linkIcon = AppCompatTextView(AnkoInternals.getContext(row))
        flexNode(linkIcon).setEnabled(true)
        linkIcon.applyStyle(linkIconRule)
        linkIcon.isHorizontalScrollBarEnabled = false
        linkIcon.isVerticalScrollBarEnabled = false
        // Centers the glyph vertically within the row.
        linkIcon.mergeStyle { gravity(Gravity.CENTER_VERTICAL) }
        linkIcon.applyClassNames("ml-lg")
        AnkoInternals.addView(row, linkIcon)
        linkIcon.setIconicsText("{SS_LINK}")

        AnkoInternals.addView(touchArea, row)
        AnkoInternals.addView(root, touchArea)
        // The fully built root is attached to uiCtx last and is also returned as the cell's
        // content view.
        AnkoInternals.addView(uiCtx, root)
        return root
    }

    companion object
}
