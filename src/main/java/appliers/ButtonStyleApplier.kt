package appliers

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import simplex.laguna.ui.style.ViewStyle2

/**
 * Buttons drop the platform's minimum size, so that the style's sizes hold; switches also take
 * their thumb and track colours.
 */
class ButtonStyleApplier : TextViewStyleApplier() {
    override val targetClass: Class<out View> = Button::class.java

    override fun apply(view: View, style: ViewStyle2) {
        val button = view as Button
        button.minWidth = 0
        button.minimumWidth = 0
        button.minHeight = 0
        button.minimumHeight = 0
        super.apply(view, style)
        if (button is SwitchCompat) {
            stateColors(view.context, style) { it.resolveThumbTintColor(view.context) }?.let { button.thumbTintList = it }
            stateColors(view.context, style) { it.resolveTrackTintColor(view.context) }?.let { button.trackTintList = it }
        }
    }
}
