/*
 * Centres the transition content horizontally and sets nothing else on the style.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

object TransitionGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.gravity = Gravity.CENTER_HORIZONTAL
    }
}
