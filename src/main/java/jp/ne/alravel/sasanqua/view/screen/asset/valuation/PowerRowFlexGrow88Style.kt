/*
 * Power-row style with grow weight 88 and shrink 1, so it can also shrink.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal val PowerRowFlexGrow88Style
    = { b : StyleBuilder, c : Context ->
    b.setFlexGrow(88f)
    b.setFlexShrink(1f)
}
