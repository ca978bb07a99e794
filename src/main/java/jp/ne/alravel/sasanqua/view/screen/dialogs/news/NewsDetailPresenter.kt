/*
 * Loads a single news item for the detail screen. setRequestId stores the id in the shared
 * messageSubject. onLoad registers loadNewsDetail as a lifecycle effect with an empty dependency
 * list. When that effect runs, it reads the stored id, fetches the item from NewsRepository inside
 * apiHandler.withLoading, and publishes the result to vm.detail.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.news

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.models.NewsResult
import jp.ne.alravel.sasanqua.repository.NewsRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.useEffect

internal class NewsDetailPresenter(
        override val kodein: Kodein,
        private val vm: NewsDetailSubjects,
        private val apiHandler: ApiLoadingSupport
) : KodeinAware {

    private val newsRepository by instance<NewsRepository>()

    fun setRequestId(id: String?) {
        vm.messageSubject.onNextOptional(id)
    }

    private fun loadNewsDetail(): Disposable {
        val requestId = vm.messageSubject.currentOptionalValue()
                ?: return CompositeDisposable()
        // This key string must stay identical to the flag name NewsDetailUI reads to drive its
        // loading view.
        apiHandler.withLoading(
                key = "NewsDetailPresenter:loadingNewsDetailKey",
                block = {
                    try {
                        val result: NewsResult = newsRepository.fetchNewsDetail(requestId)
                        vm.detail.onNextOptional(NewsResultHolder(result))
                    } catch (e: Exception) {
                        // Clear the shown detail before passing the failure on
                        vm.detail.onNextOptional(null)
                        throw e
                    }
                }
        )
        // The returned CompositeDisposable is always empty, so disposing it has no effect on the
        // withLoading call above.
        return CompositeDisposable()
    }

    fun onLoad(lifecycle: Lifecycle) {
        lifecycle.useEffect(this::loadNewsDetail, emptyList())
    }

    companion object
}
