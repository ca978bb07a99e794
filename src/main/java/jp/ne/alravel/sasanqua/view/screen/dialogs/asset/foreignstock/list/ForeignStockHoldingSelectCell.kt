/*
 * Builds a selectable list row for one holding: a ripple frame that wraps nested flex rows,
 * holding a check box and an auto-resizing label. A tap anywhere on the frame calls
 * notifySelected. The check box's own view is made non-clickable, so selection goes through the
 * frame's click handler and not through the box. Checked state and label text come from the bound
 * item stream: each item's isChecked is pushed into checkBoxVm, and the name-and-code string is
 * pushed into the label. Both subscriptions are added to disposable. Views are created from the
 * outside in, attached from the inside out, and the ripple frame is attached to uiCtx last and
 * returned.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setWidth
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

/**
 * DelegateOwner requires a delegate, which stays null until something outside this class assigns
 * it.
 */
internal class ForeignStockHoldingSelectCell(context: Context) : BindingListCell<ForeignStockHoldingItem>(context), DelegateOwner {

    /**
     * Fixed configuration: true for isLeftButton, the same icon name for on and off,
     * lg_color_primary_text as the on color and lg_color_check_box_normal as the off color, a 40dp
     * container, and icon and label widths equal to font size 3.
     */
    class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel) : UiContainerView<NonClickableCheckBox>(
            context,
            NonClickableCheckBox(
                    context,
                    vm,
                    true,
                    "SS_CHECK_SELECTED",
                    "SS_CHECK_SELECTED",
                    R.attr.lg_color_primary_text,
                    R.attr.lg_color_check_box_normal,
                    containerStyle = styleOf { ctx -> setWidth(ctx.dip(40)) },
                    iconStyle = LabelStyle.size3 + styleOf { ctx -> setWidth(ctx.dimen(R.dimen.lg_font_size_3)) },
                    labelStyle = LabelStyle.size3 + styleOf { ctx -> setWidth(ctx.dimen(R.dimen.lg_font_size_3)) }
            )
    )

    // Check box whose view ignores touches; selection is handled by the cell itself.
    class NonClickableCheckBox(
            context: Context,
            vm: CheckBoxViewModel,
            isLeftButton: Boolean,
            iconOn: String,
            iconOff: String,
            iconOnColor: Int?,
            iconOffColor: Int?,
            containerStyle: StyleRule?,
            iconStyle: StyleRule?,
            labelStyle: StyleRule?
    ) : CheckBoxUI(context, vm, isLeftButton, iconOn, iconOff, iconOnColor, iconOffColor, containerStyle, iconStyle, labelStyle) {

        // The view is built by CheckBoxUI, and only its clickability is changed, after
        // construction.
        override fun createView(ui: AnkoContext<out BaseRelativeView>): View {
            return super.createView(ui).apply { isClickable = false }
        }
    }

    /**
     * One view model per cell, reused for every item bound to it; only its checkedSubject is fed
     * from the items.
     */
    private val checkBoxVm: CheckBoxViewModel = CheckBoxViewModel()

    override var delegate: CellEventDelegate? = null

    /**
     * Each container goes through the same steps in order: create from the parent's context,
     * enable ViewStyler, applyStyle(null), then add the style classes.
     */
    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.applyStyle(null)
        // The whole ripple frame is the tap target for selecting the row.
        rippleLayout.setExclusiveOnClick { notifySelected() }

        val contentRow = FlexRowView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(contentRow).setEnabled(true)
        contentRow.applyStyle(null)
        contentRow.applyStyleClasses("flex-grow ml-md items-center border-b-0.5 border-light")

        val innerRow = FlexRowView(AnkoInternals.getContext(contentRow))
        ViewStyler.of(innerRow).setEnabled(true)
        innerRow.applyStyle(null)
        innerRow.applyStyleClasses("flex-grow mr-md items-center")

        val itemRow = FlexRowView(AnkoInternals.getContext(innerRow))
        ViewStyler.of(itemRow).setEnabled(true)
        itemRow.applyStyle(null)
        itemRow.applyStyleClasses("flex-grow flex-basis-0 items-center")

        // The init block runs before the box is attached to itemRow, so the margin, the 40dp width
        // and the binding are set up first.
        itemRow.createCheckBox(checkBoxVm) {
            applyStyleClasses("ml-2xs")
            setWidth(context.dip(40))
            // Each emitted item's isChecked drives the box, and the subscription ends when
            // disposable is disposed.
            vm.map { it.isChecked }.bindTo(checkBoxVm.checkedSubject).addTo(disposable)
        }

        val labelRule = combineRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, combineRules(LabelStyle.wrapContent, null))
        val label = AppCompatTextView(AnkoInternals.getContext(itemRow))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyStyleClasses("flex-shrink flex-basis-0 flex-grow")
        label.applyAutoResize(true)
        // The two theme colors are resolved once, here, and not on each emission; every new item
        // replaces the label text with its styled string.
        vm.attributedContentString(
                label.context.getColorFromTheme(R.attr.lg_color_text),
                label.context.getColorFromTheme(R.attr.lg_color_dark_gray)
        ).subscribe(label.textWithLayout()).addTo(disposable)

        // The label is added last into itemRow, after the check box, so it sits to the box's
        // right.
        AnkoInternals.addView(itemRow, label)
        AnkoInternals.addView(innerRow, itemRow)
        AnkoInternals.addView(contentRow, innerRow)
        AnkoInternals.addView(rippleLayout, contentRow)
        // Attaching to uiCtx last puts the finished tree under the cell's root.
        AnkoInternals.addView(uiCtx, rippleLayout)
        return rippleLayout
    }

    /**
     * Works like an Anko DSL builder: create, style, run init, then attach to the receiving
     * ViewManager and return the box.
     */
    private fun ViewManager.createCheckBox(vm: CheckBoxViewModel, init: UntouchableCheckBox.() -> Unit): UntouchableCheckBox {
        val checkBox = UntouchableCheckBox(AnkoInternals.getContext(this), vm)
        ViewStyler.of(checkBox).setEnabled(true)
        checkBox.applyStyle(null)
        checkBox.init()
        AnkoInternals.addView(this, checkBox)
        return checkBox
    }
}
