/*
 * Loads market index master data during initialization. It fetches the indices, converts each
 * entry with toMarketIndex and stores the converted list back in the same repository.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.models.extensions.toMarketIndex
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class MasterDataInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    private val marketIndexRepository: MarketIndexRepository by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        // Nothing is caught here, so a fetch failure propagates out of run and nothing is stored.
        val response = marketIndexRepository.fetchMarketIndices()
        val indices = response.map { it.toMarketIndex() }
        marketIndexRepository.setMarketIndices(indices)
    }

}
