/*
 * Justify FLEX_END packs the children against the end of the main axis, leaving any spare space
 * before the first child.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle15 = fun StyleBuilder.(context: Context) {
	setJustifyContent(YogaJustify.FLEX_END)
}
