/*
 * Loads market overview reports for the type selected in the view model and publishes them as cell
 * models. The lifecycle effect reruns on each selection change, loads with a blocking indicator
 * and saves the selected type to the property repository. reloadAsync runs the same load without
 * blocking, and openReportDetail navigates when a cell is tapped.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.marketoverview

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.enums.MarketOverviewType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import marketnews.MarketOverviewUseCase as GetMarketOverviewByTypeUseCase
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.base.BaseInvestmentInfoListPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import app.news.NewsItemViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.toSignal
import simplex.laguna.ui.rx.useEffect

class MarketOverviewListPresenter(
    val vm: MarketOverviewListViewModel,
    override val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein
) : BaseInvestmentInfoListPresenter<MarketOverviewListViewModel>(kodein, vm, apiHandler) {
    /**
     * Resolved from kodein through the instance() delegate and called once per load with the
     * selected type.
     */
    private val getMarketOverviewByTypeUseCase: GetMarketOverviewByTypeUseCase by instance()
    /**
     * Holds the selected type, which the lifecycle effect writes each time the selection has a
     * value.
     */
    val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    override fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The effect reruns whenever the selected item signal emits, so each new segment choice
        // starts a fresh blocking load.
        lifecycle.useEffect({
            // On a user-facing error the handler turns on the empty view and returns false.
            apiHandler.withLoading(
                blockView = true,
                key = "BaseInvestmentInfoListPresenter:loadingKey",
                userErrorHandler = {
                    vm.enableEmptyView.onNext(true)
                    false
                }) {
                reportRequest()
            }

            // With no selection the effect skips saving and returns an empty disposable; the load
            // above was already requested, and reportRequest makes the same null check.
            val selectedType =
                vm.typeSelectModel.selectedValue as MarketOverviewType?
                    ?: return@useEffect CompositeDisposable()

            applicationPropertyRepository.selectMarketOverviewType = selectedType
            CompositeDisposable()
        }, listOf(vm.typeSelectModel.selectedItem.toSignal()))
    }

    /**
     * A null selection returns before anything is emitted, so cellModels and the empty-view flag
     * keep their previous values.
     */
    override suspend fun reportRequest() {
        val selectedType =
            vm.typeSelectModel.selectedValue as MarketOverviewType? ?: return
        // Each report becomes one NewsItemViewModel, in the order the use case returns them; a
        // thrown failure propagates out of reportRequest to whichever loading wrapper called it.
        val cellModels = getMarketOverviewByTypeUseCase.executeUnchecked(selectedType).map { report ->
            NewsItemViewModel(report)
        }
        vm.cellModels.onNext(cellModels)
        // The empty-view flag is set to true after every successful load, even when the list has
        // items.
        vm.enableEmptyView.onNext(true)
    }

    fun openReportDetail(cellModel: NewsItemViewModel) {
        // Does nothing when router is null; the detail screen receives the report itself and
        // showModalHeader set to false.
        router?.navigate(
            "nav/market_overview_detail",
            mapOf(
                "report" to cellModel.report,
                "showModalHeader" to false
            ),
            animated = false
        )
    }

    override suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // Same load as the lifecycle effect, but with blockView false and its own key, and the
        // Deferred is returned so the caller can await the reload.
        return apiHandler.withLoadingDeferred(
            scope = scope,
            blockView = false,
            key = "MarketOverviewListPresenter:loadingKey",
            userErrorHandler = {
                vm.enableEmptyView.onNext(true)
                false
            }) {
            reportRequest()
        }
    }

    companion object
}
