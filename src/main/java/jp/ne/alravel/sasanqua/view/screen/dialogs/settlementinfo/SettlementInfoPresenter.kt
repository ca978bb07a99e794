/*
 * Loads the settlement results for the date chosen in the dialog's selector and turns them into a
 * sectioned list with a holdings section and an all-results section. updateStockPosition fills the
 * selectable dates and the held codes on the shared view model. bindLoad then reruns
 * loadSettlementData whenever the selection changes, which clears the list, toggles loadingState
 * around the repository call under apiHandler.withLoading, and publishes the rows from buildItems.
 * Taps on result rows go through the router to the stock detail screen.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo

import android.content.Context

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.EmptyItem as EmptyMessageItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.HeaderItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.ContentItem as SettlementInfoContentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo.list.SettlementInfoItem as SettlementInfoListItem

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.selectionOf
import simplex.laguna.ui.rx.useEffect

import tuple.DateFormatter

class SettlementInfoPresenter(
    override val kodein: Kodein,
    private val vm: SettlementInfoViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val context: Context
) : KodeinAware {

    private val corporationRepository: CorporationRepository by instance()

    /**
     * Builds a header followed by the held results, then a header followed by all results, and
     * each empty section gets one message row; for example, 3 results with 1 held give header, 1
     * row, header, 3 rows, so 6 items.
     */
    private fun buildItems(settlementData: List<SettlementResult>): List<SettlementInfoListItem> {

        val items = mutableListOf<SettlementInfoListItem>()

        items.add(HeaderItem(context.getString(R.string.asset_holding_title)))

        val filteredData = vm.filterByStockCode(settlementData)
        if (filteredData.isEmpty()) {
            items.add(
                EmptyMessageItem(
                    StringResources.formatMessage(
                        context,
                        R.string.M0081
                    )
                )
            )
        } else {
            filteredData.forEach { data -> items.add(SettlementInfoContentCellModel(data)) }
        }

        items.add(HeaderItem(context.getString(R.string.important_event_settlement_all)))

        // This section is not filtered, so a held stock appears in both sections.
        if (settlementData.isEmpty()) {
            items.add(
                EmptyMessageItem(
                    StringResources.formatMessage(
                        context,
                        R.string.M0023
                    )
                )
            )
        } else {
            settlementData.forEach { data -> items.add(SettlementInfoContentCellModel(data)) }
        }


        return items
    }

    /**
     * With no selected date, or when formatting gives null, nothing is requested and the current
     * list stays as it is. Each path returns a new, empty CompositeDisposable.
     */
    private fun loadSettlementData(): Disposable {
        return vm.dateSelectViewModel.selectedValue?.let { selectedDate ->

            val dateStr = DateFormatter.format(selectedDate, "yyyy-MM-dd") ?: return CompositeDisposable()


            // The flag is set to false and the list emptied before the request, so rows from the
            // previous date are not shown while loading.
            vm.loadingState.onNext(false)
            vm.listItems.items.onNext(listOf())


            apiHandler.withLoading(key = "SettlementInfoPresenter:load") {
                try {
                    // from and to are the same string, so only the selected day is requested.
                    val settlementData = corporationRepository.getSettlementResultsByPeriod(
                        from = dateStr,
                        to = dateStr
                    )

                    val items = buildItems(settlementData)
                    vm.listItems.items.onNext(items)
                } catch (throwable: Throwable) {
                    vm.loadingState.onNext(true)
                    throw throwable
                }
                vm.loadingState.onNext(true)
            }
            CompositeDisposable()
        } ?: CompositeDisposable()
    }


    private fun openStockDetail(shortName: String, code: String, exchange: ExchangeType) {
        // Does nothing when no router was given.
        router?.navigate(
            path = "nav/domestic_stock_detail",
            param = mapOf("name" to shortName, "code" to code, "exchange" to exchange)
        )
    }


    fun bindLoad(lifecycle: Lifecycle) {
        // The load reruns each time the date selection changes.
        lifecycle.useEffect(
            subscription = {
                loadSettlementData()
            },
            dependencies = listOf(
                vm.dateSelectViewModel.selectedItem.selectionOf(),
            )
        )
        // With no dependencies this subscribes once, and only content rows whose name, code and
        // exchange are all present lead to navigation.
        lifecycle.useEffect(
            subscription = {
                vm.listItems.cellEvents
                    .asRxOptionalMapped { item ->
                        item.target as? SettlementInfoContentCellModel
                    }
                    .unwrapOptional()
                    .subscribe { item ->
                        val shortName = item.result.shortName ?: return@subscribe
                        val code = item.result.code ?: return@subscribe
                        val exchange = item.result.exchangeType ?: return@subscribe
                        openStockDetail(shortName, code, exchange)
                    }
            },
            dependencies = listOf()
        )
    }


    fun updateStockPosition(
        from: String?,
        to: String?,
        stockPositionData: List<String>
    ) {
        // The selectable dates are rebuilt first, then the held codes that buildItems filters by
        // are published.
        vm.applyDateRange(from, to)
        vm.stockPositions.onNext(stockPositionData)
    }

    companion object
}
