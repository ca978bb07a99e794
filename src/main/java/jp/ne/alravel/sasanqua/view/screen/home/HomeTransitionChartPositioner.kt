/*
 * Places a label container horizontally at each emitted x coordinate. It measures the widest child
 * and centers that width 16dp right of the coordinate. It then keeps the result within 16dp of
 * both parent edges and sets it as the Yoga left position.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import androidx.core.view.children
import com.facebook.yoga.YogaEdge
import org.jetbrains.anko.dip as dpToPx
import kc.LgView
import kc.ViewStyler
import simplex.laguna.core.rx.RxOptional

class HomeTransitionChartPositioner(
    private val lgView: LgView,
    private val containerParent: LgView
) : (RxOptional<Float>) -> Unit {
    override fun invoke(optional: RxOptional<Float>) {
        // An empty optional leaves the current position unchanged.
        optional.value?.also { leftPosition ->
            // lgViewの子要素の最大幅を取得
            var labelMaxWidth = 0f
            lgView.children.forEach {
                // Unspecified specs make each child report its natural width, whatever the current
                // layout is.
                it.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                if (labelMaxWidth < it.measuredWidth.toFloat()) {
                    labelMaxWidth = it.measuredWidth.toFloat()
                }
            }

            // For example, with a point at 100px, 16dp = 32px and the widest child at 60px, this
            // gives 100+32-30 = 102. With a 300px parent the max is 300-60-32 = 208, so 102 is
            // kept.
            val tentativePosition =
                leftPosition + lgView.context.dpToPx(16) - (labelMaxWidth / 2f)
            val maxPosition =
                containerParent.width - labelMaxWidth - lgView.context.dpToPx(16)
            // Rangeの最大値を超えないようにする
            val correctedPosition = minOf(maxPosition.toFloat(), tentativePosition)
            // 最小値を下回らないようにする
            val exactPosition =
                maxOf(lgView.context.dpToPx(16).toFloat(), correctedPosition)
            ViewStyler.of(lgView).setPosition(YogaEdge.LEFT, exactPosition)
        }
    }
}
