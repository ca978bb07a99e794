/*
 * On load, reads a `forAgree` flag from the fragment's router parameter and pushes it into
 * `agreedSubject`. `agree` records agreement under a loading indicator and then dismisses. A back
 * press leaves the screen only outside agreement mode.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.userpolicy

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import jp.ne.alravel.sasanqua.service.AgreementService
import jp.ne.alravel.sasanqua.view.screen.menu.AnimationModalPresenter
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import java.io.Serializable

class UserPolicyPresenter(
    private val vm: UserPolicyViewModel,
    owner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : AnimationModalPresenter(vm, owner, apiHandler, router, kodein = kodein) {

    private val agreementService by instance<AgreementService>()

    override fun onLoad() {
        super.onLoad()

        // Each step falls back to false: no fragment, no arguments, a parameter that is not a map,
        // a missing key, or a value that is not a Boolean.
        val forAgree = vm.fragment
            ?.get()
            ?.let {
                // The typed `getSerializable` overload exists only from API 33, so older versions
                // use the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                } else {
                    it.arguments?.getSerializable("lgRouterParam")
                }
            }
            ?.let { it as? Map<*, *> }
            ?.get("forAgree")
            ?.let { it as? Boolean }
            ?: false

        vm.agreedSubject.onNext(forAgree)
    }

    fun agree() {
        apiHandler.withLoading(true, false) {
            agreementService.agreeForApplication(this) {
                // Dismissal happens only in the service's completion callback.
                router?.dismiss()
            }
        }
    }

    fun onBackPressed(): Boolean {
        // Relies on `onLoad` having already pushed a value.
        if (!vm.agreedSubject.requireValue()) {
            dismissWithoutCallback()
        }
        return false
    }
}
