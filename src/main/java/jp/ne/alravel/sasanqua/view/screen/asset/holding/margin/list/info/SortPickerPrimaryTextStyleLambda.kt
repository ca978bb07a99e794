/*
 * Text color rule for the enabled state: SortPickerStateStyleLambda picks it when state_enabled is
 * present, and it uses the primary text theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object SortPickerPrimaryTextStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(styleOf: StyleBuilder, context: Context) {
		styleOf.setColorAttr(R.attr.lg_color_primary_text)
	}
}
