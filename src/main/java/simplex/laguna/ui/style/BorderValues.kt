package simplex.laguna.ui.style

import android.graphics.Rect
import com.facebook.yoga.YogaEdge

/**
 * Resolved through ColorSpec, so a non-null color beats colorAttr and colorRes.
 */
class BorderValues(
    val width: Int,
    override val color: Int?,
    override val colorAttr: Int?,
    override val colorRes: Int?,
    val edge: YogaEdge,
    val insets: Rect?
) : ColorSpec
