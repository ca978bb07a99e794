/*
 * Builds a screen in code that lists viewing conditions and shows this month's viewing status,
 * using Yoga-backed flex views styled through class names. createView nests a root frame, a
 * pull-to-refresh wrapper, a scroll view, a content column and a loading view, then calls the
 * ViewGroup extension helpers in a fixed order, which sets the top-to-bottom order of the
 * sections. Most sections show only string resources. addViewingStatus binds text and color
 * streams from the view model, and createView binds a loading flag; both subscriptions go into the
 * disposables inherited from LifecycleDisposables. A pull-to-refresh gesture hands reloading to
 * the presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaOverflow
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.extensions.getBooleanFlag
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.addLabelText
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler

/**
 * Screen UI that takes its data from the view model and its refresh action from the presenter. It
 * keeps no view references in fields, so the views it builds are reached only through the
 * subscriptions made while building them.
 */
class GalroTixViewingConditionAndStatusUI(
    private val presenter: GalroTixViewingConditionAndStatusPresenter,
    private val vm: GalroTixViewingConditionAndStatusViewModel
) : LifecycleDisposables() {

    /**
     * Builds the view tree from the leaves upward and attaches root to the Anko context last.
     * Every view follows the same steps: construct it with its parent's context, mark its Yoga
     * node initialized, apply a style (often null), then add class names and behavior.
     */
    override fun createView(ui: UiContext<Any>): StyledFrameLayout {
        val containerStyle = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.yogaNode(root).setInitialized(true)
        root.applyStyle(containerStyle)
        root.applyClassNames("bg-secondary")

        // Theme attributes for the refresh spinner colors. Each entry is resolved to one color
        // below.
        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefresh = SwipeRefreshLayout(ViewBuilder.getContext(root))
        ViewStyler.yogaNode(swipeRefresh).setInitialized(true)
        swipeRefresh.applyStyle(null)
        // Only children that exist right after construction are visited here, which means the
        // refresh indicator that SwipeRefreshLayout creates for itself. Turning off Yoga layout
        // for it leaves its positioning to SwipeRefreshLayout. The scroll view and loading view
        // are added later, so they keep Yoga layout.
        for (child in swipeRefresh.childrenSequence()) {
            ViewStyler.yogaNode(child).setLayoutEnabled(false)
        }
        val themeContext = swipeRefresh.context
        // The array length follows colorAttrs, so the current single attribute yields a
        // one-element array. Colors are resolved against the swipe layout's own context, so they
        // follow its theme.
        val colors = IntArray(colorAttrs.size) { themeContext.getColorFromTheme(colorAttrs[it]) }
        swipeRefresh.setColorSchemeColors(*colors)
        swipeRefresh.flexGrow()
        // The pull gesture runs the presenter's reload, passing along the lambda's receiver.
        swipeRefresh.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefresh))
        ViewStyler.yogaNode(scrollView).setInitialized(true)
        scrollView.applyStyle(null)
        ViewStyler.yogaNode(scrollView).setInitialized(true)
        scrollView.flexGrow()
        // A zero base height combined with flex-grow makes the scroll view take its height from
        // the space its parent leaves, not from its content. Together with SCROLL overflow, this
        // keeps the long column inside a bounded area so it scrolls.
        ViewStyler.yogaNode(scrollView).setHeight(0f)
        ViewStyler.yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)

        val content = LgView(ViewBuilder.getContext(scrollView))
        ViewStyler.yogaNode(content).setInitialized(true)
        content.applyStyle(null)

        val sections = LgView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(sections).setInitialized(true)
        sections.applyStyle(null)
        sections.applyClassNames("bg-secondary")
        // Call order here is display order: titles, the three condition sections, the status
        // title, the bound status and the annotation.
        sections.addConditionTitle()
        sections.addHeader()
        sections.addConditionSection()
        sections.addCurrentMonthSection()
        sections.addTargetSection()
        sections.addThisMonthStatus()
        // Only this section subscribes to streams, so it is the only helper that needs the shared
        // disposables.
        sections.addViewingStatus(disposables)
        sections.addAnnotation()
        ViewBuilder.addView(content, sections)
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(swipeRefresh, scrollView)

        // The loading view is added to swipeRefresh after the scroll view, as a second child.
        val loadingView = LoadingView(ViewBuilder.getContext(swipeRefresh), LoadingViewUI())
        ViewStyler.yogaNode(loadingView).setInitialized(true)
        loadingView.applyStyle(null)
        // getBooleanFlag may yield null. In that case nothing subscribes and loadingVisible
        // receives no values from here. Otherwise each emitted flag is forwarded to
        // loadingVisible, and the subscription is tied to the same disposables.
        ui.getBooleanFlag("ValvoBexViewingStatusPresenter:loadingKey")
            ?.subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposables)
        ViewBuilder.addView(swipeRefresh, loadingView)

        ViewBuilder.addView(root, swipeRefresh)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Section heading. Its label style combines the base, typography and appearance rules with the
     * title rule, and bold text comes from a class name. The later label helpers repeat this build
     * pattern with other text, rules and classes.
     */
    private fun ViewGroup.addConditionTitle() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(container).setInitialized(true)
        container.applyStyle(null)
        container.applyClassNames("px-md pt-xl")
        val text = container.context.getString(R.string.analyst_report_viewing_condition_condition)
        val labelStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.title, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.yogaNode(label).setInitialized(true)
        label.applyStyle(labelStyle)
        // Scroll bars are turned off because the label is not meant to scroll on its own.
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.applyClassNames("font-text-bold")
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(this, container)
    }

    /**
     * Explanatory paragraph under the heading. flexGrow lets the label take the free width, and
     * mr-md keeps a right margin.
     */
    private fun ViewGroup.addHeader() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(container).setInitialized(true)
        container.applyStyle(null)
        container.applyClassNames("px-md py-sm")
        val text = container.context.getString(R.string.fintos_report_viewing_condition_header)
        val labelStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.yogaNode(label).setInitialized(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.applyClassNames("mr-md")
        label.flexGrow()
        // Adds 7 pixels of extra spacing between lines and keeps the multiplier at 1, so line
        // height becomes the font's height plus 7.
        label.setLineSpacing(7f, 1f)
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(this, container)
    }

    /**
     * Condition block on the default background. The inner content draws a 0.5 light bottom
     * border, so a divider separates it from the next block.
     */
    private fun ViewGroup.addConditionSection() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(section).setInitialized(true)
        section.applyStyle(null)
        section.applyClassNames("pl-md pt-sm bg-default")
        val content = LgView(ViewBuilder.getContext(section))
        ViewStyler.yogaNode(content).setInitialized(true)
        content.applyStyle(null)
        content.applyClassNames("mb-sm border-b-0.5 border-light")
        val titleText = content.context.getString(R.string.fintos_report_viewing_condition)
        val titleStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val title = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(title).setInitialized(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.text = titleText
        title.applyClassNames("text-dark-gray font-text-bold")
        ViewBuilder.addView(content, title)

        // Bulleted row: addBullet runs before the label is added, so the bullet comes first. The
        // flex-grown label then fills the rest of the row and wraps within it.
        val row = FlexRowView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(row).setInitialized(true)
        row.applyStyle(null)
        row.applyClassNames("mr-md py-sm")
        row.addBullet()
        val rowText = row.context.getString(R.string.fintos_report_viewing_condition_moreThanTenMillion)
        val rowStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val rowLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.yogaNode(rowLabel).setInitialized(true)
        rowLabel.applyStyle(rowStyle)
        rowLabel.isHorizontalScrollBarEnabled = false
        rowLabel.isVerticalScrollBarEnabled = false
        rowLabel.text = rowText
        rowLabel.applyClassNames("mr-md")
        rowLabel.flexGrow()
        rowLabel.setLineSpacing(7f, 1f)
        ViewBuilder.addView(row, rowLabel)
        ViewBuilder.addView(content, row)

        ViewBuilder.addView(section, content)
        ViewBuilder.addView(this, section)
    }

    /**
     * Term block, with the same structure as the condition block. It has no top padding on the
     * section and no bottom margin on the content, so it sits directly under the previous divider.
     */
    private fun ViewGroup.addCurrentMonthSection() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(section).setInitialized(true)
        section.applyStyle(null)
        section.applyClassNames("pl-md bg-default")
        val content = LgView(ViewBuilder.getContext(section))
        ViewStyler.yogaNode(content).setInitialized(true)
        content.applyStyle(null)
        content.applyClassNames("border-b-0.5 border-light")
        val titleText = content.context.getString(R.string.fintos_report_viewing_condition_term)
        val titleStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val title = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(title).setInitialized(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.text = titleText
        title.applyClassNames("text-dark-gray font-text-bold")
        ViewBuilder.addView(content, title)

        val row = FlexRowView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(row).setInitialized(true)
        row.applyStyle(null)
        row.applyClassNames("mr-md py-sm")

        // The bullet is inserted before the label for the same ordering reason as in the condition
        // row.
        row.addBullet()
        val rowText = row.context.getString(R.string.fintos_report_viewing_condition_current_month)
        val rowStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val rowLabel = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.yogaNode(rowLabel).setInitialized(true)
        rowLabel.applyStyle(rowStyle)
        rowLabel.isHorizontalScrollBarEnabled = false
        rowLabel.isVerticalScrollBarEnabled = false
        rowLabel.text = rowText
        rowLabel.applyClassNames("mr-md")
        rowLabel.flexGrow()
        rowLabel.setLineSpacing(7f, 1f)
        ViewBuilder.addView(row, rowLabel)
        ViewBuilder.addView(content, row)

        ViewBuilder.addView(section, content)
        ViewBuilder.addView(this, section)
    }

    /**
     * Target block with two bulleted rows. Its content ends with an mb-lg margin and has no bottom
     * border, which closes the list of conditions.
     */
    private fun ViewGroup.addTargetSection() {
        val section = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(section).setInitialized(true)
        section.applyStyle(null)
        section.applyClassNames("pl-md pt-sm bg-default")
        val content = LgView(ViewBuilder.getContext(section))
        ViewStyler.yogaNode(content).setInitialized(true)
        content.applyStyle(null)
        content.applyClassNames("mb-lg")
        val titleText = content.context.getString(R.string.fintos_report_viewing_condition_target)
        val titleStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val title = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(title).setInitialized(true)
        title.applyStyle(titleStyle)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.text = titleText
        title.applyClassNames("text-dark-gray font-text-bold")
        ViewBuilder.addView(content, title)

        val holdingRow = FlexRowView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(holdingRow).setInitialized(true)
        holdingRow.applyStyle(null)
        holdingRow.applyClassNames("mr-md py-sm")

        // The first row has vertical padding and a flex-grown label, like the single rows above.
        holdingRow.addBullet()
        val holdingText = holdingRow.context
            .getString(R.string.fintos_report_viewing_condition_holding_domestic_stock)
        val holdingStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val holdingLabel = AppCompatTextView(ViewBuilder.getContext(holdingRow))
        ViewStyler.yogaNode(holdingLabel).setInitialized(true)
        holdingLabel.applyStyle(holdingStyle)
        holdingLabel.isHorizontalScrollBarEnabled = false
        holdingLabel.isVerticalScrollBarEnabled = false
        holdingLabel.text = holdingText
        holdingLabel.applyClassNames("mr-md")
        holdingLabel.flexGrow()
        holdingLabel.setLineSpacing(7f, 1f)
        ViewBuilder.addView(holdingRow, holdingLabel)
        ViewBuilder.addView(content, holdingRow)

        // The second row has only the right margin, with no vertical padding, so it sits closer to
        // the first row.
        val favoriteRow = FlexRowView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(favoriteRow).setInitialized(true)
        favoriteRow.applyStyle(null)
        favoriteRow.applyClassNames("mr-md")

        favoriteRow.addBullet()
        val favoriteText = favoriteRow.context
            .getString(R.string.fintos_report_viewing_condition_favorite_dometic_stock)
        val favoriteStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val favoriteLabel = AppCompatTextView(ViewBuilder.getContext(favoriteRow))
        ViewStyler.yogaNode(favoriteLabel).setInitialized(true)
        favoriteLabel.applyStyle(favoriteStyle)
        favoriteLabel.isHorizontalScrollBarEnabled = false
        favoriteLabel.isVerticalScrollBarEnabled = false
        favoriteLabel.text = favoriteText
        favoriteLabel.applyClassNames("mr-md")
        favoriteLabel.setLineSpacing(7f, 1f)
        ViewBuilder.addView(favoriteRow, favoriteLabel)
        ViewBuilder.addView(content, favoriteRow)

        ViewBuilder.addView(section, content)
        ViewBuilder.addView(this, section)
    }

    /**
     * Second heading, separated from the conditions by mt-xl. It uses px-sm, unlike the px-md of
     * the first heading.
     */
    private fun ViewGroup.addThisMonthStatus() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(container).setInitialized(true)
        container.applyStyle(null)
        container.applyClassNames("mt-xl mb-sm px-sm bg-secondary")
        val text = container.context.getString(R.string.analyst_report_viewing_condition_this_month_status)
        val labelStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.title, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.yogaNode(label).setInitialized(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.applyClassNames("font-text-bold")
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(this, container)
    }

    /**
     * The only data-bound section. The label is created without text, so it stays empty until
     * viewingStatus emits. Both streams are built from the label's context, which lets the view
     * model resolve strings and colors against it.
     */
    private fun ViewGroup.addViewingStatus(disposables: CompositeDisposable) {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(container).setInitialized(true)
        container.applyStyle(null)
        container.applyClassNames("bg-default py-lg px-md")
        val content = LgView(ViewBuilder.getContext(container))
        ViewStyler.yogaNode(content).setInitialized(true)
        content.applyStyle(null)
        content.applyClassNames("flex-grow")
        val labelStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.title, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(content))
        ViewStyler.yogaNode(label).setInitialized(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClassNames("font-text-bold")
        // textWithLayout gives the consumer that sets the label's text, presumably also triggering
        // layout so Yoga re-measures the changed text.
        vm.viewingStatus(label.context)
            .subscribe(label.textWithLayout())
            .addTo(disposables)
        // RxTextView.color gives a consumer that sets the text color on each emission. Color and
        // text are separate streams, so each can update without the other.
        vm.viewingStatusColor(label.context)
            .subscribe(RxTextView.color(label))
            .addTo(disposables)
        // Subscriptions start before the label is attached. A value emitted right away is already
        // set when the view is laid out.
        ViewBuilder.addView(content, label)
        ViewBuilder.addView(container, content)
        ViewBuilder.addView(this, container)
    }

    /**
     * Closing note on the secondary background. Growing the container lets it take the vertical
     * space left in its parent below the status block.
     */
    private fun ViewGroup.addAnnotation() {
        val container = LgView(ViewBuilder.getContext(this))
        ViewStyler.yogaNode(container).setInitialized(true)
        container.applyStyle(null)
        container.applyClassNames("p-md flex-grow bg-secondary")
        container.flexGrow()
        val text = container.context.getString(R.string.fintos_report_viewing_condition_annotation)
        val labelStyle = combineRules(
            LabelStyle.base, LabelStyle.typography, LabelStyle.appearance,
            combineRules(LabelStyle.body, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(container))
        ViewStyler.yogaNode(label).setInitialized(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.text = text
        label.setLineSpacing(7f, 1f)
        ViewBuilder.addView(container, label)
        ViewBuilder.addView(this, container)
    }

    /**
     * Adds the bullet text to the receiver through addLabelText. The callers run it before adding
     * their label, so the bullet is the row's first child.
     */
    private fun ViewGroup.addBullet() {
        addLabelText("・ ")
    }
}
