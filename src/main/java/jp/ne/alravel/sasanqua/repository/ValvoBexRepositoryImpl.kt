/*
 * Serves GalroTixRepository by forwarding report detail, preview and list requests to a
 * GalroTixApi client built on the inherited ndpClient. Each method returns the API result
 * unchanged.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.GalroTixApi as ReportControllerAPI
import jp.ne.alravel.sasanqua.enums.ReportType
import jp.ne.alravel.sasanqua.models.GalroTixDetailResult
import jp.ne.alravel.sasanqua.models.GalroTixPreviewResult
import jp.ne.alravel.sasanqua.models.GalroTixResult
import jp.ne.alravel.sasanqua.models.SimplePage
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ValvoBexRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein),
    GalroTixRepository {

    val api by newInstance { ReportControllerAPI(ndpClient) }

    override suspend fun fetchGalroTixDetail(id: String): GalroTixDetailResult {
        return api.getGalroTixDetail(id)
    }
    override suspend fun fetchGalroTixPreview(id: String): GalroTixPreviewResult {
        return api.getGalroTixPreview(id)
    }
    /**
     * All four filters are nullable and are passed in the same order, with no defaults. A null
     * therefore reaches getValvoBex as is.
     */
    override suspend fun fetchValvoBex(
        isOnlyViewable: Boolean?,
        page: Int?,
        pageSize: Int?,
        reportType: ReportType?
    ): SimplePage<GalroTixResult> {
        return api.getValvoBex(isOnlyViewable, page, pageSize, reportType)
    }
}
