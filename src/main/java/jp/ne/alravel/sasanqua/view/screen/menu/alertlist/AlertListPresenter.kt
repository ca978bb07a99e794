/*
 * Drives the price alert list screen: it loads the user's alerts, turns them into list cells,
 * keeps live prices flowing into those cells and opens the modals and dialogs the screen offers.
 * observeViewLifecycle ties each subscription to the view lifecycle, so that observeViewLifecycle
 * must be called before anything else on the screen happens. The first load goes through
 * loadPriceAlert, which sets isAlertListLoadedSubject and resultsSubject on the view model. Cells
 * rebuilt from those results drive the price subscription through cellModels. The routing methods
 * pass reloadId, registerAlertId, searchConditionId or sortId as the modal callback id, so a
 * modal's result comes back to the matching handler.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import android.content.Context
import android.os.Build

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.CancellationException

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.PriceAlertConditionType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.enums.PriceAlertType
import jp.ne.alravel.sasanqua.models.PriceAlertCondition
import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.models.extensions.quickCode
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit.AlertEditRouter
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list.AlertListCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.extensions.CodeAndExchange
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.StockListPriceSubscriber
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.priceAlertSortEvent
import jp.ne.alravel.sasanqua.view.utils.track

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asObservable
import simplex.laguna.core.rx.currentValue
import simplex.laguna.core.rx.nonNullValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.asTrigger
import simplex.laguna.ui.rx.bindSubscription
import simplex.laguna.ui.views.list.modelSelectionAnyEventPublisher
import simplex.laguna.ui.views.list.selectionEvents

/**
 * A null router is allowed, and every navigation call below then does nothing; each of the four id
 * strings is sent as the "modalEventAware:callbackId" of a particular modal.
 */
