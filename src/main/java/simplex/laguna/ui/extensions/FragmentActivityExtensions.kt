/*
 * Modal and back-stack navigation for a FragmentActivity. showModal wraps a content fragment in a
 * ModalFragment stored in lg_activity_content under the tag "m_" plus the caller's tag, and
 * findModal uses that same prefix to reach the content inside the modal's lg_modal_content.
 * popModal and popAllModals unwind the back stack. handleBackPress first serves the topmost
 * visible modal and otherwise defers to the fragment manager that findBackStackManager returns.
 */
package simplex.laguna.ui.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.ModalFragment
import simplex.laguna.ui.common.NavigationFragment
import tuple.Logger

fun FragmentActivity.showModal(
    fragment: Fragment,
    modalPresentationStyle: ModalPresentationStyle,
    backStackName: String?,
    tag: String?,
    animate: Boolean,
    animations: NavigationAnimationSet?,
    callback: ((Fragment) -> Unit)?
) {
    supportFragmentManager.beginTransaction().apply {
        val modal = ModalFragment()
        modal.contentFragment = fragment
        modal.presentationStyle = modalPresentationStyle
        modal.contentTag = tag

        if (animate) {
            applyAnimations(
                animations ?: NavigationAnimationSet.modal
            )
        }
        when (modalPresentationStyle) {
            // FULL_SCREEN replaces whatever is in the container, while OVER_FULL_SCREEN adds the
            // modal on top and leaves the fragment below in place.
            ModalPresentationStyle.FULL_SCREEN ->
                replace(
                    R.id.lg_activity_content,
                    modal,
                    "m_$tag"
                )

            ModalPresentationStyle.OVER_FULL_SCREEN -> {
                add(
                    R.id.lg_activity_content,
                    modal,
                    "m_$tag"
                )
            }
            else -> {
                // DO NOTHING
            }
        }
        // Recording the transaction lets popModal's popBackStack reverse it.
        addToBackStack(backStackName)
    }.commit()
    // Runs after the transaction commits, so the modal is added by then; a transaction added to the
    // back stack can't carry the callback itself (runOnCommit refuses it).
    callback?.let { supportFragmentManager.beginTransaction().runOnCommit { it(fragment) }.commit() }
}

fun FragmentActivity.popModal(
    callback: (() -> Unit)?
) {
    // With an empty back stack nothing is popped and the callback is never called.
    if (supportFragmentManager.backStackEntryCount > 0) {
        supportFragmentManager.beginTransaction().apply {
            // The callback rides on an empty transaction committed after the pop is requested,
            // because the pop itself cannot take a commit callback.
            runOnCommit {
                callback?.invoke()
            }
            supportFragmentManager.popBackStack()
        }.commit()
    }
}

fun FragmentActivity.findModal(
    tag: String
): Fragment? {
    // Returns the content fragment hosted inside the modal, not the ModalFragment; null if either
    // is absent.
    return supportFragmentManager.findFragmentByTag("m_$tag")?.childFragmentManager?.findFragmentById(R.id.lg_modal_content)
}

fun FragmentActivity.popAllModals() {
    // Loops until findBackStackManager returns null; an IllegalStateException, which
    // popBackStackImmediate throws once state is saved, is logged and ends the loop.
    while (true) {
        (supportFragmentManager.findBackStackManager() ?: break).apply {
            try {
                popBackStackImmediate()
            } catch (e: IllegalStateException) {
                Logger.e(
                    "FragmentActivity",
                    "failed to popBackStackImmediate",
                    e
                )
                return
            }
        }
    }
}

fun FragmentActivity.handleBackPress(): Boolean {
    // findLast takes the modal latest in the manager's fragment list, so with stacked modals the
    // top one handles the press.
    supportFragmentManager.fragments.findLast { f ->
        f.isVisible && f is ModalFragment
    }?.let { f ->
        if ((f as? ModalFragment)?.getModalHost()?.isDismissible() != false) {
            val contentFragment =
                (f.childFragmentManager.findFragmentById(R.id.lg_modal_content) as? NavigationFragment)
            // A nested navigation stack is first unwound to its root; the modal itself closes only
            // on a later press.
            if (contentFragment?.hasBackStack() == true) {
                contentFragment.popToRoot()
            } else {
                f.popModalFromFragment()
            }
        }
        return true
    }
    supportFragmentManager.findBackStackManager()?.apply {
        // last throws NoSuchElementException if that manager has no visible fragment.
        val f = fragments.last { it.isVisible }
        (f as? BackGuard)?.apply {
            // A BackGuard can block the pop, and the press still counts as handled.
            if (!canPop()) {
                return true
            }
        }
        popBackStack()
        return true
    }
    // False means neither a modal nor a back stack handled the press.
    return false
}
