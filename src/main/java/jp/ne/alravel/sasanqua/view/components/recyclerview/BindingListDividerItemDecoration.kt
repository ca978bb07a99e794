/*
 * Draws a divider under each list item, using a drawable that a caller-supplied factory picks for
 * the item's adapter position. getItemOffsets reserves space below the item equal to the
 * drawable's intrinsic height, and onDraw paints the drawable into that space. Both ask the
 * factory for the same position, so the factory must return the same kind of drawable each time. A
 * null factory or a null result means no space and no drawing.
 */
package jp.ne.alravel.sasanqua.view.components.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class BindingListDividerItemDecoration(
    private var dividerFactory: ((Int, RecyclerView, RecyclerView.State) -> Drawable?)?
) : RecyclerView.ItemDecoration() {
    private val itemBounds = Rect()

    private fun RecyclerView.forEachChild(action: (View) -> Unit) {
        var i = 0
        val childCount = childCount
        while (i < childCount) {
            action.invoke(getChildAt(i))
            i++
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for items being removed,
        // and the factory receives that value unchanged.
        val drawable = getDividerForPosition(parent.getChildAdapterPosition(view), parent, state)
        // Only the bottom offset is set, so a divider 2 px tall adds 2 px below the item and
        // nothing elsewhere.
        outRect.set(0, 0, 0, drawable?.intrinsicHeight ?: 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the divider spans only the padded width, and the canvas is clipped so
        // no divider draws over the padding.
        if (parent.clipToPadding) { // Respect padding when it is used
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // itemBounds is reused for every child and overwritten each time; it includes the bottom
        // offset added in getItemOffsets.
        parent.forEachChild { child ->
            parent.getDecoratedBoundsWithMargins(
                child,
                itemBounds
            )
            val drawable =
                getDividerForPosition(parent.getChildAdapterPosition(child), parent, state)
                    ?: return@forEachChild
            // Adding translationY makes dividers follow items while they animate. The divider
            // fills the last intrinsicHeight pixels, e.g. bottom 300 with height 2 gives 298 to
            // 300.
            val bottom =
                itemBounds.bottom + child.translationY.roundToInt()
            val top = bottom - drawable.intrinsicHeight
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)
        }
        // Pairs with the save at the start, undoing the clip for later drawing.
        canvas.restore()
    }

    private fun getDividerForPosition(
        adapterPosition: Int,
        parent: RecyclerView,
        state: RecyclerView.State
    ): Drawable? {
        return dividerFactory?.invoke(adapterPosition, parent, state)
    }
}
