/*
 * Summarizes one favorite group from a repository result: its id, its capacity and how many stocks
 * it holds. Both factories return null when the result has no id and default a missing capacity to
 * 10. The domestic factory keeps code and exchange pairs, while the foreign one pairs each code
 * with null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.favoriteadd.base

import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockResult
import jp.ne.alravel.sasanqua.models.FavoriteStockResult

class FavoriteGroupModel(
	val groupId: Int,
	val maxSize: Int,
	private val registeredStocks: List<Pair<String?, ExchangeType?>>
) {
	var stockCount = registeredStocks.count()
		private set
	/**
	 * Computed once at construction; for example, 10 stocks with maxSize 10 gives true.
	 */
	var isFull = maxSize == stockCount
		private set

	companion object {
		fun fromResult(result: FavoriteStockResult): FavoriteGroupModel? {
			return result.id?.let { id ->
				val maxSize = result.maxSize ?: 10
				val stocks = result.stocks
				// A null stock list yields an empty group with stockCount 0.
				if (stocks == null) return@let FavoriteGroupModel(id, maxSize, listOf())
				FavoriteGroupModel(
					id,
					maxSize,
					stocks.map {
						it.code to it.exchange
					}
				)
			}
		}

		// Foreign stocks carry no exchange
		fun fromForeignResult(result: FavoriteForeignStockResult): FavoriteGroupModel? {
			return result.id?.let { id ->
				val maxSize = result.maxSize ?: 10
				val stocks = result.stocks
				if (stocks == null) return@let FavoriteGroupModel(id, maxSize, listOf())
				FavoriteGroupModel(
					id,
					maxSize,
					stocks.map {
						it.code to null
					}
				)
			}
		}
	}

}
