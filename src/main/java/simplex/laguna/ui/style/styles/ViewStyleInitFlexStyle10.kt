/*
 * Flex shrink 0 keeps the node from shrinking when siblings overflow.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle10 = fun StyleBuilder.(context: Context) {
	setFlexShrink(0f)
}
