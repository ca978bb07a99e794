/*
 * Fetches the investment order results from an InvestmentOrderRepository resolved through Kodein
 * and offers InvestmentOrderMapper as the translator that turns them into InvestmentOrder models.
 * invoke returns the raw results without translating them.
 */
package app.binding.investmentorder

import jp.ne.alravel.sasanqua.models.InvestmentOrder
import jp.ne.alravel.sasanqua.models.InvestmentOrderResult
import jp.ne.alravel.sasanqua.repository.InvestmentOrderRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class InvestmentOrderUseCase(override val kodein: Kodein) : UseCase<List<InvestmentOrderResult>, List<InvestmentOrder>, InvestmentOrderMapper>, KodeinAware {

    /**
     * Resolved lazily through Kodein on first use, so the binding must exist in kodein before
     * invoke runs.
     */
    private val repository: InvestmentOrderRepository by instance()
    private val converter = InvestmentOrderMapper()

    override suspend fun invoke(): List<InvestmentOrderResult> {
        return repository.fetchInvestmentOrders()
    }

    override val translator: InvestmentOrderMapper
        get() = converter
}
