/*
 * Flex shrink 3 makes this node give up space three times as readily as siblings at 1.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle12 = fun StyleBuilder.(context: Context) {
	setFlexShrink(3f)
}
