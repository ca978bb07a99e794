/*
 * Builds the timely-disclosure tab of a domestic stock detail screen as a view tree in code: a
 * background root with a thin top border, a pull-to-refresh wrapper, a scrollable column, and a
 * loading overlay on top. The list section is rebuilt through lgDynamicLayout from
 * vm.resultsSubject, and subscriptions made during a build go to the CompositeDisposable handed to
 * that build. Subscriptions made outside it go to the screen-wide disposables inherited from
 * LifecycleDisposables. Pull-to-refresh, row taps and the disclaimer link call back into the
 * presenter. The loading overlay follows a boolean flag looked up by name on the Anko context.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure

import io.reactivex.rxkotlin.addTo
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.addDisclaimerLinkView
import kc.LgView
import kc.ViewStyler
import kc.StyledFrameLayout
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.rxString
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.resolveColorAttr
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.setMarginLeft
import simplex.laguna.ui.extensions.setMarginTop
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout
import org.jetbrains.anko.DimensionUtils
import io.reactivex.Observable
import com.jakewharton.rxbinding2.widget.RxTextView

/**
 * Reads state from vm, which supplies the results, empty-state and proviso streams, and sends
 * every user action to presenter.
 */
class DomesticStockDetailTimelyDisclosureUI(
    private val vm: DomesticStockDetailTimelyDisclosureViewModel,
    private val presenter: DomesticStockDetailTimelyDisclosurePresenter
) : LifecycleDisposables() {
    /**
     * Builds the tree bottom-up: each view is created with its parent's context, configured, and
     * given its children before it is attached with AnkoInternals.addView. The root is attached to
     * ui last and returned.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val rootRule = ViewStyle.container()
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        // Every view below is enabled on ViewStyler before its rules and classes are applied,
        // following the same sequence as here.
        ViewStyler.of(root).setEnabled(true)
        root.applyRule(rootRule)
        root.applyClasses("bg-secondary")

        val border = LgView(AnkoInternals.getContext(root))
        ViewStyler.of(border).setEnabled(true)
        border.applyRule(null)
        border.applyClasses("border-t-0.5 border-light")
        // Half a density-independent pixel, converted to whole pixels with the border's context,
        // gives the hairline height of the top border.
        border.setHeight2(DimensionUtils.dip(border.context, 0.5f))
        AnkoInternals.addView(root, border)

        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(AnkoInternals.getContext(root))
        ViewStyler.of(swipeRefreshLayout).setEnabled(true)
        swipeRefreshLayout.applyRule(null)
        // Only children the layout already holds at this point are switched off in ViewStyler. The
        // scroll view and loading view are added later, so they keep their styling.
        for (child in swipeRefreshLayout.childrenSequence()) {
            ViewStyler.of(child).setEnabled(false)
        }
        val colorContext = swipeRefreshLayout.context
        // The array has one slot per attribute and each slot holds the color resolved from the
        // theme, so the single attribute here gives the refresh spinner one color.
        val colors = IntArray(colorAttrs.size)
        for (i in colorAttrs.indices) {
            colors[i] = colorContext.resolveColorAttr(colorAttrs[i])
        }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.setFlexGrow2()
        // A pull gesture hands control to presenter.reloadAsync, passing the SwipeRefreshLayout
        // itself as the receiver.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(AnkoInternals.getContext(swipeRefreshLayout))
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.applyRule(null)
        ViewStyler.of(scrollView).setEnabled(true)
        scrollView.setFlexGrow2()
        // A zero base height combined with flex grow makes the scroll view fill the space left in
        // the column rather than grow to its content, which is what lets the SCROLL overflow take
        // effect.
        ViewStyler.of(scrollView).setHeight(0f)
        ViewStyler.of(scrollView).setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.timely_disclosure_list_fragment

        val content = LgView(AnkoInternals.getContext(scrollView))
        ViewStyler.of(content).setEnabled(true)
        content.applyRule(null)

        val listContainer = LgView(AnkoInternals.getContext(content))
        ViewStyler.of(listContainer).setEnabled(true)
        listContainer.applyRule(null)
        listContainer.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_background
        }
        // Inside this block, this is the list container. Each build adds, in order, the
        // empty-state box, one row per result and the proviso box. When optional.value is null, no
        // rows are added, but the empty state and proviso are still built, and their visibility
        // depends only on vm.showEmptyState and vm.showProviso.
        listContainer.lgDynamicLayout(vm.resultsSubject) { optional: RxOptional<List<TimelyDisclosureResult>>, disposable: CompositeDisposable ->
                val noDataText = listContainer.context.getString(R.string.stock_detail_no_timely_disclosures)
                addEmptyState(noDataText, vm.showEmptyState, disposable)

                // The index is used only to decide whether a row gets a separator.
                optional.value?.forEachIndexed { index, timelyDisclosureResult ->
                    val row = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                    ViewStyler.of(row).setEnabled(true)
                    row.applyRule(null)
                    row.mergeStyle {
                        backgroundColorAttr = R.attr.lg_color_background
                        marginLeft = DimensionUtils.dip(it, 16)
                        paddingRight = DimensionUtils.dip(it, 16)
                        paddingBottom = DimensionUtils.dip(it, 12)
                    }

                    // Every row except the first gets a top hairline, so three results produce two
                    // separators between them.
                    if (index > 0) row.applyClasses("border-t-0.5 border-light")

                    val contentRow = FlexRowView(AnkoInternals.getContext(row))
                    ViewStyler.of(contentRow).setEnabled(true)
                    contentRow.applyRule(null)
                    contentRow.applyClasses("mt-sm mb-2xs flex-grow")
                    contentRow.mergeStyle {
                        justifyContent = YogaJustify.FLEX_START
                    }

                    val verticalLayout = ColumnView(AnkoInternals.getContext(contentRow))
                    ViewStyler.of(verticalLayout).setEnabled(true)
                    verticalLayout.applyRule(null)

                    val headerRow = FlexRowView(AnkoInternals.getContext(verticalLayout))
                    ViewStyler.of(headerRow).setEnabled(true)
                    headerRow.applyRule(null)

                    val xxsRule = combineRules(LabelStyle.xxs(), null)
                    val releaseTimeRule = combineRules(LabelStyle.font(), LabelStyle.size(), LabelStyle.color(), xxsRule)
                    val releaseTimeLabel = AppCompatTextView(AnkoInternals.getContext(headerRow))
                    ViewStyler.of(releaseTimeLabel).setEnabled(true)
                    releaseTimeLabel.applyRule(releaseTimeRule)
                    releaseTimeLabel.isHorizontalScrollBarEnabled = false
                    releaseTimeLabel.isVerticalScrollBarEnabled = false
                    releaseTimeLabel.applyClasses("text-dark-gray")
                    releaseTimeLabel.mergeStyle {
                        releaseTimeLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    }
                    // The display time is computed once per build from ui.ctx and bound through
                    // RxTextView. The subscription is tied to this build's disposable, not the
                    // screen-wide set.
                    rxString(timelyDisclosureResult.displayTime(ui.ctx)).subscribe(RxTextView.text(releaseTimeLabel))
                        .addTo(disposable)
                    AnkoInternals.addView(headerRow, releaseTimeLabel)

                    val pdfIconRule = combineRules(LabelStyle.font(), LabelStyle.size(), LabelStyle.color(), null)
                    val pdfIcon = AppCompatTextView(AnkoInternals.getContext(headerRow))
                    ViewStyler.of(pdfIcon).setEnabled(true)
                    pdfIcon.applyRule(pdfIconRule)
                    pdfIcon.isHorizontalScrollBarEnabled = false
                    pdfIcon.isVerticalScrollBarEnabled = false
                    pdfIcon.applyClasses("text-primary text-2xl")
                    // The 8 dp left margin spaces the icon from the release time. The negative top
                    // margin moves the glyph 11 dp up within the header row.
                    pdfIcon.setMarginLeft(DimensionUtils.dip(pdfIcon.context, 8))
                    pdfIcon.setMarginTop(-DimensionUtils.dip(pdfIcon.context, 11))
                    AnkoInternals.addView(headerRow, pdfIcon)
                    // Icon font glyph placeholder
                    pdfIcon.setIconText("{SS_PDF}")
                    // The header row, holding the time and the icon, goes above the title in the
                    // column.
                    AnkoInternals.addView(verticalLayout, headerRow)

                    // The title is read once when the row is built and is not observed, so it
                    // changes only when the list is rebuilt.
                    val title = timelyDisclosureResult.displayTitle(verticalLayout.context)
                    val titleRule = combineRules(LabelStyle.font(), LabelStyle.size(), LabelStyle.color(), null)
                    val titleLabel = AppCompatTextView(AnkoInternals.getContext(verticalLayout))
                    ViewStyler.of(titleLabel).setEnabled(true)
                    titleLabel.applyRule(titleRule)
                    titleLabel.isHorizontalScrollBarEnabled = false
                    titleLabel.isVerticalScrollBarEnabled = false
                    titleLabel.text = title
                    titleLabel.applyClasses("text-2xs mt-xs")
                    // Long titles are cut to two lines, with an ellipsis at the end.
                    titleLabel.maxLines = 2
                    titleLabel.ellipsize = TextUtils.TruncateAt.END
                    AnkoInternals.addView(verticalLayout, titleLabel)
                    AnkoInternals.addView(contentRow, verticalLayout)
                    AnkoInternals.addView(row, contentRow)

                    // A tap opens the PDF only when pdfLink is neither null nor empty. Otherwise
                    // the tap does nothing.
                    row.setExclusiveOnClick {
                        val pdfLink = timelyDisclosureResult.pdfLink
                        if (!pdfLink.isNullOrEmpty()) presenter.openTimelyDisclosurePdf(pdfLink)
                    }
                    AnkoInternals.addView(this, row)
                }

                // The proviso box comes after all rows, so it sits at the bottom of the list
                // section whether or not there are results.
                val provisoContainer = LgView(AnkoInternals.getContext(this))
                ViewStyler.of(provisoContainer).setEnabled(true)
                provisoContainer.applyRule(null)
                provisoContainer.mergeStyle {
                    backgroundColorAttr = R.attr.lg_color_background_secondary
                }
                val provisoText = provisoContainer.context.getString(R.string.stock_detail_timely_disclosures_proviso)
                val captionRule = combineRules(LabelStyle.caption(), null)
                val provisoRule = combineRules(LabelStyle.font(), LabelStyle.size(), LabelStyle.color(), captionRule)
                val provisoLabel = AppCompatTextView(AnkoInternals.getContext(provisoContainer))
                ViewStyler.of(provisoLabel).setEnabled(true)
                provisoLabel.applyRule(provisoRule)
                provisoLabel.isHorizontalScrollBarEnabled = false
                provisoLabel.isVerticalScrollBarEnabled = false
                provisoLabel.text = provisoText
                provisoLabel.applyClasses("mt-md ml-md")
                provisoLabel.mergeStyle {
                    colorAttr = R.attr.lg_color_dark_gray
                }
                AnkoInternals.addView(provisoContainer, provisoLabel)
                // The proviso's visibility is driven by vm.showProviso. The subscription is scoped
                // to this build's disposable.
                vm.showProviso.subscribe(provisoContainer.yogaVisibility()).addTo(disposable)
                AnkoInternals.addView(this, provisoContainer)
            }
            .addTo(disposables)
        // The list container is attached after its dynamic layout is wired. The disclaimer link
        // then goes below it, outside the rebuilt section.
        AnkoInternals.addView(content, listContainer)
        // Tapping the disclaimer link calls presenter.openHedgePage.
        content.addDisclaimerLinkView { presenter.openHedgePage() }
        AnkoInternals.addView(scrollView, content)
        AnkoInternals.addView(swipeRefreshLayout, scrollView)

        // The loading view is added to the refresh layout after the scroll view, so it is stacked
        // after the list.
        val loadingView = LoadingView(AnkoInternals.getContext(swipeRefreshLayout), LoadingViewUI())
        ViewStyler.of(loadingView).setEnabled(true)
        loadingView.applyRule(null)
        // If no flag exists under this key, getBooleanFlag yields null and the safe calls skip
        // both the subscription and its disposal. Otherwise, each Boolean is pushed into
        // loadingView.loadingVisible.
        ui.getBooleanFlag("DomesticStockDetailTimelyDisclosurePresenter:loadingTimelyDisclosures")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.let { it.addTo(disposables) }
        AnkoInternals.addView(swipeRefreshLayout, loadingView)
        AnkoInternals.addView(root, swipeRefreshLayout)
        AnkoInternals.addView(ui, root)
        return root
    }

    /**
     * Adds a fixed 60 dp box with a centered message to the receiver. Its visibility follows
     * showEmptyState, and that subscription goes into the caller's disposable so it ends with the
     * build that created it.
     */
    private fun ViewManager.addEmptyState(
        emptyState: String,
        showEmptyState: Observable<Boolean>,
        disposable: CompositeDisposable
    ) {
        val container = LgView(AnkoInternals.getContext(this))
        ViewStyler.of(container).setEnabled(true)
        container.applyRule(null)
        container.setHeight2(DimensionUtils.dip(container.context, 60))
        container.applyClasses("flex-grow justify-center items-center bg-default")

        val labelRule = combineRules(LabelStyle.font(), LabelStyle.size(), LabelStyle.color(), null)
        val label = AppCompatTextView(AnkoInternals.getContext(container))
        ViewStyler.of(label).setEnabled(true)
        label.applyRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = emptyState
        label.applyClasses("text-2xs text-align-center")
        // The message wraps to at most two lines, with no ellipsis set.
        label.maxLines = 2
        AnkoInternals.addView(container, label)

        showEmptyState.subscribe(container.yogaVisibility()).addTo(disposable)
        // The box is attached to the receiver only after its label and visibility binding are in
        // place.
        AnkoInternals.addView(this, container)
    }
}
