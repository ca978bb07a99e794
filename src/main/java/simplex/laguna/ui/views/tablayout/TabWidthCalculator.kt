package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.graphics.Paint

/**
 * Handles calculation of tab widths and offsets for scrolling.
 */
class TabWidthCalculator(private val context: Context) {

    val tabWidths = mutableMapOf<Int, Float>()
    private var totalTabWidth = 0f

    val totalWidth: Float
        get() = totalTabWidth

    /**
     * Clears the measured tab widths and the total width.
     */
    fun reset() {
        tabWidths.clear()
        totalTabWidth = 0f
    }

    /**
     * Calculates the widths of the tab items based on the text measurement and margins.
     */
    fun measureTabs(tabItems: List<TabItem>, options: TabPagerOptions) {
        // Clears old values so a repeated call does not add onto the previous total.
        reset()
        val paint = Paint().apply {
            textSize = options.tabTextFontSize(context).toFloat()
            typeface = options.selectedTypeface
        }

        tabItems.forEachIndexed { index, tabItem ->
            // Measure the width of the tab item by measuring its title text and adding the horizontal margin.
            val textWidth = paint.measureText(tabItem.title)
            // The margin is applied on both sides. For example, 80px of text with a 16px margin
            // gives 112px.
            val horizontalMargin = options.scrollableTabMarginHorizontal(context) * 2
            val tabWidth = textWidth + horizontalMargin
            tabWidths[index] = tabWidth
            totalTabWidth += tabWidth
        }
    }

    /**
     * Calculate the total width of items before a specific index
     *
     * @param index Target Tab index, the width of all tab items with an index
     *              less than the index will be added to get the width offset.
     * @param addCurrentItemWidth If set, the half of the width of the current item
     * will be added to the offset.
     */
    fun getTabOffset(index: Int, addCurrentItemWidth: Boolean = false): Float {
        if (tabWidths.isEmpty()) return 0f
        var offset = 0f
        for (i in 0 until index) {
            // The modulo wraps indices past the tab count for looping. For example, with 3 tabs,
            // index 4 sums the widths of tabs 0, 1, 2 and 0. With no measured tabs the offset
            // is zero.
            offset += tabWidths[i % tabWidths.size] ?: 0f
        }
        if (addCurrentItemWidth) {
            offset += (tabWidths[index % tabWidths.size] ?: 0f) / 2
        }
        return offset
    }
}
