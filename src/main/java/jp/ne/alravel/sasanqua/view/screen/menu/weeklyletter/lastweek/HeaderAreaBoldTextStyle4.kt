/*
 * Renders header text bold in the theme's primary text color, resolved from an attribute; the
 * context goes unused.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.graphics.Typeface

import jp.ne.alravel.sasanqua.R as AppR

import simplex.laguna.ui.style.StyleBuilder

internal val HeaderAreaBoldTextStyle4: (StyleBuilder, Context) -> Unit = { styleBuilder, _ ->
    styleBuilder.apply {
        // The color is looked up through the theme attribute, not a fixed value.
        setColorAttr(AppR.attr.lg_color_primary_text)
        setTypeFace(Typeface.DEFAULT_BOLD)
    }
}
