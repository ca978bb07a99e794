/*
 * Drives the flow that makes a user change an initial password. `showChangePasswordModal` opens an
 * external web modal tagged with `closeWebViewId`. When that modal closes, the fragment calls
 * `checkChangePassword`. If a change is still required, this shows an ask dialog; otherwise it
 * dismisses the screen and publishes `CHANGED`. `showLogoutDialog` tags its alert with
 * `closeAlertId`, so OK leads to `logout`, which dismisses and publishes `UNCHANGED`.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction.changeinitpassword

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService
import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService.State
import jp.ne.alravel.sasanqua.usecase.getuserauthoption.GetUserAuthOptionUseCase
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.track
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

/**
 * Presenter for the screen that asks users to change their initial password.
 */
class ChangeInitPasswordPresenter(
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein,
    private val context: Context?,
    private val closeAlertId: String,
    private val closeWebViewId: String
) : KodeinAware {
    private val changeInitPasswordService: ChangeInitPasswordService by instance()

    private val getUserAuthOptionUseCase: GetUserAuthOptionUseCase by instance()

    private val trackingUtil: TrackingUtil by instance()

    /**
     * No dialogId is passed, so closing this alert triggers no registered action and the user
     * stays on the screen.
     */
    private fun showAskDialog() {
        // Without a context there are no strings to show, so the method returns silently.
        context ?: return
        router?.showAlert(
            title = context.getString(R.string.change_init_password_ask_modal_title),
            message = context.getString(R.string.change_init_password_ask_modal_body),
            defaultButtonTitle = context.getString(R.string.change_init_password_ask_modal_close)
        )
    }

    fun showChangePasswordModal() {
        context ?: return

        // The tracking event is sent even when `router` is null and no modal appears.
        trackingUtil.track(
            TrackingEvent.openOlsChangePassword()
        )

        router?.showModal(
            path = "modal/change_password_on_ols",
            param = mapOf(
                "url" to ExternalUrl.URL_OLS_TOP,
                "title" to context.getString(R.string.change_init_password_change_modal_title),
                "modalEventAware:callbackId" to closeWebViewId
            )
        )
    }

    fun showLogoutDialog() {
        context ?: return
        router?.showAlert(
            dialogId = closeAlertId,
            message = context.getString(R.string.change_init_password_logout),
            cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel)
        )
    }

    fun checkChangePassword() {
        // The use case runs inside the loading wrapper keyed by this string.
        apiHandler.withLoading(key = "ChangeInitPasswordPresenter::loadingKey") {
            // The flag is re-read after the web modal closes. A stale value would never be
            // re-checked.
            if (getUserAuthOptionUseCase.execute().requiredChangeInitPassword) {
                showAskDialog()
            } else {
                // The state is published inside the dismiss callback, so listeners hear it only
                // once the screen is closing.
                router?.dismiss {
                    changeInitPasswordService.state.onNext(State.CHANGED)
                }
            }
        }
    }

    fun logout() {
        // `UNCHANGED` tells listeners that the user left without changing the password.
        router?.dismiss {
            changeInitPasswordService.state.onNext(State.UNCHANGED)
        }
    }

    fun showOneTimePasswordModal() {
        router?.showModal(path = "modal/one_time_password")
    }

    companion object
}
