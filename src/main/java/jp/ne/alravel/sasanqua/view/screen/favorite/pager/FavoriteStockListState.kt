/*
 * Holds one favorite group for display: its id, its capacity and a list of row cells. The
 * companion builds a group from a domestic or foreign result. It returns null when the result has
 * no id, so callers can drop such groups with mapNotNull. Domestic cells get an alert flag from
 * the given keys, while foreign cells get none.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.pager

import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult
import jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list.DomesticFavoriteStockCellModel
import jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list.ForeignStockCellModel
import list.RowItem

/**
 * お気に入りグループリスト表示用データクラス
 *
 * @param id グループID
 * @param maxSize このグループに含めることのできる銘柄の数
 * @param cellModels このグループに存在する銘柄のセルモデルリスト
 */
class FavoriteStockListState(
        val id: Int?,
        val maxSize: Int?,
        val cellModels: List<RowItem>
) {
    // The names the presenters use
    val groupId get() = id
    val maxCount get() = maxSize
    val items get() = cellModels
    val list get() = cellModels

    companion object {
        /**
         * 国内株お気に入り情報から変換する
         */
        fun fromStockResult(
                domesticFavoriteStock: FavoriteStockResult,
                stockAlertKeys: List<StockAlertKey>
        ): FavoriteStockListState? {
            // A result without an id yields null. A missing maxSize becomes 10 and missing stocks
            // become an empty list, so a result with only an id gives (id, 10, []).
            val id = domesticFavoriteStock.id ?: return null
            val maxSize = domesticFavoriteStock.maxSize ?: 10
            // Each cell receives its position in the stock list and is flagged when some key
            // matches both the stock's code and its exchange.
            val cellModels = domesticFavoriteStock.stocks?.mapIndexed { index, stock ->
                DomesticFavoriteStockCellModel(
                        index,
                        stock,
                        stockAlertKeys.any { it.code == stock.code && it.exchange == stock.exchange }
                )
            } ?: listOf()
            return FavoriteStockListState(
                    id,
                    maxSize,
                    cellModels
            )
        }

        /**
         * 外国株お気に入り情報から変換する
         */
        fun fromForeignResult(
                foreignFavoriteStockResponse: FavoriteForeignStockResult
        ): FavoriteStockListState? {
            val id = foreignFavoriteStockResponse.id ?: return null
            val maxSize = foreignFavoriteStockResponse.maxSize ?: 10
            // Foreign cells take only an index and a stock; no alert flag applies here.
            val cellModels =
                    foreignFavoriteStockResponse.stocks?.mapIndexed { index, foreignStock ->
                        ForeignStockCellModel(index, foreignStock)
                    } ?: listOf()
            return FavoriteStockListState(id, maxSize, cellModels)
        }
    }
}
