/*
 * Writes each given string into the held TextView through the setIconicsText extension instead of
 * plain setText.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.widget.TextView
import simplex.laguna.ui.extensions.setIconicsText

internal class IconicsLabelSetter(private val textView: TextView) : (String) -> Unit {
    override fun invoke(text: String) {
        textView.setIconicsText(text)
    }
}
