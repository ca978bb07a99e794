package simplex.laguna.ui.views.select

import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer

/**
 * A tap on the picker button opens its picker over fragment; requestCode tells the pickers of
 * one screen apart. Call it after the button has been created.
 */
fun <T> PickerButtonPresenter<T>.bindPickerDialog(fragment: Fragment, requestCode: Int) {
    ui.pickerButton.pickerButtonSetPickerAction { openPicker(fragment, requestCode) }
}

/** Observer that enables the picker button on true and disables it on false. */
fun <T> PickerButtonPresenter<T>.rxPickerButtonEnable(): Consumer<Boolean> = Consumer {
    (ui.pickerButton as? View)?.isEnabled = it
}
