/*
 * Builds a picker screen: a tappable backdrop holding an optional title header and a scrollable
 * list of labelled rows, where a filled or outlined circle marks the selected row. createView
 * builds the root and backdrop container, then calls layoutHeader and layoutBody. Those two bind
 * modelHolder's text subject and its view model's item labels, and every resulting subscription
 * goes into one CompositeDisposable that is cleared when the view is destroyed. Each label
 * emission rebuilds all rows through layoutItemView and schedules a one-time scroll to the
 * selected row. Tapping a row writes the new index to the view model and navigates back.
 */
package simplex.laguna.ui.views.select

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo as disposed
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip
import io.reactivex.disposables.CompositeDisposable
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.extensions.configureText
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.iconText
import simplex.laguna.ui.extensions.navigateBack
import simplex.laguna.ui.extensions.scrollToY
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyRuleOpt
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.onClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ObservableScrollView
import com.jakewharton.rxbinding2.widget.RxTextView

open class PickerFragment<T> : LGFragment() {

    /**
     * Collects the header and item-list subscriptions so they all stop together when the view is
     * torn down.
     */
    private var disposables = CompositeDisposable()

    /**
     * Holds the data the fragment reads: textSubject drives the header, and viewModel supplies
     * labels and the selected index and receives taps. viewModel is read once while the body is
     * built, so if it is null at that point, no rows ever appear.
     */
    val modelHolder = SelectionState<T>()

