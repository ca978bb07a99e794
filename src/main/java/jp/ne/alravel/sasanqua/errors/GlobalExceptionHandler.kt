/*
 * Turns an exception into feedback on MainActivity. getErrorMessage picks the text, getDisplayType
 * picks how to show it and getDialogTag picks the dialog ID; all three are open, so a subclass can
 * change the mapping. showError logs the error and drops it when the activity is destroyed or a
 * dialog with the same text is already on the router. Otherwise it shows an alert, a maintenance
 * screen or an ID/password prompt, then records the exception. handleError is the entry point from
 * a fragment and first finds its MainActivity; dependencies come from the Kodein container passed
 * in.
 */
package jp.ne.alravel.sasanqua.errors

import android.content.Context
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.dialog.password.IDPasswordPromptDialogFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.common.AlertDialogState
import simplex.laguna.ui.router.Router
import tuple.Logger
import java.util.UUID

open class GlobalExceptionHandler(
        override val kodein: Kodein
) : KodeinAware {

    companion object {
        private val TAG = GlobalExceptionHandler::class.java.simpleName
    }

    /**
     * Each value selects one branch of the when in showError: NOT_DISPLAY only logs, the two
     * maintenance values hand off to MainActivity screens, and the rest differ in buttons and in
     * whether the alert is cancelable.
     */
    enum class ErrorDisplayType {
        NOT_DISPLAY,
        ALERT_OK,
        NON_CANCELLABLE_ALERT_OK,
        NON_CANCELLABLE_ALERT_WEB,
        NON_CANCELLABLE_ALERT_UPDATE,
        ALERT_CANCEL_OR_RE_LOGIN,
        MAINTENANCE,
        TEMPORARY_MAINTENANCE,
        PROMPT_AND_RESTART,
    }

    /**
     * Resolved from kodein on first read and used for every string lookup and message format.
     */
    val context: Context by instance()

    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * BusinessException codes whose text is replaced by a fixed resource. For example, code
     * "E-BFF-0038-001" gives M0027, while an unmapped code with message "x" gives "x". A null code
     * with an empty message falls to M0904, the resource several codes here also share.
     */
    val errorCodeMessages: Map<String, Int> = mapOf(
            "E-BFF-0003-002" to R.string.M0114,
            "E-BFF-0038-001" to R.string.M0027,
            "E-BFF-0053-001" to R.string.M0047,
            "E-BFF-0002-008" to R.string.M0904,
            "E-BFF-0003-005" to R.string.M0904,
            "E-BFF-0026-002" to R.string.M0904,
            "E-BFF-0028-002" to R.string.M0904,
            "E-BFF-0052-001" to R.string.M0931,
            "E-BFF-0064-001" to R.string.M0207,
            "E-BFF-0080-001" to R.string.M0230
    )

    /**
     * 同じエラー内容のダイアログが既に表示されていなければ true を返す
     *
     * @param error   エラーオブジェクト
     * @return true：表示可能, false 表示不可能
     */
    private fun canBeDisplayed(error: Exception, router: Router): Boolean {
        // Compares the final text, not the exception type, so two different exceptions that map to
        // the same message count as duplicates.
        val message = getErrorMessage(error)
        return !router.anyDialogMatches {
            // The elvis binds tighter than ==, so a dialog with a null message counts as empty
            // text and matches any error whose message is empty.
            message == it.message ?: ""
        }
    }


    /**
     * Gives the dialogId passed to the router; unlisted exceptions get "", so a
     * ConnectionException alert has dialogId "".
     */
    open fun getDialogTag(exception: Exception): String = when (exception) {
        is SasanquaException.FatalException -> "MainActivity:AppRestart"
        is SasanquaException.AppVersionException -> "MainActivity:AppVerError"
        is SasanquaException.QuickStreamClientException -> "MainActivity:AppRestart"
        is SasanquaException.ProxyAuthenticationFailedException -> "MainActivity:PROMPT_AND_APP_RESTART"
        is SasanquaException.UnauthorizedException -> "MainActivity:AppRestart"
        else -> ""
    }

    /**
     * Unlisted types, including BusinessException, HTTPException, EmergencyMaintenanceException
     * and PartialMaintenanceException, fall to ALERT_OK, so the last two show M0927 text in a
     * plain alert rather than a screen.
     */
    open fun getDisplayType(exception: Exception): ErrorDisplayType = when (exception) {
        is SasanquaException.DailyMaintenanceException -> ErrorDisplayType.MAINTENANCE
        is SasanquaException.TemporaryMaintenanceException -> ErrorDisplayType.TEMPORARY_MAINTENANCE
        is SasanquaException.AppVersionException -> ErrorDisplayType.NON_CANCELLABLE_ALERT_UPDATE
        is SasanquaException.RequestCancelException -> ErrorDisplayType.NOT_DISPLAY
        is SasanquaException.QuickStreamClientException -> ErrorDisplayType.ALERT_CANCEL_OR_RE_LOGIN
        is SasanquaException.QuickWebSocketSessionExpiredError -> ErrorDisplayType.NOT_DISPLAY
        is SasanquaException.ProxyAuthenticationFailedException -> ErrorDisplayType.PROMPT_AND_RESTART
        is SasanquaException.UnauthorizedException -> ErrorDisplayType.NON_CANCELLABLE_ALERT_OK
        is SasanquaException.NdpResponseError -> ErrorDisplayType.NOT_DISPLAY
        else -> ErrorDisplayType.ALERT_OK
    }

    /**
     * エラーメッセージを取得
     *
     * @param exception 例外
     * @return エラーメッセージ
     */
    open fun getErrorMessage(exception: Exception): String = when (exception) {
        is SasanquaException.FatalException ->
            StringResources.formatMessage(context, R.string.M0905)
        is SasanquaException.BusinessException ->
            (exception.errorCode?.let { errorCodeMessages[it] }
                    ?.let { StringResources.formatMessage(context, it) }
                    ?: (exception.message?.takeIf { it.isNotEmpty() }
                            ?: StringResources.formatMessage(context, R.string.M0904)))
        is SasanquaException.SessionException ->
            exception.message ?: ""
        is SasanquaException.ConnectionException ->
            StringResources.formatMessage(context, R.string.M1020)
        is SasanquaException.RequestTimeoutException ->
            StringResources.formatMessage(context, R.string.M0901)
        is SasanquaException.AppVersionException ->
            StringResources.formatMessage(context, R.string.M0924)
        is SasanquaException.RequestCancelException -> ""
        is SasanquaException.RequestDropException ->
            StringResources.formatMessage(context, R.string.M0907)
        is SasanquaException.QuickStreamClientException ->
            StringResources.formatMessage(context, R.string.M0908)
        is SasanquaException.QuickWebSocketSessionExpiredError -> ""
        is SasanquaException.ProxyAuthenticationFailedException ->
            StringResources.formatMessage(context, R.string.M0929)
        is SasanquaException.UnauthorizedException ->
            StringResources.formatMessage(context, R.string.M0926)
        is SasanquaException.EmergencyMaintenanceException ->
            StringResources.formatMessage(context, R.string.M0927)
        is SasanquaException.PartialMaintenanceException ->
            StringResources.formatMessage(context, R.string.M0927)
        is SasanquaException.TooManyRequestsError ->
            StringResources.formatMessage(context, R.string.M0930)
        is SasanquaException.IsOnCircuitBreaker ->
            StringResources.formatMessage(context, R.string.M0935)
        else ->
            StringResources.formatMessage(context, R.string.M0902)
    }

    /**
     * エラーを処理する。
     *
     * ダイアログ表示の場合、同じエラー内容のものが既に表示されていれば表示しない。
     *
     * @param fragment ダイアログを表示するフラグメント
     * @param exception 例外
     */
    fun handleError(fragment: Fragment?, exception: Exception) {
        // Logging happens before the activity check, so the error is recorded even when nothing
        // can be shown.
        val message = getErrorMessage(exception)
        Logger.error("Error:$exception. $message", exception)
        // Returns with nothing shown when fragment is null, its activity is null, or the activity
        // is not a MainActivity.
        val activity = fragment?.activity as? MainActivity ?: return
        showError(activity = activity, exception = exception)
    }

    /**
     * エラーを処理する。
     *
     * ダイアログ表示の場合、同じエラー内容のものが既に表示されていれば表示しない。
     *
     * @param exception 例外
     */
    fun showError(activity: MainActivity, exception: Exception) {
        // The same text feeds the log line, the duplicate check and the alert body.
        val message = getErrorMessage(exception)
        Logger.error("Error:$exception. $message", exception)

        // A destroyed activity cannot host dialogs or screens; returning here also skips
        // recordException at the end.
        if (activity.isDestroyed) return

        val router = activity.router
        // Adds the dialogs already shown, so that the check below finds an error's dialog shown a moment ago.
        activity.supportFragmentManager.executePendingTransactions()

        // The duplicate check runs before the display type is known, so a maintenance screen or
        // prompt is skipped too when a dialog with the same text is showing.
        if (!canBeDisplayed(error = exception, router = router)) {
            return
        }

        // Every branch that shows a dialog uses message and getDialogTag; for example, a
        // RequestTimeoutException reaches ALERT_OK with M0901 text and dialogId "".
        when (getDisplayType(exception)) {
            ErrorDisplayType.NOT_DISPLAY -> {
                Logger.debug(TAG, "Skip display error.")
            }
            ErrorDisplayType.ALERT_OK -> {
                router.showAlert(
                        dialogId = getDialogTag(exception),
                        message = message
                )
            }
            ErrorDisplayType.NON_CANCELLABLE_ALERT_OK -> {
                // Reached by UnauthorizedException, which gives M0926 text and the
                // MainActivity:AppRestart tag.
                router.showAlert(
                        dialogId = getDialogTag(exception),
                        message = message,
                        cancelable = false
                )
            }
            ErrorDisplayType.NON_CANCELLABLE_ALERT_WEB -> {
                val okButtonTitle = context.getString(R.string.dialog_web_page)
                router.showAlert(
                        dialogId = getDialogTag(exception),
                        message = message,
                        defaultButtonTitle = okButtonTitle,
                        cancelable = false
                )
            }
            ErrorDisplayType.NON_CANCELLABLE_ALERT_UPDATE -> {
                // Reached by AppVersionException, which gives M0924 text and the
                // MainActivity:AppVerError tag.
                val okButtonTitle = context.getString(R.string.dialog_to_google_play)
                router.showAlert(
                        dialogId = getDialogTag(exception),
                        message = message,
                        defaultButtonTitle = okButtonTitle,
                        cancelable = false
                )
            }
            ErrorDisplayType.ALERT_CANCEL_OR_RE_LOGIN -> {
                // Reached by QuickStreamClientException, which gives M0908 text and the
                // MainActivity:AppRestart tag; it is the only alert here with both a default and a
                // cancel button.
                val defaultButtonTitle = context.getString(R.string.dialog_re_login)
                val cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel)
                router.showAlert(
                        dialogId = getDialogTag(exception),
                        message = message,
                        defaultButtonTitle = defaultButtonTitle,
                        cancelButtonTitle = cancelButtonTitle,
                        cancelable = false
                )
            }
            ErrorDisplayType.MAINTENANCE -> {
                // Reached by DailyMaintenanceException; the computed message is not shown on this
                // path.
                activity.showMaintenanceScreen()
            }
            ErrorDisplayType.TEMPORARY_MAINTENANCE -> {
                activity.showTemporaryMaintenanceScreen()
            }
            ErrorDisplayType.PROMPT_AND_RESTART -> {
                // Reached by ProxyAuthenticationFailedException. The dialog state is built by hand
                // instead of through showAlert, so it can be handed to
                // IDPasswordPromptDialogFragment.
                val promptAndRestartDialog = IDPasswordPromptDialogFragment()
                val dialogState = AlertDialogState().also {
                    // A fresh UUID gives each prompt its own identifier, while dialogId stays
                    // MainActivity:PROMPT_AND_APP_RESTART.
                    it.identifier = UUID.randomUUID().toString()
                    it.dialogId = getDialogTag(exception)
                    it.title = null
                    it.message = message
                    it.defaultButtonTitle = context.getString(R.string.dialog_retry)
                    it.cancelButtonTitle = context.getString(R.string.dialog_close)
                }
                // The state reaches the fragment as its arguments Bundle.
                promptAndRestartDialog.arguments = dialogState.toBundle()
                router.dismissDialog(dialog = promptAndRestartDialog, animated = false)
            }
        }

        // Runs for every display type, NOT_DISPLAY included, but not after an early return for a
        // destroyed activity or a duplicate.
        Logger.recordException(TAG, exception)
    }
}
