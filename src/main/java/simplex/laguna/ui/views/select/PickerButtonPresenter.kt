/*
 * Wraps a PickerButtonUI in a container view: it exposes the UI's view model, forwards
 * picker-opening requests to the UI, and builds a consumer that drives the button's open state.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer as ColorObserver
import simplex.laguna.ui.common.UiContainerView

class PickerButtonPresenter<T>(context: Context, ui: PickerButtonUI<T>)
  : UiContainerView<PickerButtonUI<T>>(context, ui) {

  val vm: SingleSelectViewModel<T>
    get() = ui.vm


  fun openPicker(fragment: Fragment, requestCode: Int, pickerFragmentClass: Class<out PickerFragment<*>> = PickerFragment::class.java, args: Map<String, Any?>? = null){
    ui.showPicker(fragment, requestCode, pickerFragmentClass, args)
  }

  /**
   * Each call returns a new ColorObserver that passes every Boolean it receives to the picker
   * button's setOpen.
   */
  fun selectionChanges() = ColorObserver<Boolean> {
    ui.pickerButton.setOpen(it)
  }
}
