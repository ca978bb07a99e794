/*
 * Styles an icon label with a 16 dp font in the primary text colour and a 6 dp gap on its right.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private class IconLabelStyle(private val textView: TextView) : (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setFontSize(DimensionUtils.dpToPx(context, 16))
        builder.setColorAttr(R.attr.lg_color_primary_text)

        // This margin is converted with the stored text view's context rather than the one passed
        // in; 6 dp is 12 px at 2x.
        builder.setMarginRight(DimensionUtils.dpToPx(textView.context, 6))
    }
}
