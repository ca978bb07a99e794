/*
 * Builds the announcement detail screen as a view tree in code. A bordered, scrolling column holds
 * a date row with an importance mark, the notice title, the body text with tappable links, a
 * divider, and a list of related-page rows. Each label's text and each visibility comes from a
 * view model stream that is subscribed while the tree is built, and every subscription is added to
 * the inherited disposables. Taps on link rows and on the toolbar close icon are passed to the
 * presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.layoutImportantMark
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.configureText
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeightPx
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.setMaxWidthPx
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

/**
 * Keeps the view model as the source of every displayed value and the presenter as the target of
 * every user action, and acts as the toolbar listener for the same screen.
 */
class AnnouncementDetailFragmentUI(
    private val viewModel: AnnouncementDetailViewModel,
    private val presenter: AnnouncementDetailPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    /**
     * Creates the nesting root, frame, scroll view, then content, and fills content before
     * attaching anything. Each child is added to its parent from the inside out, and the root goes
     * into the Anko context last before it is returned.
     */
    override fun createView(ui: AnkoContext<Any>): StyledFrameLayout {
        val rootRule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.nodeOf(root).setIncluded(true)
        root.applyStyleRule(rootRule)
        val frameRule = ViewStyle.fragmentContainer
        val frame = StyledFrameLayout(AnkoInternals.getContext(root))
        ViewStyler.nodeOf(frame).setIncluded(true)
        frame.applyStyleRule(frameRule)
        frame.applyStyleClasses("border-t-0.5 border-light")
        val scrollView = ObservableScrollView(AnkoInternals.getContext(frame))
        ViewStyler.nodeOf(scrollView).setIncluded(true)
        scrollView.applyStyleRule(null)
        ViewStyler.nodeOf(scrollView).setIncluded(true)
        // A flex grow with a zero height makes the scroll view take the frame's remaining space
        // instead of sizing to its content, and the SCROLL overflow lets the content run past that
        // space.
        scrollView.setFlexGrow()
        ViewStyler.nodeOf(scrollView).setHeight(0.0f)
        ViewStyler.nodeOf(scrollView).setOverflow(YogaOverflow.SCROLL)
        val content = LgView(AnkoInternals.getContext(scrollView))
        ViewStyler.nodeOf(content).setIncluded(true)
        content.applyStyleRule(null)
        content.applyStyleClasses("pt-xl")
        // The call order sets the vertical order on screen: date row, title, body with its
        // divider, then the link list.
        layoutAnnounceDateTime(content)
        layoutNoticeTitle(content)
        layoutNoticeBody(content)
        layoutLinkTitles(content)
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(frame, scrollView)
        AnkoInternals.addView(root, frame)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Lays out a left-aligned, vertically centred row with the date label first and the importance
     * mark after it, so the mark sits to the label's right.
     */
    private fun layoutAnnounceDateTime(manager: ViewManager) {
        val row = FlexRowView(AnkoInternals.getContext(manager))
        ViewStyler.nodeOf(row).setIncluded(true)
        row.applyStyleRule(null)
        row.applyStyleClasses("justify-start items-center my-2xs px-md")
        val textRule = combineStyleRules(LabelStyle.bodyRule, null)
        val labelRule = combineStyleRules(LabelStyle.fontRule, LabelStyle.colorRule, LabelStyle.sizeRule, textRule)
        val timeView = AppCompatTextView(AnkoInternals.getContext(row))
        ViewStyler.nodeOf(timeView).setIncluded(true)
        timeView.applyStyleRule(labelRule)
        timeView.isHorizontalScrollBarEnabled = false
        timeView.isVerticalScrollBarEnabled = false
        timeView.applyStyleClasses("text-dark-gray")
        // Width limit of 115dp for the date label
        timeView.setMaxWidthPx(timeView.context.dip(115))
        timeView.configureText(true)
        // noticeTime needs a context to produce its text, so it is given the label's own context.
        viewModel.noticeTime(timeView.context)
            .subscribe(timeView.textWithLayout())
            .addTo(disposables)
        AnkoInternals.addView(row, timeView)
        // The mark is added to the same row after the time label is attached, which keeps it
        // second in the row.
        layoutImportantMarkInto(row)
        AnkoInternals.addView(manager, row)
    }

    /**
     * The mark gets a small left margin, and it is shown or hidden each time viewModel.important
     * emits.
     */
    private fun layoutImportantMarkInto(row: FlexRowView) {
        row.layoutImportantMark {
            applyStyleClasses("ml-xs")
            viewModel.important
                .subscribe(yogaVisibility())
                .addTo(disposables)
        }
    }

    /**
     * Adds two siblings to the content: a padded container holding the body label, and a divider
     * placed after that container rather than inside it.
     */
    private fun layoutNoticeBody(manager: ViewManager) {
        val bodyContainer = LgView(AnkoInternals.getContext(manager))
        ViewStyler.nodeOf(bodyContainer).setIncluded(true)
        bodyContainer.applyStyleRule(null)
        bodyContainer.applyStyleClasses("mt-lg pb-xl")
        val textRule = combineStyleRules(LabelStyle.bodyRule, null)
        val labelRule = combineStyleRules(LabelStyle.fontRule, LabelStyle.colorRule, LabelStyle.sizeRule, textRule)
        val bodyView = AppCompatTextView(AnkoInternals.getContext(bodyContainer))
        ViewStyler.nodeOf(bodyView).setIncluded(true)
        bodyView.applyStyleRule(labelRule)
        bodyView.isHorizontalScrollBarEnabled = false
        bodyView.isVerticalScrollBarEnabled = false
        bodyView.applyStyleClasses("mx-md")
        viewModel.noticeBody(bodyView.context)
            .subscribe(bodyView.textWithLayout())
            .addTo(disposables)
        // The link movement method lets link spans in the body text react to taps instead of
        // showing as static text.
        bodyView.movementMethod = LinkMovementMethod.getInstance()
        AnkoInternals.addView(bodyContainer, bodyView)
        AnkoInternals.addView(manager, bodyContainer)

        // Divider line below the body
        val divider = LgView(AnkoInternals.getContext(manager))
        ViewStyler.nodeOf(divider).setIncluded(true)
        divider.applyStyleRule(null)
        divider.applyStyleClasses("border-b-0.5 border-light")
        // A fixed height of 1 px gives the otherwise empty divider a box, so its bottom border has
        // something to draw on.
        divider.setHeightPx(1)
        AnkoInternals.addView(manager, divider)
    }

    /**
     * Lays out one tappable row per external page. lgDynamicLayout runs the block with each list
     * from viewModel.externalPages, and the title subscriptions inside the block go to the
     * disposable that the block receives rather than to the outer disposables.
     */
    private fun layoutLinkTitles(manager: ViewManager) {
        val linksContainer = LgView(AnkoInternals.getContext(manager))
        ViewStyler.nodeOf(linksContainer).setIncluded(true)
        linksContainer.applyStyleRule(null)
        linksContainer.applyStyleClasses("pb-2xl")
        linksContainer.lgDynamicLayout(viewModel.externalPages) { externalPages, disposable ->
            externalPages.forEachIndexed { index, link ->
                val cell = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                ViewStyler.nodeOf(cell).setIncluded(true)
                cell.applyStyleRule(null)
                // Separator between links, none after the last one
                if (index < externalPages.size - 1) {
                    cell.applyStyleClasses("border-b-0.5 border-light")
                }
                val row = FlexRowView(AnkoInternals.getContext(cell))
                ViewStyler.nodeOf(row).setIncluded(true)
                row.applyStyleRule(null)
                row.applyStyleClasses("p-md")
                val textRule = combineStyleRules(LabelStyle.headingRule, null)
                val labelRule = combineStyleRules(LabelStyle.fontRule, LabelStyle.colorRule, LabelStyle.sizeRule, textRule)
                val titleView = AppCompatTextView(AnkoInternals.getContext(row))
                ViewStyler.nodeOf(titleView).setIncluded(true)
                titleView.applyStyleRule(labelRule)
                titleView.isHorizontalScrollBarEnabled = false
                titleView.isVerticalScrollBarEnabled = false
                titleView.applyStyleClasses("flex-grow flex-basis-0 items-center font-text-bold text-primary")
                // The title is resolved once for each build using the label's context, and it is
                // passed through rxString so it binds through textWithLayout in the same way as
                // the other labels.
                rxString(link.getTitleOrDefault(titleView.context))
                    .subscribe(titleView.textWithLayout())
                    .addTo(disposable)
                AnkoInternals.addView(row, titleView)
                val iconRule = combineStyleRules(LabelStyle.fontRule, LabelStyle.colorRule, LabelStyle.sizeRule, null)
                val iconView = AppCompatTextView(AnkoInternals.getContext(row))
                ViewStyler.nodeOf(iconView).setIncluded(true)
                iconView.applyStyleRule(iconRule)
                iconView.isHorizontalScrollBarEnabled = false
                iconView.isVerticalScrollBarEnabled = false
                iconView.applyStyleClasses("text-primary items-center")
                // Centres the link glyph vertically within the icon label so it lines up with the
                // title beside it.
                iconView.mergeStyle { gravity = Gravity.CENTER_VERTICAL }
                AnkoInternals.addView(row, iconView)
                iconView.setIconText("{SS_LINK}")
                AnkoInternals.addView(cell, row)
                // The click handler captures this row's link, so each row opens its own page
                // through the presenter.
                cell.exclusiveClick { presenter.openRelatedPage(link) }
                AnkoInternals.addView(this, cell)
            }
        }.addTo(disposables)
        // Shows or hides the whole link list at once, whatever rows it currently holds.
        viewModel.showExternalPage
            .subscribe(linksContainer.yogaVisibility())
            .addTo(disposables)
        AnkoInternals.addView(manager, linksContainer)
    }

    /**
     * Adds the bold notice title directly under the date row, with its text taken from
     * viewModel.observeTitle.
     */
    private fun layoutNoticeTitle(manager: ViewManager) {
        val textRule = combineStyleRules(LabelStyle.headingRule, null)
        val labelRule = combineStyleRules(LabelStyle.fontRule, LabelStyle.colorRule, LabelStyle.sizeRule, textRule)
        val titleView = AppCompatTextView(AnkoInternals.getContext(manager))
        ViewStyler.nodeOf(titleView).setIncluded(true)
        titleView.applyStyleRule(labelRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.applyStyleClasses("font-text-bold mt-3xs mx-md")
        viewModel.observeTitle()
            .subscribe(titleView.textWithLayout())
            .addTo(disposables)
        AnkoInternals.addView(manager, titleView)
    }

    /**
     * Sets the toolbar close icon, and a tap on it calls presenter.showAnnouncementModalIfNeeded.
     */
    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE) {
            presenter.showAnnouncementModalIfNeeded()
        }
    }
}
