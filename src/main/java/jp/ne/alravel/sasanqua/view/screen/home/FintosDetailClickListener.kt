/*
 * Click handler that asks the home screen presenter to show the Fintos detail.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.ui.views.MaskedRippleFrameLayout

internal class FintosDetailClickListener(
    private val ui: HomeFragmentUI,
    private val lgTouchableView: MaskedRippleFrameLayout
) : (View) -> Unit {

    override operator fun invoke(button: View) {
        // The context comes from the stored touchable view, not from the clicked view passed in.
        ui.presenter.showFintosDetail(lgTouchableView.context)
    }
}
