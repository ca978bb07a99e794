/*
 * Fetches a report preview for a string request through the injected repository and supplies the
 * mapper that turns the raw result into a GalroTixPreview. Kodein resolves the context and
 * repository lazily, on first use.
 */
package app.galrotix

import android.content.Context
import jp.ne.alravel.sasanqua.models.GalroTixPreview
import jp.ne.alravel.sasanqua.models.GalroTixPreviewResult
import jp.ne.alravel.sasanqua.repository.ValvoBexRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class GalroTixPreviewUseCase(override val kodein: Kodein) :
    RequestableUseCase<String, GalroTixPreviewResult, GalroTixPreview, GalroTixPreviewMapper>,
    KodeinAware {
    private val context: Context by instance()
    private val repository: ValvoBexRepository by instance()

    override suspend fun invoke(request: String): GalroTixPreviewResult {
        return repository.fetchGalroTixPreview(request)
    }

    /**
     * A new mapper is built on each read of this property.
     */
    override val translator: GalroTixPreviewMapper
        get() = GalroTixPreviewMapper(context)
}
