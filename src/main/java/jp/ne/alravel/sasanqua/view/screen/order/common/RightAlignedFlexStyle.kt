/*
 * Holds a stateless style function, kept as a single object, that aligns content to the end edge
 * and lets the view take the leftover space in its flex row.
 */
package jp.ne.alravel.sasanqua.view.screen.order.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object RightAlignedFlexStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(styleBuilder: StyleBuilder, context: Context) {
    // Gravity.END is the right edge in left-to-right layouts and the left edge in right-to-left
    // layouts.
    styleBuilder.gravity(Gravity.END)
    // With a grow factor of 1 beside siblings of grow 0, this view takes all of the leftover
    // width.
    styleBuilder.flexGrow(1.0f)
  }
}
