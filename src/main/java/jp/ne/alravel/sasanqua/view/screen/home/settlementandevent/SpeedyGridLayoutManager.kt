/*
 * Makes a grid's smooth scroll run at a fixed speed: each smoothScrollToPosition call builds a
 * fresh LinearSmoothScroller with its own speed, sets the target and starts it.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid layout manager whose smooth scroll runs at [MILLISECONDS_PER_INCH] milliseconds per inch
 * while keeping the scroll effect.
 */
class SpeedyGridLayoutManager(context: Context, spanCount:Int) : GridLayoutManager(context,spanCount) {
	/**
	 * A larger value makes the scroll slower.
	 */
	val MILLISECONDS_PER_INCH = 320f

	override fun smoothScrollToPosition(
		recyclerView: RecyclerView,
		state: RecyclerView.State?,
		position: Int
	) {
		val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
			// The direction comes from the grid's own vector calculation.
			override fun computeScrollVectorForPosition(targetPosition: Int): PointF? =
				this@SpeedyGridLayoutManager.computeScrollVectorForPosition(targetPosition)

			// For 480 dpi this gives 320 / 480 ≈ 0.67 ms per pixel, so 1000 px takes about 667 ms.
			override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
				MILLISECONDS_PER_INCH / displayMetrics.densityDpi
		}

		// The target must be set before the scroll starts.
		smoothScroller.targetPosition = position
		startSmoothScroll(smoothScroller)
	}
}
