/*
 * Sets flex-grow to 3; beside a grow-1 sibling this view takes three quarters of spare space.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import simplex.laguna.ui.style.StyleBuilder

internal val FooterAreaWeightThreeStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, context: Context ->
    styleBuilder.setFlexGrow(3f)
}
