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

    // The screens' other call forms. Positional calls resolve to the declarations above (their
    // non-null parameters are the more specific); these take the named forms and hand on to them.

    /** [showModal] with the route as `url`/`name`, the parameter as `params`/`args`/`argument`, the style as `style`/`presentationStyle`. */
    fun showModal(url: String? = null, params: Any? = null, style: ModalPresentationStyle? = null,
                  presentationStyle: ModalPresentationStyle? = null, argument: Any? = null,
                  animation: NavigationAnimationSet? = null, path: String? = null) =
        showModal(path = path ?: url!!, param = params ?: argument,
            modalPresentationStyle = style ?: presentationStyle ?: ModalPresentationStyle.FULL_SCREEN, animationSet = animation)

    fun showModal(name: String?, args: Any?, modalPresentationStyle: ModalPresentationStyle? = null) =
        showModal(path = name!!, param = args, modalPresentationStyle = modalPresentationStyle ?: ModalPresentationStyle.FULL_SCREEN)

    fun present(path: String, param: Any? = null, modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
                tag: String? = null, animated: Boolean = true, completion: ((Fragment) -> Unit)? = null) =
        showModal(path, param, modalPresentationStyle, tag, animated = animated, completion = completion)

    /**
     * [navigate] with the route as `route`/`path`/`name`, the parameter as `params`/`args`. A route
     * given as `uri` with a [modalPresentationStyle] is shown as a modal. Pushes always build a new
     * fragment, so `selectedExisting` changes nothing.
     */
    fun navigate(route: String? = null, params: Any? = null, selectedExisting: Boolean = false, path: String? = null,
                 name: String? = null, args: Any? = null, uri: String? = null,
                 modalPresentationStyle: ModalPresentationStyle? = null) {
        if (uri != null && modalPresentationStyle != null) {
            showModal(path = uri, param = params ?: args, modalPresentationStyle = modalPresentationStyle)
        } else {
            navigate(path = route ?: path ?: name ?: uri!!, param = params ?: args)
        }
    }

    /** [showAlert] with the dialog id as `id`/`requestCode` and the default button as `okButtonTitle`/`positiveButtonTitle`/`ok`. */
    fun showAlert(message: String?, id: String? = null, requestCode: String? = null, title: String = "",
                  okButtonTitle: String? = null, positiveButtonTitle: String? = null, ok: String? = null,
                  cancelButtonTitle: String? = null) =
        showAlert(dialogId = id ?: requestCode ?: "", title = title, message = message.orEmpty(),
            defaultButtonTitle = okButtonTitle ?: positiveButtonTitle ?: ok ?: "OK", cancelButtonTitle = cancelButtonTitle)
}
