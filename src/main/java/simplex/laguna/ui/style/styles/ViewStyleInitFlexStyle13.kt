/*
 * Flex basis 0 starts the main-axis size at zero, so space comes from flex grow.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitFlexStyle13 = fun StyleBuilder.(context: Context) {
	setFlexBasis(0f)
}