class AlertListPresenter(
    override val kodein: Kodein,
    private val vm: AlertListViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val reloadId: String,
    private val registerAlertId: String,
    private val searchConditionId: String,
    private val sortId: String
) : KodeinAware {

    /**
     * These dependencies are resolved lazily from kodein through Kodein's instance() delegate on
     * first access.
     */
    private val stockAlertRepository: PriceAlertRepository by instance()
    private val deviceSettingRepository: DeviceSettingRepository by instance()
    private val alertEditRouter: AlertEditRouter by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val stockListPriceSubscriber: StockListPriceSubscriber by instance()
    val applicationContext: Context by instance()

    /**
     * Clears every earlier price subscription, then subscribes to the quick codes of the current
     * cells. The returned CompositeDisposable can come back before the subscription inside
     * withLoading has been added to it, and disposing it also ends a subscription added later.
     * When no cell has a quick code, the method returns an empty disposable and starts no loading.
     */
    @Suppress("ReturnCount")
    private fun subscribeStockListPrice(): Disposable {
        val disposable = CompositeDisposable()
        stockListPriceSubscriber.clearAll()
        if (collectQuickCodes().isEmpty()) return disposable
        apiHandler.withLoading(key = "AlertListPresenter:refreshKey") {
            try {
                stockListPriceSubscriber.refreshContext()
                stockListPriceSubscriber.subscribe(collectQuickCodes()) {
                    vm.updatePrice2(it.first, it.second)
                }.addTo(disposable)
            } catch (e: CancellationException) {
                /** キャンセル */
            }
        }
        return disposable
    }

    /**
     * Both device-wide notifications and the "price_alert" channel must be on.
     */
    private fun isPriceAlertEnabled(): Boolean {
        if (!deviceSettingRepository.isNotificationEnabled()) return false
        return deviceSettingRepository.isChannelEnabled("price_alert")
    }

    /**
     * Notification channels exist only from Android O (API 26), so older devices check only the
     * global notification switch.
     */
    private fun updateAlertAvailability() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vm.isPriceAlertEnabledSubject.onNext(isPriceAlertEnabled())
        } else {
            vm.isPriceAlertEnabledSubject.onNext(isBaseAlertEnabled())
        }
    }

    @Suppress("ReturnCount", "ComplexMethod", "LongMethod")
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Starts the first alert load; disposing resets the loaded flag, so a later rebind waits
        // for a new load before it subscribes to prices again.
        lifecycle.bindSubscription({
            // 初期取得
            apiHandler.withLoading(key = "AlertListPresenter:loadingAlertListKey") { loadPriceAlert() }
            Disposables.fromAction { vm.isAlertListLoadedSubject.onNext(false) }
        }, emptyList())
        // Runs again whenever cellModels emits, so price subscriptions follow the current cells;
        // returning null skips the subscription until a load has succeeded.
        lifecycle.bindSubscription(
            {
                if (vm.isAlertListLoadedSubject.currentValue() != true) {
                    null
                } else {
                    subscribeStockListPrice()
                }
            },
            listOf(vm.cellModels.asObservable().asTrigger())
        )
        lifecycle.bindSubscription({
            // Each published result list replaces all cells and scrolls the list back to the top.
            vm.publishSubject().subscribe { result ->
                val list = result.map { AlertListCellModel(it) }
                vm.updateCells(list)
                vm.listSubject.scrollToTop(true)
            }
        }, emptyList())
        lifecycle.bindSubscription(::subscribeSelectEvent, emptyList())
        // A tap on a cell's info icon, published under "AlertListTapInfoIcon", opens the stock
        // detail for that cell instead of the edit dialog.
        lifecycle.bindSubscription({
            vm.listSubject
                .modelSelectionAnyEventPublisher<AlertListCellModel>("AlertListTapInfoIcon")
                .subscribe { navigateToStockDetail(it) }
        }, emptyList())
        // Refreshes the alert-enabled flag each time the view binds; the empty CompositeDisposable
        // is returned only because the binding needs something to dispose.
        lifecycle.bindSubscription({
            // アラートの有効無効設定
            updateAlertAvailability()
            CompositeDisposable()
        }, emptyList())
        // Saves each sort choice from the picker and sends a tracking event for it.
        lifecycle.bindSubscription({
            val disposable = CompositeDisposable()
            apiHandler.withLoading(key = applicationPropertyRepository.toString()) {
                vm.conditionCellModel.sortTypePicker.subscribe {
                    // Reads the picker's current value rather than the emitted item; a null value
                    // is neither saved nor tracked.
                    val type = vm.conditionCellModel.sortTypePicker.optionalValue()
                    if (type != null) {
                        applicationPropertyRepository.priceAlertSortType.set(type)
                        trackingUtil.track(TrackingEvent.priceAlertSortEvent(applicationContext, type))
                    }
                }.addTo(disposable)
            }
            disposable
        }, emptyList())
    }

    /**
     * The sort picker is reset from the stored sort type even when searchCondition is null; only a
     * non-null condition is pushed to the condition cell.
     */
    fun applySearchCondition(searchCondition: PriceAlertSearchCondition?) {
        updateSortTypePicker()
        searchCondition ?: return
        vm.conditionCellModel.searchCondition.onNext(searchCondition)
    }

    private fun updateSortTypePicker() {
        vm.conditionCellModel.sortTypePicker.onNextOptional(applicationPropertyRepository.priceAlertSortType.get())
    }

    private fun isBaseAlertEnabled() = deviceSettingRepository.isNotificationEnabled()

    /**
     * Cells whose data yields no quick code are left out, so an empty result means no price
     * subscription.
     */
    private fun collectQuickCodes(): List<String> =
        vm.cellModels.nonNullValue().mapNotNull { it.data.quickCode() }

    /**
     * A missing result list is sent as an empty list; the delete modal calls back on reloadId.
     */
    fun openDeleteModal() {
        val results = vm.resultsSubject.requireValue().value ?: emptyList()
        router?.showModal(
            "modal/alert/delete",
            mapOf("items" to results, "modalEventAware:callbackId" to reloadId),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun showMessage() {
        val message = StringResources.getString(applicationContext, R.string.M0217)
        router?.showAlert(message = message)
    }

    /**
     * The current search condition must already hold a value, because requireValue is used to pass
     * it as "currentSearchCondition".
     */
    fun openRefinementModal() {
        val params = mutableMapOf(
            "refinementList" to vm.setupRefinementListModel(),
            "modalEventAware:callbackId" to searchConditionId,
            "currentSearchCondition" to vm.conditionCellModel.searchCondition.requireValue()
        )
        router?.showModal(
            "modal/refinement_price_alert",
            params,
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun openSortModal(sortType: PriceAlertSortType?) {
        router?.showModal(
            "modal/sort_price_alert",
            mapOf("modalEventAware:callbackId" to sortId, "sortType" to sortType),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * When the registration limit has been reached, an alert is shown and the search modal is not
     * opened.
     */
    fun openAddAlertSearch() {
        if (vm.isRegistrationLimitReached()) {
            val message = StringResources.getString(applicationContext, R.string.M0207)
            router?.showAlert(message = message)
            return
        }
        // Alerts missing either code or exchange are skipped, and the toSet call removes duplicate
        // pairs; if there are no results, both this set and registrableCount are null.
        val set = vm.resultsSubject.optionalValue()?.mapNotNull {
            val code = it.code ?: return@mapNotNull null
            val exchange = it.exchange ?: return@mapNotNull null
            CodeAndExchange(code, exchange)
        }?.toSet()
        router?.showModal(
            "modal/stock_search/priceAlert", mapOf(
                "actionType" to StockSearchActionType.PriceAlert,
                "registeredCodeList" to set,
                "registrableCount" to vm.resultsSubject.optionalValue()?.size,
                "modalEventAware:callbackId" to registerAlertId
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * On success the loaded flag is emitted before the results. On any failure the flag goes false
     * and the results become null, and the exception is thrown again so the caller's loading
     * handler still sees the error.
     */
    suspend fun loadPriceAlert() {
        try {
            val result = stockAlertRepository.fetchPriceAlertList(null)
            vm.isAlertListLoadedSubject.onNext(true)
            vm.resultsSubject.onNextOptional(result)
        } catch (e: Exception) {
            vm.isAlertListLoadedSubject.onNext(false)
            /** 失敗時はnullで更新する */
            vm.resultsSubject.onNextOptional(null)
            throw e
        }
    }

    /**
     * The parameter vm hides the presenter's view model field inside this method.
     */
    fun navigateToStockDetail(vm: AlertListCellModel) {
        router?.navigate(
            "nav/domestic_stock_detail", mapOf(
                "code" to vm.data.code,
                "exchange" to vm.data.exchange,
                "name" to vm.data.shortName
            )
        )
    }

    /**
     * Builds the edit condition from the tapped cell and opens the edit dialog. Taps on other
     * model types, on alerts with no id, or made while there is no router are ignored. Every alert
     * type other than PRICE maps to DAY_BEFORE_RATIO. A missing range becomes HIGH, and a missing
     * threshold becomes 1.0.
     */
    @Suppress("ReturnCount")
    private fun subscribeSelectEvent(): Disposable = vm
        .listSubject
        .selectionEvents()
        .subscribe {
            val model = it.target as? AlertListCellModel ?: return@subscribe
            val alertId = model.data.id ?: return@subscribe
            val currentRouter = router ?: return@subscribe
            val condition = PriceAlertCondition(
                id = alertId,
                alertType = if (model.data.alertType == PriceAlertType.PRICE) {
                    PriceAlertConditionType.TARGET_PRICE
                } else {
                    PriceAlertConditionType.DAY_BEFORE_RATIO
                },
                range = model.data.range ?: PriceAlertRange.HIGH,
                value = model.data.threshold?.toDouble() ?: 1.0,
                status = model.data.status
            )
            alertEditRouter.show(
                code = model.data.code,
                shortName = model.data.shortName,
                exchangeType = model.data.exchange,
                marketType = model.data.market,
                condition = condition,
                apiHandler = apiHandler,
                router = currentRouter,
                callbackId = reloadId
            )
        }

    /**
     * This opens the notification settings screen; it does not navigate back.
     */
    fun goBack() {
        router?.openNotificationSettings()
    }

    /**
     * Uses the same loading key as the first load, with blockView set to false so the view is not
     * blocked while reloading; the caller can await the returned Deferred.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = apiHandler.withLoadingDeferred(
        scope,
        blockView = false,
        key = "AlertListPresenter:loadingAlertListKey"
    ) { loadPriceAlert() }

    companion object
}
