/*
 * Loads settlements, events and held stock codes, builds a flat list covering eight days from the
 * view model's current date, and puts that list into the view model. The list holds a month header
 * whenever the month changes, a daily row per day, and detail rows for high-attention events.
 * observeViewLifecycle starts the first load and listens for taps on daily header cells, which
 * open a settlement-info modal. reloadAsync runs the same load under the same loading key without
 * blocking the view. postMessage stores the date-time that the tap handler needs before any modal
 * can open.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.mapping.enums.isHighAttention
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.EventRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.ImportantEventStockCacheHolder
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventListItem as ImportantEventCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventDailyItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventDetailItem
import jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list.ImportantEventMonthlyItem
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * The router is nullable; when it is null, taps on daily headers open nothing.
 */
class ImportantEventPresenter(
    override val kodein: Kodein,
    private val vm: ImportantEventViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val context: Context,
    private val router: Navigator?
) : KodeinAware {
    /**
     * The repositories and the cache holder are resolved from kodein through instance() delegates,
     * so each is looked up the first time it is used.
     */
    private val corporationRepository: CorporationRepository by instance()
    private val eventRepository: EventRepository by instance()
    private val positionRepository: PositionRepository by instance()
    /**
     * The cache of held stock codes is shared across loads and is filled only by
     * loadSettlementAndEventData.
     */
    private val stockCacheHolder: ImportantEventStockCacheHolder by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {

        // The load runs through apiHandler under the same key that reloadAsync uses. The block
        // returns an empty CompositeDisposable because the load holds no Rx subscription to
        // release.
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "ImportantEventPresenter:loadingKey"
            ) {
                loadSettlementAndEventData()
            }

            CompositeDisposable()
        }, emptyList())

        // Cell events are narrowed to the daily-header tap identifier with an
        // ImportantEventCellModel target. Every other event maps to an empty optional and is
        // dropped by unwrapOptional.
        lifecycle.useEffect({
            vm.listItems.cellEvents()
                .asRxOptionalMapped {
                    if (it.identifier == "onTapImportantEventDailyHeaderCell" &&
                        ImportantEventCellModel::class.java.isAssignableFrom(it.target.javaClass)
                    )
                        it.target as ImportantEventCellModel else null
                }
                .unwrapOptional()
                .subscribe {
                    // Only daily items open the modal. The subscriber returns silently if
                    // currentDateTime is still null or the date cannot be formatted. The codes
                    // passed along are the ones the last load pushed into selectedCodes.
                    if (it is ImportantEventDailyItem) {
                        showSettlementInfo(
                            vm.currentDateTime
                                ?: return@subscribe,
                            tuple.DateFormatter.format(
                                it.date,
                                context.getString(R.string.date_pattern_yyyymmddhhmmss_hyphen)
                            )
                                ?: return@subscribe,
                            vm.selectedCodes.requireValue()
                        )
                    }
                }
        }, emptyList())
    }

    /**
     * The three values go to the modal route as named parameters, and the safe call skips
     * everything when there is no router.
     */
    private fun showSettlementInfo(
        currentDateTime: String,
        targetDateTime: String,
        stockPositionData: List<String>
    ) {
        router?.showModal(
            "modal/home_info/settlement_info",
            mapOf(
                "currentDateTime" to currentDateTime,
                "targetDateTime" to targetDateTime,
                "stockPositionData" to stockPositionData
            )
        )
    }

    /**
     * supervisorScope keeps a failing child from cancelling its siblings, and every await below is
     * caught and replaced by an empty list. If currentDate or deadlineDate is null, the scope
     * returns before anything is fetched, so the list keeps its previous items.
     */
    private suspend fun loadSettlementAndEventData() {
        supervisorScope {

            val startDate =
                vm.currentDate ?: return@supervisorScope
            val endDate =
                vm.deadlineDate ?: return@supervisorScope

            // The fetch range runs from the current date to the deadline, while the list built
            // below covers only eight days from the start date.
            val formattedFromDate =
                tuple.DateFormatter.format(
                    startDate,
                    context.getString(R.string.date_pattern_yyyymmdd_hyphen)
                )
            val formattedToDate =
                tuple.DateFormatter.format(
                    endDate,
                    context.getString(R.string.date_pattern_yyyymmdd_hyphen)
                )

            // The settlement and event requests start on IO before stock codes are resolved, so
            // all of them run concurrently.
            val settlementTask = async(Dispatchers.IO) {
                corporationRepository.fetchSettlements(formattedFromDate, formattedToDate)
            }

            val eventTask = async(Dispatchers.IO) {
                eventRepository.fetchEvents(formattedFromDate, formattedToDate)
            }

            // Held stock codes come from the cache when present, otherwise from the position APIs
            stockCacheHolder.checkExpiration()
            // A non-null cached value is wrapped in an already completed Deferred, so both
            // branches are awaited the same way below.
            val cached = stockCacheHolder.get(null).data
            val stockCode =
                if (cached != null) {
                    kotlinx.coroutines.CompletableDeferred(cached)
                } else {
                    // The inner supervisorScope lets the holdings call and the margin call fail
                    // independently of each other.
                    async { supervisorScope {
                        val stockResultTask =
                            async(Dispatchers.IO) {
                                positionRepository.getStockHoldings(true)
                                    .mapNotNull { it.code }
                            }

                        // isOtcMarginAlt picks the margin summary over the margin positions call.
                        // In both cases, null details give an empty list and entries without a
                        // code are dropped.
                        val marginDeferred =
                            if (vm.isOtcMarginAlt()) {

                                async(Dispatchers.IO) {
                                    positionRepository.getDomesticMarginSummary(null).details
                                        ?.mapNotNull { it.code } ?: emptyList()
                                }
                            } else {

                                async(Dispatchers.IO) {
                                    positionRepository.getDomesticMarginPositions(null, null, true)
                                        .details?.mapNotNull { it.code } ?: emptyList()
                                }
                            }
                        // A failed holdings or margin call contributes an empty list, and the
                        // combined result is put in the cache only when both calls succeed.
                        var fetchFailed = false
                        val resultCodes =
                            try {
                                stockResultTask.await()
                            } catch (e: Exception) {
                                fetchFailed = true
                                emptyList()
                            }
                        val marginCodes =
                            try {
                                marginDeferred.await()
                            } catch (e: Exception) {
                                fetchFailed = true
                                emptyList()
                            }
                        (resultCodes + marginCodes).also {
                            if (!fetchFailed) stockCacheHolder.put(it)
                        }
                    } }
                }

            // A failure here, or in either fetch below, leaves an empty list, so the screen still
            // builds its rows.
            val stockCodes = try {
                stockCode.await()
            } catch (e: Exception) {
                emptyList()
            }
            val settlements = try {
                settlementTask.await()
            } catch (e: Exception) {
                emptyList()
            }
            val events = try {
                eventTask.await()
            } catch (e: Exception) {
                emptyList()
            }

            val flatItems = mutableListOf<ImportantEventCellModel>()
            // lastMonth holds the previous day's month key and decides when a new header is
            // needed.
            var lastMonth: String? = null

            // Eight days from the start date, with a month header whenever the month changes
            for (i in 0 until 8) {
                // Each day is computed by adding i days to startDate, so Calendar handles month
                // rollover. For example, a start date three days before month end gives a header,
                // three daily rows, another header, then five daily rows.
                val calendar = Calendar.getInstance().apply {
                    time = startDate
                    add(Calendar.DATE, i)
                }
                val date = calendar.time

                val monthKey =
                    tuple.DateFormatter.format(
                        date,
                        context.getString(R.string.enums_DateFormatType_YYYYMM)
                    )

                if (lastMonth == null || lastMonth != monthKey) {
                    flatItems.add(
                        ImportantEventMonthlyItem(
                            monthKey ?: context.getString(R.string.date_format_yyyymm_default)
                        )
                    )
                    lastMonth = monthKey
                }

                val dateKey =
                    tuple.DateFormatter.format(
                        date,
                        context.getString(R.string.date_pattern_yyyymmdd_hyphen)
                    )

                // Settlements match by string equality with the formatted day. Events match by
                // day, then keep only details whose attention is high; a null attention counts as
                // not high.
                val dailySettlements = settlements.filter {
                    it.settlementAnnouncementDate == dateKey
                }

                val dailyEvents = events.filter { it.date == dateKey }
                    .flatMap { event ->
                        event.details?.filter {
                            it.attention?.isHighAttention() ?: false
                        } ?: emptyList()
                    }

                // The codes are pushed on every day of the loop, and each push happens before that
                // day's hasMatchingSettlement call.
                vm.selectedCodes.onNext(stockCodes)

                val matchedSettlements =
                    vm.hasMatchingSettlement(dailySettlements)
                // A daily row is added even when the day has no settlements or events, and its
                // detail rows follow directly after it.
                flatItems.add(ImportantEventDailyItem(date, dailySettlements, matchedSettlements))
                dailyEvents.forEach { event ->
                    flatItems.add(
                        ImportantEventDetailItem(
                            event
                        )
                    )
                }
            }
            // The whole list is replaced once, after all eight days are built.
            vm.listItems.setItems(flatItems)
        }
    }

    /**
     * This uses the same loading key as the first load and passes blockView = false. The Deferred
     * comes from apiHandler and completes when the load block finishes.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return apiHandler
.withLoadingDeferred(
                scope = scope,
                blockView = false,
                key = "ImportantEventPresenter:loadingKey"
            ) {
                loadSettlementAndEventData()
            }
    }

    fun postMessage(dateTime: String?) {
        // Until this is set, taps on daily headers return without opening the modal.
        vm.currentDateTime = dateTime
    }

    companion object
}
