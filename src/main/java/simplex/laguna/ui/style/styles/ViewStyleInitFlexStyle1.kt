/*
 * Sets the Yoga flex direction to ROW, so children are laid out horizontally.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle1 = fun StyleBuilder.(context: Context) {
	setFlexDirection(YogaFlexDirection.ROW)
}
