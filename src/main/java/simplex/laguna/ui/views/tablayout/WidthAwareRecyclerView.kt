/*
 * Reports the width from every incoming measure spec to an optional callback, then measures as a
 * normal RecyclerView.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A custom RecyclerView that notifies when its width is measured.
 */
class WidthAwareRecyclerView(context: Context) : RecyclerView(context) {
    
    var measureWidthCallback: ((Int) -> Unit)? = null
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Runs before super, so it gets the parent's offered size, not the measured width.
        measureWidthCallback?.invoke(width)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
