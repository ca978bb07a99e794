/*
 * Styles header text as bold in the theme's primary text color; the context argument is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.graphics.Typeface

import jp.ne.alravel.sasanqua.R as AppR

import simplex.laguna.ui.style.StyleBuilder

internal val HeaderAreaBoldTextStyle: (StyleBuilder, Context) -> Unit = { styleBuilder, _ ->
    styleBuilder.apply {
        // The color comes from the theme attribute, so it follows the active theme.
        setColorAttr(AppR.attr.lg_color_primary_text)
        setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
