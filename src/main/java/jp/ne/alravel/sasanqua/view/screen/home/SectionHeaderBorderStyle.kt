/*
 * Sets only the border colour of a section header from a theme attribute and leaves every other
 * style property untouched.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/*
ヘッダ
*/
object SectionHeaderBorderStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setBorderColorAttr(R.attr.lg_color_section_header)
    }
}
