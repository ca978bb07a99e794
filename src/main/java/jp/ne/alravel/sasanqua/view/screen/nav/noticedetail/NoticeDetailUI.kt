/*
 * Builds the notice detail screen as a scrollable, Yoga-laid-out view tree and binds each part to
 * the view model's Rx streams. createView wraps one content view in a scroll view inside a
 * bordered container. It then calls four ViewManager extension builders, and each appends its
 * views to that content in turn: a date row with an importance mark, the title, the body with a
 * divider, and a list of external page links. Every subscription is added to the inherited
 * disposables. Tapping a link row passes its page to the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticedetail

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.autoSizeText
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.iconText
import simplex.laguna.ui.extensions.yogaHeight
import simplex.laguna.ui.extensions.yogaWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleBy
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * Holds no view state of its own: the view model supplies all text and visibility, and the
 * presenter handles link taps.
 */
class NoticeDetailUI(private val vm: NoticeDetailViewModel, private val presenter: NoticeDetailPresenter) : LifecycleDisposables() {
    /**
     * Builds the tree bottom-up, attaching content to the scroll view, the scroll view to the
     * container, and the container to the Anko context, then returns the container.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        container.yogaNode.setAutoLayout(true)
        container.applyStyleRule(rule)
        container.styleBy("border-t-0.5 border-light")
        val scrollView = ObservableScrollView(ViewBuilder.getContext(container))
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.applyStyleRule(null)
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.flexGrow()
        // A zero base height combined with flexGrow makes the scroll view take the container's
        // leftover space rather than its content's height, so SCROLL overflow can scroll anything
        // taller.
        scrollView.yogaNode.setHeight(0.0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        val content = LgView(ViewBuilder.getContext(scrollView))
        content.yogaNode.setAutoLayout(true)
        content.applyStyleRule(null)
        content.styleBy("pt-xl")
        // These builders append to content, so the sections appear in call order; reordering these
        // calls reorders the screen.
        content.layoutAnnounceDateTime()
        content.layoutNoticeTitle()
        content.layoutNoticeBody()
        content.layoutLinkTitles()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(container, scrollView)
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Lays out one row: a fixed-width date label followed by the importance mark.
     */
    private fun ViewManager.layoutAnnounceDateTime() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        row.yogaNode.setAutoLayout(true)
        row.applyStyleRule(null)
        row.styleBy("justify-start items-center my-2xs px-md")
        val style = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val timeView = AppCompatTextView(ViewBuilder.getContext(row))
        timeView.yogaNode.setAutoLayout(true)
        timeView.applyStyleRule(style)
        timeView.isHorizontalScrollBarEnabled = false
        timeView.isVerticalScrollBarEnabled = false
        timeView.styleBy("text-dark-gray")
        // The width is fixed at 115dip, and autoSizeText lets the date shrink to fit it instead of
        // pushing the mark aside.
        timeView.yogaWidth(timeView.context.dip(115))
        timeView.autoSizeText(true)
        // Adding the subscription to disposables ties its lifetime to this object's disposal
        // rather than to the view's.
        vm.noticeTime(timeView.context).subscribe(timeView.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(row, timeView)
        row.layoutImportantMark {
            styleBy("ml-xs")
            // The mark's Yoga visibility follows isImportant, which starts as false, so the mark
            // stays hidden until true is pushed.
            vm.isImportant.subscribe(yogaVisibility()).addTo(disposables)
        }
        ViewBuilder.addView(this, row)
    }

