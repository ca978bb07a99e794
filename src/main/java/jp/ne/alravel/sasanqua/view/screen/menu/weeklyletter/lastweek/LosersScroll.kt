/*
 * Merges a LosersScrollStyle built from the given view back into that same view, so the padding is
 * computed with that view's context.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.view.View
import simplex.laguna.ui.style.mergeStyle

internal object LosersScroll : (View) -> Unit {

    override fun invoke(horizontalCardScrollView: View) {
        horizontalCardScrollView.mergeStyle(LosersScrollStyle(horizontalCardScrollView))
    }

}
