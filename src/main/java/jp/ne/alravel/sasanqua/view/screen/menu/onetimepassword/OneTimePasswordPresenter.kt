/*
 * Turns screen actions into work: it routes to the registration and edit screens, opens help and
 * copies text. It also feeds the view model's subjects from the repository and the clock.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.UrlOpener

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator

class OneTimePasswordPresenter(
    private val vm: OneTimePasswordViewModel,
    private val router: Navigator?,
    override val kodein: Kodein,
    private val oneTimePasswordRegistrationModalId: String,
    private val urlOpenable: UrlOpener,
    private val context: Context?
) : KodeinAware {
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private var active = true

    /**
     * Does nothing when the context is null or has no clipboard service.
     */
    fun copyToClipboard(text: String) {
        (context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)
                ?.setPrimaryClip(ClipData.newPlainText("", text))
    }

    /**
     * Pushing the stored list into infosSubject makes the view model regenerate every cell.
     */
    fun refreshInfos() {
        vm.infosSubject.onNext(
                applicationPropertyRepository.oneTimePasswordInfoList
        )
    }

    fun openHelp() {
        urlOpenable.openExternalUrl(ExternalUrl.OLS_ONE_TIME_PASSWORD)
    }

    fun openCodeScreen() {
        // With a null router, each navigation method does nothing.
        router?.navigate("nav/one_time_password_code")
    }

    fun openEditSelector() {
        router?.showModal("modal/one_time_password_edit_selecet")
    }

    fun openQrScreen() {
        router?.navigate("nav/one_time_password_qrcode")
    }

    fun openRegistration() {
        // Passes the fragment's registered modal id as the callback id and shows the modal over
        // the full screen.
        router?.showModal(
            "modal/one_time_password_registration",
            mapOf("modalEventAware:callbackId" to oneTimePasswordRegistrationModalId),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun emitCurrentTime() {
        if (active) {
            // Each emission recomputes all codes; the fragment's timer calls this once per second.
            vm.timeSubject.onNext(OneTimePassword.currentTimeSeconds())
        }
    }
}
