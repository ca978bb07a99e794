/*
 * Style callback that sets horizontal-center gravity and ignores its context argument;
 * LosersDynamicLayout merges it into its empty-state label.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object CenterGravityStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, viewContext: Context) {
        styleBuilder.setGravity(Gravity.CENTER_HORIZONTAL)
    }

}
