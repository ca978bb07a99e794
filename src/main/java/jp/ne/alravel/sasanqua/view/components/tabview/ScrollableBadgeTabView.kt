/*
 * Container view for ScrollableBadgeTabUI that saves and restores the UI's isReady flag alongside
 * the parent view state, and disposes the UI's held subscription when the view is detached.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import simplex.laguna.ui.common.UiContainerView

class ScrollableBadgeTabView(context: Context) : UiContainerView<ScrollableBadgeTabUI>(context, ScrollableBadgeTabUI()) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ui.disposable.get()?.dispose()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // State that is not a Bundle returns here without restoring anything.
        val tmp = state as? Bundle ?: return
        super.onRestoreInstanceState(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                tmp.getParcelable("parentState", Parcelable::class.java)
            else tmp.getParcelable("parentState")
        )
        // While a selection is pending, isReady keeps its current value instead of taking the
        // saved one.
        if (!ui.isSelectionPending) ui.isReady = tmp.getBoolean("isIndexInitialized", false)
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().also {
            it.putParcelable("parentState", super.onSaveInstanceState())
            it.putBoolean("isIndexInitialized", ui.isReady)
        }
    }
}
