/*
 * Builds one row of the refinement select list: a ripple layout wrapping three nested flex rows
 * that hold a check box and a label. The check box mirrors the item's isChecked through
 * checkBoxViewModel but takes no taps itself. A tap anywhere on the ripple layout reports the cell
 * through notifySelected, which leads the presenter to toggle the item. The label shows the stock
 * name and code, and both subscriptions are added to disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select.list

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleClasses
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setDefaultExclusiveOnClick
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected

class StockRefinementSelectCell(context: Context) :
    BindingListCell<RefinementSelectItem>(context), DelegateOwner {
    /**
     * Part of DelegateOwner, and null until it is assigned from outside.
     */
    override var delegate: CellEventDelegate? = null

    /**
     * Owned by this cell and shared with its check box. It is fed from vm, not from user input.
     */
    private val checkBoxViewModel: CheckBoxViewModel = CheckBoxViewModel()

    /**
     * Takes the same parameters as CheckBoxUI and passes them through unchanged.
     */
    class UntouchableCheckBoxUI(
        context: Context,
        vm: CheckBoxViewModel,
        isLeftButton: Boolean,
        iconOn: String?,
        iconOff: String?,
        iconOnColor: Int?,
        iconOffColor: Int?,
        containerStyle: StyleRule?,
        iconStyle: StyleRule?,
        labelStyle: StyleRule?
    ) :
        CheckBoxUI(
            context,
            vm,
            isLeftButton,
            iconOn,
            iconOff,
            iconOnColor,
            iconOffColor,
            containerStyle,
            iconStyle,
            labelStyle
        ) {
        // Taps are handled by the enclosing cell, so the check box itself takes none.
        override fun createView(ui: AnkoContext<BaseRelativeView>): View =
            super.createView(ui).apply {
                this.isClickable = false
            }
    }

    /**
     * Fixes the check box as a left button with the same icon for both states. The states are told
     * apart only by color: primary text when on, check box normal when off.
     */
    class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel) :
        UiContainerView<UntouchableCheckBoxUI>(
            context, UntouchableCheckBoxUI(
                context,
                vm,
                true,
                "SS_CHECK_SELECTED",
                "SS_CHECK_SELECTED",
                R.attr.lg_color_primary_text,
                R.attr.lg_color_check_box_normal,
                styleOf {
                    /**
                     * The container is 40 dp wide, and the icon and the label are each as wide as
                     * the font-size-3 dimension.
                     */
                    setWidth(DimensionUtils.dip(it, 40))
                },
                LabelStyle.small.merge(
                    styleOf {
                        setWidth(DimensionUtils.dimen(it, R.dimen.lg_font_size_3))
                    }
                ),
                LabelStyle.small.merge(
                    styleOf {
                        setWidth(DimensionUtils.dimen(it, R.dimen.lg_font_size_3))
                    }
                )
            )
        )

    /**
     * Follows the Anko builder pattern: create, enable, apply the default style, run init, then
     * attach to the receiving ViewManager. init runs before the view is added.
     */
    private fun ViewManager.lgUntouchableCheckBox(
        vm: CheckBoxViewModel,
        init: UntouchableCheckBox.() -> Unit
    ): UntouchableCheckBox {
        val checkBox = UntouchableCheckBox(AnkoInternals.getContext(this), vm)
        ViewStyler.of(checkBox).setEnabled(true)
        checkBox.applyStyle(null)
        checkBox.init()
        AnkoInternals.addView(this, checkBox)
        return checkBox
    }

    override fun createContentView(uiCtx: AnkoContext<View>): View {
        val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx))
        ViewStyler.of(rippleLayout).setEnabled(true)
        rippleLayout.applyStyle(null)
        // The whole row is the tap target. The presenter's cellEvents subscription then toggles
        // the matching item.
        rippleLayout.setDefaultExclusiveOnClick {
            notifySelected(this@StockRefinementSelectCell)
        }

        val outerRow = FlexRowView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(outerRow).setEnabled(true)
        outerRow.applyStyle(null)
        // The bottom border sits on the outer row, which has only a left margin. The right margin
        // comes from the middle row, so the separator runs past it to the right edge.
        outerRow.applyStyleClasses("flex-grow ml-md items-center border-b-0.5 border-light")

        val middleRow = FlexRowView(AnkoInternals.getContext(outerRow))
        ViewStyler.of(middleRow).setEnabled(true)
        middleRow.applyStyle(null)
        middleRow.applyStyleClasses("flex-grow mr-md items-center")

        val innerRow = FlexRowView(AnkoInternals.getContext(middleRow))
        ViewStyler.of(innerRow).setEnabled(true)
        innerRow.applyStyle(null)
        // flex-basis-0 with flex-grow lets this row take the remaining width instead of sizing to
        // its content.
        innerRow.applyStyleClasses("flex-grow flex-basis-0 items-center")

        innerRow.lgUntouchableCheckBox(checkBoxViewModel) {
            applyStyleClasses("ml-2xs")
            setWidth2(DimensionUtils.dip(context, 40))
            // The qualifier picks the cell's item stream and disposable, not members of the check
            // box that is the lambda's receiver.
            this@StockRefinementSelectCell.vm.map { it.isChecked }
                    .bindTo(checkBoxViewModel.checkedSubject)
                .addTo(this@StockRefinementSelectCell.disposable)
        }

        val baseRule = styleRules(LabelStyle.baseStyle, null)
        val labelRule = styleRules(LabelStyle.fontNormal, LabelStyle.size5, LabelStyle.defaultText, baseRule)

        val label = AppCompatTextView(AnkoInternals.getContext(innerRow))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelRule)
        // Scroll bars are off, and the label shrinks and auto-resizes so long names fit beside the
        // check box.
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyStyleClasses("flex-shrink flex-basis-0 flex-grow")
        label.applyAutoResize(true)
        // The name is drawn in the text color and the code in dark gray. The label text is set
        // again for each emitted item.
        vm.attributedContentString(
                label.context.getColorFromTheme(R.attr.lg_color_text),
                label.context.getColorFromTheme(R.attr.lg_color_dark_gray)
            ).subscribe(label.textWithLayout())
            .addTo(disposable)

        // Views are attached innermost first, and rippleLayout is returned as the cell's content.
        AnkoInternals.addView(innerRow, label)
        AnkoInternals.addView(middleRow, innerRow)
        AnkoInternals.addView(outerRow, middleRow)
        AnkoInternals.addView(rippleLayout, outerRow)
        AnkoInternals.addView(uiCtx, rippleLayout)
        return rippleLayout
    }
}
