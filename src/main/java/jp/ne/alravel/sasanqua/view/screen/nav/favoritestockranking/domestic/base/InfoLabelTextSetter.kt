/*
 * Function that writes possibly-null text into one fixed label through the setIconicsText
 * extension.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import android.widget.TextView
import simplex.laguna.ui.extensions.setIconicsText

internal class InfoLabelTextSetter(
    private val label: TextView
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        label.setIconicsText(text)
    }
}
