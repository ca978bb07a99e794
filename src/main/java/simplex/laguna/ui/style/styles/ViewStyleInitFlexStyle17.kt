/*
 * Justify SPACE_BETWEEN puts the first and last child at the edges; for example, 30 spare pixels
 * among four children leave 10 between each pair.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle17 = fun StyleBuilder.(context: Context) {
	setJustifyContent(YogaJustify.SPACE_BETWEEN)
}
