/*
 * Adds a length limit to an EditText while keeping its existing input filters.
 */
package simplex.laguna.ui.extensions

import android.text.InputFilter
import android.widget.EditText

fun EditText.setMaxLength(
    maxLength: Int
) {
    this.filters = filters.plus(
        arrayOf(InputFilter.LengthFilter(maxLength))
    )
}
