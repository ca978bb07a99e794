package simplex.laguna.ui.style

import android.graphics.Rect
import com.facebook.yoga.YogaEdge

/**
 * Resolved through ColorSpec, so a non-null color beats colorAttr and colorRes.
 */
class BorderValues(
    val width: Float,
    override val color: Int?,
    override val colorAttr: Int?,
    override val colorRes: Int?,
    val edge: YogaEdge,
    val insets: Rect?
) : ColorSpec {
    // The edge and insets under the getter names BorderShape reads them by.
    @JvmName("edgeOf") fun getEdge(): YogaEdge = edge
    @JvmName("insetsOf") fun getInsets(): Rect? = insets
}
