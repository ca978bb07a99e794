/*
 * Converts a fetched preview result into a GalroTixPreview, copying its fields and mapping related
 * stocks through Stock.from.
 */
package app.galrotix

import android.content.Context
import jp.ne.alravel.sasanqua.models.GalroTixPreview
import jp.ne.alravel.sasanqua.models.GalroTixPreviewResult
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.extensions.from
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class GalroTixPreviewMapper(private val context: Context) :
    ResponseTranslator<GalroTixPreviewResult, GalroTixPreview> {
    override fun translate(input: GalroTixPreviewResult): GalroTixPreview {
        return input.run {
            // Arguments are positional, so their order must match GalroTixPreview's constructor; a
            // null related-stock list stays null and a null isViewable becomes false.
            GalroTixPreview(
                body, publishDateTime, reportId, subtitle, title, totalPage,
                relatedStocks?.map { Stock.from(it) },
                isViewable ?: false
            )
        }
    }
}
