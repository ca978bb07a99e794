package simplex.laguna.ui.views.select

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.ui.R

open class BaseSelectViewModel<T>(
  fixedNullStringRes: Int?,
  itemToString: ((Context, T) -> String)?
) {
  
  /// A [BehaviorSubject] of Int that starts with 0.
  var selection: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private set
  
  /**
   * A null resource id falls back to lg_ui_select_empty, so getNullText always has a string to
   * load.
   */
  private var fixedNullStringRes: Int = fixedNullStringRes ?: R.string.lg_ui_select_empty
  /**
   * Without a converter, items are shown through toString().
   */
  var itemToStringConverter: (Context, T) -> String = itemToString ?: { _, t -> t.toString() }
  
  /** Get the text to display for the given item */
  open fun getItemText(context: Context, item: T?): String {
    // Routes through describeItem, so overriding describeItem, convertItem or getNullText changes
    // what is shown here.
    return describeItem(context, item)
  }

  /** Get the text to display for the given non-null item */
  open fun convertItem(context: Context, item: T): String {
    return itemToStringConverter.invoke(context, item)
  }

  /** Get the text to display when the item is null */
  open fun getNullText(context: Context): String {
    return context.getString(fixedNullStringRes)
  }
  
  /**
   * Describes the item, falling back to the null text when it is null.
   */
  open fun describeItem(context: Context, item: T?): String {
    return if (item == null) {
      getNullText(context)
    } else {
      convertItem(context, item)
    }
  }
  
  /**
   * Whether the two values are equal.
   */
  open fun isSameItem(v1: T?, v2: T?): Boolean {
    return v1 == v2
  }
}
