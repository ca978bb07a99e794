/*
 * Implements Navigator for one fragment by handing each call to the router; with a null router
 * every call except dismiss does nothing. navigate passes this fragment as the origin, so pushes
 * land in its nearest navigation fragment. dismiss pops the modal from the fragment itself without
 * going through the router.
 */
package simplex.laguna.ui.router

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.extensions.popModalFromFragment

class RouterNavigator(private val fragment: Fragment, private val router: Router?): Navigator {

    /**
     * Default values come from the Navigator declarations, since an override cannot restate them.
     */
    override fun show(path: String, animated:Boolean, completion: ((Fragment) -> Unit)?) {
        router?.showRoute(path, animated, completion)
    }

    override  fun showModal(path: String, param: Any?, modalPresentationStyle: ModalPresentationStyle, tag: String?, backStackTag: String?, animated: Boolean, animationSet: NavigationAnimationSet?, completion: ((Fragment) -> Unit)?) {
        router?.showModal(path, param, modalPresentationStyle, tag, backStackTag, animated, animationSet, completion)
    }

    override fun showAlert(dialogId: String, title: String, message: String, defaultButtonTitle: String, cancelButtonTitle: String?, neutralButtonTitle: String?, cancelable:Boolean) {
        router?.showAlert(dialogId, title, message, defaultButtonTitle, cancelButtonTitle, neutralButtonTitle, cancelable)
    }

    override fun navigate(path: String, param: Any?, tag: String?, animated: Boolean, animationSet: NavigationAnimationSet?) {
        router?.navigateTo(fragment, path, param, tag, animated, animationSet)
    }

    override fun dismiss(callback: (() -> Unit)?) {
        // Works even when router is null, because it acts on the fragment directly.
        fragment.popModalFromFragment(callback)
    }

    override fun dismissCurrent() {
        router?.dismissCurrent()
    }
}
