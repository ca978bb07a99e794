/*
 * Builds tappable list rows and attaches each one to the receiving ViewManager. Both functions
 * wrap a flex row in a ripple frame: the row holds a text label and a trailing icon drawn from an
 * icon name. The frame is added to the receiver last, once its children are in place. The help
 * variant puts the label into an inner container next to a small help image. That image has its
 * own click handler, separate from the row's handler. Styling combines style rules with utility
 * class strings merged onto each view.
 */
package jp.ne.alravel.sasanqua.view.components

import android.view.ViewManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setBlinkEnabled
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setWidth2
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.addClass
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.ImageViewModel
import simplex.laguna.ui.views.ImageViewWrapper
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * Row height is heightTitle in dp. Passing a null customAction still installs a click handler, but
 * it does nothing.
 */
fun ViewManager.iconListView(
  textResId: Int,
  iconName: String,
  heightTitle: Int = 48,
  textRule: StyleRule? = null,
  flexShrink: Boolean = false,
  iconRule: StyleRule? = null,
  bordered: Boolean = false,
  backgroundColor: Int = R.attr.lg_color_background,
  customAction: (() -> Unit)? = null,
) {
  val frameLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
  ViewStyler.of(frameLayout).setEnabled(true)
  frameLayout.setStyleRule(null)
  frameLayout.mergeStyle { backgroundColorAttr(backgroundColor) }

  val rowView = FlexRowView(ViewBuilder.getContext(frameLayout))
  ViewStyler.of(rowView).setEnabled(true)
  rowView.setStyleRule(null)
  if (bordered) {
    rowView.addClass("border-b-0.5 border-light")
  }
  rowView.mergeStyle {
    // Anko's dip scales by screen density, so the default 48 gives 96 px at density 2.0.
    height = it.dp(heightTitle)
    marginLeft = it.dp(16)
    alignItems = YogaAlign.CENTER
  }

  val textView = AppCompatTextView(ViewBuilder.getContext(rowView))
  ViewStyler.of(textView).setEnabled(true)
  // Only the label here adds size7 and nests textRule as the last element. The icon rule at 81
  // uses fontNormal, size5 and defaultText plus iconRule.
  textView.setStyleRule(
    combineRules(
      LabelStyle.fontNormal,
      LabelStyle.size5,
      LabelStyle.defaultText,
      combineRules(LabelStyle.size7, textRule)
    )
  )
  textView.isHorizontalScrollBarEnabled = false
  textView.isVerticalScrollBarEnabled = false
  textView.setText(textResId)
  // The flex-shrink class is applied only when flexShrink is true. In iconListViewWithHelp the
  // label always gets that class.
  if (flexShrink) {
    textView.addClass("flex-shrink")
    textView.setBlinkEnabled(true)
  }
  // Growing into the free width pushes the icon to the row's right end, where it sits 16dp in from
  // the edge.
  textView.mergeStyle { flexGrow = 1f }
  ViewBuilder.addView(rowView, textView)

  val iconView = AppCompatTextView(ViewBuilder.getContext(rowView))
  ViewStyler.of(iconView).setEnabled(true)
  iconView.setStyleRule(
    combineRules(
      LabelStyle.fontNormal,
      LabelStyle.size5,
      LabelStyle.defaultText,
      iconRule
    )
  )
  iconView.isHorizontalScrollBarEnabled = false
  iconView.isVerticalScrollBarEnabled = false
  iconView.mergeStyle { marginRight = it.dp(16) }
  ViewBuilder.addView(rowView, iconView)
  // The name is wrapped in braces as an Iconics token, so "arrow" becomes "{arrow}".
  iconView.setIconicsText("{$iconName}")

  ViewBuilder.addView(frameLayout, rowView)
  frameLayout.setExclusiveOnClick { customAction?.invoke() }
  // The frame is attached only after the row and its children are added, so the receiver gets the
  // finished subtree.
  ViewBuilder.addView(this, frameLayout)
}

/**
 * Same row as iconListView, but the background is fixed to lg_color_background and a required
 * helpAction drives a help image after the label. Here flexShrink only turns on blinking.
 */
