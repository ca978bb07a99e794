/*
 * Builds a single yoga-enabled ImageView that grows to fill its container and shows whatever
 * resource the view model's imageResource stream emits. The subscription is tied to a dispose bag
 * owned by this component, and the created view is also kept in imageView.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.ImageView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.BaseRelativeView
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.rx.DisposeBagProvider
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.style.applyViewStyle
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import kc.yogaNode as yoga

open class ImageViewContainerUI(
    private val vm: ImageViewModel = ImageViewModel(),
    private val scale: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
) : UiComponent<BaseRelativeView> {

    companion object {}

    lateinit var imageView: ImageView
    private val disposable = DisposeBagProvider.newDisposeBag(this)

    override fun createView(ui: UiContext<out BaseRelativeView>): View {
        val child = ImageView(ViewBuilder.getContext(ui))
        child.yoga.setYogaEnabled(true)
        child.applyViewStyle(null)
        // imageView is lateinit, so reading it before createView runs throws.
        imageView = child
        child.setFlexGrow2()
        child.scaleType = scale
        // The child is held weakly and is the receiver of the block; an empty optional passes 0,
        // which leaves the ImageView without a drawable.
        vm.imageResource.subscribeWithWeakRef(child) { optional ->
            setImageResource(optional.value ?: 0)
        }.addTo(disposable)
        ViewBuilder.addView(ui, child)
        return child
    }
}
