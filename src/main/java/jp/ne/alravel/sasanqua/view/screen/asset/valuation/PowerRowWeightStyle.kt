/*
 * Style with zero flex basis and shrink 1, so size isn't taken from content; content is vertically
 * centered.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal val PowerRowWeightStyle
        = { b : StyleBuilder, c : Context ->
    b.setFlexBasis(0f)
    b.setFlexShrink(1f)
    b.setGravity(Gravity.CENTER_VERTICAL)
}
