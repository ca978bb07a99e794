/*
 * Builds a clickable picker button: a styled frame holding a label container with a one-line,
 * auto-resizing title label, then a dropdown icon. bind turns the selected item into text with the
 * view model's getItemText and emits it on title. The label subscribes to title through
 * mapDefault("") and weakText(), and that subscription is kept in disposeBag, which is tied to
 * this view. Opening the picker disables the whole view tree, and closing it enables the tree
 * again.
 */
package simplex.laguna.ui.views.select

import io.reactivex.rxkotlin.addTo
import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setEnabledRecursively
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyViewStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

open class DefaultTouchableHighlightPickerButton<T>(
  context: Context,
  val containerStyle: StyleRule? = null,
  val labelContainerStyle: StyleRule? = null,
  val labelStyle: StyleRule? = null,
  val iconStyle: StyleRule? = null
) : MaskedRippleFrameLayout(context), PickerBinding<T> {
  
  lateinit var titleLabel: TextView
  /**
   * Declared above init, so disposeBag and title are already set when init calls createTitleLabel,
   * which subscribes to title and adds the subscription to disposeBag.
   */
  val disposeBag = DisposeBagProvider.newDisposeBag(this)
  val title = createOptionalSubject<String>()
  var dropdownIcon: TextView
  
  init {
    val uiContext = AnkoContext.createDelegate(this)
    // A null containerStyle falls back to the default container rule. The same fallback applies to
    // each of the other style parameters.
    applyViewStyle(containerStyle ?: PickerButtonStyle.Container.rule)
      
    val labelRule = labelContainerStyle ?: PickerButtonStyle.TitleLabelContainer.rule
    val labelContainer = kc.LgView(AnkoInternals.getContext(uiContext)).apply {
      kc.ViewStyler.of(this).setEnabled(true)
      applyViewStyle(labelRule)
      // Called inside apply, so the label's receiver is the container built here rather than this
      // frame.
      titleLabel = createTitleLabel()
    }
    AnkoInternals.addView(uiContext, labelContainer)
    // Created after the container is added, so the icon comes after it in this frame's child
    // order.
    dropdownIcon = uiContext.createDropdownIcon()
  }
  
  constructor(context: Context) : this(context, null, null, null, null)
  
  override fun pickerButtonSetPickerAction(action: () -> Unit) {
    setExclusiveOnClick { action() }
  }
  
  override fun bind(vm: SingleSelectViewModel<T>, selectedIndex: Int, selected: T?) {
    // selectedIndex is not used. Only the text for selected reaches the title label.
    title.onNextOptional(vm.getItemText(context, selected))
  }
  
  open fun ViewManager.createDropdownIcon(): TextView {
    val iconName = context.getStringFromTheme(R.attr.lg_icon_dropdown)
    
    val styleRule = combineRules(
      LabelStyle.fontNormal,
      LabelStyle.size5,
      LabelStyle.defaultText,
      null
    )
    
    return AppCompatTextView(AnkoInternals.getContext(this)).apply {
      kc.ViewStyler.of(this).setEnabled(true)
      applyViewStyle(styleRule)
      isHorizontalScrollBarEnabled = false
      isVerticalScrollBarEnabled = false
      // Applied after styleRule, so iconStyle or the default icon rule can override the shared
      // font, size and colour settings.
      applyViewStyle(iconStyle ?: PickerButtonStyle.Icon.rule)
    }.also {
      AnkoInternals.addView(this, it)
      // The theme's icon name is wrapped in braces before it is passed to setIconicsText.
      it.setIconicsText("{${iconName}}")
    }
  }
  
  open fun ViewManager.createTitleLabel(): TextView {
    val styleRule = combineRules(
      LabelStyle.fontNormal,
      LabelStyle.size5,
      LabelStyle.defaultText,
      null
    )
    
    return AppCompatTextView(AnkoInternals.getContext(this)).apply {
      kc.ViewStyler.of(this).setEnabled(true)
      applyViewStyle(styleRule)
      isHorizontalScrollBarEnabled = false
      isVerticalScrollBarEnabled = false
      applyViewStyle(labelStyle ?: PickerButtonStyle.TitleLabel.rule)
      applyAutoResize(true)
      maxLines = 1
      val subscription = title.mapDefault("")
        .subscribe(weakText())
      subscription.addTo(disposeBag)
    }.also {
      AnkoInternals.addView(this, it)
    }
  }
  
  override fun setOpen(value: Boolean) {
    // Passing true disables the button and its children, and passing false enables them.
    setEnabledRecursively(!value)
  }
  
}
