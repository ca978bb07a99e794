/*
 * Loads and shows the favorites pager: domestic favorites with their price alerts, or foreign
 * favorites, depending on the selected view type. Fetches run on the IO dispatcher and are written
 * into the view model through its setters. Loading and "loaded" flags are pushed to
 * vm.domesticLoading and vm.foreignLoading. Action handlers read the group lists, the selected
 * group index and the alert count back from vm to open modals and dialogs through router. Loading
 * and tracking start only after observeViewLifecycle is called; refresh runs the same fetches on
 * demand and reports failure through its Deferred rather than showing it.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.Disposables
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult
import jp.ne.alravel.sasanqua.models.PriceAlertSearchCondition
import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.repository.DeviceSettingRepository
import jp.ne.alravel.sasanqua.repository.FavoriteRepository
import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepository
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list.ForeignStockCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.domesticFavoriteListEvent
import jp.ne.alravel.sasanqua.view.utils.foreignFavoriteListEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

/**
 * The three id strings are handed to router: navigateAlertListId and notificationSettingsId as
 * dialog ids, registeredAlertId as the registerAlertId of the register-alert dialog.
 */
class FavoritePagerPresenter(
    override val kodein: Kodein,
    private val vm: FavoritePagerViewModel,
    private val router: Navigator,
    private val apiHandler: ApiLoadingSupport,
    private val navigateAlertListId: String,
    private val notificationSettingsId: String,
    private val registeredAlertId: String
) : KodeinAware {

    /**
     * Resolved lazily from kodein by instance(), so each dependency is looked up on first use
     * rather than at construction.
     */
    private val favoriteRepository: FavoriteRepository by instance()
    private val foreignFavoriteRepository: ForeignFavoriteRepository by instance()
    private val priceAlertRepository: PriceAlertRepository by instance()
    private val deviceSettingRepository: DeviceSettingRepository by instance()
    private val alertRegisterRouter: AlertRegisterRouter by instance()
    private val context: Context by instance()
    private val trackingUtil: TrackingUtil by instance()


    /**
     * Sets up two lifecycle-bound effects: one reloads data whenever a different view type is
     * selected, the other tracks each user group selection.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // With no view type selected the effect returns null, so nothing loads until a type is
            // chosen.
            val viewType = vm.favoriteViewType.selectedValue ?: return@useEffect null
            when (viewType) {
                FavoriteViewType.DOMESTIC_STOCK -> {
                    // Favorites and alerts load under separate loading keys. Each is tracked by
                    // apiHandler on its own, and the alert state needed by the domestic cells
                    // arrives independently of the favorites list.
                    apiHandler.withLoading(loadingKey = loadingFavoriteDomesticStockKey) {
                        fetchFavoriteDomesticStocks()
                    }
                    apiHandler.withLoading(loadingKey = loadingDomesticStockAlertKey) {
                        fetchStockAlert()
                    }
                    // The returned Disposable runs its action when disposed, resetting the flag to
                    // false on effect cleanup so a stale "loaded" state is not left behind.
                    Disposables.fromAction { vm.domesticLoading.onNext(false) }
                }
                FavoriteViewType.FOREIGN_STOCK -> {
                    apiHandler.withLoading(loadingKey = loadingFavoriteForeignStockKey) {
                        fetchFavoriteForeignStocks()
                    }
                    Disposables.fromAction { vm.foreignLoading.onNext(false) }
                }
            }
        }, listOf(vm.favoriteViewType.selectedItem.distinctUntilChanged().asDependency()))

        // An empty dependency list means this subscription is made once for the effect, and every
        // user selection of a group emits a tracking event.
        lifecycle.useEffect({
            vm.selectedGroup.userSelections.subscribe {
                trackFavoriteList()
            }
        }, emptyList())
    }

    /**
     * An unregistered stock either opens the register-alert dialog or, at the limit, the limit
     * dialog. An already registered stock opens the alert list narrowed to that stock.
     */
    fun onStockAlertClicked(cellModel: DomesticFavoriteStockCellModel) {
        // A cell missing its code, short name or exchange is ignored without feedback.
        val code = cellModel.detail.code ?: return
        val name = cellModel.detail.shortName ?: return
        val exchangeType = cellModel.detail.exchange ?: return

        if (!cellModel.isRegisteredAlert()) {
            val registeredAlertCount = vm.registeredAlertCount
            // The limit is MAX_ALERT_COUNT (30). With 30 alerts registered the limit dialog
            // appears; with 29 the register dialog opens and receives 29 as alertRegistrableCount.
            if (registeredAlertCount >= MAX_ALERT_COUNT) {
                showAlertLimitDialog()
            } else {
                alertRegisterRouter.showRegisterAlert(
                    code = code,
                    name = name,
                    exchange = exchangeType,
                    market = cellModel.detail.market,
                    alertRegistrableCount = registeredAlertCount,
                    handler = apiHandler,
                    router = router,
                    registerAlertId = registeredAlertId
                )
            }
        } else {
            // The search condition holds a single PriceAlertStockInfo built from this cell, so the
            // list opens filtered to this stock's name and code.
            router.showModal(
                "modal/alert/list", mapOf(
                    "searchCondition" to PriceAlertSearchCondition(
                        priceAlertStockInfoList = listOf(
                            PriceAlertStockInfo(
                                name = name,
                                code = code
                            )
                        )
                    )
                )
            )
        }
    }

    /**
     * Reloads alerts so the cells reflect the new registration. Then it either publishes the stock
     * name or, when notifications cannot reach the user, offers the notification settings dialog
     * instead.
     */
    fun registeredPriceAlert(stockName: String) {
        apiHandler.withLoading(loadingKey = loadingDomesticStockAlertKey) {
            fetchStockAlert()
        }
        if (isPriceAlertAvailable()) {
            vm.registeredStockName.onNextOptional(stockName)
        } else {
            showAlertSettingsDialog()
        }
    }

    fun openDomesticStockSearch() {
        // selectedGroup holds an index into the group list, not a group id. An index past the end
        // makes getOrNull return null and the method does nothing.
        val selectedGroupId = vm.selectedGroup.selectedValue ?: return
        val group = vm.favoriteGroups.someValue.getOrNull(selectedGroupId) ?: return
        val groupId = group.groupId ?: return
        // A group without maxCount is capped at 10. For example, 10 items with a null maxCount
        // show message M0027 and no search modal opens.
        if (group.items.size >= (group.maxCount ?: 10)) {
            router.showAlert(
                message = StringResources.formatMessage(context,
                    R.string.M0027
                )
            )
            return
        }
        router.showModal("modal/stock_search/favorite", mapOf("actionType" to StockSearchActionType.Favorite(groupId)))
    }

    fun openDomesticFavoriteEdit() {
        val selectedGroupId = vm.selectedGroup.selectedValue ?: return
        val group = vm.favoriteGroups.someValue.getOrNull(selectedGroupId) ?: return
        val groupId = group.groupId ?: return
        // Only domestic cell models contribute their detail. Items of any other type are dropped
        // from the list handed to the edit modal.
        val items = group.items.mapNotNull {
            (it as? DomesticFavoriteStockCellModel)?.detail
        }
        router.showModal("modal/favorite_edit/domestic", mapOf(
            "groupId" to groupId,
            "items" to items
        ))
    }

    /**
     * Same flow as the domestic version, but the shared selectedGroup index is applied to
     * favoriteForeignGroups.
     */
    fun openForeignStockSearch() {
        val selectedGroupId = vm.selectedGroup.selectedValue ?: return
        val group = vm.favoriteForeignGroups.someValue.getOrNull(selectedGroupId) ?: return
        val groupId = group.groupId ?: return
        if (group.items.size >= (group.maxCount ?: 10)) {
            router.showAlert(
                message = StringResources.formatMessage(context,
                    R.string.M0027
                )
            )
            return
        }
        router.showModal("modal/foreign_stock_search/favorite", mapOf("actionType" to ForeignStockSearchActionType.Favorite(groupId)))
    }

    fun openForeignFavoriteEdit() {
        val selectedGroupId = vm.selectedGroup.selectedValue ?: return
        val group = vm.favoriteForeignGroups.someValue.getOrNull(selectedGroupId) ?: return
        val groupId = group.groupId ?: return
        // The foreign edit modal receives each ForeignStockCellModel's result; other item types
        // are skipped.
        val items = group.items.mapNotNull {
            (it as? ForeignStockCellModel)?.result
        }
        router.showModal("modal/favorite_edit/foreign", mapOf(
            "groupId" to groupId,
            "items" to items
        ))
    }

    /**
     * Dispatches on the current view type and does nothing when none is selected.
     */
    fun openStockSearch() {
        when (vm.favoriteViewType.selectedValue ?: return) {
            FavoriteViewType.DOMESTIC_STOCK -> openDomesticStockSearch()
            FavoriteViewType.FOREIGN_STOCK -> openForeignStockSearch()
        }
    }

    fun openFavoriteEdit() {
        when (vm.favoriteViewType.selectedValue ?: return) {
            FavoriteViewType.DOMESTIC_STOCK -> openDomesticFavoriteEdit()
            FavoriteViewType.FOREIGN_STOCK -> openForeignFavoriteEdit()
        }
    }

    fun showAlertSettingsDialog() {
        router.showAlert(
            dialogId = notificationSettingsId,
            title = context.getString(R.string.M0222),
            message = context.getString(R.string.M0219),
            defaultButtonTitle = context.getString(R.string.favorite_stock_alert_setting_dialog_button_default),
            cancelButtonTitle = context.getString(R.string.dialog_close)
        )
    }

    /**
     * From Android O, notifications are delivered through channels. Both app-level notifications
     * and the "price_alert" channel must be enabled there, while older versions check only
     * app-level notifications.
     */
    fun isPriceAlertAvailable(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        isPriceAlertFeatureEnabled()
    } else {
        isPriceAlertAccessible()
    }

    private fun isPriceAlertFeatureEnabled(): Boolean {
        if (!deviceSettingRepository.isNotificationEnabled()) {
            return false
        }

        return deviceSettingRepository.isChannelEnabled("price_alert")
    }

    private fun isPriceAlertAccessible(): Boolean {
        return deviceSettingRepository.isNotificationEnabled()
    }

    fun selectDomesticViewType() {
        vm.favoriteViewType.selectItem(FavoriteViewType.DOMESTIC_STOCK)
    }

    fun openAlertList() {
        router.showModal(
            "modal/alert/list"
        )
    }

    /**
     * Both group selectors write the same vm.selectedGroup; the domestic one also passes true to
     * selectItem.
     */
    fun selectDomesticGroup(index: Int) {
        vm.selectedGroup.selectItem(index, true)
    }

    fun selectForeignGroup(index: Int) {
        vm.selectedGroup.selectItem(index)
    }

    fun goBack() {
        router.openNotificationSettings()
    }

    /**
     * Starts the refresh in the caller's scope inside supervisorScope, so one failing child is not
     * meant to cancel its siblings. The Deferred completes only after every fetch has finished.
     */
    suspend fun refresh(scope: CoroutineScope): Deferred<Unit> = scope.async {
        supervisorScope {
            refreshAll(scope)
        }
    }

    /**
     * Builds one deferred per fetch for the current view type; with no type selected the list is
     * empty and the method returns at once.
     */
    private suspend fun refreshAll(scope: CoroutineScope) {
        val deferreds = when (vm.favoriteViewType.selectedValue) {
            null -> emptyList()
            FavoriteViewType.DOMESTIC_STOCK -> {
                listOf(
                    apiHandler.withLoadingDeferred(scope, showsError = false, loadingKey = loadingFavoriteDomesticStockKey) {
                        fetchFavoriteDomesticStocks()
                    },
                    apiHandler.withLoadingDeferred(scope, showsError = false, loadingKey = loadingDomesticStockAlertKey) {
                        fetchStockAlert()
                    }
                )
            }
            FavoriteViewType.FOREIGN_STOCK -> {
                listOf(
                    apiHandler.withLoadingDeferred(scope, showsError = false, loadingKey = loadingFavoriteForeignStockKey) {
                        fetchFavoriteForeignStocks()
                    }
                )
            }
        }

        // Every deferred is awaited in order and only the first exception is kept. For example, if
        // favorites fail and alerts succeed, the alerts are still stored in vm before the
        // favorites exception is rethrown.
        var error: Throwable? = null

        for (deferred in deferreds) {
            try {
                deferred.await()
            } catch (e: Exception) {
                if (error == null) {
                    error = e
                }
            }
        }

        if (error != null) {
            throw error
        }
    }

    /**
     * On success the list goes to vm and domesticLoading becomes true. On failure vm gets an empty
     * list and false, and the exception is rethrown so apiHandler or refreshAll can see it.
     */
    private suspend fun fetchFavoriteDomesticStocks() {
        try {
            var favoriteDomesticStocks: List<FavoriteStockResult> = emptyList()
            // Only the repository call moves to Dispatchers.IO. The result is captured in the
            // outer var so the vm updates run back on the calling dispatcher.
            withContext(Dispatchers.IO) {
                favoriteDomesticStocks = favoriteRepository.fetchFavoriteStocks()
            }
            vm.setDomesticStocks(favoriteDomesticStocks)
            vm.domesticLoading.onNext(true)
        } catch (error: Exception) {
            vm.setDomesticStocks(emptyList())
            vm.domesticLoading.onNext(false)
            throw error
        }
    }

    /**
     * Mirrors the domestic fetch for foreign favorites, using setForeignStocks and foreignLoading.
     */
    private suspend fun fetchFavoriteForeignStocks() {
        try {
            var favoriteForeignStocks: List<FavoriteForeignStockResult> = emptyList()
            withContext(Dispatchers.IO) {
                favoriteForeignStocks = foreignFavoriteRepository.fetchFavoriteForeignStocks()
            }
            vm.setForeignStocks(favoriteForeignStocks)
            vm.foreignLoading.onNext(true)
        } catch (error: Exception) {
            vm.setForeignStocks(emptyList())
            vm.foreignLoading.onNext(false)
            throw error
        }
    }

    private suspend fun fetchStockAlert() {
        try {
            var stockPriceAlerts: List<StockPriceAlertResultV2> = emptyList()
            withContext(Dispatchers.IO) {
                // Called with null as the code argument, and the whole result is stored through
                // setStockAlerts. A failure clears the stored alerts before rethrowing.
                stockPriceAlerts = priceAlertRepository.fetchStockPriceAlertsByCode(null)
            }
            vm.setStockAlerts(stockPriceAlerts)
        } catch (e: Exception) {
            vm.setStockAlerts(emptyList())
            throw e
        }
    }

    /**
     * Sends nothing unless a group index, a view type and a group at that index all exist. Only
     * cell models of the matching type are passed to the event.
     */
    private fun trackFavoriteList() {
        val selectedIndex = vm.selectedGroup.selectedValue ?: return
        when (vm.favoriteViewType.selectedValue ?: return) {
            FavoriteViewType.DOMESTIC_STOCK -> {
                val group = vm.favoriteGroups.someValue.getOrNull(selectedIndex) ?: return
                val items = group.items.filterIsInstance<DomesticFavoriteStockCellModel>()
                trackingUtil.trackEventWhenReady(TrackingEvent.domesticFavoriteListEvent(selectedIndex, items))
            }
            FavoriteViewType.FOREIGN_STOCK -> {
                val group = vm.favoriteForeignGroups.someValue.getOrNull(selectedIndex) ?: return
                val items = group.items.filterIsInstance<ForeignStockCellModel>()
                trackingUtil.trackEventWhenReady(TrackingEvent.foreignFavoriteListEvent(selectedIndex, items))
            }
        }
    }

    /**
     * The limit dialog is identified by navigateAlertListId and offers a close button and an
     * alert-list button.
     */
    private fun showAlertLimitDialog() {
        val message = StringResources.formatMessage(context, R.string.M0207)
        val negativeLabel = context.getString(R.string.dialog_close)
        val positiveLabel =context.getString(R.string.alert_dialog_button_confirm_alert_list)
        router.showAlert(
            dialogId = navigateAlertListId,
            message = message,
            defaultButtonTitle = positiveLabel,
            cancelButtonTitle = negativeLabel
        )
    }

    companion object {
        /**
         * observeViewLifecycle and refreshAll use the same key for the same fetch, so both paths
         * share one loading state per data set. The class-name prefix keeps these keys apart from
         * keys used elsewhere.
         */
        private const val loadingFavoriteDomesticStockKey = "FavoritePagerPresenter:loadingFavoriteDomesticStockKey"
        private const val loadingFavoriteForeignStockKey = "FavoritePagerPresenter:loadingFavoriteForeignStockKey"
        private const val loadingDomesticStockAlertKey = "FavoritePagerPresenter:loadingDomesticStockAlertKey"
        /**
         * Used only in onStockAlertClicked. A registered count at or above this value blocks
         * opening the register dialog.
         */
        private const val MAX_ALERT_COUNT = 30
    }
}
