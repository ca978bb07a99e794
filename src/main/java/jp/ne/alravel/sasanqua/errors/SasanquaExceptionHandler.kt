/*
 * Turns each exception into the three things the shared error flow asks for: whether and how it is
 * shown, which dialog tag it uses and what text the user sees. Each override is one `when` on the
 * exception type, and the first matching branch wins. The three methods pick their branches on
 * their own. Keep them in step by hand when a new exception type is added: for example, a type set
 * to NOT_DISPLAY here should also get an empty message.
 */
package jp.ne.alravel.sasanqua.errors

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.StringResources
import org.kodein.di.Kodein

class SasanquaExceptionHandler(kodein: Kodein) : GlobalExceptionHandler(kodein) {

  /**
   * Only maintenance, version, proxy-auth and the silent types get a special display type. Every
   * other exception, including FatalException and BusinessException, is a plain OK alert.
   */
  override fun getDisplayType(exception: Exception): ErrorDisplayType {
    return when (exception) {
      is SasanquaException.DailyMaintenanceException -> ErrorDisplayType.MAINTENANCE
      is SasanquaException.TemporaryMaintenanceException -> ErrorDisplayType.TEMPORARY_MAINTENANCE
      is SasanquaException.AppVersionException -> ErrorDisplayType.NON_CANCELLABLE_ALERT_UPDATE
      is SasanquaException.RequestCancelException -> ErrorDisplayType.NOT_DISPLAY
      is SasanquaException.QuickWebSocketSessionExpiredError -> ErrorDisplayType.NOT_DISPLAY
      is SasanquaException.NdpResponseError -> ErrorDisplayType.NOT_DISPLAY
      is SasanquaException.ProxyAuthenticationFailedException -> ErrorDisplayType.PROMPT_AND_RESTART
      else -> ErrorDisplayType.ALERT_OK
    }
  }

  /**
   * Only two exception types get their own tag. Every other exception shares the app-restart tag,
   * so their dialogs all carry the same tag.
   */
  override fun getDialogTag(exception: Exception): String = when (exception) {
    is SasanquaException.AppVersionException -> "MainActivity:AppVerError"
    is SasanquaException.ProxyAuthenticationFailedException -> "MainActivity:PROMPT_AND_APP_RESTART"
    else -> "MainActivity:AppRestart"
  }

  override fun getErrorMessage(exception: Exception): String {
    return when (exception) {
      is SasanquaException.FatalException -> StringResources.formatMessage(context, R.string.M0905)
      is SasanquaException.BusinessException -> {
        // Message lookup has three steps: first a mapped string for the error code, then the
        // exception's own non-empty message, and last the generic M0904. For example, a code
        // missing from errorCodeMessages with message "" falls through to M0904.
        val errorCode = exception.errorCode
        val messageId = errorCodeMessages[errorCode]
        if (messageId != null) {
          StringResources.formatMessage(context, messageId)
        } else if (exception.message != null && exception.message!!.isNotEmpty()) {
          exception.message!!
        } else {
          StringResources.formatMessage(context, R.string.M0904)
        }
      }
      is SasanquaException.SessionException -> {
        // The session message is shown as it stands, and a null message becomes an empty string
        // rather than a generic text.
        exception.message ?: ""
      }
      is SasanquaException.RequestTimeoutException -> {
        StringResources.formatMessage(context, R.string.M0901)
      }
      is SasanquaException.AppVersionException -> {
        StringResources.formatMessage(context, R.string.M0924)
      }
      is SasanquaException.RequestCancelException -> {
        ""
      }
      is SasanquaException.RequestDropException -> {
        StringResources.formatMessage(context, R.string.M0907)
      }
      is SasanquaException.QuickStreamClientException -> {
        StringResources.formatMessage(context, R.string.M0908)
      }
      is SasanquaException.QuickWebSocketSessionExpiredError -> {
        ""
      }
      is SasanquaException.UnauthorizedException -> {
        StringResources.formatMessage(context, R.string.M0926)
      }
      is SasanquaException.EmergencyMaintenanceException -> {
        // Emergency and partial maintenance share the same M0927 text, and the branch below
        // repeats it.
        StringResources.formatMessage(context, R.string.M0927)
      }
      is SasanquaException.PartialMaintenanceException -> {
        StringResources.formatMessage(context, R.string.M0927)
      }
      is SasanquaException.ProxyAuthenticationFailedException -> {
        StringResources.formatMessage(context, R.string.M0929)
      }
      is SasanquaException.TooManyRequestsError -> {
        StringResources.formatMessage(context, R.string.M0930)
      }
      is SasanquaException.IsOnCircuitBreaker -> {
        StringResources.formatMessage(context, R.string.M0935)
      }
      else -> StringResources.formatMessage(context, R.string.M0905)
    }
  }
}
