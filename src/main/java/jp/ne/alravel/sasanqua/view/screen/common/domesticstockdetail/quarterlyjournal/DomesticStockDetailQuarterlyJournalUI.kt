/*
 * Builds the view tree for a stock's quarterly journal tab and binds it to view-model streams and
 * presenter actions. A segment selector sits on top. Below it come five sibling pull-to-refresh
 * panels, each a scroll view, and then a loading overlay; every panel's visibility follows its own
 * view-model stream, so this code never picks which panel is shown. Pulling any panel calls
 * presenter.reloadAsync, and link and help taps also go to the presenter. All stream subscriptions
 * except the loading flag go into the disposable bag inherited from LifecycleDisposables.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal

import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart.layoutProfitTransition
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart.layoutSalesAmountTransition
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.layoutBasicInfo
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.layoutFinancialInfo
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.layoutIndexInfo
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.quarterlyjournal.layoutQuarterlyJournal
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.ui.R as LagunaR
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * vm supplies stockQuarterlyJournalViewModel, whose streams drive visibility and text. presenter
 * handles reloads, help screens and the urlOpenable passed to the basic-info section. Both are
 * only read, and only while createView builds the tree.
 */
class DomesticStockDetailQuarterlyJournalUI(
    private val vm: QuarterlyJournalDependencies,
    private val presenter: DomesticStockDetailQuarterlyJournalPresenter
) : LifecycleDisposables() {

    /**
     * Adds the segment selector before the scroll body, so it becomes the root's first child and
     * stays above the panels. The root is attached to ui only after its whole subtree is built.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        // Every view built here repeats one pattern: yoga auto layout is switched on for its node,
        // then setStyle runs with a rule, or with null where no rule is given.
        root.yogaNode.setAutoLayout(true)
        root.setStyle(rule)

        root.layoutSegmentSelect()

        root.layoutScrollBodyView(ui)
        // Attaching the root through AnkoInternals makes it the view that ui holds, and the same
        // object is returned to the caller.
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Builds the five panels in a fixed order: init, basic and financial, performance and index,
     * other info, and empty state. The loading view goes in last, so it is the last child of the
     * receiver. Which panel shows at a time depends only on the vm visibility streams each panel
     * subscribes to.
     */
    private fun ViewManager.layoutScrollBodyView(ui: AnkoContext<Any>) {

        layoutInit()
        layoutBasicAndFinancialInfo()
        layoutPerformanceAndIndexInfo(ui)
        layoutOtherInfo()
        layoutEmptyState()

        // The loading overlay keeps its own disposable rather than the class bag, so the flag
        // subscription's lifetime follows this view.
        val loadingView = LoadingView(AnkoInternals.getContext(this), LoadingViewUI())
        loadingView.yogaNode.setAutoLayout(true)
        loadingView.setStyle(null)
        // getBooleanFlag returns a nullable value, as the safe calls show. When it yields null,
        // the loading view is still added but nothing ever drives loadingVisible.
        ui.getBooleanFlag("DomesticStockDetailQuarterlyJournalPresenter:loadingQuarterlyJournalKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(loadingView.disposable)
        AnkoInternals.addView(this, loadingView)
    }

    /**
     * The selector's container is bound to journalVisibility. layoutDisclaimer binds every
     * disclaimer text block to that same stream, so the selector and those blocks show and hide
     * together.
     */
    private fun ViewManager.layoutSegmentSelect() {
        val container = LgView(AnkoInternals.getContext(this))
        container.yogaNode.setAutoLayout(true)
        container.setStyle(null)
        container.applyClasses("m-md")
        val model = vm.stockQuarterlyJournalViewModel.segmentModel
        // The segment's UI is built from the view model's segmentModel, so the selection state
        // lives in the view model and not in this view.
        val segment = SegmentPresenter(AnkoInternals.getContext(container), SegmentUI(model))
        segment.yogaNode.setAutoLayout(true)
        segment.setStyle(null)
        AnkoInternals.addView(container, segment)
        vm.stockQuarterlyJournalViewModel.journalVisibility.subscribe(container.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * Panel driven by initVisibility. Unlike the other four panels, its content holds only the
     * disclaimer link; it has no layoutDisclaimer text block.
     */
    private fun ViewManager.layoutInit() {
        // The color array is sized from this list. With one attribute, setColorSchemeColors gets a
        // single resolved color; more attributes would add more colors to the refresh spinner.
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        swipeRefreshLayout.yogaNode.setAutoLayout(true)
        swipeRefreshLayout.setStyle(null)
        // the refresh indicator is not laid out by yoga
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setIncludeInLayout(false)
        }
        val context = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        // A refresh from this panel runs the same presenter.reloadAsync call as the other four
        // panels, passing the lambda's this through unchanged.
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setStyle(null)
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setFlexGrow2()
        // Height 0 together with the flex grow set above lets yoga size the scroll view from the
        // space left in its parent, not from its content. With overflow SCROLL, taller content
        // then scrolls inside it instead of stretching the panel.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClasses("bg-secondary")
        val content = LgView(AnkoInternals.getContext(scrollView))
        content.yogaNode.setAutoLayout(true)
        content.setStyle(null)
        // Every panel ends its content with this link, and each link opens the same openHedgeHelp
        // screen.
        content.addDisclaimerLinkView { presenter.openHedgeHelp() }
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)
        // This subscription, like the others here, lands in the class-level disposable, so it ends
        // when LifecycleDisposables disposes that bag.
        vm.stockQuarterlyJournalViewModel.initVisibility.subscribe(swipeRefreshLayout.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * Panel driven by basicInfoVisibility. Its content runs top to bottom: basic info, financial
     * info, disclaimer text, then the hedge help link.
     */
    private fun ViewManager.layoutBasicAndFinancialInfo() {
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        swipeRefreshLayout.yogaNode.setAutoLayout(true)
        swipeRefreshLayout.setStyle(null)
        // the refresh indicator is not laid out by yoga
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setIncludeInLayout(false)
        }
        val context = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setStyle(null)
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setFlexGrow2()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClasses("bg-secondary")
        val content = LgView(AnkoInternals.getContext(scrollView))
        content.yogaNode.setAutoLayout(true)
        content.setStyle(null)
        // The basic-info section gets the presenter's urlOpenable and the shared disposable. Its
        // trailing lambda is the action that opens the quarterly journal help.
        content.layoutBasicInfo(
            content.context,
            vm.stockQuarterlyJournalViewModel,
            presenter.urlOpenable,
            disposable
        ) {
            presenter.openQuarterlyJournalHelp()
        }
        content.layoutFinancialInfo(vm.stockQuarterlyJournalViewModel, disposable)
        content.layoutDisclaimer()
        content.addDisclaimerLinkView { presenter.openHedgeHelp() }
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)
        vm.stockQuarterlyJournalViewModel.basicInfoVisibility.subscribe(swipeRefreshLayout.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * Panel driven by performanceVisibility. It takes ui because the chart builders it calls,
     * through layoutTransitionCharts, need the Anko context. The charts come above the index info.
     */
    private fun ViewManager.layoutPerformanceAndIndexInfo(ui: AnkoContext<Any>) {
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        swipeRefreshLayout.yogaNode.setAutoLayout(true)
        swipeRefreshLayout.setStyle(null)
        // the refresh indicator is not laid out by yoga
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setIncludeInLayout(false)
        }
        val context = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setStyle(null)
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setFlexGrow2()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClasses("bg-secondary")
        val content = LgView(AnkoInternals.getContext(scrollView))
        content.yogaNode.setAutoLayout(true)
        content.setStyle(null)
        // The charts have their own visibility stream, so they can be hidden while the index info
        // in the same panel stays visible.
        content.layoutTransitionCharts(ui)
        content.layoutIndexInfo(content.context, vm.stockQuarterlyJournalViewModel, disposable)
        content.layoutDisclaimer()
        content.addDisclaimerLinkView { presenter.openHedgeHelp() }
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)
        vm.stockQuarterlyJournalViewModel.performanceVisibility.subscribe(swipeRefreshLayout.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * Panel driven by otherInfoVisibility; its content is the quarterly journal section, then the
     * disclaimer text and link.
     */
    private fun ViewManager.layoutOtherInfo() {
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        swipeRefreshLayout.yogaNode.setAutoLayout(true)
        swipeRefreshLayout.setStyle(null)
        // the refresh indicator is not laid out by yoga
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setIncludeInLayout(false)
        }
        val context = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setStyle(null)
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setFlexGrow2()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClasses("bg-secondary")
        val content = LgView(AnkoInternals.getContext(scrollView))
        content.yogaNode.setAutoLayout(true)
        content.setStyle(null)
        content.layoutQuarterlyJournal(vm.stockQuarterlyJournalViewModel, disposable)
        content.layoutDisclaimer()
        content.addDisclaimerLinkView { presenter.openHedgeHelp() }
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)
        vm.stockQuarterlyJournalViewModel.otherInfoVisibility.subscribe(swipeRefreshLayout.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * Panel driven by emptyStateVisibility. It shows a fixed message box in place of data, and
     * keeps the disclaimer text and link below it.
     */
    private fun ViewManager.layoutEmptyState() {
        val colorAttrs = listOf(LagunaR.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(this))
        swipeRefreshLayout.yogaNode.setAutoLayout(true)
        swipeRefreshLayout.setStyle(null)
        // the refresh indicator is not laid out by yoga
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setIncludeInLayout(false)
        }
        val context = swipeRefreshLayout.context
        val colors = IntArray(colorAttrs.size) { context.getColorFromTheme(colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        swipeRefreshLayout.onRefreshWithTask {
            presenter.reloadAsync(this)
        }
        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setStyle(null)
        scrollView.yogaNode.setAutoLayout(true)
        scrollView.setFlexGrow2()
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClasses("bg-secondary")
        val content = LgView(AnkoInternals.getContext(scrollView))
        content.yogaNode.setAutoLayout(true)
        content.setStyle(null)

        val messageBox = LgView(AnkoInternals.getContext(content))
        messageBox.yogaNode.setAutoLayout(true)
        messageBox.setStyle(null)
        // dip converts 60 dp to pixels for the screen density; at density 2.0 the box is 120 px
        // tall, and its content is centered on both axes.
        messageBox.setHeight2(messageBox.context.dip(60))
        messageBox.applyClasses("justify-center items-center bg-default")
        // The message comes from StringResources by resource id, not from a view-model stream, so
        // it does not change while the view is alive.
        val message = StringResources.getMessage(messageBox.context, R.string.M0087)
        // The last argument is null here, where layoutDisclaimer passes an extra size rule in that
        // position.
        val messageRule = combineRules(LabelStyle.font, LabelStyle.normalSize, LabelStyle.defaultColor, null)
        val messageView = AppCompatTextView(AnkoInternals.getContext(messageBox))
        messageView.yogaNode.setAutoLayout(true)
        messageView.setStyle(messageRule)
        messageView.isHorizontalScrollBarEnabled = false
        messageView.isVerticalScrollBarEnabled = false
        messageView.text = message
        messageView.applyClasses("text-2xs")
        AnkoInternals.addView(messageBox, messageView)
        AnkoInternals.addView(content, messageBox)

        content.layoutDisclaimer()
        content.addDisclaimerLinkView { presenter.openHedgeHelp() }
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)
        vm.stockQuarterlyJournalViewModel.emptyStateVisibility.subscribe(swipeRefreshLayout.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, swipeRefreshLayout)
    }

    /**
     * Builds a padded text block whose text comes from the disclaimerText stream through the
     * RxBinding text() consumer. Each call makes a new block with its own two subscriptions, so
     * four panels produce four blocks bound to the same streams.
     */
    private fun ViewManager.layoutDisclaimer() {
        val container = LgView(AnkoInternals.getContext(this))
        container.yogaNode.setAutoLayout(true)
        container.setStyle(null)
        container.applyClasses("pt-md px-md")
        // The size9 rule is passed as the extra last argument of the text rule, on top of font,
        // normalSize and defaultColor.
        val sizeRule = combineRules(LabelStyle.size9, null)
        val textRule = combineRules(LabelStyle.font, LabelStyle.normalSize, LabelStyle.defaultColor, sizeRule)
        val textView = AppCompatTextView(AnkoInternals.getContext(container))
        textView.yogaNode.setAutoLayout(true)
        textView.setStyle(textRule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        // This runs after setStyle, so the dark gray color is merged on top of the rule that
        // setStyle just applied.
        textView.mergeStyle { textColor(R.attr.lg_color_dark_gray) }
        vm.stockQuarterlyJournalViewModel.disclaimerText.subscribe(textView.text()).addTo(disposable)
        AnkoInternals.addView(container, textView)
        vm.stockQuarterlyJournalViewModel.journalVisibility.subscribe(container.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds the performance section: the header first, then the sales chart and the profit chart,
     * in that order. All three share a container whose visibility follows chartVisibility. The
     * charts subscribe into the class-level disposable.
     */
    private fun ViewManager.layoutTransitionCharts(ui: AnkoContext<Any>) {
        val container = LgView(AnkoInternals.getContext(this))
        container.yogaNode.setAutoLayout(true)
        container.setStyle(null)

        container.layoutSectionHeader()

        container.layoutSalesAmountTransition(ui, vm.stockQuarterlyJournalViewModel, disposable)
        container.layoutProfitTransition(ui, vm.stockQuarterlyJournalViewModel, disposable)

        vm.stockQuarterlyJournalViewModel.chartVisibility.subscribe(container.yogaVisibility()).addTo(disposable)
        AnkoInternals.addView(this, container)
    }

    /**
     * Builds a row header. The title's flex-grow class lets it take the width the help button
     * leaves free, which pushes the button to the row's right end.
     */
    private fun ViewManager.layoutSectionHeader() {
        val header = LgView(AnkoInternals.getContext(this))
        header.yogaNode.setAutoLayout(true)
        header.setStyle(null)
        header.applyClasses("flex-row px-md bg-secondary pt-xl pb-sm")

        val text = header.context.getString(R.string.stock_detail_section_header_performance)
        val titleSizeRule = combineRules(LabelStyle.size8, null)
        val titleRule = combineRules(LabelStyle.font, LabelStyle.normalSize, LabelStyle.defaultColor, titleSizeRule)
        val titleView = AppCompatTextView(AnkoInternals.getContext(header))
        titleView.yogaNode.setAutoLayout(true)
        titleView.setStyle(titleRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.text = text
        titleView.applyClasses("flex-grow font-text-bold")
        AnkoInternals.addView(header, titleView)

        // The help button holds a label and an icon in a row. The ripple frame takes the tap,
        // which goes through setExclusiveOnClick to presenter.openPerformanceHelp.
        val helpButton = MaskedRippleFrameLayout(AnkoInternals.getContext(header))
        helpButton.yogaNode.setAutoLayout(true)
        helpButton.setStyle(null)
        helpButton.applyClasses("flex-row")
        val helpText = helpButton.context.getString(R.string.stock_detail_section_header_performance_help)
        val helpSizeRule = combineRules(LabelStyle.size8, null)
        val helpRule = combineRules(LabelStyle.font, LabelStyle.normalSize, LabelStyle.defaultColor, helpSizeRule)
        val helpTextView = AppCompatTextView(AnkoInternals.getContext(helpButton))
        helpTextView.yogaNode.setAutoLayout(true)
        helpTextView.setStyle(helpRule)
        helpTextView.isHorizontalScrollBarEnabled = false
        helpTextView.isVerticalScrollBarEnabled = false
        helpTextView.text = helpText
        helpTextView.applyClasses("text-primary")
        AnkoInternals.addView(helpButton, helpTextView)
        val iconRule = combineRules(LabelStyle.font, LabelStyle.normalSize, LabelStyle.defaultColor, null)
        val iconView = AppCompatTextView(AnkoInternals.getContext(helpButton))
        iconView.yogaNode.setAutoLayout(true)
        iconView.setStyle(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        iconView.applyClasses("icon")
        AnkoInternals.addView(helpButton, iconView)
        // The icon text is set after the view has been added to the button and had its classes
        // applied.
        iconView.setIconicsText("{SS_LINK}")
        helpButton.setExclusiveOnClick { presenter.openPerformanceHelp() }
        AnkoInternals.addView(header, helpButton)

        AnkoInternals.addView(this, header)
    }
}
