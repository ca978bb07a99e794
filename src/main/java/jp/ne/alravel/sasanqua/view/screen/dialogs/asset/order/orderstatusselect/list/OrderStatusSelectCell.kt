/*
 * Builds one status row. It is a ripple container whose tap only notifies selection, holding
 * nested flex rows with margins and a bottom border, a check box and a bold status label. The
 * check box is made non-clickable, so its state changes only when the row's item is re-emitted
 * with a new isChecked. The check and label bindings are added to the cell's disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.order.orderstatusselect.list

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
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combine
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

class OrderStatusSelectCell (context: Context) : BindingListCell<OrderStatusSelectItem>(context), DelegateOwner {

    /**
     * Receives isChecked from each item emitted on vm; this cell never sets it directly.
     */
    private val checkBoxViewModel = CheckBoxViewModel()
    override var delegate: CellEventDelegate? = null

    /**
     * Builder in the Anko style: it creates the box, enables styling, applies a null style, runs
     * init before the box is attached, then adds it to this parent and returns it.
     */
    private fun ViewManager.lgUntouchableCheckBox(vm: CheckBoxViewModel, init: UntouchableCheckBox.() -> Unit): UntouchableCheckBox {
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
        // The tap only calls notifySelected. It does not toggle the box; the presenter flips the
        // matching item on the cell event.
        rippleLayout.setExclusiveOnClick { notifySelected() }

        val outerRow = FlexRowView(AnkoInternals.getContext(rippleLayout))
        ViewStyler.of(outerRow).setEnabled(true)
        outerRow.applyStyle(null)
        // The outer row carries the left margin and the thin bottom border, and the inner row adds
        // the right margin, so the border spans the right margin too.
        outerRow.applyClassNames("flex-grow ml-md items-center border-b-0.5 border-light")

        val innerRow = FlexRowView(AnkoInternals.getContext(outerRow))
        ViewStyler.of(innerRow).setEnabled(true)
        innerRow.applyStyle(null)
        innerRow.applyClassNames("flex-grow mr-md items-center")

        val checkArea = FlexRowView(AnkoInternals.getContext(innerRow))
        ViewStyler.of(checkArea).setEnabled(true)
        checkArea.applyStyle(null)
        checkArea.applyClassNames("flex-grow flex-basis-0 items-center")

        checkArea.lgUntouchableCheckBox(checkBoxViewModel) {
            applyClassNames("ml-2xs")
            setWidth2(context.dip(40))
            // Maps each item to its isChecked flag and pushes it into the check box's subject.
            this@OrderStatusSelectCell.vm.map { it.isChecked }
                    .bindTo(checkBoxViewModel.checkedSubject).addTo(this@OrderStatusSelectCell.disposable)
        }

        // The label style uses default text, primary colour, start alignment and size 7; the class
        // names below make the label bold and let it fill and shrink within the row.
        val labelStyle = combine(LabelStyle.defaultText, LabelStyle.primaryColor, LabelStyle.alignStart, combine(LabelStyle.size7, null))
        val label = AppCompatTextView(AnkoInternals.getContext(checkArea))
        ViewStyler.of(label).setEnabled(true)
        label.applyStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.applyClassNames("flex-shrink flex-basis-0 flex-grow font-text-bold")
        label.applyAutoResize(true)
        // Status text comes from formattedStatus and is set through textWithLayout.
        vm.formattedStatus(label.context)
                .subscribe(label.textWithLayout())
                .addTo(disposable)

        // Views are attached innermost first, and rippleLayout goes into uiCtx last as the
        // returned root.
        AnkoInternals.addView(checkArea, label)
        AnkoInternals.addView(innerRow, checkArea)
        AnkoInternals.addView(outerRow, innerRow)
        AnkoInternals.addView(rippleLayout, outerRow)
        AnkoInternals.addView(uiCtx, rippleLayout)
        return rippleLayout
    }

    /**
     * A CheckBoxUI whose created view has isClickable set to false, so touches are not taken by
     * the box itself.
     */
    class UntouchableCheckBoxUI(context : Context,
                                vm : CheckBoxViewModel,
                                isLeftButton : Boolean,
                                iconOnText : String?,
                                iconOffText : String?,
                                iconOnTextColorRes : Int?,
                                iconOffTextColorRes : Int?,
                                containerStyle : StyleRule?,
                                iconStyle : StyleRule?,
                                labelStyle : StyleRule?) : CheckBoxUI(context, vm, isLeftButton, iconOnText, iconOffText, iconOnTextColorRes, iconOffTextColorRes, containerStyle, iconStyle, labelStyle) {
        override fun createView(ui: AnkoContext<out BaseRelativeView>): View {
            return super.createView(ui).apply {
                isClickable = false
            }
        }
    }

   /**
    * The arguments are, in order: button on the left, on and off icon texts, on colour primary
    * text, off colour check box normal, container width CHECK_BOX_MARGIN_DP in dp, and icon and
    * label width from the lg_font_size_3 dimen.
    */
   class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel)
       : UiContainerView<UntouchableCheckBoxUI>(
       context,
       UntouchableCheckBoxUI(
           context,
           vm,
           true,
           CHECK_ON_ICON,
           CHECK_OFF_ICON,
           R.attr.lg_color_primary_text,
           R.attr.lg_color_check_box_normal,
           styleOf {
               setWidth(it.dip(CHECK_BOX_MARGIN_DP))
           },
           LabelStyle.base + styleOf {
               setWidth(it.dimen(R.dimen.lg_font_size_3))
           },
           LabelStyle.base + styleOf {
               setWidth(it.dimen(R.dimen.lg_font_size_3))
           })
   ){

   }

    companion object {
        private const val CHECK_ON_ICON = "SS_CHECK_SELECTED"
        /**
         * Both states show the same icon text, so only the colour tells checked from unchecked.
         */
        private const val CHECK_OFF_ICON = CHECK_ON_ICON
        /**
         * Used as the container width in dp; the row also sets the box width to 40dp.
         */
        private const val CHECK_BOX_MARGIN_DP = 40
    }
}
