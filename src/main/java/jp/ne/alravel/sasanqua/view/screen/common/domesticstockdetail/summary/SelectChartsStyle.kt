/*
 * Styles the chart-selector container. It grows with a weight of 1, pushes its children to the
 * cross-axis end and adds a top margin of 20.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object SelectChartsStyle : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(style: StyleBuilder, context: Context) {
        style.setFlexGrow(1.0f)

        // A child can still override this end alignment with its own alignSelf, as
        // SelectChartsItemStyle does.
        style.setAlignItems(YogaAlign.FLEX_END)

        style.setMarginTop(20)
    }
}
