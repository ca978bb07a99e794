/*
 * Builds, in code, the view tree for a stock detail screen that shows dividends, a dividend chart,
 * disclaimer notes and a shareholder perks section. createView nests the views, fills a content
 * column through section helpers and the two private disclaimer builders, and binds view-model
 * streams to label text and visibility. Every subscription is added to the inherited disposables.
 * Two subjects are shared state: loadingVisibleSubject links the perks section to the loading
 * view, and highlightPosition links chart selections caught by HighlightListener to the dividend
 * transition section.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit

import android.view.View
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Picasso

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.benefit.layoutShareholderPerksSection
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.dividend.layoutDividend
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator

import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createFloatOptionalSubject
import simplex.laguna.core.rx.negate
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.colorFromAttr
import simplex.laguna.ui.extensions.flex
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import io.reactivex.subjects.BehaviorSubject
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Turns the view model's streams into views and sends user actions (refresh, chart selection,
 * image taps, the disclaimer link) to the presenter. deviceWidth and isTest are only passed on to
 * the shareholder perks section.
 */
class DomesticStockDetailDividendAndBenefitFragmentUI(
        private val vm: DomesticStockDetailDividendAndBenefitViewModel,
        private val presenter: DomesticStockDetailDividendAndBenefitPresenter,
        private val urlOpenable: UrlOpener,
        private val proxyCredentialProvider: ProxyAuthenticator,
        private val picasso: Picasso,
        private val deviceWidth: Int,
        private val isTest: Boolean = false
) : LifecycleDisposables() {

    /**
     * Created with false and given to the perks section; createView forwards each value it carries
     * to the loading view, so this one subject is what ties the two together.
     */
    private val loadingVisibleSubject = createBooleanSubject(false)
    /**
     * Starts empty and is typed as BehaviorSubject in HighlightListener, so a subscriber in the
     * transition section gets the latest chart x pixel at once, or an empty optional when nothing
     * is selected.
     */
    private val highlightPosition = createFloatOptionalSubject()
    /**
     * One listener per UI instance, made at construction and passed to the dividend transition
     * section together with the subject it writes to.
     */
    private val highlightListener = HighlightListener(highlightPosition, presenter)

    /**
     * Nesting is container > swipe refresh > (scroll view > content, loading view). Sections are
     * added to content in on-screen order from top to bottom, and every subscription goes into
     * disposables.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(AnkoInternals.getContext(ui))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(containerStyle)

        // Holds one attribute, so the loop below resolves a single colour and the indicator uses a
        // one-colour scheme; adding attributes here adds colours in list order.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(container))
        ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        swipeRefreshLayout.applyStyle(null)
        // Visits only the children that exist right after construction, which the layout made
        // itself; views added later in createView keep their styler turned on.
        for (child in swipeRefreshLayout.childrenSequence()) {
            ViewStyler.of(child).setEnabled(false)
        }
        // Tint the refresh indicator with the theme colours
        val swipeContext = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = swipeContext.colorFromAttr(colorAttrs[i])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flex()

        // The lambda's receiver is passed to presenter.reloadAsync, so the reload itself and any
        // link back to the refresh indicator are handled there.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }

        // Flex growth with a height of 0 makes the scroll view fill the space its parent leaves
        // instead of growing to its content's height, and SCROLL overflow lets the taller content
        // scroll inside that space.
        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.applyStyle(null)
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.flex()
        ViewStyler.of(scrollView).setHeight(0f)
        ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background_secondary
        }

        val content = LgView(AnkoInternals.getContext(scrollView))
        ViewStyler.of(content).setEnabled(true)
        content.applyStyle(null)

        // Dividend figures come first; its visibility flags are also read by the disclaimer labels
        // added further down.
        content.layoutDividend(ui, vm.dividendViewModel, disposables)

        // Gets the shared highlightPosition subject and the listener that writes to it, so a chart
        // selection can be reflected in this section.
        content.layoutDividendTransition(ui, vm, highlightPosition, highlightListener, disposables)

        // Both disclaimer blocks go between the chart and the perks section; the quarterly journal
        // block is shown or hidden as a whole by vm.isIndividualIssues().
        layoutDividendDisclaimer(content)
        layoutQuarterlyJournalDisclaimer(content)

        // Gets loadingVisibleSubject to drive the loading view and a callback that sends tapped
        // image URLs to presenter.openImageUrl; the other arguments are passed on unchanged.
        content.layoutShareholderPerksSection(
                vm.shareholderPerksViewModel,
                urlOpenable,
                proxyCredentialProvider,
                picasso,
                loadingVisibleSubject,
                disposables,
                deviceWidth,
                { presenter.openImageUrl(it) },
                isTest)
        content.addDisclaimerLinkView {
            presenter.openHedgeUrl()
        }
        // Children are attached only once fully configured: content into the scroll view, then the
        // scroll view into the swipe refresh layout, ahead of the loading view.
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)

        val loadingView = LoadingView(AnkoInternals.getContext(swipeRefreshLayout), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        // The loading view shows whatever the perks section last pushed, starting from false, and
        // the subscription ends with disposables.
        loadingVisibleSubject.subscribe(loadingView.loadingVisible::onNext).addTo(disposables)
        AnkoInternals.addView(swipeRefreshLayout, loadingView)

        AnkoInternals.addView(container, swipeRefreshLayout)
        // The finished container is added to the Anko context and also returned to the caller.
        AnkoInternals.addView(ui, container)
        return container
    }

    /**
     * One padded container with a single dark gray label whose text comes entirely from the view
     * model stream, not from a string resource.
     */
    private fun layoutQuarterlyJournalDisclaimer(manager: ViewManager) {
        val container = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClasses("px-md pt-md mb-2xs")

        val sizeStyle = combineStyles(LabelStyle.size9, null)
        val labelStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, sizeStyle)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        // RxTextView.text sets the label on each emission, so the text stays empty until the
        // stream emits.
        vm.quarterlyJournalDisclaimer().subscribe(RxTextView.text(label)).addTo(disposables)
        AnkoInternals.addView(container, label)

        // Hides or shows the whole container, label included, from the same flag that drives the
        // individual issue label in the dividend disclaimer.
        vm.isIndividualIssues()
                .subscribe(container.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(manager, container)
    }

    /**
     * Stacks five dark gray notes in one container on the secondary background. Each note's text
     * is read once from a string resource; the first note is always visible, and each of the other
     * four has its own visibility stream.
     */
    private fun layoutDividendDisclaimer(manager: ViewManager) {
        val container = LgView(AnkoInternals.getContext(manager))
        ViewStyler.of(container).setEnabled(true)
        container.applyStyle(null)
        container.applyClasses("bg-secondary")

        // Only this first note gets a top margin (mt-sm); the others use ml-md alone, so the
        // spacing above the block comes from here.
        val disclaimerText = container.context.getString(R.string.M0017)
        val disclaimerSizeStyle = combineStyles(LabelStyle.size9, null)
        val disclaimerStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, disclaimerSizeStyle)
        val disclaimerLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(disclaimerLabel).setEnabled(true)
        disclaimerLabel.applyStyle(disclaimerStyle)
        disclaimerLabel.isHorizontalScrollBarEnabled = false
        disclaimerLabel.isVerticalScrollBarEnabled = false
        disclaimerLabel.text = disclaimerText
        disclaimerLabel.applyClasses("ml-md mt-sm")
        disclaimerLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        AnkoInternals.addView(container, disclaimerLabel)

        val dividendNoteText = container.context.getString(R.string.M0093)
        val dividendNoteSizeStyle = combineStyles(LabelStyle.size9, null)
        val dividendNoteStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, dividendNoteSizeStyle)
        val dividendNoteLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(dividendNoteLabel).setEnabled(true)
        dividendNoteLabel.applyStyle(dividendNoteStyle)
        dividendNoteLabel.isHorizontalScrollBarEnabled = false
        dividendNoteLabel.isVerticalScrollBarEnabled = false
        dividendNoteLabel.text = dividendNoteText
        dividendNoteLabel.applyClasses("ml-md")
        dividendNoteLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        // The per-share note follows the dividend view model's flag, so it appears and disappears
        // with that state rather than staying fixed.
        vm.dividendViewModel.isDividendPerShareLabelVisible
                .subscribe(dividendNoteLabel.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(container, dividendNoteLabel)

        val individualIssueText = container.context.getString(R.string.M0094)
        val individualIssueSizeStyle = combineStyles(LabelStyle.size9, null)
        val individualIssueStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, individualIssueSizeStyle)
        val individualIssueLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(individualIssueLabel).setEnabled(true)
        individualIssueLabel.applyStyle(individualIssueStyle)
        individualIssueLabel.isHorizontalScrollBarEnabled = false
        individualIssueLabel.isVerticalScrollBarEnabled = false
        individualIssueLabel.text = individualIssueText
        individualIssueLabel.applyClasses("ml-md")
        individualIssueLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        // Bound to vm.isIndividualIssues() while the last note uses
        // vm.dividendViewModel.isIndividualIssues negated; when both sources carry the same value,
        // exactly one of these two notes is shown.
        vm.isIndividualIssues()
                .subscribe(individualIssueLabel.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(container, individualIssueLabel)

        val dividendSupplementText = container.context.getString(R.string.M0099)
        val dividendSupplementSizeStyle = combineStyles(LabelStyle.size9, null)
        val dividendSupplementStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, dividendSupplementSizeStyle)
        val dividendSupplementLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(dividendSupplementLabel).setEnabled(true)
        dividendSupplementLabel.applyStyle(dividendSupplementStyle)
        dividendSupplementLabel.isHorizontalScrollBarEnabled = false
        dividendSupplementLabel.isVerticalScrollBarEnabled = false
        dividendSupplementLabel.text = dividendSupplementText
        dividendSupplementLabel.applyClasses("ml-md")
        dividendSupplementLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        // Bound to a separate per-share investments flag, so this note and the per-share note
        // above can appear alone or together.
        vm.dividendViewModel.isDividendPerShareInvestmentsLabelVisible
                .subscribe(dividendSupplementLabel.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(container, dividendSupplementLabel)

        val infoNoteText = container.context.getString(R.string.M0200)
        val infoNoteSizeStyle = combineStyles(LabelStyle.size9, null)
        val infoNoteStyle = combineStyles(LabelStyle.defaultText, LabelStyle.size5, LabelStyle.fontNormal, infoNoteSizeStyle)
        val infoNoteLabel = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(infoNoteLabel).setEnabled(true)
        infoNoteLabel.applyStyle(infoNoteStyle)
        infoNoteLabel.isHorizontalScrollBarEnabled = false
        infoNoteLabel.isVerticalScrollBarEnabled = false
        infoNoteLabel.text = infoNoteText
        infoNoteLabel.applyClasses("ml-md")
        infoNoteLabel.mergeStyle {
            colorAttr = R.attr.lg_color_dark_gray
        }
        // Shown only while the flag is false
        vm.dividendViewModel.isIndividualIssues
                .negate()
                .subscribe(infoNoteLabel.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(container, infoNoteLabel)

        AnkoInternals.addView(manager, container)
    }

    // Forwards chart selections to the presenter and the highlight position stream
    private class HighlightListener(
            private val highlightPosition: BehaviorSubject<RxOptional<Float>>,
            private val presenter: DomesticStockDetailDividendAndBenefitPresenter
    ) : OnChartValueSelectedListener {
        /**
         * The entry, which may be null, goes to the presenter first; a null highlight sends null
         * here too, the same value onNothingSelected sends.
         */
        override fun onValueSelected(e: Entry?, h: Highlight?) {
            presenter.setResult(e)
            highlightPosition.onNextOptional(h?.xPx)
        }

        /**
         * Deselecting clears the presenter's result and empties highlightPosition, so subscribers
         * see the optional empty, not a stale x pixel.
         */
        override fun onNothingSelected() {
            presenter.setResult(null)
            highlightPosition.onNextOptional(null)
        }
    }
}
