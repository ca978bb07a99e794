/*
 * Hosts an ImageViewContainerUI built from the image view model and scale type, and keeps the view
 * model public.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.ImageView
import simplex.laguna.ui.common.UiContainerView

open class ImageViewWrapper(
    context: Context,
    val vm: ImageViewModel,
    scale: ImageView.ScaleType
) : UiContainerView<ImageViewContainerUI>(
    context,
    ImageViewContainerUI(vm, scale)
)
