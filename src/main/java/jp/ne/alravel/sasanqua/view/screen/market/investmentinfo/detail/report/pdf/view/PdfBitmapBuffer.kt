/*
 * Holds a bitmap, a canvas on it, and a matrix that maps a clip rectangle onto the whole bitmap;
 * assigning clipRect rebuilds that matrix. drawTo copies the region where two buffers' clip rects
 * overlap, mapping each rect through the other buffer's matrix, so both clip rects must use the
 * same coordinate space.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

open class PdfBitmapBuffer(val bitmap: Bitmap, clipRect: Rect) {
  private val matrix = Matrix()

  val canvas = Canvas(bitmap)

  var clipRect: Rect = clipRect
    set(value) {
      field = value
      updateMatrix()
    }

  init {
    updateMatrix()
  }

  // Maps clipRect onto the whole bitmap.
  private fun updateMatrix() {
    matrix.reset()

    // Example: clipRect (100,200)-(300,400) on a 400x400 bitmap gives scale 2, so point (200,300)
    // maps to ((200-100)*2, (300-200)*2) = (200,200).
    matrix.preTranslate((-clipRect.left).toFloat(), (-clipRect.top).toFloat())
    matrix.postScale(
            bitmap.width.toFloat() / clipRect.width(),
            bitmap.height.toFloat() / clipRect.height()
        )
  }


  fun copyTransformTo(transform: Matrix) {
    transform.set(matrix)
  }

  // Draws the part of this bitmap that overlaps the buffer's clip rect onto the buffer.
  fun drawTo(buffer: PdfBitmapBuffer) {
    val src = RectF(buffer.clipRect)
    // The target's clip rect in this bitmap's pixels gives the source region.
    matrix.mapRect(src)

    if (!src.intersect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())) {
      return
    }

    val dst = RectF(clipRect)
    buffer.matrix.mapRect(dst)

    if (!dst.intersect(0f, 0f, buffer.bitmap.width.toFloat(), buffer.bitmap.height.toFloat())) {
      return
    }

    val srcRect = Rect()
    // roundOut widens the source to whole pixels.
    src.roundOut(srcRect)
    buffer.canvas.drawBitmap(bitmap, srcRect, dst, null)
  }

  val height get() = bitmap.height

  val width get() = bitmap.width
}
