/*
 * Builds one row of the stock selection list: a ripple frame around nested flex rows that hold a
 * check box and a two-line label. The frame's click handler reports taps through
 * notifyCellClicked. The check box is made non-clickable and only mirrors the bound item's
 * isChecked through selectionState. Label text comes from the item's attributed content stream,
 * and both subscriptions end with the cell's disposable. Views are created and styled first, then
 * attached from the innermost outward.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstockselect.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import kc.yogaNode
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveClick
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifyCellClicked

class OrderStockSelectCell(context: Context): BindingListCell<OrderStockSelectItem>(context), DelegateOwner {

    /**
     * Per-cell check box state, written only by the binding to the item's isChecked, never by
     * touches.
     */
    private val selectionState = CheckBoxViewModel()

    override var delegate: CellEventDelegate? = null

    override fun createContentView(uiCtx: AnkoContext<out View>): View {
        val rippleLayout = MaskedRippleFrameLayout(AnkoInternals.getContext(uiCtx))
        rippleLayout.yogaNode().setEnabled(true)
        rippleLayout.applyStyleRule(null)
        // The click handler sits on the outermost frame, so the whole row, check box included, is
        // the tap target.
        rippleLayout.exclusiveClick {
            notifyCellClicked()
        }
        val row = FlexRowView(AnkoInternals.getContext(rippleLayout))
        row.yogaNode().setEnabled(true)
        row.applyStyleRule(null)
        row.style("flex-grow ml-md items-center border-b-0.5 border-light")
        val innerRow = FlexRowView(AnkoInternals.getContext(row))
        innerRow.yogaNode().setEnabled(true)
        innerRow.applyStyleRule(null)
        innerRow.style("flex-grow mr-md items-center")
        val contentRow = FlexRowView(AnkoInternals.getContext(innerRow))
        contentRow.yogaNode().setEnabled(true)
        contentRow.applyStyleRule(null)
        contentRow.style("flex-grow flex-basis-0 items-center")
        // The init block runs before the box is added to contentRow, so its style, width and
        // binding are all set before it is attached.
        contentRow.createCheckBox(selectionState) {
            style("ml-2xs")
            // Same dip(40) as the container style in UntouchableCheckBox, so the row and the box
            // agree on width.
            setWidth2(context.dip(40))
            // Qualified so the cell's item stream is used rather than anything the check box
            // receiver exposes. Each emitted item pushes its isChecked into the check box.
            this@OrderStockSelectCell.vm.map { it.isChecked }
                    .bindTo(selectionState.checkedSubject)
                    .addTo(this@OrderStockSelectCell.disposable)
        }
        val labelStyle = mergeStyles(LabelStyle.size7, LabelStyle.size5, LabelStyle.fontNormal,
                mergeStyles(LabelStyle.defaultText, null))
        val label = AppCompatTextView(AnkoInternals.getContext(contentRow))
        label.yogaNode().setEnabled(true)
        label.applyStyleRule(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.style("flex-basis-0 flex-grow")
        // Long content wraps onto a second line and is then cut with a trailing ellipsis.
        label.maxLines = 2
        label.ellipsize = TextUtils.TruncateAt.END
        // The content is built from the item with two theme colors, the regular text color and
        // dark gray, and rendered through textWithLayout. The subscription is released with the
        // cell's disposable.
        vm.attributedContentString(
                label.context.getColorFromTheme(R.attr.lg_color_text),
                label.context.getColorFromTheme(R.attr.lg_color_dark_gray))
                .subscribe(label.textWithLayout())
                .addTo(disposable)
        // Children are attached innermost first, from the label up through the rows to
        // rippleLayout, which is added to uiCtx and also returned as the content view.
        AnkoInternals.addView(contentRow, label)
        AnkoInternals.addView(innerRow, contentRow)
        AnkoInternals.addView(row, innerRow)
        AnkoInternals.addView(rippleLayout, row)
        AnkoInternals.addView(uiCtx, rippleLayout)
        return rippleLayout
    }

    /**
     * Sets up the check box like the other views: yoga layout on and a null style rule, then the
     * caller's init, and only then adds it to this parent.
     */
    private fun ViewManager.createCheckBox(
            vm: CheckBoxViewModel,
            init: UntouchableCheckBox.() -> Unit
    ): UntouchableCheckBox {
        val box = UntouchableCheckBox(AnkoInternals.getContext(this), vm)
        box.yogaNode().setEnabled(true)
        box.applyStyleRule(null)
        box.init()
        AnkoInternals.addView(this, box)
        return box
    }

    /**
     * Check box whose on and off states share one icon name and differ only by color: primary text
     * when on, check box normal when off. The container is 40dip wide, and the icon and the label
     * are each as wide as the font size 3 dimension.
     */
    class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel):UiContainerView<NonClickableCheckBox>(
            context,
            NonClickableCheckBox(
                    context, vm, true,
                    "SS_CHECK_SELECTED", "SS_CHECK_SELECTED",
                    R.attr.lg_color_primary_text, R.attr.lg_color_check_box_normal,
                    styleOf { setWidth(it.dip(40)) },
                    LabelStyle.size3 + styleOf { setWidth(it.dimen(R.dimen.lg_font_size_3)) },
                    LabelStyle.size3 + styleOf { setWidth(it.dimen(R.dimen.lg_font_size_3)) }
            ))

    // The check box only reflects the state; clicks are handled by the whole cell.
    class NonClickableCheckBox(context: Context,
                               vm: CheckBoxViewModel,
                               isLeftButton: Boolean,
                               iconOn: String?,
                               iconOff: String?,
                               iconOnColor: Int?,
                               iconOffColor: Int?,
                               containerStyle: StyleRule?,
                               iconStyle: StyleRule?,
                               labelStyle: StyleRule?): CheckBoxUI(context, vm, isLeftButton, iconOn, iconOff, iconOnColor, iconOffColor, containerStyle, iconStyle, labelStyle) {
        // Set after super builds the view, so it overrides any clickable state CheckBoxUI gave it.
        override fun createView(ui: AnkoContext<out BaseRelativeView>): View {
            return super.createView(ui).also {
                it.isClickable = false
            }
        }
    }
}
