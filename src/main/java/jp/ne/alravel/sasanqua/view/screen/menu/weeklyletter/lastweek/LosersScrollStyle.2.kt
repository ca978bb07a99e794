package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View
import gc.c_2
import simplex.laguna.ui.style.mergeStyle

/**
 * Uses the same 16 horizontal padding as GainersScrollStyle, so both scrollers line up.
 */
internal object LosersScrollStyle : (View) -> Unit {
    override fun invoke(horizontalCardScrollView: View) {
        horizontalCardScrollView.mergeStyle {
            paddingHorizontal(c_2.c(horizontalCardScrollView.context, 16))
        }
    }
}
