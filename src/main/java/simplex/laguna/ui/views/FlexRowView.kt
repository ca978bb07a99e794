/*
 * Creates a view that lays its children out in a row by turning on flex layout with a row
 * direction.
 */
package simplex.laguna.ui.views

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import kc.LgView
import kc.ViewStyler

open class FlexRowView constructor(ctx: Context): LgView(ctx) {

    init {
        ViewStyler.of(this).setFlexEnabled(true)
        ViewStyler.of(this).setFlexDirection(YogaFlexDirection.ROW)
    }
}
