/*
 * Sets flex-grow to 2; beside a grow-1 sibling this view takes two thirds of spare space.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import simplex.laguna.ui.style.StyleBuilder

internal val FooterAreaWeightTwoStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, context: Context ->
    styleBuilder.setFlexGrow(2f)
}
