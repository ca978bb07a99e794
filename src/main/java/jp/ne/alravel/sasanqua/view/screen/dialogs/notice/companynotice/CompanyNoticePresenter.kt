/*
 * Fetches the user's company notices, turns them into list cells for the view model, and opens
 * links when cells are tapped. Both observeViewLifecycle and loadAsync run load through the API
 * handler's loading support, using the same key. observeViewLifecycle registers three lifecycle
 * effects: one initial load and two subscriptions to the items' selection events, each keeping one
 * cell type. Every list ends with a check cell, and an empty cell comes before it when there are
 * no notices.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice

import simplex.laguna.ui.views.list.selectionEvents
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeContentCellModel as CompanyNoticeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeCheckCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list.CompanyNoticeListItem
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

class CompanyNoticePresenter(
    override val kodein: Kodein,
    private val vm: CompanyNoticeViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
) : KodeinAware {
    private val userRepository: UserRepository by instance()

    private val trackingUtil: TrackingUtil by instance()

    /**
     * On any exception the list is cleared and the exception is rethrown, so the view keeps no
     * stale cells and the loading wrapper still sees the error. Example: two notices give two
     * content cells plus the check cell, while none gives an empty cell and then the check cell.
     */
    private suspend fun load() {
        try {
            val result = userRepository.fetchCompanyNotice()

            val contents = result.contents ?: emptyList()
            val cells =
                contents.filterNotNull().mapTo(arrayListOf<CompanyNoticeListItem>()) {
                    CompanyNoticeCellModel(it)
                }
            // Emptiness is judged before nulls are dropped, so a list holding only nulls gets no
            // empty cell.
            val isEmpty = contents.isEmpty()
            if (isEmpty) {
                cells.add(CompanyNoticeEmptyCellModel())
            }
            // The check cell is flagged only when there are no notices
            cells.add(
                CompanyNoticeCheckCellModel(
                    isEmpty,
                ),
            )

            vm.items.setItems(cells.toList())
        } catch (e: Exception) {
            vm.items.setItems(emptyList())
            throw e
        }
    }

    /**
     * A cell without a URL is ignored, and no tracking event is sent for it.
     */
    private fun openNoticeUrl(cell: CompanyNoticeCellModel) {
        val url = cell.content.url ?: return
        trackingUtil.trackEventWhenReady(TrackingEvent.openCompanyNotice())
        urlOpenable.openUrl(url)
    }

    /**
     * Tracks the tap, then opens the fixed notice site URL from ExternalUrl.
     */
    private fun openCompanyNoticeSite() {
        trackingUtil.trackEventWhenReady(TrackingEvent.openListOfCompany())
        ExternalUrl.URL_NOTICE_FROM_NOMURA.let { urlOpenable.openExternalUrl(it) }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Returns an empty CompositeDisposable because the load leaves no subscription to release.
        lifecycle.useEffect({
            apiHandler.withLoading(key = "CompanyNoticePresenter:loadingImportantInfo") {
                load()
            }
            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            vm.items
                .selectionEvents()
                .asRxOptionalMapped { it.target as? CompanyNoticeCellModel }
                .unwrapOptional()
                .subscribe { openNoticeUrl(it) }
        }, emptyList())

        // Uses the same selection stream, but only check-cell taps pass the cast, so one tap never
        // triggers both handlers.
        lifecycle.useEffect({
            vm.items
                .selectionEvents()
                .asRxOptionalMapped { it.target as? CompanyNoticeCheckCellModel }
                .unwrapOptional()
                .subscribe { openCompanyNoticeSite() }
        }, emptyList())
    }

    /**
     * Runs the load without blocking the view and uses the same loading key as
     * observeViewLifecycle. Awaiting the result yields Unit or rethrows load's exception.
     */
    suspend fun loadAsync(scope: CoroutineScope): Deferred<Unit> =
        scope.async {
            supervisorScope {
                apiHandler.withLoadingDeferred(scope, blockView = false, key = "CompanyNoticePresenter:loadingImportantInfo") {
                    load()
                }.await()
            }
        }

    companion object
}
