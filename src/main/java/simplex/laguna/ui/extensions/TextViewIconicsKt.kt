package simplex.laguna.ui.extensions

import android.widget.TextView
import com.mikepenz.iconics.Iconics

/**
 * Sets the text through the [Iconics] library.
 *
 * Extension method to avoid the customization of the text with uppercase.
 * */
fun <T : TextView> T.setIconicsText(text: CharSequence?, type: TextView.BufferType = TextView.BufferType.NORMAL) {
    // All caps is turned off so the Iconics text is not uppercased.
    isAllCaps = false
    val safeText = text ?: ""
    // In the layout editor the text is set as is, without the Iconics builder; null text becomes
    // an empty string.
    if (!isInEditMode) {
        setText(
            Iconics.IconicsBuilder().ctx(context).on(safeText).build(), type
        )
    } else {
        setText(safeText, type)
    }
}
