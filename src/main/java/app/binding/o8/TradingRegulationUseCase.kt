package app.binding.o8

import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.TradingRegulationResult
import jp.ne.alravel.sasanqua.repository.StockOrderRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

internal class TradingRegulationUseCase(override val kodein: Kodein) :
    RequestableUseCase<Pair<String, Boolean>, TradingRegulationResult, List<TradingRegulation>>, KodeinAware {

    /**
     * Resolved lazily from the kodein container on first access.
     */
    private val repository: StockOrderRepository by instance()
    /**
     * Returns a new converter on each call.
     */
    override fun getTranslator(): TradingRegulationConverter =
        TradingRegulationConverter()

    /**
     * request.first and request.second are passed to fetchTradingRegulation in that order.
     */
    override suspend fun execute(request: Pair<String, Boolean>): TradingRegulationResult =
        repository.fetchTradingRegulation(request.first, request.second)
}
