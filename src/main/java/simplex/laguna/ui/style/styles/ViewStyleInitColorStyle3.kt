/*
 * StyleBuilder extension that hands the lg_color_background_secondary theme attribute to
 * setBackgroundColorAttr, not to setColorAttr.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitColorStyle3 = fun StyleBuilder.(context: Context) {
	setBackgroundColorAttr(R.attr.lg_color_background_secondary)
}
