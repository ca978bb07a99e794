/*
 * Builds one row of a selectable list: a ripple frame holding nested flex rows with a check mark
 * and a styled label. The cell's item stream `vm` drives both parts. Each emitted item pushes its
 * checked flag into `checkVm` and rebuilds the label text. Both subscriptions are added to the
 * cell's `disposable`. A tap on the frame calls `notifySelected`, while the check box root is made
 * non-clickable so it does not take the tap itself. Views are created outermost first but attached
 * innermost first at the end of `createContentView`.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin.list

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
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
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.setStyleClasses
import simplex.laguna.ui.style.setStyleRule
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

class MarginSelectCell(context: Context) : BindingListCell<MarginSelectItem>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null

    /**
     * Check box state for this cell, fed only from the item stream in `createContentView`, not
     * from taps on the box.
     */
    private val checkVm = CheckBoxViewModel()

    /**
     * Every view follows the same steps: enable styling, clear the rule, then apply a rule or
     * style classes. The views are only attached once all of them are configured.
     */
    override fun createContentView(uiCtx: UiContext<View>): View {
        val frame = MaskedRippleFrameLayout(ViewBuilder.getContext(uiCtx))
        ViewStyler.of(frame).setStylingEnabled(true)
        frame.setStyleRule(null)
        // The whole frame is the tap target, so the check box and label do not need handlers of
        // their own.
        frame.setExclusiveOnClick { notifySelected() }

        val row = FlexRowView(ViewBuilder.getContext(frame))
        ViewStyler.of(row).setStylingEnabled(true)
        row.setStyleRule(null)
        // The left margin is set on this outer row and the right margin on `innerRow` below.
        row.setStyleClasses("flex-grow ml-md items-center border-b-0.5 border-light")

        val innerRow = FlexRowView(ViewBuilder.getContext(row))
        ViewStyler.of(innerRow).setStylingEnabled(true)
        innerRow.setStyleRule(null)
        innerRow.setStyleClasses("flex-grow mr-md items-center")

        val contentRow = FlexRowView(ViewBuilder.getContext(innerRow))
        ViewStyler.of(contentRow).setStylingEnabled(true)
        contentRow.setStyleRule(null)
        contentRow.setStyleClasses("flex-grow flex-basis-0 items-center")

        // The box is 40 dp wide, which matches the container width set inside
        // `UntouchableCheckBox`.
        contentRow.lgUntouchableCheckBox(checkVm) {
            setStyleClasses("ml-2xs")
            setWidth2(DimensionUtils.dipToPx(context, 40))
            // Maps each emitted item to its checked flag and binds it to the box's subject, so a
            // new item updates the mark without rebuilding the view.
            this@MarginSelectCell.vm.map { it.isChecked() }
                .bindTo(checkVm.checkedSubject)
                .addTo(this@MarginSelectCell.disposable)
        }

        val labelRule = combineRules(
            LabelStyle.instance.fontNormal,
            LabelStyle.instance.size5,
            LabelStyle.instance.primaryText,
            combineRules(LabelStyle.instance.touchSize, null)
        )
        val label = AppCompatTextView(ViewBuilder.getContext(contentRow))
        ViewStyler.of(label).setStylingEnabled(true)
        label.setStyleRule(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setStyleClasses("flex-shrink flex-basis-0 flex-grow")
        label.applyAutoResize(auto = true)

        // The two theme colours are resolved once, when the view is built. Each later item
        // emission rebuilds the spannable text with these same colours.
        vm.attributedContentString(
            label.context.getColorFromTheme(R.attr.lg_color_text),
            label.context.getColorFromTheme(R.attr.lg_color_dark_gray)
        ).subscribe(label.textWithLayout()).addTo(disposable)

        // Attachment runs innermost first: label into `contentRow`, then up through `innerRow`,
        // `row` and `frame`, and finally `frame` into `uiCtx`.
        ViewBuilder.addView(contentRow, label)
        ViewBuilder.addView(innerRow, contentRow)
        ViewBuilder.addView(row, innerRow)
        ViewBuilder.addView(frame, row)
        ViewBuilder.addView(uiCtx, frame)
        return frame
    }

    /**
     * Anko-style builder helper. `initHandler` runs before `addView`, so classes, width and
     * bindings are set before the box is attached to its parent.
     */
    private fun ViewManager.lgUntouchableCheckBox(
        vm: CheckBoxViewModel,
        initHandler: UntouchableCheckBox.() -> Unit
    ): UntouchableCheckBox {
        val box = UntouchableCheckBox(ViewBuilder.getContext(this), vm)
        ViewStyler.of(box).setStylingEnabled(true)
        box.setStyleRule(null)
        initHandler(box)
        ViewBuilder.addView(this, box)
        return box
    }

    /**
     * Both icon names are the same, so checked and unchecked differ only in colour attribute. The
     * icon and label widths are taken from the `lg_font_size_3` dimension.
     */
    class UntouchableCheckBox(
        context: Context,
        vm: CheckBoxViewModel
    ) : UiContainerView<NonClickableCheckBox>(
        context,
        NonClickableCheckBox(
            context,
            vm,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED",
            R.attr.lg_color_primary_text,
            R.attr.lg_color_check_box_normal,
            styleOf { width = DimensionUtils.dipToPx(it, 40) },
            LabelStyle.instance.size3.withRule(styleOf { width = DimensionUtils.dimenToPx(it, R.dimen.lg_font_size_3) }),
            LabelStyle.instance.size3.withRule(styleOf { width = DimensionUtils.dimenToPx(it, R.dimen.lg_font_size_3) })
        )
    )

    /** Check box whose view does not take clicks itself. */
    class NonClickableCheckBox(
        context: Context,
        vm: CheckBoxViewModel,
        isLeftButton: Boolean,
        iconOn: String?,
        iconOff: String?,
        @AttrRes @ColorRes iconOnColor: Int?,
        @AttrRes @ColorRes iconOffColor: Int?,
        containerStyle: StyleRule?,
        iconStyle: StyleRule?,
        labelStyle: StyleRule?
    ) : CheckBoxUI(
        context, vm, isLeftButton, iconOn, iconOff, iconOnColor, iconOffColor,
        containerStyle, iconStyle, labelStyle
    ) {
        // Clears `isClickable` on the root returned by the superclass, so that root does not
        // consume taps and the enclosing frame's handler receives them.
        override fun createView(ui: UiContext<BaseRelativeView>): View {
            return super.createView(ui).also {
                it.isClickable = false
            }
        }
    }
}
