/*
 * Gives a button a flex-grow of 1 so it shares spare space, then applies the shared primary button
 * rule on top.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle

import simplex.laguna.ui.style.StyleBuilder

internal val FooterAreaWeightOneButtonStyle: (StyleBuilder, Context) -> Unit = { styleBuilder: StyleBuilder, context: Context ->
    styleBuilder.setFlexGrow(1f)
    styleBuilder.applyRule(ProjectButtonStyle.primaryStyle, context)
}
