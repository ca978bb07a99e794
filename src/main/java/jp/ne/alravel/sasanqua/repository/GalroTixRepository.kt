package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ReportType
import jp.ne.alravel.sasanqua.models.GalroTixDetailResult
import jp.ne.alravel.sasanqua.models.GalroTixPreviewResult
import jp.ne.alravel.sasanqua.models.GalroTixResult
import jp.ne.alravel.sasanqua.models.SimplePage

interface GalroTixRepository {
    /**
     * The viewable filter, page, page size and report type are optional. One call returns a
     * single page.
     */
    suspend fun fetchValvoBex(
        isOnlyViewable: Boolean?,
        page: Int?,
        pageSize: Int?,
        reportType: ReportType?
    ): SimplePage<GalroTixResult>

    suspend fun fetchGalroTixDetail(id: String): GalroTixDetailResult
    suspend fun fetchGalroTixPreview(id: String): GalroTixPreviewResult
}
