/*
 * Styles a footer button by first setting flex grow 1 and then applying the project's shared
 * primary button rule with the same context.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleBuilder

internal object FooterPrimaryButtonStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) = with(builder) {
        setFlexGrow(1F)
        applyRule(ProjectButtonStyle.primaryStyle, context)
    }
}
