/*
 * Serves settlement positions for sell margin orders. It reads and writes the user's primary and
 * secondary sort keys through delegates on ApplicationPropertyRepository, and it fetches positions
 * from PositionRepository. Repositories are resolved lazily through Kodein.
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
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

internal class MarginOrderSettlementServiceImpl(
    override val kodein: Kodein
) : SettlementPositionOperations, KodeinAware {

    private val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val positionRepository by instance<PositionRepository>()
    private val marginOrderRepository by instance<MarginOrderRepository>()
    private val trackingUtil by instance<TrackingUtil>()

    /**
     * The delegate expression is evaluated during construction, so applicationPropertyRepository
     * must be declared above this property. If the order were reversed, its backing delegate would
     * still be uninitialised at that point.
     */
    override var primarySortKey: MarginOrderSortKey
            by applicationPropertyRepository.settlementSellMarginPrimarySortType

    override var secondarySortKey: MarginOrderSortKey
            by applicationPropertyRepository.settlementSellMarginSecondarySortType

    /**
     * The sort-key parameters shadow the stored properties, so the stored keys are not applied
     * here. Callers must pass primarySortKey and secondarySortKey themselves, for example the
     * current property values.
     */
    override suspend fun fetchSettlementPosition(
        code: String,
        exchangeType: ExchangeType,
        depositType: DepositType,
        generalContractType: GeneralContractType,
        primarySortKey: MarginOrderSortKey,
        secondarySortKey: MarginOrderSortKey
    ): SettlementPositionResult {
        return positionRepository.fetchSellSettlementPosition(
            code = code,
            exchangeType = exchangeType,
            depositType = depositType,
            generalContractType = generalContractType,
            primarySortKey = primarySortKey,
            secondarySortKey = secondarySortKey
        )
    }
}