fun ViewManager.iconListViewWithHelp(
  textResId: Int,
  iconName: String,
  heightTitle: Int = 48,
  textRule: StyleRule? = null,
  flexShrink: Boolean = false,
  iconRule: StyleRule? = null,
  bordered: Boolean = false,
  helpAction: () -> Unit,
  customAction: (() -> Unit)? = null,
) {
  val frameLayout = MaskedRippleFrameLayout(ViewBuilder.getContext(this))
  ViewStyler.of(frameLayout).setEnabled(true)
  frameLayout.setStyleRule(null)
  frameLayout.mergeStyle { backgroundColorAttr(R.attr.lg_color_background) }

  val rowView = FlexRowView(ViewBuilder.getContext(frameLayout))
  ViewStyler.of(rowView).setEnabled(true)
  rowView.setStyleRule(null)
  if (bordered) {
    rowView.addClass("border-b-0.5 border-light")
  }
  rowView.mergeStyle {
    height = it.dp(heightTitle)
    marginLeft = it.dp(16)
    alignItems = YogaAlign.CENTER
  }

  val lgView = LgView(ViewBuilder.getContext(rowView))
  ViewStyler.of(lgView).setEnabled(true)
  lgView.setStyleRule(null)
  lgView.addClass("flex-grow flex-row flex-shrink")
  // The inner container is given the same dp height as the row, so the help tap area spans the
  // full row height.
  lgView.setHeight2(lgView.context.dp(heightTitle))

  val textView = AppCompatTextView(ViewBuilder.getContext(lgView))
  ViewStyler.of(textView).setEnabled(true)
  textView.setStyleRule(
    combineRules(
      LabelStyle.fontNormal,
      LabelStyle.size5,
      LabelStyle.defaultText,
      textRule
    )
  )
  textView.isHorizontalScrollBarEnabled = false
  textView.isVerticalScrollBarEnabled = false
  textView.setText(textResId)
  textView.addClass("text-xs flex-shrink self-center")
  if (flexShrink) {
    textView.setBlinkEnabled(true)
  }
  ViewBuilder.addView(lgView, textView)

  val helpFrame = MaskedRippleFrameLayout(ViewBuilder.getContext(lgView))
  ViewStyler.of(helpFrame).setEnabled(true)
  helpFrame.setStyleRule(null)
  helpFrame.addClass("items-center justify-center flex-shrink")
  // The help tap target is 40dp wide, larger than the 16dp by 16dp image it centers.
  helpFrame.setWidth2(helpFrame.context.dp(40))

  val imageModel = ImageViewModel()
  val scaleType = ImageView.ScaleType.FIT_CENTER
  val imageView = ImageViewWrapper(ViewBuilder.getContext(helpFrame), imageModel, scaleType)
  ViewStyler.of(imageView).setEnabled(true)
  imageView.setStyleRule(null)
  imageView.addClass("flex-shrink")
  imageView.mergeStyle {
    width = it.dp(16)
    height = it.dp(16)
  }
  // The help icon's drawable is resolved from the theme attribute lg_help_gray and pushed into the
  // image's view model.
  imageView.vm.imageResource.onNextOptional(imageView.context.getResIdFromTheme2(R.attr.lg_help_gray))
  ViewBuilder.addView(helpFrame, imageView)
  // The help frame sits inside the row frame with its own handler. A tap on the help icon calls
  // helpAction, and a tap elsewhere on the row calls customAction.
  helpFrame.setExclusiveOnClick { helpAction() }
  ViewBuilder.addView(lgView, helpFrame)
  ViewBuilder.addView(rowView, lgView)

  val iconView = AppCompatTextView(ViewBuilder.getContext(rowView))
  ViewStyler.of(iconView).setEnabled(true)
  iconView.setStyleRule(
    combineRules(
      LabelStyle.fontNormal,
      LabelStyle.size5,
      LabelStyle.defaultText,
      iconRule
    )
  )
  iconView.isHorizontalScrollBarEnabled = false
  iconView.isVerticalScrollBarEnabled = false
  iconView.mergeStyle { marginRight = it.dp(16) }
  ViewBuilder.addView(rowView, iconView)
  iconView.setIconicsText("{$iconName}")

  ViewBuilder.addView(frameLayout, rowView)
  frameLayout.setExclusiveOnClick { customAction?.invoke() }
  ViewBuilder.addView(this, frameLayout)
}
