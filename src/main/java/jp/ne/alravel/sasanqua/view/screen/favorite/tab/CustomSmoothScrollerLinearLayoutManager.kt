/*
 * Lets a factory supply the scroller used for smooth scrolling; everything else behaves as a plain
 * LinearLayoutManager.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.tab

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * スムーズスクロールに使う [LinearSmoothScroller] をファクトリで差し替えられる [LinearLayoutManager]
 */
class CustomSmoothScrollerLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * By default this builds a plain LinearSmoothScroller.
     */
    private var smoothScrollerFactory: (Context) -> LinearSmoothScroller = ::LinearSmoothScroller

    /**
     * The new factory applies only to smooth scrolls started after this call.
     */
    fun setSmoothScrollerFactory(factory: (Context) -> LinearSmoothScroller) {
        smoothScrollerFactory = factory
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // A fresh scroller is built for each call with the RecyclerView's context; the state
        // argument is not used.
        val scroller = smoothScrollerFactory(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
