/*
 * Style that fixes the touchable area's width at 148 dp, converted with the wrapped view's context
 * rather than the one passed in.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout

internal class TouchableWidthStyle(private val touchableView: MaskedRippleFrameLayout) :
    Function2<StyleBuilder, Context, Unit> {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        // At a density of 2.0 that is about 296 px.
        mergeStyle.setWidth(DimensionUtils.dpToPx(touchableView.context, 148))
    }
}
