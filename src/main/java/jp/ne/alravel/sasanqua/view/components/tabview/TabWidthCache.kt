package jp.ne.alravel.sasanqua.view.components.tabview

import android.content.Context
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
     * Every tab currently gets the same 88dp width, whatever the item. Clearing first keeps
     * totalWidth equal to the sum of widths.
     */
    fun measureTabs(tabItems: List<TabInfo>) {
        clear()

        tabItems.forEachIndexed { index, item ->
            val width = dpToPx(context, 88).toFloat()
            widths[index] = width
            totalWidth += width
        }
    }

    /**
     * Sum of the widths before index, plus half the width at index when center is true. With
     * widths of 100, index 2 centered gives 250.
     */
    fun getWidthOfTabs(index: Int, center: Boolean = false): Float {
        return (0 until index).map {
            widths[it % widths.size] ?: 0f
        }.sum() + if (center) { (widths[index  % widths.size] ?: 0f) / 2 } else 0f
    }
}
