/*
 * Style giving an ESOP row cell flex-grow weight 90 with end-aligned, vertically centered content.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal val EsopRowFlexGrow90EndStyle
    = { b : StyleBuilder, c : Context ->
    b.setFlexGrow(90f)
    b.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
