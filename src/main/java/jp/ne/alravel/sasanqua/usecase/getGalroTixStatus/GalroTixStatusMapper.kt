/*
 * Converts the repository's GalroTixStatusResult into the app's GalroTixStatus and serves as the
 * translator of GetGalroTixStatusUseCase.
 */
package jp.ne.alravel.sasanqua.usecase.getGalroTixStatus

import android.content.Context
import jp.ne.alravel.sasanqua.models.GalroTixStatus
import jp.ne.alravel.sasanqua.models.GalroTixStatusResult
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class GalroTixStatusMapper(private val context: Context): ResponseTranslator<GalroTixStatusResult, GalroTixStatus> {
    override fun translate(input: GalroTixStatusResult): GalroTixStatus {
        // A missing isViewable counts as not viewable: null becomes GalroTixStatus(false).
        return GalroTixStatus(input.isViewable ?: false)
    }
}
