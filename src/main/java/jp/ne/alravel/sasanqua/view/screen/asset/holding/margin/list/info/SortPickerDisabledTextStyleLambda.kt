/*
 * Text color rule for the disabled state: SortPickerStateStyleLambda applies it when state_enabled
 * is absent, and it uses a theme attribute reference.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object SortPickerDisabledTextStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(styleOf: StyleBuilder, context: Context) {
		styleOf.setColorAttr(R.attr.lg_color_disabled_text)
	}
}
