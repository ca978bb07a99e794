package kc

import android.content.Context
import android.view.View

/**
 * An empty view, such as a separator or a spacer: it has no content of its own, so its size is
 * only what its style or its flex parent gives it.
 */
open class BlankView(context: Context) : View(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(exactOrZero(widthMeasureSpec), exactOrZero(heightMeasureSpec))
    }

    private fun exactOrZero(measureSpec: Int) =
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(measureSpec) else 0
}
