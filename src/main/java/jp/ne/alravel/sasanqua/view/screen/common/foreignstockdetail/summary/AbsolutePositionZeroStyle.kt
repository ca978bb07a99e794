/*
 * Style function that makes the styled node fill its parent by absolute positioning.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.summary

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

internal object AbsolutePositionZeroStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {

        builder.position = YogaPositionType.ABSOLUTE
        // Zero insets on all four sides stretch the node edge to edge.
        builder.top = 0
        builder.bottom = 0
        builder.left = 0
        builder.right = 0
    }
}
