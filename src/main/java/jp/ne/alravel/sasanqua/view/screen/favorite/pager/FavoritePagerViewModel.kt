/*
 * Holds the favorite screen's state in Rx subjects: selected view type, domestic and foreign group
 * lists, selected group index, loading flags, price alerts and a snackbar stock name. Domestic and
 * foreign results are converted to FavoriteStockListState lists and emitted on their subjects.
 * Cached alerts flag domestic cells whose stock has a watching alert. Alerts stored before
 * favorites are applied when the cells are built. Alerts stored afterwards are pushed onto
 * existing cells through setRegisteredAlert. Several getters and functions are aliases that return
 * the same objects as their targets.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult
import jp.ne.alravel.sasanqua.models.StockPriceAlertResultV2
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * お気に入り画面のViewModel
 */
@RxStateful
class FavoritePagerViewModel {
    // お気に入り銘柄アラート情報
    private val stockAlerts = createListSubject<StockPriceAlertResultV2>()

    // ページの表示項目
    @RxState
    val viewTypeSelect = EnumSelectViewModel(FavoriteViewType.values())

    // 国内株お気に入りグループ
    val domesticFavoriteGroups = BehaviorSubject.createDefault(listOf<FavoriteStockListState>())

    // 編集ボタンの有効可否
    val domesticEditEnabled = createBooleanSubject()

    // 外国株お気に入りグループ
    val foreignFavoriteGroups = BehaviorSubject.createDefault(listOf<FavoriteStockListState>())

    // 編集ボタンの有効可否
    val foreignEditEnabled = createBooleanSubject()

    // ページインデックスの選択モデル
    val selectedIndexModel
            = SingleSelectViewModel<Int>().apply {
        // Group indexes 0..19 match the 20 indexes the pager adapter derives from position % 20,
        // and index 0 starts selected.
        setItems((0 until 20).map { it })
        updateSelectedIndex(0)
    }

    // 選択されているグループ
    val selectedGroupName = createOptionalSubject<String>(null)

    /**
     * アラートを設定している銘柄数
     */
    val stockAlertCount: Int get() = stockAlerts.someValue.size

    // 国内株・外国株お気に入りの読み込み完了
    val domesticLoading = createBooleanSubject()
    val foreignLoading = createBooleanSubject()

    // 価格アラートを登録した銘柄名（スナックバー表示用）
    val registeredStockName = createOptionalSubject<String>(null)

    // The names the presenter and the UI use
    val favoriteViewType get() = viewTypeSelect
    /**
     * Getter aliases return the same subject or model as their target, so subscribers under either
     * name see identical emissions.
     */
    val selectedGroup get() = selectedIndexModel
    val favoriteGroups get() = domesticFavoriteGroups
    val favoriteForeignGroups get() = foreignFavoriteGroups
    val registeredAlertCount get() = stockAlertCount
    fun segmentModel() = viewTypeSelect
    fun snackbarMessage() = registeredStockName
    /**
     * These setters only forward to the update functions below.
     */
    fun setDomesticStocks(stocks: List<FavoriteStockResult>) = updateDomesticFavorites(stocks)
    fun setForeignStocks(stocks: List<FavoriteForeignStockResult>) = updateForeignFavorites(stocks)
    fun setStockAlerts(alerts: List<StockPriceAlertResultV2>) = updateStockAlerts(alerts)

    /**
     * 国内株お気に入りグループを更新する
     *
     * @param domesticFavoriteStocks 国内株お気に入りリスト
     */
    fun updateDomesticFavorites(domesticFavoriteStocks: List<FavoriteStockResult>) {
        // Only WATCHING alerts that have both a code and an exchange become keys. An alert with a
        // null exchange never flags any cell.
        val stockAlertKeys = stockAlerts.someValue
                .filter { it.status == PriceAlertStatus.WATCHING }
                .mapNotNull { stockAlert ->
                    val code = stockAlert.code ?: return@mapNotNull null
                    val exchange = stockAlert.exchange ?: return@mapNotNull null
                    StockAlertKey(code, exchange)
                }
        // mapNotNull drops groups without an id, so the emitted list can be shorter than the
        // input, and later groups move to lower indexes.
        domesticFavoriteGroups.onNext(
                domesticFavoriteStocks.mapNotNull { domesticFavoriteStock ->
                    FavoriteStockListState.fromStockResult(
                            domesticFavoriteStock,
                            stockAlertKeys
                    )
                }
        )
    }

    /**
     * 外国株お気に入りグループを更新する
     *
     * @param foreignFavoriteStockResponses 外国株お気に入りリスト
     */
    fun updateForeignFavorites(foreignFavoriteStockResponses: List<FavoriteForeignStockResult>) {
        // Foreign groups carry no alert flag, and groups without an id are dropped here as well.
        foreignFavoriteGroups.onNext(
                foreignFavoriteStockResponses.mapNotNull { foreignFavoriteStockResponse ->
                    FavoriteStockListState.fromForeignResult(foreignFavoriteStockResponse)
                }
        )
    }

    /**
     * お気に入り銘柄アラート情報を更新
     */
    fun updateStockAlerts(stockAlertResults: List<StockPriceAlertResultV2>) {
        // The list is stored first because the key list below reads it back through someValue.
        stockAlerts.onNext(stockAlertResults)

        // 有効なアラートを設定している銘柄リスト
        val stockAlertKeys = stockAlerts.someValue
                .filter { it.status == PriceAlertStatus.WATCHING }
                .mapNotNull { stockAlert ->
                    val code = stockAlert.code ?: return@mapNotNull null
                    val exchange = stockAlert.exchange ?: return@mapNotNull null
                    StockAlertKey(code, exchange)
                }

        // Only cells already present in the current domestic groups are updated, in place. No new
        // group list is emitted, and foreign groups are untouched.
        domesticFavoriteGroups.someValue.flatMap { it.cellModels.filterIsInstance<DomesticFavoriteStockCellModel>() }
                .forEach { cell2 ->
                    cell2.setRegisteredAlert(stockAlertKeys.any {
                        // A cell is flagged only when some key equals its code and its exchange.
                        // For example, key (A, X) flags a cell with (A, X) but not one with (A,
                        // Y).
                        it.code == cell2.detail.code
                                && it.exchange == cell2.detail.exchange
                    })
                }
    }
}
