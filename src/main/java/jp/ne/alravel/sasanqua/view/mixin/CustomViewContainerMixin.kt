/*
 * Ties an overlay view to a fragment's view lifecycle. On each onCreateView it builds a vertical
 * LinearLayout pinned to all four edges, stores it in customViewContainer, binds the container's
 * visibility stream to the view's yoga visibility and adds the view to the activity content.
 * onDestroyView disposes that binding and removes the view again. Both steps need the host
 * activity and skip the view work without one.
 */
package jp.ne.alravel.sasanqua.view.mixin

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaPositionType
import app.customview.CustomViewContainer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.view.extensions.addViewToContent
import jp.ne.alravel.sasanqua.view.extensions.removeViewFromContent
import app.fragment.BaseLifecycleDelegate
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import kc.yogaNode as yogaStyle

class CustomViewContainerMixin(
        fragment: Fragment
) : BaseLifecycleDelegate(fragment) {

    /**
     * A new instance is created on every onCreateView, because a disposed CompositeDisposable
     * immediately disposes anything added to it later, so the previous one cannot be reused.
     */
    private lateinit var onDestroyViewDisposable: CompositeDisposable

    val customViewContainer = CustomViewContainer<ViewGroup>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onCreateView(inflater, container, savedInstanceState)

        // This is assigned before the activity check so that onDestroyView can always dispose it,
        // even when no view was added.
        onDestroyViewDisposable = CompositeDisposable()

        val activity = hostActivity ?: return
        val customView = createCustomViewContainerView(activity)
        customViewContainer.viewGroup = customView

        customViewContainer
                .visibilitySubject
                .subscribe(customView.yogaVisibility())
                .addTo(onDestroyViewDisposable)

        addViewToContent(activity, customView)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        onDestroyViewDisposable.dispose()

        // Removal uses the view stored at creation. If no view was ever created, only the
        // subscription is disposed.
        val customView = customViewContainer.viewGroup ?: return
        val activity = hostActivity ?: return

        removeViewFromContent(activity, customView)
    }

    /**
     * create ViewGroup to be added to Activity content view for custom view container.
     */
    private fun createCustomViewContainerView(context: Context): LinearLayout {
        val customViewGroup = LinearLayout(context)

        customViewGroup.apply {
            yogaStyle.fullWidth = true
            yogaStyle.fullHeight = true

            orientation = LinearLayout.VERTICAL

            mergeStyle {
                // Absolute position with zero insets on every side makes the layout span its
                // parent completely.
                position = YogaPositionType.ABSOLUTE
                top = 0
                bottom = 0
                left = 0
                right = 0
            }
        }
        return customViewGroup
    }

    /**
     * This is null when fragmentRef yields no fragment or when activity returns null.
     */
    private val hostActivity: Activity?
        get() = fragmentRef.get()?.activity
}
