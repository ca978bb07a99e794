/*
 * Styles one chart-selector item with a small flex-grow of 0.1.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object SelectChartsItemStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setFlexGrow(0.1f)

        // Centres this item on the cross axis, overriding the container's alignItems for this item
        // alone.
        style.setAlignSelf(YogaAlign.CENTER)

    }
}
