/*
 * Loads the saved one-time password list into the view model when the view lifecycle effect runs,
 * and forwards a chosen entry to the edit-detail route. The repository is resolved from the
 * injected Kodein container when it is first used.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.editselect

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword.OneTimePasswordInfo
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class OneTimePasswordEditSelectPresenter(
    override val kodein: Kodein,
    private val vm: OneTimePasswordEditSelectViewModel,
    private val router: Navigator?
) : KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    fun observeViewLifecycle(
        lifecycle: Lifecycle
    ) {
        // The effect pushes the repository's current list into the subject. The
        // CompositeDisposable it returns is new and empty, so there is nothing to release.
        useEffect(lifecycle, {
            vm.oneTimePasswordList.onNext(applicationPropertyRepository.oneTimePasswordInfoList)
            CompositeDisposable()
        }, emptyList())
    }

    internal fun navigateToEditDetail(oneTimePasswordInfo: OneTimePasswordInfo) {
        // If no router was supplied, this call does nothing.
        router?.navigate("nav/one_time_password_edit_detail", oneTimePasswordInfo)
    }
}
