/*
 * Style callback for the home search button that sets a themed background, absolute placement 16
 * dp from the bottom and right edges, a 30 dp corner radius and a themed elevation.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout

internal class SearchButtonStyle(private val lgTouchableView: MaskedRippleFrameLayout) : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_home_search_bar_button_background)
        // With absolute positioning, Yoga takes the button out of the flex flow, so the bottom and
        // right offsets pin it near the parent's corner.
        mergeStyle.setPosition(YogaPositionType.ABSOLUTE)
        // The offsets and the radius are converted with the touchable view's context, while the
        // elevation uses the context passed in.
        mergeStyle.setBottom(DimensionUtils.dpToPx(lgTouchableView.context, 16))
        mergeStyle.setRight(DimensionUtils.dpToPx(lgTouchableView.context, 16))
        mergeStyle.setCornerRadius(DimensionUtils.dpToPx(lgTouchableView.context, 30).toFloat())
        val res = lgTouchableView.resources
        // The theme attribute resolves to an integer resource that is read as dp, so a value of 6
        // becomes dpToPx(6) pixels of elevation.
        val resIdElevation = it.getResIdFromTheme2(R.attr.lg_elevation_floating_button)
        val elevation = DimensionUtils.dpToPx(it, res.getInteger(resIdElevation))
        mergeStyle.setElevation(elevation.toFloat())
    }
}
