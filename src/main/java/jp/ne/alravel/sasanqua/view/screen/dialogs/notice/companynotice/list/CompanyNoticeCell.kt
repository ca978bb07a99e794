/*
 * Builds one company notice row for a list. A tappable ripple area holds a bordered row: its left
 * column stacks a header line (date, important mark, PDF icon) over a two-line title, and a link
 * icon sits on the right. Each view is created with its parent's context, styled and filled before
 * it is added to its parent, so children are attached before their containers. Text and visibility
 * come from subscriptions on the cell's model observable, and each subscription is collected in
 * the cell's disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as viewStyler
import simplex.laguna.ui.extensions.applyAutoResize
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

/**
 * Starts null and is never assigned in this class; DelegateOwner requires this settable slot.
 */
class CompanyNoticeCell(context: Context) : BindingListCell<CompanyNoticeContentCellModel>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rootRule = ViewStyle.root()
        val container = StyledFrameLayout(AnkoInternals.getContext(uiCtx))
        viewStyler(container).setEnabled(true)
        container.applyRule(rootRule)

        val ripple = MaskedRippleFrameLayout(AnkoInternals.getContext(container))
        viewStyler(ripple).setEnabled(true)
        ripple.applyRule(null)
        // The whole row is the tap target: a tap anywhere in the ripple calls notifySelected(),
        // including a tap on the link icon, which has no listener of its own.
        ripple.setExclusiveOnClick { notifySelected() }
        ripple.applyClasses("bg-default pl-md")

        val row = FlexRowView(AnkoInternals.getContext(ripple))
        viewStyler(row).setEnabled(true)
        row.applyRule(null)
        row.applyClasses("border-b-0.5 border-light pr-md")

        val column = LgView(AnkoInternals.getContext(row))
        viewStyler(column).setEnabled(true)
        column.applyRule(null)
        // The text column has a fixed 96dp height, so rows are uniform whatever the title length;
        // flex-grow with basis 0 lets it take all the width the link icon leaves.
        column.setHeight2(column.context.dip(96))
        column.applyClasses("flex-grow flex-basis-0")

        // Date, important mark and PDF icon
        val headerRow = FlexRowView(AnkoInternals.getContext(column))
        viewStyler(headerRow).setEnabled(true)
        headerRow.applyRule(null)
        headerRow.applyClasses("justify-start items-center mt-md")

        val timeRule = combineRules(
            LabelStyle.base(),
            LabelStyle.font(),
            LabelStyle.layout(),
            combineRules(LabelStyle.body(), null)
        )
        val timeLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        viewStyler(timeLabel).setEnabled(true)
        timeLabel.applyRule(timeRule)
        timeLabel.isHorizontalScrollBarEnabled = false
        timeLabel.isVerticalScrollBarEnabled = false
        timeLabel.applyClasses("text-dark-gray")
        // The fixed 78dp width keeps the important mark and PDF icon at the same horizontal offset
        // on every row, however long the date text is.
        timeLabel.setWidth2(timeLabel.context.dip(78))
        timeLabel.applyAutoResize(true)
        vm.noticeTime(timeLabel.context).subscribe(RxTextView.text(timeLabel)).addTo(disposable)
        AnkoInternals.addView(headerRow, timeLabel)

        // Inside this block the receiver is the mark view, so the bare applyClasses and
        // yogaVisibility() act on the mark; a null important flag hides it.
        headerRow.layoutImportantMark {
            applyClasses("ml-2xs")
            vm.isImportantMarkVisible().subscribe(yogaVisibility()).addTo(disposable)
        }

        val pdfRule = combineRules(LabelStyle.base(), LabelStyle.font(), LabelStyle.layout(), null)
        val pdfLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
        viewStyler(pdfLabel).setEnabled(true)
        pdfLabel.applyRule(pdfRule)
        pdfLabel.isHorizontalScrollBarEnabled = false
        pdfLabel.isVerticalScrollBarEnabled = false
        pdfLabel.applyClasses("text-primary text-2xl ml-2xs")
        pdfLabel.setMarginLeft(pdfLabel.context.dip(8))
        // Explicit dp margins are set after the classes; the negative top margin moves the icon
        // 14dp upward from its place in the row.
        pdfLabel.setMarginTop(-pdfLabel.context.dip(14))
        // Visibility follows the model's isPdf flag, with null meaning hidden; the glyph set below
        // is constant.
        vm.isPdfIcon().subscribe(pdfLabel.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(headerRow, pdfLabel)
        pdfLabel.setIconicsText("{SS_PDF}")
        AnkoInternals.addView(column, headerRow)

        val titleRule = combineRules(
            LabelStyle.base(),
            LabelStyle.font(),
            LabelStyle.layout(),
            combineRules(LabelStyle.body(), null)
        )
        val titleLabel = AppCompatTextView(AnkoInternals.getContext(column))
        viewStyler(titleLabel).setEnabled(true)
        titleLabel.applyRule(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.applyClasses("mt-xs mb-md")
        // A 40dp height with at most two lines and an end ellipsis means longer titles are cut
        // after the second line, while blank titles show a placeholder (see noticeTitle).
        titleLabel.setHeight2(titleLabel.context.dip(40))
        titleLabel.maxLines = 2
        titleLabel.ellipsize = TextUtils.TruncateAt.END
        vm.noticeTitle(titleLabel.context).subscribe(RxTextView.text(titleLabel)).addTo(disposable)
        AnkoInternals.addView(column, titleLabel)
        AnkoInternals.addView(row, column)

        val linkRule = combineRules(
            LabelStyle.base(),
            LabelStyle.font(),
            LabelStyle.layout(),
            styleOf {
                // The colour comes from a theme attribute, so the link icon follows the active
                // theme's primary colour.
                color(R.attr.lg_color_primary)
            }
        )
        val linkLabel = AppCompatTextView(AnkoInternals.getContext(row))
        viewStyler(linkLabel).setEnabled(true)
        linkLabel.applyRule(linkRule)
        linkLabel.isHorizontalScrollBarEnabled = false
        linkLabel.isVerticalScrollBarEnabled = false
        linkLabel.mergeStyle {
            gravity(Gravity.CENTER_VERTICAL)
        }
        linkLabel.applyClasses("ml-lg")
        AnkoInternals.addView(row, linkLabel)
        linkLabel.setIconicsText("{SS_LINK}")

        AnkoInternals.addView(ripple, row)
        AnkoInternals.addView(container, ripple)
        // The container is added to the Anko context only after its full subtree is built, and it
        // is also returned as the content view.
        AnkoInternals.addView(uiCtx, container)
        return container
    }

    companion object
}
