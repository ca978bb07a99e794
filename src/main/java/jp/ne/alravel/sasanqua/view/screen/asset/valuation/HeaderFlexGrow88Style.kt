/*
 * Header style giving a cell flex-grow weight 88 relative to its siblings.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal val HeaderFlexGrow88Style
    = { b : StyleBuilder, c : Context ->
    b.setFlexGrow(88f)
}
