/*
 * Style lambda that sets text colour from the theme attribute lg_color_primary_text; the Context
 * is unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal val PrimaryTextColorStyle: (StyleBuilder, Context) -> Unit = { styleBuilder, _ ->
    styleBuilder.setColorAttr(R.attr.lg_color_primary_text)
}
