/*
 * Loads a status through a use case and pushes it into the view model's statusSubject. The loading
 * support wraps each load. setup runs the load as a lifecycle effect with an empty dependency
 * list. reloadAsync runs the same load on a caller's scope.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.usecase.getGalroTixStatus.GetGalroTixStatusUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.useEffect

class GalroTixViewingConditionAndStatusPresenter(
    private val apiHandler: ApiLoadingSupport,
    override val kodein: Kodein,
    private val vm: GalroTixViewingConditionAndStatusViewModel
) : KodeinAware {

    companion object {}

    private val getAnalystStatusViewingStatusUseCase: GetGalroTixStatusUseCase by instance()

    private suspend fun getGalroTixStatus() {
        val status = getAnalystStatusViewingStatusUseCase.executeWithDefaults()
        vm.statusSubject.onNextOptional(status)
    }

    fun setup(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // reloadAsync's inner call uses the same key, so both load paths share one loading
            // state.
            apiHandler.withLoading(key = "ValvoBexViewingStatusPresenter:loadingKey") {
                getGalroTixStatus()
            }
            // The effect returns an empty CompositeDisposable because no Rx subscription is
            // created here.
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * The outer call has no key and the inner call uses the shared key. The result is therefore a
     * Deferred holding the inner Deferred, and callers must await twice to see the load finish.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Deferred<Unit>> =
        apiHandler.withLoadingDeferred(scope = scope, userErrorHandler = null) {
            apiHandler.withLoadingDeferred(
                scope = scope,
                userErrorHandler = null,
                key = "ValvoBexViewingStatusPresenter:loadingKey"
            ) {
                getGalroTixStatus()
            }
        }
}
