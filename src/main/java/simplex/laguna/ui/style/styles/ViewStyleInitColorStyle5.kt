/*
 * StyleBuilder extension that hands the lg_color_danger theme attribute to setBackgroundColorAttr
 * rather than to setColorAttr.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitColorStyle5 = fun StyleBuilder.(context: Context) {
	setBackgroundColorAttr(R.attr.lg_color_danger)
}
