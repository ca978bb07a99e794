/*
 * RelativeLayout that, when constructed, builds its children by running the given Anko component
 * with a delegate context that targets the layout itself.
 */
package simplex.laguna.ui.common

import android.content.Context
import android.widget.RelativeLayout
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

abstract class BaseRelativeView(
        context: Context,
        ui: AnkoComponent<in BaseRelativeView>
) : RelativeLayout(context) {

    init {
        ui.createView(AnkoContext.createDelegate(this))
    }
}
