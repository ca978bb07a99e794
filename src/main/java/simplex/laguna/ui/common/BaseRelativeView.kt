package simplex.laguna.ui.common

import android.content.Context
import android.widget.RelativeLayout
import gc.j_2
import gc.k_2

abstract class BaseRelativeView(
        context: Context,
        ui: j_2<in BaseRelativeView>
) : RelativeLayout(context) {

    /**
     * This runs inside the base constructor, before any subclass property initializers.
     */
    init {
        ui.a0(k_2.e(this))
    }
}
