/*
 * StyleBuilder extension that passes the lg_color_disabled_light theme attribute to setColorAttr;
 * the context argument is not read.
 */
package simplex.laguna.ui.style.styles

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StyleBuilder

val ViewStyleInitColorStyle31 = fun StyleBuilder.(context: Context) {
	setColorAttr(R.attr.lg_color_disabled_light)
}
