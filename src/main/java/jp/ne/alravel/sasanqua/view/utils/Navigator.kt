/*
 * Adds a payload-carrying alert dialog and a jump to notification settings to the library
 * Navigator. For the dialog, only message and payload lack defaults.
 */
package jp.ne.alravel.sasanqua.view.utils

import java.io.Serializable

interface Navigator : simplex.laguna.ui.router.Navigator {
  fun showPayloadAlertDialog(dialogId: String = "", title: String = "", message: String, defaultButtonTitle: String = "OK", cancelButtonTitle: String? = null, neutralButtonTitle: String? = null, cancelable: Boolean = true, payload: Serializable)

  fun openNotificationSettings()
}
