/*
 * Style function that centers content horizontally and ignores its context, so one shared object
 * is enough.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object EmptyGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        style.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
