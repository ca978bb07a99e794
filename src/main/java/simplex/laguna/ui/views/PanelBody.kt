/*
 * Expanded panel content area with padding on every side from lg_view_padding and a background
 * color taken from a theme attribute.
 */
package simplex.laguna.ui.views

import android.content.Context
import org.jetbrains.anko.dimen
import kc.LgView
import kc.yogaNode as yogaStyle
import simplex.laguna.ui.R
import simplex.laguna.ui.style.applyLayoutStyle
import simplex.laguna.ui.style.styleOf

class PanelBody(ctx: Context) : LgView(ctx) {
    init {
        yogaStyle().expanded = true
        applyLayoutStyle(styleOf {
            setPaddingAll(it.dimen(R.dimen.lg_view_padding))
            setBackgroundColorAttr(R.attr.lg_color_background)
        })
    }
}
