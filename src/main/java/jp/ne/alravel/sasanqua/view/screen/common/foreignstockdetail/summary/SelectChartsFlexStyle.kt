/*
 * Style function that lets the node grow into spare space with factor 1, pushes its children to
 * the cross-axis end, and adds a top margin of 20.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object SelectChartsFlexStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {

        builder.flexGrow = 1f
        builder.alignItems = YogaAlign.FLEX_END
        builder.marginTop=20
    }
}
