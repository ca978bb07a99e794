/*
 * Fetches a foreign stock price for a request string and exposes it as ForeignStockPriceInfo
 * through fetchPrice. That call is handed to the inherited execute. invoke only forwards the
 * request to the repository, and translator supplies a ForeignStockPriceMapper.
 */
package app.binding.foreignstockprice

import android.content.Context
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.models.ForeignStockPriceResultV2
import jp.ne.alravel.sasanqua.repository.ForeignStockRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class ForeignStockPriceUseCase(override val kodein: Kodein)
  : RequestableUseCase<String, ForeignStockPriceResultV2, ForeignStockPriceInfo, ForeignStockPriceMapper>,
  KodeinAware {
  /**
   * Both are resolved by Kodein on first read, so the container must bind a Context and a
   * ForeignStockRepository before fetchPrice runs.
   */
  private val context: Context by instance()
  private val repository: ForeignStockRepository by instance()

  // A new mapper is created on every access.
  override val translator: ForeignStockPriceMapper
    get() = ForeignStockPriceMapper(context)

  override suspend fun invoke(request: String): ForeignStockPriceResultV2 {
    return repository.fetchForeignStockPriceV2(request)
  }

  suspend fun fetchPrice(request: String): ForeignStockPriceInfo = execute(request)
}
