/*
 * Vertical Yoga container that sets a width, expands, and starts from a zero flex basis, so its
 * size comes from flex rather than content.
 */
package simplex.laguna.ui.views

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import kc.LgView
import kc.yogaNode as yogaStyle
import simplex.laguna.ui.extensions.setWidth

open class ColumnView(ctx: Context): LgView(ctx) {
    init {
        setWidth()
        yogaStyle().flexBasis = 0f
        yogaStyle().expanded = true
        yogaStyle().flexDirection = YogaFlexDirection.COLUMN
    }
}