    /**
     * A single bold title label whose text comes from vm.noticeTitle().
     */
    private fun ViewManager.layoutNoticeTitle() {
        val style = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size7, null))
        val titleView = AppCompatTextView(ViewBuilder.getContext(this))
        titleView.yogaNode.setAutoLayout(true)
        titleView.applyStyleRule(style)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.styleBy("font-text-bold mt-3xs mx-md")
        vm.noticeTitle().subscribe(titleView.textWithLayout()).addTo(disposables)
        ViewBuilder.addView(this, titleView)
    }

    /**
     * The body label sits in its own padded container, and a 1-unit-high view with a bottom border
     * separates it from the link list.
     */
    private fun ViewManager.layoutNoticeBody() {
        val style = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size8, null))
        val bodyContainer = LgView(ViewBuilder.getContext(this))
        bodyContainer.yogaNode.setAutoLayout(true)
        bodyContainer.applyStyleRule(null)
        bodyContainer.styleBy("mt-lg pb-xl")
        val bodyView = AppCompatTextView(ViewBuilder.getContext(bodyContainer))
        bodyView.yogaNode.setAutoLayout(true)
        bodyView.applyStyleRule(style)
        bodyView.isHorizontalScrollBarEnabled = false
        bodyView.isVerticalScrollBarEnabled = false
        bodyView.styleBy("mx-md")
        vm.noticeBody(bodyView.context).subscribe(bodyView.textWithLayout()).addTo(disposables)
        // LinkMovementMethod makes link spans in the body text respond to taps; without it those
        // links display but do nothing.
        bodyView.movementMethod = LinkMovementMethod.getInstance()
        ViewBuilder.addView(bodyContainer, bodyView)
        ViewBuilder.addView(this, bodyContainer)
        val divider = LgView(ViewBuilder.getContext(this))
        divider.yogaNode.setAutoLayout(true)
        divider.applyStyleRule(null)
        divider.styleBy("border-b-0.5 border-light")
        divider.yogaHeight(1)
        ViewBuilder.addView(this, divider)
    }

    /**
     * Builds the external page list and hides the whole section when there are no pages.
     */
    private fun ViewManager.layoutLinkTitles() {
        val linkList = LgView(ViewBuilder.getContext(this))
        linkList.yogaNode.setAutoLayout(true)
        linkList.applyStyleRule(null)
        linkList.styleBy("pb-2xl")
        // For each list that vm.externalPages hands to this block, one tappable row is built per
        // page; the returned disposable joins the others.
        linkList.lgDynamicLayout(vm.externalPages) { externalPageList, disposable ->
            externalPageList.map { it }.forEachIndexed { index, externalPage ->
                val row = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
                row.yogaNode.setAutoLayout(true)
                row.applyStyleRule(null)
                // The border check uses the subject's current value, not the lambda's list. With
                // three pages, rows 0 and 1 get a bottom border and row 2 gets none. A null value
                // gives false, so no border is drawn.
                if (vm.externalPages.value?.let { index < it.size - 1 } ?: false) {
                    row.styleBy("border-b-0.5 border-light")
                }
                val content = FlexRowView(ViewBuilder.getContext(row))
                content.yogaNode.setAutoLayout(true)
                content.applyStyleRule(null)
                content.styleBy("p-md")
                val style = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.size7, null))
                val titleView = AppCompatTextView(ViewBuilder.getContext(content))
                titleView.yogaNode.setAutoLayout(true)
                titleView.applyStyleRule(style)
                titleView.isHorizontalScrollBarEnabled = false
                titleView.isVerticalScrollBarEnabled = false
                // flex-grow with a zero basis lets the title take all width left over by the
                // trailing icon.
                titleView.styleBy("flex-grow flex-basis-0 items-center font-text-bold text-primary")
                rxString(externalPage.pageTitleOrDefault(titleView.context))
                    .subscribe(titleView.textWithLayout())
                    .addTo(disposables)
                ViewBuilder.addView(content, titleView)
                val linkStyle = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, null)
                val linkIcon = AppCompatTextView(ViewBuilder.getContext(content))
                linkIcon.yogaNode.setAutoLayout(true)
                linkIcon.applyStyleRule(linkStyle)
                linkIcon.isHorizontalScrollBarEnabled = false
                linkIcon.isVerticalScrollBarEnabled = false
                linkIcon.styleBy("text-primary items-center")
                linkIcon.mergeStyle {
                    gravity(Gravity.CENTER_VERTICAL)
                }
                ViewBuilder.addView(content, linkIcon)
                // The icon text is set only after the view is added to content.
                linkIcon.iconText("{SS_LINK}")
                ViewBuilder.addView(row, content)
                // Each row captures its own externalPage, so a tap opens the page shown in that
                // row.
                row.onExclusiveClick {
                    presenter.openPage(externalPage)
                }
                ViewBuilder.addView(this, row)
            }
        }.addTo(disposables)
        // showExternalPage is false for an empty list, which collapses the section including its
        // padding.
        vm.showExternalPage.subscribe(linkList.yogaVisibility()).addTo(disposables)
        ViewBuilder.addView(this, linkList)
    }
}
