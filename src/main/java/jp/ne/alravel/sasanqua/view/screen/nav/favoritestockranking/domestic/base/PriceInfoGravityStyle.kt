/*
 * Style function that centers content vertically, the same effect as InfoAreaCenterGravity, kept
 * as its own shared object.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object PriceInfoGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        style.setGravity(Gravity.CENTER_VERTICAL)
    }
}
