/*
 * Builds a small rounded badge showing the important-notice text and adds it to the receiver. The
 * caller's initializer runs on the badge container before the badge is attached.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.addClass
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle

fun ViewManager.layoutImportantMark(initializer: LgView.() -> Unit) {
  val lgView = LgView(ViewBuilder.getContext(this))
  ViewStyler.of(lgView).setEnabled(true)
  lgView.setStyleRule(null)
  lgView.mergeStyle {
    // A corner radius of 8dp is half the 16dp height, so the 40dp-wide badge gets fully rounded
    // ends.
    cornerRadius = lgView.context.dp(8).toFloat()
    lgView.setHeight2(lgView.context.dp(16))
    lgView.setWidth2(lgView.context.dp(40))
    backgroundColorAttr(R.attr.lg_color_badge)
    justifyContent = YogaJustify.CENTER
  }

  val rule = combineRules(
    LabelStyle.fontNormal,
    LabelStyle.size5,
    LabelStyle.defaultText,
    null
  )
  val textView = AppCompatTextView(ViewBuilder.getContext(lgView))
  ViewStyler.of(textView).setEnabled(true)
  textView.setStyleRule(rule)
  textView.isHorizontalScrollBarEnabled = false
  textView.isVerticalScrollBarEnabled = false
  textView.setText(R.string.notice_important_text)
  textView.addClass("text-3xs text-align-center")
  textView.mergeStyle {
    // Text colour comes from lg_color_badge_text, which pairs with the lg_color_badge background
    // set above.
    colorAttr(R.attr.lg_color_badge_text)
  }
  ViewBuilder.addView(lgView, textView)

  // The initializer runs after the label is added and before attachment. It can therefore change
  // the preset size or style, or add more children.
  lgView.initializer()
  ViewBuilder.addView(this, lgView)
}
