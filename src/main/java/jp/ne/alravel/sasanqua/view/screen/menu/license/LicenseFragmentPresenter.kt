/*
 * Adds no behavior of its own: it forwards the view model, lifecycle owner, loading handler,
 * optional navigator and Kodein container to AnimationModalPresenter, overriding kodein as a
 * property.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.license

import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

class LicenseFragmentPresenter constructor(
    vm: LicenseFragmentViewModel,
    owner: LifecycleOwner,
    apiHandler: ApiLoadingSupport,
    router: Navigator?,
    override val kodein: Kodein
) : AnimationModalPresenter(
    vm = vm,
    owner = owner,
    apiHandler = apiHandler,
    router = router,
    kodein = kodein
)
