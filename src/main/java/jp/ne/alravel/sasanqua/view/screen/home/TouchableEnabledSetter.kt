/*
 * Function wrapper that sets the touchable view's enabled state to each Boolean it receives.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import simplex.laguna.ui.views.MaskedRippleFrameLayout

internal class TouchableEnabledSetter(private val lgTouchableView: MaskedRippleFrameLayout) : (Boolean) -> Unit {

    override operator fun invoke(enabled: Boolean) {
        lgTouchableView.setEnabled(enabled)
    }
}
