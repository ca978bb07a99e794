/*
 * Gives the outer four-column row a flex-grow weight of 5 when the builder is styled.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object FourColumnRowOuterStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        // FourColumnRowSecondStyle and TwoColumnRowOuterStyle set this same weight of 5.
        style.setFlexGrow(5.0f)
    }
}
