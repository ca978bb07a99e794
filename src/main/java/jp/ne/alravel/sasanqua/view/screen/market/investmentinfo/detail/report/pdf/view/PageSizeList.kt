/*
 * Lays every page of a PdfRenderer out in one shared PDF space and exposes the entries as a
 * read-only list plus their overall bounds. create opens each page in turn, stacks the padded
 * entries top to bottom and centres each one on x = 0.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.graphics.Point
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer

class PageSizeList(
    private val sizeCache: List<PageSizeCacheEntry>,
) : List<PageSizeCacheEntry> by sizeCache {
    companion object {
        fun create(
            renderer: PdfRenderer,
            marginX: Int = 8,
            marginY: Int = 4,
        ): PageSizeList {
            // Running top edge, so each entry starts at the previous entry's bottom; e.g. 600x800
            // pages with margins 8 and 4 give origins (-308, 0) and (-308, 808).
            var top = 0
            return PageSizeList(
                (0 until renderer.pageCount).map { pageNo ->
                    renderer.openPage(pageNo).use { page ->
                        PageSizeCacheEntry(
                            origin = Point(-((page.width / 2) + marginX), top),
                            size = Point((marginX * 2) + page.width, (marginY * 2) + page.height),
                            offset = Point(marginX, marginY),
                            contentSize = Point(page.width, page.height),
                        ).also { entry -> top = entry.bottom }
                    }
                },
            )
        }
    }

    /**
     * Smallest left, first top, largest right and last bottom; an empty list gives Rect(0, 0, 0,
     * 0).
     */
    val bounds: Rect =
        Rect(
            sizeCache.minOfOrNull { pse -> pse.left } ?: 0,
            sizeCache.firstOrNull()?.top ?: 0,
            sizeCache.maxOfOrNull { pse -> pse.right } ?: 0,
            sizeCache.lastOrNull()?.bottom ?: 0,
        )
}
