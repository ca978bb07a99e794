/*
 * Flex shrink 2 makes this node give up space twice as readily as siblings at 1.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle11 = fun StyleBuilder.(context: Context) {
	setFlexShrink(2f)
}
