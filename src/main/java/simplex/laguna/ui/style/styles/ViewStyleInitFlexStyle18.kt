/*
 * Justify SPACE_AROUND gives each child equal space on both sides; for example, 40 spare pixels
 * among four children leave 5 at each edge and 10 between.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle18 = fun StyleBuilder.(context: Context) {
	setJustifyContent(YogaJustify.SPACE_AROUND)
}
