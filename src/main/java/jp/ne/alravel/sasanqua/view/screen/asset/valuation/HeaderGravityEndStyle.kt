/*
 * Header style placing content at the end edge and centering it vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal val HeaderGravityEndStyle
    = {b: StyleBuilder, c:Context ->
    b.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
