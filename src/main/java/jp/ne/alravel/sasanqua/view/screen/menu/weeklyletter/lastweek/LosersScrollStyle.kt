/*
 * Style callback that gives the scroll view it was built with 16dp of horizontal padding, ignoring
 * the viewContext argument.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.view.View
import org.jetbrains.anko.dip
import simplex.laguna.ui.style.StyleBuilder

internal class LosersScrollStyle(private val horizontalCardScrollView: View) : (StyleBuilder, Context) -> Unit {

    override fun invoke(styleBuilder: StyleBuilder, viewContext: Context) {
        val context = horizontalCardScrollView.context
        // dip scales by screen density, so 16 becomes 32 px at density 2.0.
        styleBuilder.setPaddingHorizontal(context.dip(16))
    }

}
