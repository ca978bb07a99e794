/*
 * Fixes the header area at 360 by 150 in dp units, which the context converts to pixels.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import simplex.laguna.ui.style.StyleBuilder

internal val HeaderAreaSizeStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, context: Context ->
    styleBuilder.setWidth(DimensionUtils.dp(context, 360))
    styleBuilder.setHeight(DimensionUtils.dp(context, 150))
}
