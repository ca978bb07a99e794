package simplex.laguna.ui.router

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.NavigationAnimationSet

/**
 * Navigation entry points for fragments. Paths are slash-separated route names below the root
 * route, and an empty path means the root.
 */
interface Navigator {
    fun show(path: String, animated:Boolean = false, completion: ((Fragment) -> Unit)? = null)

    fun showModal(path: String, param: Any? = null,  modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
                  tag: String? = null, backStackTag: String? = null, animated: Boolean = true,
                  animationSet: NavigationAnimationSet? = null, completion: ((Fragment) -> Unit)? = null)

    fun showAlert(dialogId: String = "", title: String = "", message: String, defaultButtonTitle: String = "OK", cancelButtonTitle: String? = null, neutralButtonTitle: String? = null, cancelable:Boolean = true)

    /**
     * Unlike showModal, this pushes into the current navigation stack.
     */
    fun navigate(path: String, param: Any? = null, tag: String? = null, animated: Boolean = true, animationSet: NavigationAnimationSet? = null)

    fun dismiss(callback: (() -> Unit)? = null)

    fun dismissCurrent()
}
