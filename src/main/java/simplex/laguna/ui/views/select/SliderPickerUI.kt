/*
 * Builds a row with optional minus and plus buttons around a column that holds a label and a seek
 * bar, all bound to a single-select view model. The label shows the view model's selected text.
 * The seek bar's max follows the item list and its progress follows selectedIndex, while user
 * drags and the buttons write back into selectedIndex. Subscriptions are collected in one dispose
 * bag, and the seekBar and selectedLabel fields are assigned only once createView has run.
 */
package simplex.laguna.ui.views.select

import android.view.View
import android.view.ViewManager
import android.widget.SeekBar
import android.widget.TextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxProgressBar
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.WeakConsumer
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SliderPickerStyle
import simplex.laguna.ui.views.appCompatTextView
import simplex.laguna.ui.views.column
import simplex.laguna.ui.views.flexRow
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.numberPickerButton
import simplex.laguna.ui.views.seekBar
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext

open class SliderPickerUI<T>(
  val vm: SingleSelectViewModel<T>,
  private val showPicker: Boolean,
  private var titleStyle: StyleRule?,
  private var plusButtonStyle: StyleRule?,
  private var minusButtonStyle: StyleRule?
) : UiComponent<BaseRelativeView> {
  /**
   * Owns every subscription made in createView.
   */
  private val disposables = DisposeBag.create(this)

  /**
   * Both fields are set inside createView, and reading them earlier throws.
   */
  lateinit var seekBar: SeekBar
  lateinit var selectedLabel: TextView

  /**
   * Adds the button only when showPicker is true; otherwise the row holds just the label column.
   */
  private fun addMinusButton(manager: ViewManager) {
    if (showPicker) {
      manager.lgView {
        numberPickerButton {
          setIconicsText("{${context.getStringFromTheme(R.attr.lg_icon_minus)}}")
          applyStyle(ButtonStyle.numberPickerButton)
          transformationMethod = null
          applyStyle(SliderPickerStyle.MinusButton.default + minusButtonStyle)

          addLongPressAction {
            decrement()
          }
        }
      }
    }
  }

  private fun addPlusButton(manager: ViewManager) {
    if (showPicker) {
      manager.lgView {
        numberPickerButton {
          setIconicsText("{${context.getStringFromTheme(R.attr.lg_icon_plus)}}")
          applyStyle(ButtonStyle.numberPickerButton)
          transformationMethod = null
          applyStyle(SliderPickerStyle.PlusButton.default + plusButtonStyle)

          addLongPressAction {
            increment()
          }
        }
      }
    }
  }

  override fun createView(ui: UiContext<out BaseRelativeView>): View {
    return ui.lgView {
      setFlexGrow2()
      flexRow {
        mergeStyle {
          alignItems = YogaAlign.FLEX_END
        }
        addMinusButton(this)
        column {
          // No extra rule is passed, so this holds only size8, which is placed after the default
          // label rules below.
          val labelStyle = combineRules(LabelStyle.size8, null)
          val textStyle = combineRules(LabelStyle.font_normal, LabelStyle.size5, LabelStyle.defaultText, labelStyle)
          appCompatTextView(textStyle) {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            applyStyle(SliderPickerStyle.Label.default + titleStyle)
            vm.selectedText(context).subscribe(weakText()).addTo(disposables)
          }.apply {
            selectedLabel = this
          }
          seekBar {
            applyStyle(SliderPickerStyle.Slider.default)

            vm.itemList.subscribeWithWeakRef(this) {
              // The seek bar counts from 0 to max, so max is the last item index; five items give
              // max 4.
              max = it.size - 1
            }.addTo(disposables)

            // Pushes every selectedIndex value to the seek bar's progress through a weakly held
            // consumer.
            vm.selectedIndex.subscribe(WeakConsumer.fromConsumer(this) {
              RxProgressBar.progress(this)
            }).addTo(disposables)

            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
              // This also fires when progress is set from selectedIndex, because fromUser is not
              // checked; the guard below stops that value from being emitted again.
              override fun onProgressChanged(seek: SeekBar, prog: Int, fromUser: Boolean) {
                // Only publish a progress that differs from the current selection
                if (vm.selectedIndex.requireValue() != prog) {
                  vm.selectedIndex.onNext(prog)
                }
              }

              override fun onStartTrackingTouch(seek: SeekBar) {

              }

              override fun onStopTrackingTouch(seek: SeekBar) {

              }

            })
          }.apply {
            seekBar = this
          }
        }
        addPlusButton(this)
      }
    }
  }

  fun decrement() {
    // Stops at index 0: from 0 nothing is emitted, and from 3 the index becomes 2.
    if (vm.selectedIndex.requireValue() > 0) {
      vm.selectedIndex.onNext(vm.selectedIndex.requireValue() - 1)
    }
  }

  fun increment() {
    // Stops at the last index: with five items, index 4 stays, and with an empty list the bound is
    // -1, so nothing is emitted.
    if (vm.selectedIndex.requireValue() < vm.itemList.requireValue().size - 1) {
      vm.selectedIndex.onNext(vm.selectedIndex.requireValue() + 1)
    }
  }
}
