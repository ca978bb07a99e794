package appliers

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import simplex.laguna.ui.style.ViewStyle

/** Containers: a LinearLayout also takes the style's gravity for its children. */
class ViewGroupStyleApplier : ViewStyleApplierBase() {
    override val targetClass: Class<out View> = ViewGroup::class.java

    override fun apply(view: View, style: ViewStyle) {
        super.apply(view, style)
        style.gravity?.let { (view as? LinearLayout)?.gravity = it }
    }
}
