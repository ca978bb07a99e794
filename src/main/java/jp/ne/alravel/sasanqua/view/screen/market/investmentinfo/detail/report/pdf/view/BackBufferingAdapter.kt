/*
 * Double-buffers two tile grids over a renderer. Both grids track the viewport size. If a
 * buffering request has the front grid's size, it renders in place; otherwise it renders into the
 * back grid and swaps, so the front grid always holds the last requested size. configure must
 * create tiles in both grids before buffering. attachFrame draws the front grid into a target
 * buffer.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Rect
import android.util.DisplayMetrics

internal class BackBufferingAdapter(private val renderer: PdfRendererWrapper) : AutoCloseable {

    private var frontBuffer = TileGrid(1, 1)
    private var backBuffer = TileGrid(1, 1)

    private suspend fun PdfRendererWrapper.renderOnlyRecycledFrame(
            backBuffer: TileGrid,
            viewPortRect: Rect
    ) {
        // Repositions the grid so its tiles follow the viewport's top-left corner before choosing
        // tiles to render.
        backBuffer.layoutAround(viewPortRect.left, viewPortRect.top)
        val uncached = backBuffer.tiles.filter { it.cached }
        render(uncached)
        uncached.forEach { it.cached = false }
    }

    private fun swapBuffers() {
        val newFront = backBuffer
        backBuffer = frontBuffer
        frontBuffer = newFront
    }

    /**
     * Resizes both grids without rendering, so a following buffer call with the same rect takes
     * the in-place front path.
     */
    fun updateViewPort(viewPortRect: Rect) {
        frontBuffer.frameWidth = viewPortRect.width()
        frontBuffer.frameHeight = viewPortRect.height()
        backBuffer.frameWidth = viewPortRect.width()
        backBuffer.frameHeight = viewPortRect.height()
    }

    suspend fun buffer(viewPortRect: Rect) {
        // Same size: render into the front buffer; otherwise render into the back buffer and swap
        if (frontBuffer.isSameSize(viewPortRect)) {
            renderer.renderOnlyRecycledFrame(frontBuffer, viewPortRect)
        } else {
            backBuffer.frameWidth = viewPortRect.width()
            backBuffer.frameHeight = viewPortRect.height()
            renderer.renderOnlyRecycledFrame(backBuffer, viewPortRect)
            // Example: front is 800x600 and the viewport is 800x1200. The back grid becomes
            // 800x1200, is rendered and becomes front, while the new back keeps 800x600 until the
            // next mismatch or updateViewPort.
            swapBuffers()
        }
    }

    fun configure(displayMetrics: DisplayMetrics, width: Int, height: Int) {
        frontBuffer.createTiles(displayMetrics, width, height)
        backBuffer.createTiles(displayMetrics, width, height)
    }

    fun attachFrame(buffer: PdfBitmapBuffer) {
        frontBuffer.renderTiles(buffer)
    }

    private fun TileGrid.isSameSize(rect: Rect): Boolean {
        return frameWidth == rect.width() && frameHeight == rect.height()
    }

    /**
     * Closing the adapter closes the wrapped renderer and its PdfRenderer.
     */
    override fun close() {
        renderer.close()
    }
}
