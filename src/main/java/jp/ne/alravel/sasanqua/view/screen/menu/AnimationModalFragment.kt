/*
 * Base for modal fragments whose view model, presenter and UI component come from abstract
 * factories given the Kodein container. Creation links the view model weakly back to the fragment,
 * starts the presenter and copies a navigation bar height from the router arguments into the
 * component. View creation then passes the presenter the view lifecycle and asks it to wait for
 * layout before the superclass continues. A dismiss request always returns false after the
 * presenter dismisses without its callback.
 */
package jp.ne.alravel.sasanqua.view.screen.menu

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.io.Serializable
import java.lang.ref.WeakReference
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.Kodein
import org.kodein.di.newInstance
import simplex.laguna.ui.common.BackPressHandler

/**
 * アニメーション付きモーダルの基底
 */
abstract class AnimationModalFragment<VM : AnimationModalViewModel, P : AnimationModalPresenter, C : AnimationModalFragmentUI>
    : BaseModalFragment(), FragmentViewBinder<C>, BackPressHandler {

    /**
     * Subclasses supply each instance, and newInstance builds it lazily on first access.
     */
    val vm: VM by newInstance {
        createVm(kodein)
    }
    val presenter by newInstance {
        createPresenter(kodein)
    }
    override val component: C by newInstance {
        createComponent(kodein)
    }

    abstract fun createVm(kodein: Kodein): VM
    abstract fun createPresenter(kodein: Kodein): P
    abstract fun createComponent(kodein: Kodein): C

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The weak reference keeps the view model from holding the fragment alive.
        vm.fragment = WeakReference(this)
        presenter.onLoad()
        // Router parameters are passed as a serialized map in the arguments
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // This stays null when the arguments, the map or the naviBarHeight entry is missing, or
        // when the value is not an Int.
        component.space = (routerParam as? Map<*, *>)?.get("naviBarHeight") as? Int
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binds the presenter to the view's lifecycle, which is shorter than the fragment's own
        // lifecycle.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.waitForLayout()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun isDismissible(): Boolean {
        // Returning false refuses the default dismissal, because the presenter closes the modal
        // itself.
        presenter.dismissWithoutCallback()
        return false
    }

}
