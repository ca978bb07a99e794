/*
 * Implements Navigator for one fragment by handing most calls to the router found for it.
 * Dismissal and opening system settings work through the fragment itself. The router may be null,
 * and then every router-backed call, including showing a payload dialog, does nothing and raises
 * no error.
 */
package jp.ne.alravel.sasanqua.view.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.dialog.DialogArguments
import app.dialog.SimpleDialogFragment
import java.io.Serializable
import java.util.UUID
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.NavigationAnimationSet
import simplex.laguna.ui.extensions.popModalFromFragment
import simplex.laguna.ui.router.Router

class FragmentNavigator(private val fragment: Fragment, private val router: Router?) : Navigator {
  override fun navigate(path: String, arguments: Any?, tag: String?, animated: Boolean, animations: NavigationAnimationSet?) {
    router?.navigateTo(fragment, path, arguments, tag, animated, animations)
  }

  override fun showModal(path: String, arguments: Any?, modalPresentationStyle: ModalPresentationStyle, tag: String?, parentTag: String?, animated: Boolean, animations: NavigationAnimationSet?, callback: ((Fragment) -> Unit)?) {
    router?.showModal(path, arguments, modalPresentationStyle, tag, parentTag, animated, animations, callback)
  }

  override fun show(path: String, animated: Boolean, callback: ((Fragment) -> Unit)?) {
    router?.showRoute(path, animated, callback)
  }

  override fun dismiss(callback: (() -> Unit)?) {
    // Needs no router, so it still works when router is null.
    fragment.popModalFromFragment(callback)
  }

  override fun dismissCurrent() {
    router?.dismissCurrent()
  }

  override fun showAlert(dialogId: String, title: String, message: String, defaultButtonTitle: String, cancelButtonTitle: String?, neutralButtonTitle: String?, cancelable: Boolean) {
    router?.showAlert(dialogId, title, message, defaultButtonTitle, cancelButtonTitle, neutralButtonTitle, cancelable)
  }

  override fun showPayloadAlertDialog(dialogId: String, title: String, message: String, defaultButtonTitle: String, cancelButtonTitle: String?, neutralButtonTitle: String?, cancelable: Boolean, payload: Serializable) {
    // A fresh random id serves as both the dialog's identifier and its tag, so two calls never
    // share a tag.
    val requestCode = UUID.randomUUID().toString()
    val simpleDialogFragment = SimpleDialogFragment()
    val dialogArguments = DialogArguments()
    dialogArguments.identifier = requestCode
    dialogArguments.dialogId = dialogId
    dialogArguments.title = title
    dialogArguments.message = message
    dialogArguments.defaultButtonTitle = defaultButtonTitle
    dialogArguments.cancelButtonTitle = cancelButtonTitle
    dialogArguments.neutralButtonTitle = neutralButtonTitle
    dialogArguments.payload = payload
    simpleDialogFragment.arguments = dialogArguments.toBundle()

    // When the router or its dialog manager is null, the built dialog is simply dropped.
    router?.dialogManager?.showDialogWithTag(simpleDialogFragment, requestCode)
  }

  override fun openNotificationSettings() {
    // API 26 and up open the app's notification settings page, named by the package extra. Older
    // versions fall back to the app details page, addressed by a package: URI.
    val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .apply {
          putExtra(Settings.EXTRA_APP_PACKAGE, "jp.ne.alravel.sasanqua")
        }
    } else {
      Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", "jp.ne.alravel.sasanqua", null))
    }

    // Starts the settings screen in a new task; a detached fragment has no context, and then
    // nothing is launched.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    fragment.context?.startActivity(intent)
  }
}
