/*
 * Style function that sets the font size from the lg_font_size_7 dimension and pads 32 dp
 * horizontally and 12 dp vertically, all in pixels.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.content.Context
import org.jetbrains.anko.dimen as dimenToPx
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object EmptyTextStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, it: Context) {
        // Anko's dimen reads the resource already converted to pixels, so no dp step is needed
        // here.
        style.setFontSize(it.dimenToPx(R.dimen.lg_font_size_7))
        style.setPaddingHorizontal(it.dpToPx(32))
        style.setPaddingVertical(it.dpToPx(12))
    }
}
