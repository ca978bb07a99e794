/*
 * Places the tap area over the asset info with absolute Yoga positioning and a width of 96 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import com.facebook.yoga.YogaPositionType
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/*
資産情報のタップ領域
 */
class TouchableViewStyle(private val touchableView: MaskedRippleFrameLayout) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.position = YogaPositionType.ABSOLUTE
        style.top = touchableView.context.dp(20)
        // The negative right offset moves the area 16 dp past the parent's right edge; top 20 dp
        // and bottom 0 make it fill the rest of the height.
        style.right = -touchableView.context.dp(16)
        style.bottom = 0
        style.width = touchableView.context.dp(96)
    }
}
