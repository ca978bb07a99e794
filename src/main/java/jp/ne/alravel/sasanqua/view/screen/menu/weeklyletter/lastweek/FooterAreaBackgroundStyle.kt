/*
 * Paints the view's background with the color from the theme attribute lg_color_background; the
 * context argument goes unused.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import jp.ne.alravel.sasanqua.R as AppR

import simplex.laguna.ui.style.StyleBuilder

internal val FooterAreaBackgroundStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, context: Context ->
    styleBuilder.setBackgroundColorAttr(AppR.attr.lg_color_background)
}
