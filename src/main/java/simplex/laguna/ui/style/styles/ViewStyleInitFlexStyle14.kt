/*
 * Justify FLEX_START packs the children against the start of the main axis, leaving any spare
 * space after the last child.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle14 = fun StyleBuilder.(context: Context) {
	setJustifyContent(YogaJustify.FLEX_START)
}
