/*
 * Keeps a typed reference to the component that the base constructor built its views from.
 */
package simplex.laguna.ui.common

import android.content.Context
import org.jetbrains.anko.AnkoComponent

open class UiContainerView<T : AnkoComponent<in BaseRelativeView>>(
        context: Context,
        val ui: T
) : BaseRelativeView(context, ui)
