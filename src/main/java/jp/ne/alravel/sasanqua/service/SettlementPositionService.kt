/*
 * Implements SettlementPositionOperations with repositories taken from the Kodein container. The
 * two sort keys are delegated to the buy-margin settlement sort-type objects that
 * ApplicationPropertyRepository exposes, so every get and set, including those made through
 * primarySort and secondarySort, goes to those objects. The fetch forwards all six arguments
 * unchanged to the position repository's buy settlement lookup.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.GeneralContractType
import jp.ne.alravel.sasanqua.enums.MarginOrderSortKey
import jp.ne.alravel.sasanqua.models.SettlementPositionResult
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Settlement Position 服务
 */
class SettlementPositionService(override val kodein: Kodein) : SettlementPositionOperations, KodeinAware {

	private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

	private val positionRepository: PositionRepository by instance()

	private val marginOrderRepository: MarginOrderRepository by instance()

	/**
	 * Evaluated while the service is constructed, so it reads applicationPropertyRepository at
	 * once; Kotlin runs initializers top-down, so this must stay below that declaration, or the
	 * repository's delegate is not yet set.
	 */
	private val primarySortKeyStore =
		applicationPropertyRepository.settlementBuyMarginPrimarySortType

	private val secondarySortKeyStore =
		applicationPropertyRepository.settlementBuyMarginSecondarySortType

	override var primarySortKey: MarginOrderSortKey by primarySortKeyStore
	override var secondarySortKey: MarginOrderSortKey by secondarySortKeyStore

	/**
	 * Sorts by the keys passed in, not by the stored primarySortKey and secondarySortKey; a caller
	 * must pass those itself to use them.
	 */
	override suspend fun fetchSettlementPosition(
		code: String,
		exchangeType: ExchangeType,
		depositType: DepositType,
		generalContractType: GeneralContractType,
		primarySortKey: MarginOrderSortKey,
		secondarySortKey: MarginOrderSortKey
	): SettlementPositionResult = positionRepository.fetchBuySettlementPosition(
		code,
		exchangeType,
		depositType,
		generalContractType,
		primarySortKey,
		secondarySortKey
	)
}
