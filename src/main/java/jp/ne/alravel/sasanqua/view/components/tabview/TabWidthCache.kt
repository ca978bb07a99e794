package jp.ne.alravel.sasanqua.view.components.tabview

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import jp.ne.alravel.sasanqua.R
import org.jetbrains.anko.dip as dpToPx

class TabWidthCache(private val context: Context) {
    val widths = mutableMapOf<Int, Float>()
    var totalWidth = 0f
        private set

    fun clear() {
        widths.clear()
        totalWidth = 0f
    }

    /**
     * Every tab gets 88dp, or more where its title needs it: the title on one line at the cells'
     * size (bold, as when selected), with the unread badge's room (33dp, 4dp from the edge) and
     * a gap on each side. Clearing first keeps totalWidth equal to the sum of widths.
     */
    fun measureTabs(tabItems: List<TabInfo>) {
        clear()
        val paint = Paint().apply { textSize = context.resources.getDimension(R.dimen.lg_font_size_5); typeface = Typeface.DEFAULT_BOLD }

        tabItems.forEachIndexed { index, item ->
            val width = maxOf(dpToPx(context, 88).toFloat(), paint.measureText(item.title) + dpToPx(context, 82))
            widths[index] = width
            totalWidth += width
        }
    }

    /**
     * Sum of the widths before index, plus half the width at index when center is true. With
     * widths of 100, index 2 centered gives 250.
     */
    fun getWidthOfTabs(index: Int, center: Boolean = false): Float {
        if (widths.isEmpty()) return 0f
        return (0 until index).map {
            widths[it % widths.size] ?: 0f
        }.sum() + if (center) { (widths[index  % widths.size] ?: 0f) / 2 } else 0f
    }
}
