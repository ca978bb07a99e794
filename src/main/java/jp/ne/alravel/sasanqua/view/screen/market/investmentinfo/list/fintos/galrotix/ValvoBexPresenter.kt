/*
 * Presenter for a paged report list that moves data from use cases into the view model's subjects
 * and per-type cell lists. The view model's state is shared: requestAndUpdateCellModels fetches a
 * page, replaces or extends the cells, and sets loadingSubject and hasMore, while
 * getGalroTixStatus publishes the status that preview tracking reads back. Loading indicators and
 * error handling are left to apiHandler, grouped by string keys, and the initial load, category
 * switch and reload share one key. observeViewLifecycle must be called to start the initial load
 * and hook up event handling, and reloadAsync refreshes the status and first page.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.MarketReportViewType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.GalroTixPreview
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.usecase.getGalroTixStatus.GetGalroTixStatusUseCase
import app.galrotix.GalroTixPreviewUseCase as GetReportPreviewUseCase
import jp.ne.alravel.sasanqua.usecase.getreports.FindNewValvoBexRequest
import valvobex.FindNewValvoBexUseCase as GetValvoBexUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixMoreCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixViewingConditionCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixViewingConditionCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.reportViewableEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import app.mapping.enums.isBrowsableReport
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.ActionCellEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Dependencies resolve lazily through Kodein; router is nullable, so navigation and alerts are
 * silently skipped when it is null.
 */
