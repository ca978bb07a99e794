/*
 * Fetches foreign financial indicators for a request string through CorporationRepository. It
 * pairs the raw result with FinancialIndicatorMapper, which the use case protocol uses to build
 * the FinancialIndicators model. Its dependencies come from Kodein.
 */
package app.financial.indicators

import android.content.Context
import jp.ne.alravel.sasanqua.models.FinancialIndicators
import jp.ne.alravel.sasanqua.models.ForeignFinancialIndicatorResult
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class FinancialIndicatorUseCase(override val kodein: Kodein) :
    RequestableUseCase<String, ForeignFinancialIndicatorResult, FinancialIndicators, FinancialIndicatorMapper>,
    KodeinAware {

    private val context by instance<Context>()
    private val corporationRepository by instance<CorporationRepository>()

    /**
     * Built during construction, so reading context here resolves the Context binding at once;
     * Kodein must already provide it.
     */
    override val translator = FinancialIndicatorMapper(context)

    override suspend fun invoke(request: String): ForeignFinancialIndicatorResult {
        return corporationRepository.getForeignFinancialIndicator(request)
    }
}
