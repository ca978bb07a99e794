/*
 * Tracks scrolling and zooming over the stacked page layout, keeping the offset in PDF units and
 * the scale in a ViewportState. onViewSizeChanged must run once the view has a size: it fits the
 * first page's padded width to the screen and allows 1x to 5x that scale. scrollBy and zoomAt turn
 * screen pixels into PDF units by dividing by the scale, then clamp the offset to the layout
 * bounds.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.pdf.PdfRenderer
import kotlin.math.roundToInt

class PdfZoomController(
    private val sizeCache: PageSizeList,
) {
    val viewport: ViewportState = ViewportState(0, 0)

    /**
     * Starts at the first page's corner; get(0) throws when there are no pages.
     */
    init {
        viewport.setOffset(
            sizeCache.pageLeft(0),
            sizeCache.pageTop(0),
        )
    }

    val pageSizes: PageSizeList
        get() = sizeCache

    val left: Int
        get() = sizeCache.bounds.left

    val top: Int
        get() = sizeCache.bounds.top

    val right: Int
        get() = sizeCache.bounds.right

    val bottom: Int
        get() = sizeCache.bounds.bottom

    val scaledLeft: Int
        get() = (left * viewport.scale).roundToInt()

    val scaledTop: Int
        get() = (top * viewport.scale).roundToInt()

    val scaledOffsetX: Int
        get() = (viewport.offsetX * viewport.scale).roundToInt()

    val scaledOffsetY: Int
        get() = (viewport.offsetY * viewport.scale).roundToInt()

    /**
     * Largest scroll in screen pixels, never below the scaled left edge when the content is
     * narrower than the screen.
     */
    val scrollX: Int
        get() = (left * viewport.scale).coerceAtLeast((right * viewport.scale) - viewport.screenWidth).roundToInt()

    val scrollY: Int
        get() = (top * viewport.scale).coerceAtLeast((bottom * viewport.scale) - viewport.screenHeight).roundToInt()

    private var baseScale = 1.0

    private var minScale = 1.0

    private var maxScale = 1.0

    companion object {
        fun create(renderer: PdfRenderer): PdfZoomController = PdfZoomController(sizeCache = PageSizeList.create(renderer))
    }

    private fun minScrollX(): Double = left.toDouble()

    private fun minScrollY(): Double = top.toDouble()

    /**
     * E.g. a layout from -308 to 308 on a 1080-pixel screen at scale 1080/616 gives max(-308,
     * -308), so there is no horizontal scroll.
     */
    private fun maxScrollX(): Double = left.toDouble().coerceAtLeast(right - (viewport.screenWidth / viewport.scale))

    private fun maxScrollY(): Double = top.toDouble().coerceAtLeast(bottom - (viewport.screenHeight / viewport.scale))

    fun scrollBy(
        dx: Float,
        dy: Float,
    ) {
        val offsetX = viewport.offsetX + (dx / viewport.scale)
        val offsetY = viewport.offsetY + (dy / viewport.scale)
        viewport.setOffset(
            offsetX = offsetX.coerceIn(minScrollX(), maxScrollX()).roundToInt(),
            offsetY = offsetY.coerceIn(minScrollY(), maxScrollY()).roundToInt(),
        )
    }

    fun onViewSizeChanged(
        sizeX: Int,
        sizeY: Int,
    ) {
        viewport.setScreenSize(sizeX, sizeY)
        // The first page plus its margins exactly fills the screen width.
        baseScale = viewport.screenWidth.toDouble() / sizeCache.pageWidth(0)
        minScale = baseScale
        maxScale = baseScale * 5
        viewport.setScale(baseScale)
    }


    fun zoomAt(
        zoom: Float,
        x: Float,
        y: Float,
    ) {
        val s1 = viewport.scale
        val s2 = viewport.scale * zoom
        // Out-of-range steps are dropped, not clamped; before onViewSizeChanged both limits are
        // 1.0.
        if (s2 < minScale) {
            return
        }
        if (s2 > maxScale) {
            return
        }
        // Set before the clamps below, which read the new scale.
        viewport.setScale(s2)

        // These sum to offset + (x / s1)(1 - 1/zoom), keeping the PDF point under (x, y) fixed;
        // e.g. offset 0, x 100, s1 2, zoom 2 gives 25, and 25 + 100/4 = 50.
        val vx = viewport.offsetX / zoom
        val vy = viewport.offsetY / zoom

        val px = viewport.offsetX + (x / s1)
        val py = viewport.offsetY + (y / s1)
        val ix = (1 - (1 / zoom)) * px
        val iy = (1 - (1 / zoom)) * py

        val outX = (vx + ix)
        val outY = (vy + iy)

        viewport.setOffset(
            outX.coerceIn(minScrollX(), maxScrollX()).roundToInt(),
            outY.coerceIn(minScrollY(), maxScrollY()).roundToInt(),
        )
    }
}
