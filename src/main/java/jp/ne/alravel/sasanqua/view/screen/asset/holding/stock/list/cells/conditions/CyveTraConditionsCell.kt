/*
 * Builds a list cell that shows a 40dp filter bar split into two tappable halves, a refinement
 * summary on the left and a sort-type picker button on the right. createContentView makes a styled
 * frame container, and layoutSortPicker assembles the whole bar under it. Text and visibility come
 * from Rx streams derived from the cell's bound model. Each subscription is added to the cell's
 * disposable. Taps do not change any state here: each button only reports a named event through
 * notifyCellEvent.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo as addDisposable
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as UiInternals
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.components.FormComponentStyle
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode as viewStyler
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.setHeight
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleWith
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

/**
 * Binds a CyveTraConditionsCellModel and implements DelegateOwner, so the two click handlers below
 * can report their events through notifyCellEvent.
 */
class CyveTraConditionsCell(context: Context) : BindingListCell<CyveTraConditionsCellModel>(context), DelegateOwner {

    companion object {
        private val iconStyle = styleOf {
            setColorAttr(R.attr.lg_color_primary)
            setFontSize(it.dip(16))
            setGravity(Gravity.CENTER)
        }
    }

    /**
     * Holds the delegate required by DelegateOwner; it starts as null.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Maps vm with the identity function into an optional Rx stream; the isFiltered,
     * formattedRefinementCondition and formattedSortType streams used below are all read from this
     * one value.
     */
    private val cellModel = vm.asRxOptionalMapped { it }

    /**
     * Wraps the bar in a frame styled with ViewStyle.fragmentContainer, adds that frame to uiCtx
     * and returns the same frame as the cell's content.
     */
    override fun createContentView(uiCtx: UiContext<out View>): View {
        val rule = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(UiInternals.getContext(uiCtx))
        // Every view in this file has styling turned on for its layout node before styleWith,
        // styleClasses or mergeStyle are applied to it.
        container.viewStyler().setStyleEnabled(true)
        container.styleWith(rule)
        // 並び順ピッカー
        layoutSortPicker(container)
        UiInternals.addView(uiCtx, container)
        return container
    }

    /**
     * Builds the row and all of its children first and attaches the finished row to manager only
     * at the last step.
     */
    private fun layoutSortPicker(manager: ViewManager) {
        val row = FlexRowView(UiInternals.getContext(manager))
        row.viewStyler().setStyleEnabled(true)
        row.styleWith(null)
        row.setHeight(row.context.dip(40))
        row.mergeStyle { setBackgroundColorAttr(R.attr.lg_color_filter_background) }

        val refinementButton = MaskedRippleFrameLayout(UiInternals.getContext(row))
        refinementButton.viewStyler().setStyleEnabled(true)
        refinementButton.styleWith(null)
        // This half and sortContainer both use flex-grow with a zero basis, so they split the row
        // width evenly; for example, a 360dp row gives about 180dp to each half.
        refinementButton.styleClasses("flex-grow flex-basis-0")
        // The exclusive click handler sends only the event name "ClickCyveTraRefinement"; any
        // reaction to the tap happens outside this cell.
        refinementButton.setExclusiveOnClick { notifyCellEvent("ClickCyveTraRefinement") }

        val refinementContent = FlexRowView(UiInternals.getContext(refinementButton))
        refinementContent.viewStyler().setStyleEnabled(true)
        refinementContent.styleWith(null)
        refinementContent.styleClasses("flex-grow items-center justify-center mx-lg")

        // 絞り込み情報（非絞り込み時）
        val nonRefinementIconStyle = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.color, null)
        val nonRefinementIcon = AppCompatTextView(UiInternals.getContext(refinementContent))
        nonRefinementIcon.viewStyler().setStyleEnabled(true)
        nonRefinementIcon.styleWith(nonRefinementIconStyle)
        nonRefinementIcon.isHorizontalScrollBarEnabled = false
        nonRefinementIcon.isVerticalScrollBarEnabled = false
        nonRefinementIcon.mergeStyle {
            setFontSize(it.dip(18))
            setMarginRight(it.dip(4))
            setColorAttr(R.attr.lg_color_primary_text)
        }
        // The negated filter flag drives this icon's layout visibility, so it shows only while the
        // model reports no active filter.
        cellModel.isFiltered().negate()
            .subscribe(nonRefinementIcon.yogaVisibility())
            .addDisposable(disposable)
        UiInternals.addView(refinementContent, nonRefinementIcon)
        nonRefinementIcon.setIconicsText("{SS_NON_REFINEMENT}")

