package jp.ne.alravel.sasanqua.extensions

import android.content.res.Resources
import android.graphics.Paint
import simplex.laguna.ui.views.list.DiffableModel

fun DiffableModel.countTextLines(text: String, width: Float, size: Float = 14f): Int {
    val textPaint = Paint()
    // size is in dp and is scaled to pixels by the system display density.
    textPaint.textSize = size * Resources.getSystem().displayMetrics.density

    var lines = 0
    try {
        var pos = 0
        while (pos < text.length)
            // Each breakText call uses up one line of characters. For example, 30 characters at 12
            // per line give 12, 12 and 6, which is three lines.
            pos += textPaint.breakText(text, pos, text.length, true, width, null).also { lines += 1 }
    } catch (e: Exception) {
        // Any failure while measuring is counted as a single line.
        lines = 1
    }
    return lines
}

/**
 * The margin is in dp and is subtracted once. For example, 1080 px at density 3 with margin 16
 * gives 1032.
 */
fun DiffableModel.screenWidthWithMargin(horizontalMargin: Int): Float =
    horizontalMargin.let { Resources.getSystem().displayMetrics }
        .let { it.widthPixels - it.density * horizontalMargin }

// The same measures in the static form, the model passed first.
@JvmName("countTextLinesOf") fun countTextLines(view: DiffableModel, text: String, maxWidth: Float, textSizeSp: Float = 14f): Int =
    view.countTextLines(text, maxWidth, textSizeSp)

@JvmName("screenWidthWithMarginOf") fun screenWidthWithMargin(model: DiffableModel, horizontalMargin: Int): Float = model.screenWidthWithMargin(horizontalMargin)
