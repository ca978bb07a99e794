/*
 * Style function that aligns content to the end edge, which Gravity resolves to right or left by
 * layout direction.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object InfoAreaEndGravity : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        style.setGravity(Gravity.END)
    }
}
