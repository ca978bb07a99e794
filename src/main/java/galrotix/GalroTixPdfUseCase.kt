/*
 * Use case that takes a String request, fetches the GalroTix detail result from
 * ValvoBexRepository, and supplies a GalroTixPdfUrlMapper as its translator to GalroTixPdfUrl.
 */
package galrotix

import android.content.Context
import jp.ne.alravel.sasanqua.models.GalroTixDetailResult
import jp.ne.alravel.sasanqua.models.GalroTixPdfUrl
import jp.ne.alravel.sasanqua.repository.ValvoBexRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class GalroTixPdfUseCase(override val kodein: Kodein) : RequestableUseCase<String, GalroTixDetailResult, GalroTixPdfUrl, GalroTixPdfUrlMapper>, KodeinAware {

    private val context by instance<Context>()
    private val repository by instance<ValvoBexRepository>()

    /**
     * Getter builds a new mapper on each access, using the Context Kodein supplies.
     */
    override val translator get() = GalroTixPdfUrlMapper(context)

    override suspend fun invoke(request: String) = repository.fetchGalroTixDetail(request)
}
