/*
 * Gives a two-column element a flex-grow weight of 2. For example, beside a sibling of weight 5 it
 * takes 2 of every 7 units of spare space.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object TwoColumnRowFlexStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setFlexGrow(2f)
    }
}
