/*
 * A web view that sizes itself to its page. On each draw it copies contentHeight, converted from
 * dp to pixels, into its layout height and requests a layout. It also exposes empty-view and error
 * flags that the web view client sets.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.graphics.Canvas
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.NonRedirectWebView
import org.jetbrains.anko.dip

internal class WebContentHeightWebView(ctx: Context) : NonRedirectWebView(ctx) {
    val enableEmptyView = booleanSubject()
    val errorOccurred = booleanSubject()

    /**
     * Starts at 1 as the "not yet applied" marker, so the first nonzero contentHeight is always
     * applied.
     */
    var lastContentHeight = 1

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (contentHeight == 0) {
            return
        }

        //初回、contentHeightが1のとき
        if (lastContentHeight != 1) {

            //値が変わっていないときかstyleを変更しない。
            if (Math.abs(lastContentHeight - contentHeight) <= 1)
                // After the first height, a change of one unit or less is ignored. For example,
                // after 300 a new value of 301 is skipped but 303 resizes, so near-equal heights
                // don't trigger a layout on every draw.
                return
        }
        lastContentHeight = contentHeight
        //onDrawの中でheightを変更してはいけないが。
        mergeStyle {
            val view = this@WebContentHeightWebView
            height = view.context.dip(view.contentHeight)
        }
        requestLayout()
    }
}
