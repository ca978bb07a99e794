/*
 * A web view that sizes itself to its rendered content. On each draw it compares contentHeight
 * with the last recorded value and, on a change, sets that height in dip and requests layout. Its
 * two Boolean subjects are fed by its web view client.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.graphics.Canvas
import org.jetbrains.anko.dip
import kotlin.math.abs
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.NonRedirectWebView

class FintosContentHeightWebView(
    ctx: Context,
) : NonRedirectWebView(ctx) {

    val enableEmptyView = createBooleanSubject()
    val errorOccurred = createBooleanSubject()

    private var lastContentHeight = 0

    // Match the view's height to the web content height whenever it changes by more than 1
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The first pass (lastContentHeight 0) always resizes; after that, 300 against 301 is
        // skipped but 300 against 302 resizes, so one-unit jitter does not trigger another layout.
        if (lastContentHeight != 0 && abs(lastContentHeight - contentHeight) <= 1) {
            return
        }
        lastContentHeight = contentHeight
        mergeStyle { height = context.dip(contentHeight) }
        requestLayout()
    }
}