        // 絞り込み情報（絞り込み時）
        val refinementIconStyle = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.color, null)
        val refinementIcon = AppCompatTextView(UiInternals.getContext(refinementContent))
        refinementIcon.viewStyler().setStyleEnabled(true)
        refinementIcon.styleWith(refinementIconStyle)
        refinementIcon.isHorizontalScrollBarEnabled = false
        refinementIcon.isVerticalScrollBarEnabled = false
        refinementIcon.mergeStyle {
            setFontSize(it.dip(18))
            setMarginRight(it.dip(4))
            setColorAttr(R.attr.lg_color_primary_text)
        }
        // Paired with the negated stream above, exactly one icon is visible at a time; when
        // isFiltered emits true, this icon shows and the non-refinement icon is hidden.
        cellModel.isFiltered()
            .subscribe(refinementIcon.yogaVisibility())
            .addDisposable(disposable)
        UiInternals.addView(refinementContent, refinementIcon)
        refinementIcon.setIconicsText("{SS_REFINEMENT}")

        // 絞り込み条件
        val refinementBodyStyle = combineRules(LabelStyle.body, null)
        val refinementLabelStyle = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.color, refinementBodyStyle)
        val refinementLabel = AppCompatTextView(UiInternals.getContext(refinementContent))
        refinementLabel.viewStyler().setStyleEnabled(true)
        refinementLabel.styleWith(refinementLabelStyle)
        refinementLabel.isHorizontalScrollBarEnabled = false
        refinementLabel.isVerticalScrollBarEnabled = false
        // flex-shrink lets the condition text give up width inside the half before the icon does;
        // together with one line and an end ellipsis, long conditions are cut off with an ellipsis
        // rather than wrapping.
        refinementLabel.styleClasses("text-primary flex-shrink")
        refinementLabel.maxLines = 1
        refinementLabel.ellipsize = TextUtils.TruncateAt.END
        // The formatted condition text takes the label's context, and textWithLayout is the binder
        // that receives each emitted string.
        cellModel.formattedRefinementCondition(refinementLabel.context)
            .subscribe(refinementLabel.textWithLayout())
            .addDisposable(disposable)
        UiInternals.addView(refinementContent, refinementLabel)

        UiInternals.addView(refinementButton, refinementContent)
        UiInternals.addView(row, refinementButton)

        val sortContainer = LgView(UiInternals.getContext(row))
        sortContainer.viewStyler().setStyleEnabled(true)
        sortContainer.styleWith(null)
        sortContainer.styleClasses("flex-grow flex-basis-0 border-l border-light")
        // The 6dp vertical margin shortens the left border line; in the 40dp row it is 28dp tall
        // (40 − 2 × 6).
        sortContainer.mergeStyle { setMarginVertical(sortContainer.context.dip(6)) }

        val sortInner = LgView(UiInternals.getContext(sortContainer))
        sortInner.viewStyler().setStyleEnabled(true)
        sortInner.styleWith(null)
        sortInner.styleClasses("flex-grow items-center justify-center")
        // This negative 6dp margin cancels the parent's inset, so the inner area, and the centred
        // button in it, span the full 40dp row height again.
        sortInner.mergeStyle { setMarginVertical(sortInner.context.dip(-6)) }

        val sortButton = MaskedRippleFrameLayout(UiInternals.getContext(sortInner))
        sortButton.viewStyler().setStyleEnabled(true)
        sortButton.styleWith(null)
        // The sort button has a fixed width of 148dp whatever the half's width, and sortInner's
        // centering classes place it in the middle.
        sortButton.mergeStyle { setWidth(sortButton.context.dip(148)) }

        val sortContent = FlexRowView(UiInternals.getContext(sortButton))
        sortContent.viewStyler().setStyleEnabled(true)
        sortContent.styleWith(null)
        sortContent.styleClasses("items-center m-xs")

        // 並び順（種別）ピッカー
        val titleContainerStyle = PickerButtonStyle.TitleLabelContainer.rule
        val sortTitleContainer = LgView(UiInternals.getContext(sortContent))
        sortTitleContainer.viewStyler().setStyleEnabled(true)
        sortTitleContainer.styleWith(titleContainerStyle)
        sortTitleContainer.mergeStyle { setMarginRight(sortTitleContainer.context.dip(6)) }

        val sortTypeBodyStyle = combineRules(LabelStyle.body, null)
        val sortTypeLabelStyle = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.color, sortTypeBodyStyle)
        val sortTypeLabel = AppCompatTextView(UiInternals.getContext(sortTitleContainer))
        sortTypeLabel.viewStyler().setStyleEnabled(true)
        sortTypeLabel.styleWith(sortTypeLabelStyle)
        sortTypeLabel.isHorizontalScrollBarEnabled = false
        sortTypeLabel.isVerticalScrollBarEnabled = false
        // The sort-type label uses RxTextView.text as its binder, not textWithLayout as the
        // condition label does.
        cellModel.formattedSortType(sortTypeLabel.context)
            .subscribe(RxTextView.text(sortTypeLabel))
            .addDisposable(disposable)
        sortTypeLabel.mergeStyle {
            setGravity(Gravity.CENTER_VERTICAL)
            // 有効・無効状態で文字色を切り替える
            val states = StateStyleList()
            states.add(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf { setColorAttr(R.attr.lg_color_disabled_text) }
            )
            states.add(
                intArrayOf(android.R.attr.state_enabled),
                styleOf { setColorAttr(R.attr.lg_color_primary_text) }
            )
            setStateStyleList(states)
        }
        // Auto-resize combined with a one-line limit lets a long sort-type name fit within the
        // fixed button width without wrapping.
        sortTypeLabel.applyAutoResize(true)
        sortTypeLabel.maxLines = 1
        UiInternals.addView(sortTitleContainer, sortTypeLabel)
        UiInternals.addView(sortContent, sortTitleContainer)

        // 並び順（種別）アイコン
        val sortIconBaseStyle = FormComponentStyle.conditionAreaIcon
        val sortIconStyle = combineRules(LabelStyle.base, LabelStyle.typography, LabelStyle.color, sortIconBaseStyle)
        val sortIcon = AppCompatTextView(UiInternals.getContext(sortContent))
        sortIcon.viewStyler().setStyleEnabled(true)
        sortIcon.styleWith(sortIconStyle)
        sortIcon.isHorizontalScrollBarEnabled = false
        sortIcon.isVerticalScrollBarEnabled = false
        UiInternals.addView(sortContent, sortIcon)
        // The sort icon has a fixed glyph and no binding, so it does not change with the model.
        sortIcon.setIconicsText("{SS_SORT_BAR}")

        UiInternals.addView(sortButton, sortContent)
        // The exclusive click handler sends only "ClickCyveTraPicker"; the picker itself is not
        // opened from this cell.
        sortButton.setExclusiveOnClick { notifyCellEvent("ClickCyveTraPicker") }
        UiInternals.addView(sortInner, sortButton)
        UiInternals.addView(sortContainer, sortInner)
        UiInternals.addView(row, sortContainer)
        // The row reaches manager only after both halves are fully built and nested.
        UiInternals.addView(manager, row)
    }
}
