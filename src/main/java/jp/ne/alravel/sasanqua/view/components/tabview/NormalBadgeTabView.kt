/*
 * Hosts a NormalBadgeTabViewUI and, when detached from the window, disposes whichever of its two
 * stored subscriptions are set.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.content.Context
import simplex.laguna.ui.common.UiContainerView

class NormalBadgeTabView(context: Context) : UiContainerView<NormalBadgeTabViewUI>(context, NormalBadgeTabViewUI()) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        ui.updateDisposable.get()?.dispose()
        ui.tabDisposable.get()?.dispose()
    }
}
