/*
 * Hosts a NormalTabViewUI and disposes both subscriptions that UI holds when the view leaves the
 * window.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import simplex.laguna.ui.common.UiContainerView

class NormalTabView(context: Context) :
    UiContainerView<NormalTabViewUI>(context, NormalTabViewUI()) {
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ui.apply {
            disposable.get()?.dispose()
            stateDisposable.get()?.dispose()
        }
    }

}
