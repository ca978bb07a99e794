/*
 * Carries out the first-run instruction screen's actions: opening the privacy and service policy
 * URLs, showing the policy modal and recording the user's agreement. Its services come from the
 * given Kodein, and it acts as a lifecycle owner by delegating to owner.
 */
package jp.ne.alravel.sasanqua.view.screen.firstinstruction

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.service.AgreementService
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

/**
 * 初回時説明画面プレゼンタ
 */
class FirstInstructionPresenter(
    private val owner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
    override val kodein: Kodein
) : KodeinAware, LifecycleOwner by owner {
    private val agreementService: AgreementService by instance()

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    fun openPrivacyPolicy() {
        urlOpenable.openExternalUrl(ExternalUrl.PRIVACY_POLICY)
    }

    fun openServicePolicy() {
        urlOpenable.openExternalUrl(ExternalUrl.SERVICE_POLICY)
    }

    fun openPolicyModal() {
        router?.showModal("modal/policy")
    }

    fun agree() {
        // Runs the agreement call through withLoading and passes this presenter as the lifecycle
        // owner; the screen is dismissed from the callback given to agreeForApplication.
        apiHandler.withLoading(true, false) {
            agreementService.agreeForApplication(this) {
                router?.dismiss()
            }
        }
    }

    fun isBackHandled(): Boolean {
        // Fixed at false, so the fragment never reports itself dismissible by a back press.
        return false
    }
}
