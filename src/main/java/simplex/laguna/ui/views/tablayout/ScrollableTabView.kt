/*
 * Hosts a ScrollableTabUI and disposes its serial subscription on detach. It saves the parent view
 * state in a Bundle together with the UI's ready flag, so both are restored together.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import simplex.laguna.ui.common.UiContainerView

internal class ScrollableTabView(context: Context) :
    UiContainerView<ScrollableTabUI>(context, ScrollableTabUI()) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ui.serialDisposable.get()?.dispose()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle is ignored, and super is not called for it.
        val bundle = state as? Bundle ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            super.onRestoreInstanceState(bundle.getParcelable("parentState", Parcelable::class.java))
        } else {
            @Suppress("DEPRECATION")
            super.onRestoreInstanceState(bundle.getParcelable("parentState"))
        }
        // While a selection is pending, the UI keeps its current ready flag instead of taking the
        // saved one.
        if (ui.selectionPending.not()) {
            ui.ready = bundle.getBoolean("isIndexInitialized", false)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parentState = super.onSaveInstanceState()
        return Bundle().apply {
            putParcelable("parentState", parentState)
            putBoolean("isIndexInitialized", ui.ready)
        }
    }
}
