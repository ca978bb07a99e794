/*
 * Scroll view that reports each scroll change to one registered callback, as an event with the new
 * and old offsets. setOnScrollChanged wraps the lambda in an adapter that also passes this view,
 * and it replaces any earlier callback.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.ScrollView

open class ObservableScrollView(context: Context) : ScrollView(context) {

    interface ScrollListener {
        fun onScrolled(event: OnScrollChangedEvent)
    }

    /**
     * Stays null until setOnScrollChanged is called, so scrolls before then are not reported.
     */
    private var scrollListener: ScrollListener? = null

    fun setOnScrollChanged(onScrollChanged: (ObservableScrollView, OnScrollChangedEvent) -> Unit) {
        this.scrollListener = ScrollListenerAdapter(onScrollChanged, this)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // super runs first; the callback then gets the left and top offsets as the event's x and
        // y.
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrolled(OnScrollChangedEvent(l, t, oldl, oldt))
    }

    class ScrollListenerAdapter(
        private val callback: (ObservableScrollView, OnScrollChangedEvent) -> Unit,
        private val view: ObservableScrollView
    ) : ScrollListener {
        override fun onScrolled(event: OnScrollChangedEvent) {
            callback(view, event)
        }
    }

    data class OnScrollChangedEvent(
        val x: Int,
        val y: Int,
        val oldx: Int,
        val oldy: Int
    )
}
