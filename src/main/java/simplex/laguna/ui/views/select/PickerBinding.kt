package simplex.laguna.ui.views.select

/**
 * Contract for a view showing one selection that reports changes.
 */
interface PickerBinding<T> {
  fun bind(vm: SingleSelectViewModel<T>, selectedIndex: Int, selected: T)
  fun setOnChange(func: () -> kotlin.Unit)
  fun setOpen(open: Boolean)
}
