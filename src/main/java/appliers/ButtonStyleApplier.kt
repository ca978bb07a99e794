package appliers

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import simplex.laguna.ui.style.ViewStyle

/**
 * Buttons drop the platform's minimum height, so that the style's heights hold, and keep its
 * minimum width (88dp, the theme's) unless the style gives one, as a button sized by its label
 * has on a device; switches also take their thumb and track colours.
 */
class ButtonStyleApplier : TextViewStyleApplier() {
    override val targetClass: Class<out View> = Button::class.java

    override fun apply(view: View, style: ViewStyle) {
        val button = view as Button
        style.minWidth?.let { button.minWidth = it }
        button.minHeight = 0
        button.minimumHeight = 0
        super.apply(view, style)
        if (button is SwitchCompat) {
            stateColors(view.context, style) { it.resolveThumbTintColor(view.context) }?.let { button.thumbTintList = it }
            stateColors(view.context, style) { it.resolveTrackTintColor(view.context) }?.let { button.trackTintList = it }
        }
    }
}
