/*
 * Button that runs an action once when pressed and keeps repeating it through an accelerating
 * timer while held, stopping when the touch is released or cancelled.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import simplex.laguna.ui.utils.AcceleratedTimer

open class NumberPickerButton(context: Context) : AppCompatButton(context) {

    init {
        setPadding(0, 0, 0, 0)
    }

    val timer: AcceleratedTimer = AcceleratedTimer().apply {
        with(AnimationConfig) {
            initialDelay = longDuration
            repeatDelay = shortDuration
            minDelay = stepDelay
            accelerationFactor = pressedScale
        }
    }

    fun addLongPressAction(action: () -> Unit) {
        setOnTouchListener { _, motionEvent ->

            when(motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    action()
                    // Stopping first keeps a second timer run from stacking on one that is still
                    // active.
                    timer.stop()
                    timer.start {
                        action()
                    }
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    timer.stop()
                }
            }
            // Returning false leaves the event to the button's own handling, so pressed state and
            // clicks still work.
            false
        }
    }
}
