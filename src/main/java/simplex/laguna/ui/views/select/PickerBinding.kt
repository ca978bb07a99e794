package simplex.laguna.ui.views.select

/**
 * Contract for a view showing one selection that reports changes.
 */
interface PickerBinding<T> {
  fun bind(vm: SingleSelectViewModel<T>, selectedIndex: Int, selected: T?)
  fun pickerButtonSetPickerAction(action: () -> kotlin.Unit)
  fun setOpen(open: Boolean)
}

/**
 * The picker button's contract under the name PickerButtonUI gives it.
 */
typealias PickerButtonComponent<T> = PickerBinding<T>
