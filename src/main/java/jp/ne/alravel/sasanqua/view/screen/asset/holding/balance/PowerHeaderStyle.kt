/*
 * A style function that takes the background colour from the lg_color_section_header theme
 * attribute and ignores the passed Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object PowerHeaderStyle :
    Function2<StyleBuilder, Context, Unit> by { it, _ ->
        it.setBackgroundColorAttr(R.attr.lg_color_section_header)
    }
