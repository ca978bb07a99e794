/*
 * Justify CENTER groups the children in the middle of the main axis, splitting the spare space
 * equally before and after them.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle16 = fun StyleBuilder.(context: Context) {
	setJustifyContent(YogaJustify.CENTER)
}
