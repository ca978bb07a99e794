/*
 * Fetches trading regulations for a (code, flag) pair from the stock order repository and returns
 * them either raw or converted. The repository is resolved from the Kodein container. invoke
 * returns the repository's result unchanged, while fetchRegulations goes through the inherited
 * execute together with the translator below.
 */
package app.binding.tradingregulation

import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.TradingRegulationResult
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class TradingRegulationUseCase(override val kodein: Kodein) :
    RequestableUseCase<Pair<String, Boolean>, TradingRegulationResult, List<TradingRegulation>, TradingRegulationConverter>, KodeinAware {

    private val repository: StockOrderRepository by instance()
    /**
     * Being a getter, it builds a new converter on each access; the converter keeps no state, so
     * nothing is lost.
     */
    override val translator: TradingRegulationConverter get() =
        TradingRegulationConverter()

    /**
     * The pair's first and second elements go to the repository as its two arguments, in that
     * order.
     */
    override suspend fun invoke(request: Pair<String, Boolean>): TradingRegulationResult =
        repository.fetchTradingRegulation(request.first, request.second)

    /** The converted regulations for (code, flag). */
    suspend fun fetchRegulations(request: Pair<String, Boolean>): List<TradingRegulation> = execute(request)

    /** The result as the repository returns it, before conversion. */
    suspend fun fetchRegulationResult(request: Pair<String, Boolean>): TradingRegulationResult = invoke(request)
}
