package simplex.laguna.ui.common

import android.content.Context
import android.widget.RelativeLayout
import org.jetbrains.anko.AnkoComponent as j_2
import org.jetbrains.anko.AnkoContext as k_2

abstract class BaseRelativeView(
        context: Context,
        ui: j_2<in BaseRelativeView>
) : RelativeLayout(context) {

    /**
     * This runs inside the base constructor, before any subclass property initializers.
     */
    init {
        ui.createView(k_2.createDelegate(this))
    }
}
