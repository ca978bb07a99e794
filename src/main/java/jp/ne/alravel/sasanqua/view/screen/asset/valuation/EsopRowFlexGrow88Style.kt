/*
 * Style giving an ESOP row cell flex-grow weight 88 relative to its siblings.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal val EsopRowFlexGrow88Style
    = { b : StyleBuilder, c : Context ->
    b.setFlexGrow(88f)
}
