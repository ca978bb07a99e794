/*
 * Centres an overlay view horizontally on a reported x value through its Yoga left edge, clamped
 * to the layout's width. An empty optional changes nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import com.facebook.yoga.YogaEdge
import kc.LgView
import kc.ViewStyler
import kotlin.math.max
import kotlin.math.min
import simplex.laguna.core.rx.RxOptional

private class LineDataDisplayOffset(
    private val windowWidth: Int,
    private val layoutView: LgView,
    private val lgView: LgView
) : (RxOptional<Float>) -> Unit {
    override fun invoke(optional: RxOptional<Float>) {
        optional.value?.let {
            // With windowWidth 300 and layout width 1000: 600 gives 450, 100 gives -50 clamped to
            // 0, and 900 gives 750 clamped to 700.
            val left = it - windowWidth / 2.0f
            // 0 未満にも windowWidth をオーバーして画面外に出て行かないように制約する。
            val leftWithinLimits = max(0.0f, min((layoutView.getWidth() - windowWidth).toFloat(), left))
            ViewStyler.yogaNode(lgView).setPosition(YogaEdge.LEFT, leftWithinLimits)
        }
    }
}
