/*
 * Builds and binds a list cell that shows the filter and sort bar of the margin stock order
 * inquiry list. The bar is a 40dp row with a 10dp divider below it. Each bound
 * MarginOrderConditions item pushes its refinement icon, refinement text and sort type into three
 * BehaviorSubjects held by the cell. The views built once in createContentView subscribe to those
 * subjects, so a new item only changes the values flowing through them. The refinement and sort
 * buttons report taps to the cell's delegate as named cell events.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.util.getLocalizedName
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as styler
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.defaultIfNull
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.createStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellEvent
import simplex.laguna.ui.views.select.PickerButtonStyle
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable

class AssetOrderInquiryMarginStockConditionsCell(context: Context) : BindingListCell<MarginOrderConditions>(context),
    DelegateOwner {
    /**
     * Set by the owner of the cell. The two buttons report taps through notifyCellEvent with the
     * names ClickAssetOrderInquiryRefinement and ClickAssetOrderInquirySort.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Holds the icon name for the refinement button. Views subscribe to it once, and each bound
     * item feeds it new values.
     */
    private val refinementIcon: BehaviorSubject<String> = createStringSubject()
    private val refinementText: BehaviorSubject<String> = createStringSubject()
    /**
     * Public, so code holding the cell can read or observe the chosen sort type. Being a
     * BehaviorSubject, it replays the latest value to each new subscriber.
     */
    val sortTypePicker: BehaviorSubject<RxOptional<OrderInquiryMarginStockSortType>> = BehaviorSubject.create()

    /**
     * Registers the item binding first, then builds the view tree. The frame gets the picker row
     * and then the divider, so the row comes first among its children.
     */
    override fun createContentView(uiCtx: UiContext<View>): View {
        // For each attach or item update, the current item's three streams are forwarded into the
        // cell's subjects. Returning them in one CompositeDisposable lets all three be disposed
        // together.
        bindOnAttachedWithCellUpdate {
            CompositeDisposable().apply {
                it.refinementIcon()
                    .subscribe(refinementIcon::onNext)
                    .addTo(this)
                // The refinement text needs a Context, for example to resolve resources. The icon
                // and sort type streams do not.
                it.refinementText(context)
                    .subscribe(refinementText::onNext)
                    .addTo(this)
                it.sortTypeSubject
                    .subscribe(sortTypePicker::onNext)
                    .addTo(this)
            }
        }

        val rule = ViewStyle.fragmentContainer
        val frameLayout = StyledFrameLayout(ViewBuilder.getContext(uiCtx))
        styler(frameLayout).enabled = true
        frameLayout.applyStyleRule(rule)
        frameLayout.layoutPickerView()
        val divider = LgView(ViewBuilder.getContext(frameLayout))
        styler(divider).enabled = true
        divider.applyStyleRule(null)
        divider.applyStyleClasses("bg-secondary")
        // The divider is 10dp high and uses the bg-secondary class to set it apart from the row
        // above.
        divider.setHeight2(divider.context.dpToPx(10))
        ViewBuilder.addView(frameLayout, divider)
        ViewBuilder.addView(uiCtx, frameLayout)
        return frameLayout
    }

    /**
     * Adds the bar to the receiver, which is the frame layout built in createContentView. The bar
     * has two halves, refinement on the left and sort on the right.
     */
    private fun ViewManager.layoutPickerView() {
        val row = FlexRowView(ViewBuilder.getContext(this))
        styler(row).enabled = true
        row.applyStyleRule(null)
        // The row is 40dp high, converted to pixels for the current screen density.
        row.setHeight2(row.context.dpToPx(40))
        row.mergeStyle {
            backgroundColorAttr = R.attr.lg_color_filter_background
        }

        val refinementButton = MaskedRippleFrameLayout(ViewBuilder.getContext(row))
        styler(refinementButton).enabled = true
        refinementButton.applyStyleRule(null)
        // Both halves use flex-grow with flex-basis-0, so they share the row's width equally
        // whatever their content.
        refinementButton.applyStyleClasses("flex-grow flex-basis-0")
        // 絞り込みボタン
        val refinementRow = FlexRowView(ViewBuilder.getContext(refinementButton))
        styler(refinementRow).enabled = true
        refinementRow.applyStyleRule(null)
        refinementRow.applyStyleClasses("flex-grow items-center justify-center px-md")
        val iconRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val refinementIconView = AppCompatTextView(ViewBuilder.getContext(refinementRow))
        styler(refinementIconView).enabled = true
        refinementIconView.applyStyleRule(iconRule)
        refinementIconView.isHorizontalScrollBarEnabled = false
        refinementIconView.isVerticalScrollBarEnabled = false
        // The icon name is wrapped in braces to form the iconics token, so a name like X becomes
        // {X}.
        refinementIcon.subscribe {
            refinementIconView.setIconicsText("{$it}")
        }
            .addTo(disposable)
        refinementIconView.mergeStyle {
            fontSize = it.dpToPx(18)
            marginRight = it.dpToPx(4)
            colorAttr = R.attr.lg_color_primary_text
        }
        ViewBuilder.addView(refinementRow, refinementIconView)
        refinementIconView.setIconicsText("{}")

        val refinementSizeRule = combineRules(LabelStyle.size8, null)
        val refinementTextRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            refinementSizeRule
        )
        val refinementTextView = AppCompatTextView(ViewBuilder.getContext(refinementRow))
        styler(refinementTextView).enabled = true
        refinementTextView.applyStyleRule(refinementTextRule)
        refinementTextView.isHorizontalScrollBarEnabled = false
        refinementTextView.isVerticalScrollBarEnabled = false
        // The text may shrink in the row so the icon keeps its space. Together with one line and
        // end ellipsis, long refinement text is cut off with an ellipsis instead of wrapping.
        refinementTextView.applyStyleClasses("text-primary flex-shrink")
        refinementTextView.maxLines = 1
        refinementTextView.ellipsize = TextUtils.TruncateAt.END
        // textWithLayout is used as the consumer, so each new string updates the TextView.
        refinementText.subscribe(refinementTextView.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(refinementRow, refinementTextView)
        ViewBuilder.addView(refinementButton, refinementRow)
        refinementButton.setExclusiveOnClick {
            notifyCellEvent("ClickAssetOrderInquiryRefinement")
        }
        ViewBuilder.addView(row, refinementButton)

        val sortArea = LgView(ViewBuilder.getContext(row))
        styler(sortArea).enabled = true
        sortArea.applyStyleRule(null)
        // The left border is drawn on the sort half and acts as the separator between the two
        // buttons.
        sortArea.applyStyleClasses("flex-grow flex-basis-0 border-l border-light")
        sortArea.mergeStyle {
            // The 6dp vertical margin shortens the separator line. The inner container's -6dp
            // margin then extends the content back to the full row height, for a net offset of 0.
            marginVertical = sortArea.context.dpToPx(6)
        }
        val sortContainer = LgView(ViewBuilder.getContext(sortArea))
        styler(sortContainer).enabled = true
        sortContainer.applyStyleRule(null)
        sortContainer.applyStyleClasses("flex-grow items-center justify-center")
        sortContainer.mergeStyle {
            marginVertical = sortContainer.context.dpToPx(-6)
        }
        val sortButton = MaskedRippleFrameLayout(ViewBuilder.getContext(sortContainer))
        styler(sortButton).enabled = true
        sortButton.applyStyleRule(null)
        sortButton.mergeStyle {
            // The sort button has a fixed width of 148dp and is centred inside the right half by
            // its container.
            width = sortButton.context.dpToPx(148)
        }
        // セレクター
        val selectorRow = FlexRowView(ViewBuilder.getContext(sortButton))
        styler(selectorRow).enabled = true
        selectorRow.applyStyleRule(null)
        selectorRow.applyStyleClasses("items-center m-xs")
        // ソートねたタイプのテキスト部分
        val titleRule = PickerButtonStyle.TitleLabelContainer.rule
        val titleContainer = LgView(ViewBuilder.getContext(selectorRow))
        styler(titleContainer).enabled = true
        titleContainer.applyStyleRule(titleRule)
        titleContainer.mergeStyle {
            marginRight = titleContainer.context.dpToPx(6)
        }
        val sortSizeRule = combineRules(LabelStyle.size8, null)
        val sortTextRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            sortSizeRule
        )
        val sortTypeText = AppCompatTextView(ViewBuilder.getContext(titleContainer))
        styler(sortTypeText).enabled = true
        sortTypeText.applyStyleRule(sortTextRule)
        sortTypeText.isHorizontalScrollBarEnabled = false
        sortTypeText.isVerticalScrollBarEnabled = false
        // The optional sort type becomes its localized name, or stays absent when no type is set.
        // defaultIfNull then unwraps it before RxTextView sets the text.
        sortTypePicker
            .mapOptional { type: OrderInquiryMarginStockSortType? ->
                type?.getLocalizedName(sortTypeText.context)
            }
            .defaultIfNull()
            .subscribe(RxTextView.text(sortTypeText))
            .addTo(disposable)
        sortTypeText.mergeStyle {
            gravity = Gravity.CENTER_VERTICAL
            // The text colour follows the view's enabled state. The negative state_enabled entry
            // matches when the view is disabled and uses the disabled text colour. The positive
            // entry uses the primary text colour.
            val stateStyleList = StateStyleList()
            stateStyleList.addState(
                intArrayOf(-android.R.attr.state_enabled),
                createStyleRule {
                    colorAttr = R.attr.lg_color_disabled_text
                })
            stateStyleList.addState(
                intArrayOf(android.R.attr.state_enabled),
                createStyleRule {
                    colorAttr = R.attr.lg_color_primary_text
                })
            stateStyles = stateStyleList
        }
        // Auto resize is enabled along with a one-line limit, so a long localized name is kept to
        // a single line.
        sortTypeText.applyAutoResize(true)
        sortTypeText.maxLines = 1
        ViewBuilder.addView(titleContainer, sortTypeText)
        ViewBuilder.addView(selectorRow, titleContainer)
        // アイコン
        val iconAreaRule = FormComponentStyle.conditionAreaIcon
        val sortIconRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            iconAreaRule
        )
        val sortIcon = AppCompatTextView(ViewBuilder.getContext(selectorRow))
        styler(sortIcon).enabled = true
        sortIcon.applyStyleRule(sortIconRule)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(selectorRow, sortIcon)
        // The sort icon is fixed and does not depend on the bound item.
        sortIcon.setIconicsText("{SS_SORT_BAR}")
        ViewBuilder.addView(sortButton, selectorRow)
        // The sort half sends only a cell event. Choosing a new sort type happens outside this
        // cell and comes back through the bound item's sortTypeSubject.
        sortButton.setExclusiveOnClick {
            notifyCellEvent("ClickAssetOrderInquirySort")
        }
        ViewBuilder.addView(sortContainer, sortButton)
        ViewBuilder.addView(sortArea, sortContainer)
        ViewBuilder.addView(row, sortArea)
        ViewBuilder.addView(this, row)
    }

    companion object
}