class ValvoBexPresenter(
    private val apiHandler: ApiLoadingSupport,
    override val kodein: Kodein,
    private val vm: GalroTixListViewModel,
    private val router: Navigator?,
) : KodeinAware {

    // region instance

    private val context: Context by instance()

    // endregion

    // region use case

    private val getValvoBexUseCase: GetValvoBexUseCase by instance()

    private val getReportPreviewUseCase: GetReportPreviewUseCase by instance()

    /**
     * Its result is pushed into vm.reportStatusSubject, which trackReportPreview later reads to
     * fill in the viewable flag.
     */
    private val getAnalystStatusViewingStatusUseCase: GetGalroTixStatusUseCase by instance()

    // endregion

    // region repository

    private val trackingUtil: TrackingUtil by instance()

    /**
     * Receives each category the user switches to, so the choice is stored beyond this presenter.
     */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    // endregion

    // region trackEventWhenReady

    private fun trackReportPreview(reportPreview: GalroTixPreview?) {
        // An event is sent only if the preview, its id, title and related stocks and the current
        // status are all present; otherwise nothing is tracked.
        if (reportPreview == null) return
        val reportId1 = reportPreview.reportId ?: return
        val dataTitle1 = reportPreview.title ?: return
        val relatedStocks = reportPreview.relatedStocks ?: return
        val currentReportStatus = vm.reportStatusSubject.blockingLatestNonNull().value ?: return
        val reportType = currentReportStatus.isViewable
        // Null codes become empty strings and only the first 22 are kept, e.g. codes A, null, B
        // give code1=A, code2="", code3=B.
        val codeProps = relatedStocks.map { it.code.orEmpty() }.take(22)
            .mapIndexed { index, s -> "code${index + 1}" to s }.toMap()
        trackingUtil.trackEventWhenReady(
            TrackingEvent.reportViewableEvent(
                reportId1,
                dataTitle1,
                reportType,
                codeProps
            )
        )
    }

    /**
     * Picks the "more" tap event that matches the selected category; with no selection nothing is
     * tracked.
     */
    private fun trackReportTypeView() {
        when (vm.viewTypeSelectModel.selectedValue) {
            MarketReportViewType.BROWSABLE_REPORTS -> trackingUtil.trackEventWhenReady(
                TrackingEvent.tapFintosViewableReportMore()
            )
            MarketReportViewType.ALL_REPORTS -> trackingUtil.trackEventWhenReady(
                TrackingEvent.tapFinotsAllReportMore()
            )
            MarketReportViewType.INFORMATION -> trackingUtil.trackEventWhenReady(
                TrackingEvent.tapFintosInformationMore()
            )
            null -> {
                // 何もしない
            }
        }
    }

    // endregion

    // region private function

    private suspend fun getGalroTixStatus() {
        val galroTixStatus = getAnalystStatusViewingStatusUseCase.executeWithDefaults()
        vm.reportStatusSubject.onNextOptional(galroTixStatus)
    }

    /**
     * hasMore is set true after every completed request, so this fetch runs only while nothing has
     * loaded yet; it asks for nextPage and does not clear cells.
     */
    private suspend fun loadCellModelsIfNeeded() {
        if (!vm.hasMore) {
            requestAndUpdateCellModels(false)
        }
    }

    /**
     * Clears the loading flag and shows the cells already held for the new type right away, then
     * reloads its first page under the shared loading key.
     */
    private fun onSelectedReportType(viewType: MarketReportViewType) {
        vm.loadingSubject.onNext(false)
        val cells = vm.getCellsFor(viewType)
        vm.publishCells(cells)
        vm.cellListViewModel.scrollToTop()
        apiHandler.withLoading(key = "ValvoBexPresenter:loadingKey") {
            requestAndUpdateCellModels(true)
        }
        applicationPropertyRepository.selectMarketReportViewType = viewType
    }

    /**
     * isTop chooses firstPage and clears that type's cells before appending, so a refresh replaces
     * the list; otherwise nextPage is appended to it.
     */
    private suspend fun requestAndUpdateCellModels(isTop: Boolean) {
        val requestPage = if (isTop) {
            vm.firstPage
        } else {
            vm.nextPage
        }
        val viewType = vm.viewTypeSelectModel.selectedValue ?: return
        val isUserAnalyst = viewType.isBrowsableReport()
        val request = FindNewValvoBexRequest(isUserAnalyst, requestPage, vm.pageSize, viewType)
        // When a subscription is needed no request is sent and an empty page is appended, so a top
        // load leaves the list empty.
        val reportPage = if (vm.needsSubscription()) {
            SimplePage(emptyList())
        } else {
            getValvoBexUseCase.execute(request)
        }
        if (isTop) {
            vm.clearCells(viewType)
        }
        vm.appendPage(viewType, reportPage, requestPage)
        // Both flags are set only after the page is appended; a thrown request leaves them
        // unchanged.
        vm.loadingSubject.onNext(true)
        vm.hasMore = true
    }

    private fun showMessageDialog() {
        router?.showAlert(
            message = StringResources.formatMessage(context, R.string.M2112)
        )
    }

    /**
     * Runs with the screen blocked; a null id ends the block without a request, and the preview is
     * tracked before navigation, which passes it as a parameter.
     */
    private fun navigateToReportPreview(reportId: String?) {
        apiHandler.withLoading(
            key = "ValvoBexPresenter:galroTixPreviewLoadingKey",
            blockScreen = true
        ) {
            try {
                val previewReportId = reportId ?: return@withLoading
                val reportPreview = getReportPreviewUseCase.execute(previewReportId)
                trackReportPreview(reportPreview)
                router?.navigate(
                    path = "nav/analyst_report_pre_view",
                    param = mapOf("reportPreview" to reportPreview)
                )
            } catch (e: SasanquaException.BusinessException) {
                // Only this one business error code shows the alert; any other business error is
                // rethrown for apiHandler, and other exception types are not caught here.
                when (e.errorCode) {
                    "E-BFF-0101-001" -> showMessageDialog()
                    // 他のエラーはエラーハンドリングに任せる。
                    else -> throw e
                }
            }
        }
    }

    // endregion

    // region event wiring

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        vm.apply {

            // region initialize

            lifecycle.useEffect({
                apiHandler.withLoading(
                    key = "ValvoBexPresenter:loadingKey",
                    blockScreen = true
                ) {
                    getGalroTixStatus()
                    loadCellModelsIfNeeded()
                }
                // This effect has no subscription of its own, so it hands back an empty
                // disposable.
                CompositeDisposable()
            }, emptyList())

            // endregion

            // region event handling

            // 閲覧状況
            lifecycle.useEffect({
                cellListViewModel.footerEvents
                    .asRxOptionalMapped {
                        // Only footer events whose identifier is the viewing status key and whose
                        // target is that cell model pass; others map to null and unwrapOptional
                        // drops them.
                        if (it.identifier == GalroTixViewingConditionCell.getViewingStatusKey()) {
                            it.target as? GalroTixViewingConditionCellModel
                        } else {
                            null
                        }
                    }
                    .unwrapOptional()
                    .subscribe {
                        router?.navigate(
                            path = "nav/report_viewing_status"
                        )
                    }
            }, emptyList())

            // レポートをタップした時の画面遷移
            lifecycle.useEffect({
                cellListViewModel.cellEvents
                    .asRxOptionalMapped { it.target as? GalroTixCellModel }
                    .unwrapOptional()
                    .subscribe {
                        // Report cells without an id are ignored here, so the null check in
                        // navigateToReportPreview is never hit from this path.
                        it.data.reportId?.let { reportId ->
                            navigateToReportPreview(reportId)
                        }
                    }
            }, emptyList())

            // 追加読み込みセルのタップ
            lifecycle.useEffect({
                // This subscription sees every cell event, report taps included; it acts only on
                // the "more" cell, tracking the tap and then loading the next page under its own
                // loading key.
                cellListViewModel.cellEvents
                    .subscribe { event: ActionCellEvent ->
                        if (event.target !is GalroTixMoreCellModel) {
                            return@subscribe
                        }
                        trackReportTypeView()
                        apiHandler.withLoading(
                            key = "ValvoBexPresenter:loadingMoreHoldingKey"
                        ) {
                            requestAndUpdateCellModels(false)
                        }
                    }
            }, emptyList())

            // 表示カテゴリ切替
            lifecycle.useEffect({
                // distinctUntilChanged drops repeats of the same selection, and skip(1) ignores
                // the first value, so the starting selection does not reload on top of the initial
                // load.
                viewTypeSelectModel
                    .selectedItem
                    .distinctUntilChanged()
                    .skip(1)
                    .subscribe {
                        // A selection with no value is ignored.
                        val viewType = it.value ?: return@subscribe
                        onSelectedReportType(viewType)
                    }
            }, emptyList())
        }

        // endregion
    }

    // endregion

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // Inside supervisorScope a failure of the deferred does not cancel its siblings;
            // awaiting it rethrows, so the error is collected here.
            supervisorScope {
                val loadGalroTixDeferred = apiHandler.withLoadingDeferred(
                    scope,
                    blockView = false,
                    key = "ValvoBexPresenter:loadingKey"
                ) {
                    getGalroTixStatus()
                    requestAndUpdateCellModels(true)
                }
                val errors: ArrayList<Throwable> = arrayListOf()
                try {
                    loadGalroTixDeferred.await()
                } catch (e: Exception) {
                    errors.add(e)
                }
                // At most one error is collected, and rethrowing it makes the returned Deferred
                // fail with that error.
                if (errors.isNotEmpty()) {
                    throw errors.first()
                }
            }
        }
    }

    companion object
}
