/*
 * Base presenter whose lifecycle effect runs the subclass's reportRequest inside
 * apiHandler.withLoading. The call blocks the view and uses a fixed loading key. On a user error,
 * the view model's enableEmptyView receives true. reloadAsync does nothing by default.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

abstract class BaseInvestmentInfoListPresenter<VM : BaseInvestmentInfoListViewModel>(override val kodein: Kodein,
                                                                        open val viewModel: VM,
                                                                        open val apiHandler: ApiLoadingSupport) : KodeinAware {
  open fun observeViewLifecycle(lifecycle: Lifecycle) {
    useEffect(lifecycle, {
      apiHandler.withLoading(
          blockView = true,
          key = "BaseInvestmentInfoListPresenter:loadingKey",
          userErrorHandler = {
            viewModel.enableEmptyView.onNext(true)
            false
          },
          block = {
            reportRequest()
          }
      )
      // The effect returns an empty Disposable, so there is nothing to dispose.
      io.reactivex.disposables.Disposables.empty()
    }, emptyList())
  }

  open suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
    // The default is an empty async block that completes with Unit, for subclasses to override.
    return scope.async {}
  }

  abstract suspend fun reportRequest()

  companion object
}
