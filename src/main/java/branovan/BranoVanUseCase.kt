package branovan

import android.content.Context
import jp.ne.alravel.sasanqua.models.BranoVan
import jp.ne.alravel.sasanqua.models.BranoVanResult
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.usecase.protocol.UseCase
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.TypeReference
import org.kodein.di.generic

/**
 * Use case for the ESOP balance. execute returns the raw repository result, and getTranslator
 * supplies the mapper that turns it into the model.
 */
open class BranoVanUseCase(override val kodein: Kodein): UseCase<BranoVanResult, BranoVan, BranoVanMapper>, KodeinAware {

  /**
   * These subclasses keep the generic type, so Kodein can find the bindings for Context and
   * PositionRepository.
   */
  private class ContextTypeRef: TypeReference<Context>()
  private class RepositoryTypeRef: TypeReference<PositionRepository>()

  /**
   * Resolved lazily from kodein when first read.
   */
  private val context: Context by Instance(generic(ContextTypeRef()), null)
  private val repository: PositionRepository by Instance(generic(RepositoryTypeRef()), null)

  override fun getTranslator(): BranoVanMapper {
    return BranoVanMapper(context)
  }

  override suspend fun execute(): BranoVanResult {
    return repository.fetchBranoVan()
  }

}
