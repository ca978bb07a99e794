package simplex.laguna.ui.router

import androidx.fragment.app.Fragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.NavigationAnimationSet

// The screens reach the router and navigator under several names. Each group below forwards its
// names to the one implementation named in the group's comment.

/**
 * The navigator that message receivers are handed.
 */
typealias NavigationService = Navigator

// The activity's router: findRouter.
@JvmName("getRouterOf") fun Fragment.getRouter(): Router? = findRouter()
val Fragment.router: Router? get() = findRouter()

// A navigator bound to a fragment: bindRouter.
fun Router.scopedTo(fragment: Fragment): Navigator = bindRouter(fragment)
fun Router.routeOf(fragment: Fragment): Navigator = bindRouter(fragment)
fun Router.parent(fragment: Fragment): Navigator = bindRouter(fragment)
fun Router.bind(fragment: Fragment): Navigator = bindRouter(fragment)

// Router parameters: getBooleanRouterParam.
fun Fragment.booleanRouterParam(key: String): Boolean? = getBooleanRouterParam(key)

// A route shown as a modal: Navigator.showModal, or Router.showFragmentModal for a fragment at hand.
// (Navigator.present and the named forms of showModal/navigate are Navigator members.)
fun Router.present(fragment: Fragment, param: Any? = null, modalPresentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
                   tag: String? = null, animated: Boolean = true, animationSet: NavigationAnimationSet? = null) =
    showFragmentModal(fragment, param, modalPresentationStyle, tag, animated = animated, animationSet = animationSet)

fun Router.applyModal(fragment: Fragment, presentationStyle: ModalPresentationStyle = ModalPresentationStyle.FULL_SCREEN,
                      tag: String? = null, args: Any? = null) =
    showFragmentModal(fragment, args, presentationStyle, tag)

// A route pushed onto the current navigation stack: Navigator.navigate.
fun Navigator.push(path: String, param: Any? = null) = navigate(path, param)
fun Navigator.navigateTo(path: String, param: Any? = null) = navigate(path, param)

// The modal holding the fragment closed: Navigator.dismiss.
fun Navigator.dismiss(completion: (() -> Unit)?) = dismiss(callback = completion)
fun Navigator.popBack() = dismiss()
fun Navigator.back() = dismiss()
fun Navigator.close() = dismiss()

// An alert: Router.showAlert.
fun Router.showAlert(text: String) = showAlert(message = text)

// Static call forms (receiver passed first).
fun findRouter(navigator: Fragment): Router? = navigator.findRouter()
fun bindRouter(router: Router, fragment: Fragment): Navigator = router.bindRouter(fragment)
val Fragment.findRouter: Router? get() = findRouter()
