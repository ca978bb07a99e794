/*
 * Translates a GalroTix detail result into a GalroTixPdfUrl, copying reportId unchanged and
 * carrying the result's url over as pdfUrl, with no other fields involved.
 */
package galrotix

import android.content.Context
import jp.ne.alravel.sasanqua.models.GalroTixDetailResult
import jp.ne.alravel.sasanqua.models.GalroTixPdfUrl
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class GalroTixPdfUrlMapper(private val context: Context) : ResponseTranslator<GalroTixDetailResult, GalroTixPdfUrl> {

    override fun translate(input: GalroTixDetailResult): GalroTixPdfUrl {
        return GalroTixPdfUrl(
            reportId = input.reportId,
            pdfUrl = input.url
        )
    }
}
