/*
 * Takes the target out of flex flow, pins it absolutely to the parent's bottom-left corner and
 * centers its children on the cross axis.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

object HomeTransitionChartAlignStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.alignItems = YogaAlign.CENTER
        mergeStyle.positionType = YogaPositionType.ABSOLUTE
        mergeStyle.left = 0
        mergeStyle.bottom = 0
    }
}
