/*
 * Style rule setting flex grow to 3, three times the grow of 1 that the footer button styles set.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object FooterFlexGrowThreeStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) = with(builder) {
        setFlexGrow(3F)
    }
}
