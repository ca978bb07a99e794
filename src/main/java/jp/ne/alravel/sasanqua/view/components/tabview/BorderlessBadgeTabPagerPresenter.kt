/*
 * Collects tab loaders and uses useEffect to register two effects on the given lifecycle. The
 * first awaits every collected loader concurrently inside apiHandler.withLoading under one loading
 * key. The second returns a disposable that clears the list.
 */
package jp.ne.alravel.sasanqua.view.components.tabview

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

class BorderlessBadgeTabPagerPresenter constructor(
    private val apiHandler: ApiLoadingSupport,
) {

    private val loaders = mutableListOf<AwaitableTabAction>()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(loadingKey = "BorderlessBadgeTabPagerPresenter:loadingKey") {
                // A failing loader does not cancel its siblings here. awaitAll then rethrows a
                // failure once all loaders have finished.
                supervisorScope {
                    this@BorderlessBadgeTabPagerPresenter.loaders.map { loader ->
                        async {
                            loader.await()
                        }
                    }
                }.awaitAll()
            }
            null
        }, emptyList())

        lifecycle.useEffect({
            return@useEffect Disposables.fromAction { loaders.clear() }
        }, emptyList())
    }

    fun addLoader(loader: AwaitableTabAction) {
        loaders.add(loader)
    }
}
