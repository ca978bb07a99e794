/*
 * Runs the base view styling first, then tints the image with the style's colour after applying
 * its alpha. With no resolved colour, the tint stays as it was.
 */
package appliers

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import simplex.laguna.ui.style.ViewStyle

/** An image takes the style's colour as its tint. */
class ImageViewStyleApplier : ViewStyleApplierBase() {
    override val targetClass: Class<out View> = ImageView::class.java

    override fun apply(view: View, style: ViewStyle) {
        super.apply(view, style)
        val color = style.applyAlpha(style.resolveColor(view.context)) ?: return
        (view as ImageView).imageTintList = ColorStateList.valueOf(color)
    }
}
