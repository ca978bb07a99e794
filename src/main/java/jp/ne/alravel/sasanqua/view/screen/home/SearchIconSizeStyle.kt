package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

internal object SearchIconSizeStyle : (StyleBuilder, Context) -> Unit {

    override operator fun invoke(mergeStyle: StyleBuilder, it: Context) {
        // 36 dp converted to pixels, so the size tracks screen density.
        mergeStyle.setFontSize(DimensionUtils.dpToPx(it, 36))
    }
}
