package kc

import android.content.Context

/**
 * An empty view that takes the focus, so that no text field holds it (and shows the keyboard)
 * when a screen opens.
 */
class FocusCatcherView(context: Context) : BlankView(context) {
    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
