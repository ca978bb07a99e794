/*
 * Builds one notice row as a chain of nested views: root frame, ripple, bordered row, content
 * column, and inside that a header line and a title. Four caller streams are bound into the row:
 * time text, title text, and the visibility of the important mark and the unread dot. Every
 * subscription goes into the caller's disposable, so the caller's cell owns the bindings. Each
 * view is added to its parent only after its own children, and the root is added to uiCtx last and
 * then returned. NOTICE_ROW_HEIGHT_DP fixes the content height, and the list controllers use the
 * same constant.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/** Height of one notice row, in dp; the section controllers give the same height. */
const val NOTICE_ROW_HEIGHT_DP = 96

/**
 * One row of the notice centre lists (app notices, announcements, customer notices): the date,
 * the important mark and an unread dot on top, and a title of up to two lines below. A tap on the
 * row calls [onClick].
 */
fun layoutNoticeRow(
    uiCtx: UiContext<View>,
    disposable: CompositeDisposable,
    time: Observable<String>,
    title: Observable<String>,
    important: Observable<Boolean>,
    unread: Observable<Boolean>,
    onClick: () -> Unit
): View {
    val root = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
    ViewStyler.of(root).setStylable(true)
    root.applyRule(ViewStyle.fragmentContainer)

    val ripple = MaskedRippleFrameLayout(ViewBuilder.getContext(root))
    ViewStyler.of(ripple).setStylable(true)
    ripple.applyRule(null)
    // The ripple layer covers the whole row, so a tap anywhere in it calls onClick.
    ripple.setExclusiveOnClick { onClick() }
    ripple.applyClasses("bg-default pl-md")

    val row = FlexRowView(ViewBuilder.getContext(ripple))
    ViewStyler.of(row).setStylable(true)
    row.applyRule(null)
    // The 0.5 bottom border separates rows. The left padding is set on the ripple and the right
    // padding here, so the border runs from the left padding to the row's right edge.
    row.applyClasses("border-b-0.5 border-light pr-md")

    val content = LgView(ViewBuilder.getContext(row))
    ViewStyler.of(content).setStylable(true)
    content.applyRule(null)
    // The content height is fixed to the shared row height, not taken from its text, so every row
    // has the height the controllers expect.
    content.setHeight2(content.context.dip(NOTICE_ROW_HEIGHT_DP))
    content.applyClasses("flex-grow flex-basis-0")

    val header = FlexRowView(ViewBuilder.getContext(content))
    ViewStyler.of(header).setStylable(true)
    header.applyRule(null)
    header.applyClasses("justify-start items-center mt-md")

    // The time label and the title label share one rule: normal font and default text colour with
    // the size5 and size8 rules combined.
    val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
    val timeLabel = AppCompatTextView(ViewBuilder.getContext(header))
    ViewStyler.of(timeLabel).setStylable(true)
    timeLabel.applyRule(labelRule)
    timeLabel.applyClasses("text-dark-gray")
    // The fixed 120dp width puts the important mark and the unread dot at the same horizontal
    // position in every row, however long the date text is.
    timeLabel.setWidth2(timeLabel.context.dip(120))
    time.subscribe(RxTextView.text(timeLabel)).addTo(disposable)
    ViewBuilder.addView(header, timeLabel)

    // The important mark sits just after the time. Its visibility follows the important stream.
    header.layoutImportantMark {
        applyClasses("ml-2xs")
        important.subscribe(yogaVisibility()).addTo(disposable)
    }

    // The unread dot
    val dot = LgView(ViewBuilder.getContext(header))
    ViewStyler.of(dot).setStylable(true)
    dot.applyRule(null)
    dot.mergeStyle {
        width = dot.context.dip(8)
        height = dot.context.dip(8)
        cornerRadius = dot.context.dip(4).toFloat()
        backgroundColorAttr = R.attr.lg_color_badge
    }
    dot.setMarginLeft(dot.context.dip(8))
    unread.subscribe(dot.yogaVisibility()).addTo(disposable)
    ViewBuilder.addView(header, dot)
    ViewBuilder.addView(content, header)

    val titleLabel = AppCompatTextView(ViewBuilder.getContext(content))
    ViewStyler.of(titleLabel).setStylable(true)
    titleLabel.applyRule(labelRule)
    titleLabel.applyClasses("mt-xs mb-md")
    // The title has a fixed 40dp height and at most two lines. Longer titles are cut with an
    // ellipsis at the end, so the row height does not change.
    titleLabel.setHeight2(titleLabel.context.dip(40))
    titleLabel.maxLines = 2
    titleLabel.ellipsize = TextUtils.TruncateAt.END
    title.subscribe(RxTextView.text(titleLabel)).addTo(disposable)
    ViewBuilder.addView(content, titleLabel)

    ViewBuilder.addView(row, content)
    ViewBuilder.addView(ripple, row)
    ViewBuilder.addView(root, ripple)
    ViewBuilder.addView(uiCtx, root)
    return root
}
