/*
 * Style that sets the background from the theme's section-header color attribute, resolved at
 * runtime.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal val HeaderBackgroundStyle
    = { b : StyleBuilder, c : Context ->
    b.setBackgroundColorAttr(R.attr.lg_color_section_header)
}
