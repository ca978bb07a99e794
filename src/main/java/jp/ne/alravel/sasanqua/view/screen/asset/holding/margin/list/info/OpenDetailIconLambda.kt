/*
 * Wraps the icon name in braces before passing it to setIconicsText, and a null name becomes the
 * text "{null}".
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.widget.TextView
import simplex.laguna.ui.extensions.setIconicsText

internal class OpenDetailIconLambda(private val lgIcon: TextView) : (String?) -> Unit {
	override fun invoke(s: String?) {
		lgIcon.setIconicsText("{$s}")
	}
}
