/*
 * Keeps a rows x cols grid of frame-sized bitmap tiles and reassigns them as the visible point
 * moves. createTiles must run first, because layoutAround takes leftover tiles with removeAt(0),
 * which throws on an empty list. layoutAround snaps a point to the frame grid and builds the
 * target rectangles. It keeps every tile whose clip rectangle already equals a target, then
 * relocates the leftovers to the rest, and this works because the first map finishes before the
 * second begins. renderTiles hands each tile whose cached flag is false to its drawTo with the
 * buffer.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.DisplayMetrics
import jp.ne.alravel.sasanqua.utils.Either
import kotlin.math.floor

/** A single set of tiles that cover the current bitmap buffer. */
internal class TileGrid(
    var frameWidth: Int,
    var frameHeight: Int,
    private val rows: Int = 2,
    private val cols: Int = 2,
) {
    var tiles: List<GridTile> = emptyList()
        private set


    fun createTiles(
        displayMetrics: DisplayMetrics,
        width: Int,
        height: Int,
    ) {
        tiles =
            List(cols * rows) {
                GridTile(
                    bitmap = Bitmap.createBitmap(displayMetrics, width, height, Bitmap.Config.ARGB_8888),
                    rect = Rect(0, 0, frameWidth, frameHeight),
                )
            }
    }


    fun renderTiles(buffer: PdfBitmapBuffer) {
        tiles.forEach { tile -> if (!tile.cached) tile.drawTo(buffer) }
    }

    @Suppress("MagicNumber")
    fun layoutAround(
        x: Int,
        y: Int,
    ) {
        // floor snaps x = -1 with frameWidth 500 to -500; integer division would give 0.
        val startX = frameWidth * floor(x.toDouble() / frameWidth).toInt()
        val startY = frameHeight * floor(y.toDouble() / frameHeight).toInt()

        // Translates the regions of the bitmap to their proper position in the virtual
        // screen.
        val left = startX - frameWidth * centerColumn()
        // With the default 2x2 grid the centre index is 0; e.g. frame 500x800 at (1234, -10) gives
        // cells spanning (1000, -800) to (2000, 800).
        val top = startY - frameHeight * centerRow()

        val clipRects =
            List(rows * cols) { sq ->
                val row = sq / cols
                // Row-major order: sq maps to row sq / cols and column sq % cols.
                val col = sq % cols

                // Region in the bitmap. (0,0) -> window_width, window_height
                val l = col * frameWidth + left
                val t = row * frameHeight + top

                // Region to re-render in the bitmap.
                Rect(l, t, l + frameWidth, t + frameHeight)
            }

        // Tiles that we can draw into.
        val remaining = tiles.toMutableList()

        // Use existing tiles or arrange for new ones to be drawn.
        tiles =
            clipRects
                .map { clipRect ->
                    remaining
                        .indexOfFirst { it.clipRect == clipRect }
                        .takeIf { it >= 0 }
                        ?.let { remaining.removeAt(it) }?.let { Either.Right<Rect, GridTile>(it) }
                        ?: Either.Left<Rect, GridTile>(clipRect)
                }.map { either ->
                    when (either) {
                        is Either.Left -> remaining.removeAt(0).relocate(either.value)
                        is Either.Right -> either.value
                    }
                }
    }

    private fun centerColumn(): Int = (cols / 2) - 1

    private fun centerRow(): Int = (rows / 2) - 1

    class GridTile(
        bitmap: Bitmap,
        rect: Rect,
    ) : PdfBitmapBuffer(bitmap, rect) {
        /**
         * Starts true and relocate sets it true again; renderTiles skips tiles where it is true.
         */
        var cached: Boolean = true

        /**
         * Returns this so layoutAround can map a free cell straight to the moved tile.
         */
        fun relocate(rect: Rect): GridTile {
            this.clipRect = rect
            cached = true
            return this
        }
    }
}
