/*
 * Style function that centres the node on its parent's cross axis and lets it take only a small
 * share of spare space.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object SelectChartsAlignSelfStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {

        builder.flexGrow = 0.1f
        builder.alignSelf = YogaAlign.CENTER
    }
}
