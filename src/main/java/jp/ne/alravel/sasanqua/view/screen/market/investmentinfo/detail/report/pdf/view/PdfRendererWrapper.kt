/*
 * Draws PDF pages into bitmap buffers. Each buffer is first filled gray. Then, for every page
 * whose cached layout entry overlaps a buffer's clip rect, that page is opened once and rendered
 * into each overlapping buffer over a white backing rect. Pages are handled one after another,
 * with at most one open at a time.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.PdfRenderer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PdfRendererWrapper(
        private val renderer: PdfRenderer,
        private val pageSizeCache: PageSizeList
) : AutoCloseable {
    /**
     * White fill drawn under each page's content area, so the page background stands out from the
     * gray fill around it.
     */
    private var paint = Paint().apply { color = 0xFFFFFFFF.toInt() }

    suspend fun render(frames: Collection<PdfBitmapBuffer>) {
        val matrix = Matrix()

        frames.forEach {
            it.bitmap.eraseColor(Color.GRAY)
        }
        // The entry's position in the list is used as the PdfRenderer page index, so the list
        // order must match the document's page order.
        pageSizeCache.forEachIndexed { pageIndex, entry ->
            val targets = frames.filter { entry.overlaps(it.clipRect) }
            if (targets.isEmpty()) {
                return@forEachIndexed
            }
            suspendCancellableCoroutine<Unit> { continuation ->
                val page = try {
                    renderer.openPage(pageIndex)
                } catch (e: Exception) {
                    // openPage failed, so no page exists to close and the coroutine resumes with
                    // the error.
                    continuation.resumeWithException(e)
                    return@suspendCancellableCoroutine
                }
                try {
                    targets.forEach {
                        it.copyTransformTo(matrix)
                        // The buffer's transform is followed by the page's content offset, which
                        // maps page-local coordinates into bitmap space. With an identity
                        // transform, top 1000 and content 600x800, contentRect becomes
                        // (0,1000,600,1800).
                        matrix.preTranslate(entry.contentLeft.toFloat(), entry.contentTop.toFloat())
                        val contentRect = RectF(0f, 0f, entry.contentWidth.toFloat(), entry.contentHeight.toFloat())
                        matrix.mapRect(contentRect)

                        it.canvas.drawRect(contentRect, paint)

                        // roundOut covers partly filled edge pixels. intersect clips to the
                        // bitmap, and pages entirely outside it are not rendered.
                        val renderingRect = Rect().apply { contentRect.roundOut(this) }
                        if (renderingRect.intersect(0, 0, it.width, it.height)) {
                            page.render(it.bitmap, renderingRect, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                    // Resumes only after every overlapping buffer is drawn, so the next page
                    // starts after this one finishes.
                    continuation.resume(Unit)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                } finally {
                    // Closed before the next openPage, since PdfRenderer allows only one open
                    // page. Only this thread closes it, also when the scope is cancelled meanwhile.
                    page.close()
                }
            }
        }
    }

    override fun close() {
        renderer.close()
    }
}
