/*
 * Declares a suspending settlement-position fetch that takes the stock code, exchange, deposit and
 * contract types and two sort keys as arguments, beside two sort keys that the implementer stores.
 * primarySort and secondarySort have default accessors with no backing field, so reading or
 * writing them goes straight to primarySortKey and secondarySortKey.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.SettlementPositionResult

interface SettlementPositionOperations {
	suspend fun fetchSettlementPosition(
		code: String,
		exchangeType: ExchangeType,
		depositType: DepositType,
		generalContractType: GeneralContractType,
		primarySortKey: MarginOrderSortKey,
		secondarySortKey: MarginOrderSortKey
	): SettlementPositionResult

	var secondarySortKey: MarginOrderSortKey

	var primarySortKey: MarginOrderSortKey

	/** The names the settlement selection screen uses for the two keys. */
	var primarySort: MarginOrderSortKey
		get() = primarySortKey
		set(value) { primarySortKey = value }

	/**
	 * A write here changes secondarySortKey, so it reaches whatever store the implementer uses.
	 */
	var secondarySort: MarginOrderSortKey
		get() = secondarySortKey
		set(value) { secondarySortKey = value }
}
