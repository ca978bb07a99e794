package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Point
import android.graphics.Rect

/**
 * One page's box in document space. origin is the top-left of the box, size includes both margins,
 * and the page content sits at origin + offset with contentSize.
 */
data class PageSizeCacheEntry(
    /** Indicates the `PDF` space coordinates where this entry is located. */
    private val origin: Point,
    /**
     * Indicates the page width + margins.
     */
    private val size: Point,
    /** Indicates the coordinates of the left/top corner of the margin inside the entry. */
    private val offset: Point,
    /** Indicates the width/height of the `PDF` page. */
    private val contentSize: Point,
) {
    val left: Int
        get() = origin.x

    val top: Int
        get() = origin.y

    /**
     * Point x and y are read as width and height for size and contentSize.
     */
    private fun Point.widthOf(): Int = x

    private fun Point.heightOf(): Int = y

    val width: Int
        get() = size.widthOf()

    val right: Int
        get() = origin.x + size.widthOf()

    val bottom: Int
        get() = origin.y + size.heightOf()

    val contentLeft: Int
        get() = origin.x + offset.x

    val contentTop: Int
        get() = origin.y + offset.y

    val contentWidth: Int
        get() = contentSize.widthOf()

    val contentHeight: Int
        get() = contentSize.heightOf()

    /**
     * Example: origin.x -308, offset.x 8 and width 600 give content from -300 to 300.
     */
    val contentRight: Int
        get() = origin.x + offset.x + contentSize.widthOf()

    val contentBottom: Int
        get() = origin.y + offset.y + contentSize.heightOf()


    // Tests whether the content of this entry overlaps with the given rectangle.
    fun overlaps(rect: Rect): Boolean =
        !(contentRight < rect.left || contentLeft > rect.right || contentBottom < rect.top || contentTop > rect.bottom)
}
