/*
 * Multiplies the touch slop of the RecyclerView held inside a ViewPager2 by reading and writing
 * its fields through reflection, so a longer drag is needed before a swipe starts. Any exception
 * is caught and logged rather than thrown.
 */
package simplex.laguna.ui.extensions

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import tuple.Logger

// Scales the touch slop of the pager's inner RecyclerView via reflection.
fun ViewPager2.scaleSwipeSensitivity(scale: Float = 2.5f) {
    try {
        val viewPager2Field = ViewPager2::class.java.getDeclaredField("x").apply { isAccessible = true }
        val viewPager2 = viewPager2Field.get(this) as RecyclerView
        val touchSlopField = RecyclerView::class.java.getDeclaredField("k0").apply { isAccessible = true }
        // The product is truncated: a slop of 7 with scale 2.5 gives 17.5, stored as 17. A second
        // call scales the already scaled value again.
        touchSlopField.set(viewPager2, ((touchSlopField.get(viewPager2) as Int) * scale).toInt())
    } catch(e: Exception) {
        Logger.error("failed to adjustSwipeSensitivity", e)
    }
}
