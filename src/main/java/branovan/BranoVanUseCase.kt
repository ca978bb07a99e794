package branovan

import android.content.Context
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.models.BranoVanResult
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * Use case for the ESOP balance. invoke returns the raw repository result, and translator
 * supplies the mapper that turns it into the model.
 */
open class BranoVanUseCase(override val kodein: Kodein): UseCase<BranoVanResult, BranoVan, BranoVanMapper>, KodeinAware {

  /**
   * Resolved lazily from kodein when first read.
   */
  private val context: Context by instance()
  private val repository: PositionRepository by instance()

  override val translator: BranoVanMapper get() {
    return BranoVanMapper(context)
  }

  override suspend fun invoke(): BranoVanResult {
    return repository.fetchBranoVan()
  }

}