    /**
     * Read throughout view building for rules, row height and the list's maximum height share.
     */
    open val style: PickerFragmentStyle = PickerFragmentStyle

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the composite usable for the next view's subscriptions.
        disposables.clear()
    }

    override fun createView(uiContext: UiContext<Fragment>): View {

        val root = StyledFrameLayout(ViewBuilder.getContext(uiContext))
        yogaNode(root).setLayoutEnabled(true)
        root.applyRuleOpt(null)
        root.flexGrow()

        val container = LgView(ViewBuilder.getContext(root))
        yogaNode(container).setLayoutEnabled(true)
        container.applyRuleOpt(null)
        container.applyRuleOpt(style.containerRule)
        // Taps on the backdrop area dismiss the picker without touching the selection.
        container.onClick {
            navigateBack()
        }
        // Header is added before the body so the title sits above the list.
        container.layoutHeader()
        container.layoutBody()
        ViewBuilder.addView(root, container)

        ViewBuilder.addView(uiContext, root)
        return root
    }

    open fun ViewManager.layoutHeader() {
        val header = LgView(ViewBuilder.getContext(this))
        yogaNode(header).setLayoutEnabled(true)
        header.applyRuleOpt(null)
        header.applyRuleOpt(style.headerRule)

        val titleRule = combineRules(
            LabelStyle.primary,
            LabelStyle.fontNormal,
            LabelStyle.size5,
            combineRules(LabelStyle.fontMedium, LabelStyle.size4)
        )
        val titleView = AppCompatTextView(ViewBuilder.getContext(header))
        yogaNode(titleView).setLayoutEnabled(true)
        titleView.applyRuleOpt(titleRule)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        // A null text becomes "" here, so the title view never receives null.
        modelHolder.textSubject.mapStringOrDefault("")
            .subscribe(RxTextView.text(titleView))
            .disposed(disposables)
        titleView.configureText(true)
        ViewBuilder.addView(header, titleView)

        // Hides the whole header box, not just the text: e.g. "   " or null hides it, "Color"
        // shows it.
        modelHolder.textSubject
            .mapOptional { it != null && !it.isBlank() }
            .unwrapOptional()
            .subscribe(header.yogaVisibility())
            .disposed(disposables)
        ViewBuilder.addView(this, header)
    }

    open fun ViewManager.layoutBody() {

        val scrollView = ObservableScrollView(ViewBuilder.getContext(this))
        yogaNode(scrollView).setLayoutEnabled(true)
        scrollView.applyRuleOpt(null)
        yogaNode(scrollView).setLayoutEnabled(true)
        scrollView.flexGrow()
        yogaNode(scrollView).setHeight(0f)
        yogaNode(scrollView).setOverflow(YogaOverflow.SCROLL)
        // The auto height replaces the zero height set just above, and the merged flexGrow(0f)
        // turns growth off again. The list therefore sizes to its rows until it reaches
        // maxHeightPercent of the parent, and scrolls past that.
        yogaNode(scrollView).setHeightAuto()
        yogaNode(scrollView).setMaxHeightPercent(style.maxHeightPercent)
        scrollView.mergeStyle {
            flexGrow(0f)
            include(this@PickerFragment.style.scrollBodyRule, it)
        }
        scrollView.id = viewId("scrollView")

        val container = LgView(ViewBuilder.getContext(scrollView))
        yogaNode(container).setLayoutEnabled(true)
        container.applyRuleOpt(null)

        // Captured by the layout listener below; reset on every emission and set only to the row
        // whose index matches selectedIndex.
        var selectedView: View? = null

        // Each label emission throws away all existing rows and rebuilds them. If viewModel is
        // null, nothing subscribes and the list stays empty.
        modelHolder.viewModel?.observeItemLabels(container.context)?.subscribe { items ->
            container.removeAllViews()
            selectedView = null

            // -1 when viewModel or its selectedIndex is null, so no row matches and none is
            // marked.
            val selectedIndex = modelHolder.viewModel?.selectedIndex?.requireValue() ?: -1
            val itemContext = UiContext.createDelegate(container)
            items.forEachIndexed { idx, label ->
                val v = itemContext.layoutItemView(label, idx, selectedIndex)
                if (idx == selectedIndex) {
                    selectedView = v
                }
            }

            // Scroll to selected view once, after the next layout pass
            var handler: ViewTreeObserver.OnGlobalLayoutListener? = null

            // The listener removes itself first so it runs on only one layout pass per emission,
            // and each emission registers a fresh one.
            handler = ViewTreeObserver.OnGlobalLayoutListener {
                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(handler)

                selectedView?.also { view ->
                    container.getChildVisibleRect(view, Rect(), Point())

                    val rowHeightPx = container.context.dip(style.rowHeight)
                    // Scrolls only while the user is still at the top and the selected row's
                    // bottom lies past the visible height. Example: rowHeight 50 at density 2
                    // gives 100 px; with height 600 and row top 900, 600 < 1000, so it scrolls to
                    // 850 and the row shows 50 px below the top edge.
                    if (scrollView.scrollY == 0 && scrollView.height < view.top + rowHeightPx) {
                        scrollView.scrollToY(
                            view.top - (rowHeightPx / 2),
                            smooth = false
                        )
                    }
                }

            }

            scrollView.viewTreeObserver.addOnGlobalLayoutListener(handler)

        }?.disposed(disposables)

        ViewBuilder.addView(scrollView, container)
        ViewBuilder.addView(this, scrollView)
    }

    /**
     * Builds one row, the label column followed by the icon box, adds it to the receiver and
     * returns it. The row is laid out side by side through cellRule.
     */
    open fun ViewManager.layoutItemView(
        title: String,
        index: Int,
        selectedIndex: Int
    ): ViewGroup {

        val cell = LgView(ViewBuilder.getContext(this))
        yogaNode(cell).setLayoutEnabled(true)
        cell.applyRuleOpt(null)
        cell.applyRuleOpt(style.cellRule)

        val column = ColumnView(ViewBuilder.getContext(cell))
        yogaNode(column).setLayoutEnabled(true)
        column.applyRuleOpt(null)
        val labelRule = combineRules(LabelStyle.primary, LabelStyle.fontNormal, LabelStyle.size5, null)
        val labelView = AppCompatTextView(ViewBuilder.getContext(column))
        yogaNode(labelView).setLayoutEnabled(true)
        labelView.applyRuleOpt(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = title
        labelView.configureText(true)
        ViewBuilder.addView(column, labelView)
        ViewBuilder.addView(cell, column)

        val iconBox = LgView(ViewBuilder.getContext(cell))
        yogaNode(iconBox).setLayoutEnabled(true)
        iconBox.applyRuleOpt(null)

        // Only the row whose index equals selectedIndex gets the filled circle; with -1 every row
        // shows the outline.
        val value = if (selectedIndex == index) {
            "ion-ios-circle-filled"
        } else {
            "ion-ios-circle-outline"
        }

        val styleRule = combineRules(
            LabelStyle.primary,
            LabelStyle.fontNormal,
            LabelStyle.size5,
            style.checkIconRule
        )
        val iconView = AppCompatTextView(ViewBuilder.getContext(iconBox))
        yogaNode(iconView).setLayoutEnabled(true)
        iconView.applyRuleOpt(styleRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconBox, iconView)
        iconView.iconText("{$value}")
        ViewBuilder.addView(cell, iconBox)

        // The selection is written before navigating back, so the new index is set by the time the
        // picker closes.
        cell.onClick {
            modelHolder.viewModel?.updateSelectedIndex(index, true)
            navigateBack()
        }
        ViewBuilder.addView(this, cell)
        return cell
    }
}
