/*
 * Adapts a Kotlin function to View.OnLayoutChangeListener: every layout change passes the view,
 * its new bounds and its old bounds, in that order, straight to the stored function.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import android.view.View

class LayoutChangeListener(
    private val function: (View?, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
    ) {
        function(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
    }
}
