package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/**
 * The gainers heading word in the theme's value-up colour, the counterpart of DownColorStyle on
 * the losers heading.
 */
internal object GainersHeaderStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, viewContext: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_value_up)
    }
}

/**
 * Centres the empty-ranking message horizontally, as CenterGravityStyle does for the losers.
 */
internal object GainersEmptyStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, viewContext: Context) {
        styleBuilder.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
