/*
 * Style callback that sets flex grow to 2, so the footer takes twice the spare space that a
 * sibling with grow 1 gets.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object FooterAreaFlexGrowStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setFlexGrow(2f)
    }
}
