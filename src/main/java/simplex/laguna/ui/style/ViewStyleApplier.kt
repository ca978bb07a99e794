/*
 * Links a View class to the code that applies a ViewStyle to it.
 */
package simplex.laguna.ui.style

import android.view.View

interface ViewStyleApplier {
    val targetClass: Class<out View>
    fun apply(view: View, style: ViewStyle)
}
