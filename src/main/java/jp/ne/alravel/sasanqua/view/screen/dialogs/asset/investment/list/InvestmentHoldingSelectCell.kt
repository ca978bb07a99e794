/*
 * Builds one list row for choosing an investment holding: a ripple frame around nested flex rows
 * that hold a check box and a name label of up to two lines. The cell's item stream drives both
 * children. Each item's isChecked flag is pushed into a CheckBoxViewModel that the box renders,
 * and its name, via attributedContentString, becomes the label text. Both subscriptions are added
 * to the cell's disposable. Taps on the frame report selection through notifySelected, while the
 * box's own view is made non-clickable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.investment.list

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewManager
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.R
import kc.ViewStyler
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.common.UiContainerView
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleString
import simplex.laguna.ui.style.combineStyleRules
import simplex.laguna.ui.style.styleRule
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

class InvestmentHoldingSelectCell(context: Context) : BindingListCell<InvestmentHoldingSelectItem>(context), DelegateOwner {
  override var delegate : CellEventDelegate? = null

  /**
   * Holds the checked state the box draws. It is fed from each item's isChecked, so the item
   * stream sets what the box shows, not taps on the box.
   */
  private val selectionState = CheckBoxViewModel()

  /**
   * Follows the same steps as the other views here: enable, apply the default style, run init for
   * the caller's settings, then attach. Because init runs before addView, its styles and bindings
   * are in place when the box joins the parent.
   */
  private fun ViewManager.lgUntouchableCheckBox(vm: CheckBoxViewModel, init: UntouchableCheckBox.() -> Unit): UntouchableCheckBox {
    val box = UntouchableCheckBox(ViewBuilder.getContext(this), vm)
    ViewStyler.of(box).setEnabled(true)
    box.applyStyle(null)
    box.init()
    ViewBuilder.addView(this, box)
    return box
  }

  override fun createContentView(uiCtx: UiContext<View>): View {
    val root = MaskedRippleFrameLayout(ViewBuilder.getContext(uiCtx))
    ViewStyler.of(root).setEnabled(true)
    root.applyStyle(null)
    // The frame carries the tap handler that reports this cell as selected; the check box inside
    // sets no handler of its own.
    root.setExclusiveOnClick {
      notifySelected(this@InvestmentHoldingSelectCell)
    }

    val outerRow = FlexRowView(ViewBuilder.getContext(root))
    ViewStyler.of(outerRow).setEnabled(true)
    outerRow.applyStyle(null)
    // The left margin and bottom border sit on the outer row, so the divider starts indented; the
    // right margin is added by the inner row.
    outerRow.applyStyleString("flex-grow ml-md items-center border-b-0.5 border-light")

    val innerRow = FlexRowView(ViewBuilder.getContext(outerRow))
    ViewStyler.of(innerRow).setEnabled(true)
    innerRow.applyStyle(null)
    innerRow.applyStyleString("flex-grow mr-md items-center")

    val contentRow = FlexRowView(ViewBuilder.getContext(innerRow))
    ViewStyler.of(contentRow).setEnabled(true)
    contentRow.applyStyle(null)
    // flex-basis-0 with flex-grow makes this row take the width left over, rather than sizing
    // itself to its content.
    contentRow.applyStyleString("flex-grow flex-basis-0 items-center")

    contentRow.lgUntouchableCheckBox(selectionState) {
      applyStyleString("ml-2xs")
      setWidth2(context.dpToPx(40))
      // Copies each item's isChecked into the box's state. Its subscription ends with the cell's
      // disposable.
      this@InvestmentHoldingSelectCell.vm.map {
        it.isChecked
      }.bindTo(selectionState.checkedSubject)
        .addTo(this@InvestmentHoldingSelectCell.disposable)
    }

    // Name label
    val labelRule = combineStyleRules(LabelStyle.size7, null)
    val labelStyle = combineStyleRules(LabelStyle.base, LabelStyle.medium, LabelStyle.defaultColor, labelRule)
    val label = AppCompatTextView(ViewBuilder.getContext(contentRow))
    ViewStyler.of(label).setEnabled(true)
    label.applyStyle(labelStyle)
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    // The label grows into the space left after the 40dp box. Long names stop at two lines, with
    // an ellipsis at the end.
    label.applyStyleString("flex-basis-0 flex-grow font-text-bold")
    label.maxLines = 2
    label.ellipsize = TextUtils.TruncateAt.END
    vm.attributedContentString(getColorFromTheme(label.context, R.attr.lg_color_text))
      .subscribe(label.textWithLayout())
      .addTo(disposable)

    // Views are attached innermost first, up to root and then uiCtx. The box was already added to
    // contentRow inside lgUntouchableCheckBox, so it sits before the label.
    ViewBuilder.addView(contentRow, label)
    ViewBuilder.addView(innerRow, contentRow)
    ViewBuilder.addView(outerRow, innerRow)
    ViewBuilder.addView(root, outerRow)
    ViewBuilder.addView(uiCtx, root)
    return root
  }

  // Check box that only reflects the selection; taps are handled by the cell
  class UntouchableCheckBox(context: Context, vm: CheckBoxViewModel) : UiContainerView<ClickDisabledCheckBoxUI>(context,
      ClickDisabledCheckBoxUI(context, vm, true, "SS_CHECK_SELECTED", "SS_CHECK_SELECTED",
          R.attr.lg_color_primary_text, R.attr.lg_color_check_box_normal, styleRule { width = it.dpToPx(40) },
          LabelStyle.size3.withStyle(styleRule { width = it.dimen(R.dimen.lg_font_size_3) }),
          LabelStyle.size3.withStyle(styleRule { width = it.dimen(R.dimen.lg_font_size_3) })))

  /**
   * Works like CheckBoxUI, except that the view super builds is set non-clickable before it is
   * returned.
   */
  class ClickDisabledCheckBoxUI(
      context: Context, vm: CheckBoxViewModel, isLeftButton: Boolean, iconOn: String, iconOff: String,
      @AttrRes iconOnColor: Int?, @AttrRes iconOffColor: Int?, containerStyle: StyleRule?,
      iconStyle: StyleRule?, labelStyle: StyleRule?)
    : CheckBoxUI(context, vm, isLeftButton, iconOn, iconOff, iconOnColor, iconOffColor, containerStyle, iconStyle, labelStyle) {

    override fun createView(ui: UiContext<BaseRelativeView>): View {
      val view = super.createView(ui)
      view.isClickable = false
      return view
    }
  }
}
