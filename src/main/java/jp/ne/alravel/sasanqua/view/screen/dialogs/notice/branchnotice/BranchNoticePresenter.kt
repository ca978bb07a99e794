/*
 * Fetches the branch notice list into the view state and opens a notice's link when its cell is
 * selected. load() maps the repository response to cell models and sets the state's loading flag
 * to true on success or false on failure. observeViewLifecycle starts that load under a loading
 * wrapper and subscribes to cell selections. loadAsync runs the same load inside a caller-supplied
 * coroutine scope.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice

import simplex.laguna.ui.views.list.selectionEvents
import simplex.laguna.core.rx.bindTo
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list.BranchNoticeCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.ActionCellEvent

class BranchNoticePresenter(
    override val kodein: Kodein,
    private val vm: BranchNoticeState,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener
) : KodeinAware {

    // REPOSITORY
    private val userRepository by instance<UserRepository>()

    // UTILS
    private val trackingUtil by instance<TrackingUtil>()

    private suspend fun load() {
        try {
            val response = userRepository.fetchBranchNotice()
            // Null contents become an empty list, so a response without notices still counts as a
            // successful load.
            val cells = response.contents.orEmpty().map { BranchNoticeCellModel(it) }
            vm.cells.setItems(cells)
            vm.loadingState.onNext(true)
        } catch (e: Exception) {
            // On failure the cells are cleared and the flag set to false before rethrowing, so the
            // view never keeps stale items and the calling wrapper still receives the exception.
            vm.cells.setItems(listOf())
            vm.loadingState.onNext(false)
            throw e
        }
    }

    // USER EVENT
    private fun onNoticeClicked(cell: BranchNoticeCellModel) {
        // Cells without a url are ignored entirely, so no tracking event is sent for them.
        val url = cell.data.url ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.openNoticeFromBranch())
        urlOpenable.openUrl(url)
    }

    // OBSERVER
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(key = "BranchNoticePresenter:loadingImportantInfo") {
                load()
            }
            // The load effect returns an empty disposable because the load itself holds no Rx
            // subscription.
            CompositeDisposable()
        }, listOf())
        lifecycle.useEffect({
            vm.cells.selectionEvents()
                .asRxOptionalMapped { event ->
                    // Only selections of branch notice cells are forwarded
                    if (BranchNoticeCellModel::class.java.isAssignableFrom(event.target.javaClass)) {
                        event.target as BranchNoticeCellModel
                    } else {
                        null
                    }
                }
                .unwrapOptional()
                .subscribe { onNoticeClicked(it) }
        }, listOf())
    }

    // LOADER
    suspend fun loadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        supervisorScope {
            // Uses the same key as the lifecycle-driven load, but with blockView set to false.
            apiHandler.withLoadingDeferred(scope, blockView = false, key = "BranchNoticePresenter:loadingImportantInfo") {
                load()
            }.await()
        }
    }
}
