/*
 * Builds a ripple frame segment that holds one text label. The frame is styled from the given
 * rule, and the label from layered segment and label rules. Selection and enabled state are
 * mirrored onto the label, and selection also switches the label between the selected and
 * deselected styles.
 */
package simplex.laguna.ui.views.select

import simplex.laguna.ui.views.appCompatTextView
import android.content.Context
import android.widget.TextView
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.replaceStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.views.MaskedRippleFrameLayout

class SegmentButton(ctx: Context, title: CharSequence?, style: StyleRule?, labelStyle: StyleRule?) : MaskedRippleFrameLayout(ctx) {

  var buttonStyle: StyleRule? = style

  /**
   * The initializer does not run this setter, so the label gets its first style only in init;
   * later assignments replace the label's style.
   */
  var labelStyle = labelStyle
    set(value){
      field = value
      label.replaceStyle(value)
    }

  var selectedLabelStyle:StyleRule? = SegmentStyle.secondary
  var deselectedLabelStyle:StyleRule? = SegmentStyle.tertiary

  val label: TextView

  /**
   * When the matching selected or deselected style is null, no style is applied and the label
   * keeps its current look.
   */
  override fun setSelected(value: Boolean) {
    super.setSelected(value)
    label.isSelected = value
    if (value){
      selectedLabelStyle?.let {
        label.applyStyle(it)
      }
    }else{
      deselectedLabelStyle?.let {
        label.applyStyle(it)
      }
    }
  }

  override fun setEnabled(value: Boolean) {
    super.setEnabled(value)
    label.isEnabled = value
  }

  init {
    buttonStyle = style
    applyStyle(style)
    val labelTextStyle = (SegmentStyle.primaryText + labelStyle)
    val textStyle = combineRules(LabelStyle.size8, labelTextStyle)
    label = appCompatTextView(combineRules(LabelStyle.font_normal, LabelStyle.size5, LabelStyle.defaultText, textStyle)) {
      isHorizontalScrollBarEnabled = false
      isVerticalScrollBarEnabled = false
      setText(title)
      setFlexGrow2()
    }
  }
}
