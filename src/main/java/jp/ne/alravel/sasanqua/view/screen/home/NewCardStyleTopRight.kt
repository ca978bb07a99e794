/*
 * Style callback that colors the element with the theme's dark gray attribute, adds a 16 dp right
 * margin, aligns content to the end and lets the element grow into leftover flex space.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal object NewCardStyleTopRight : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        mergeStyle.setColorAttr(R.attr.lg_color_dark_gray)
        mergeStyle.setMarginRight(DimensionUtils.dpToPx(it, 16))
        mergeStyle.setGravity(Gravity.END)
        mergeStyle.setFlexGrow(1f)
    }
}
