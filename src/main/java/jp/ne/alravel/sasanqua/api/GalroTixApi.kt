package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import jp.ne.alravel.sasanqua.enums.ReportType
import jp.ne.alravel.sasanqua.models.GalroTixDetailResult
import jp.ne.alravel.sasanqua.models.GalroTixPreviewResult
import jp.ne.alravel.sasanqua.models.GalroTixResult
import jp.ne.alravel.sasanqua.models.ReportResult
import jp.ne.alravel.sasanqua.models.SimplePage
import okhttp3.OkHttpClient

/**
 * Client for the analyst report and report endpoints. Every call joins path segments with "/" and
 * appends them to one fixed base URL. The leading "/api" segment supplies the only slash between
 * the base and the path.
 */
class GalroTixApi (client: OkHttpClient) : BaseAPI(client) {

    /**
     *  アナリストレポート表示権限文章取得API
     */
    suspend fun getGalroTixPreview(reportId: String?): GalroTixPreviewResult {
        val urlPathItems = mutableListOf("/api", "v1", "galrotix", "preview")
        // A null reportId becomes the literal segment "null" through Kotlin's nullable toString().
        // The value is inserted as-is, so it must already be a single path segment. For example,
        // "R1" gives "/api/v1/galrotix/preview/R1".
        urlPathItems.add(reportId.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get")

        return super.requestForSimpleNdpResponse<GalroTixPreviewResult>(requestInfo, responseType = GalroTixPreviewResult::class.java)
    }

    /**
     *  アナリストレポート一覧取得API
     *
     * @param isOnlyViewable 取得するレポートを表示権限のあるレポートに限定する
     * @param page 取得するページ番号
     * @param pageSize 1ページあたりの表示数
     * @param reportType 抽出レポート種別
     * @return アナリストレポート一覧
     */
    suspend fun getValvoBex(
        isOnlyViewable: Boolean?,
        page: Int?,
        pageSize: Int?,
        reportType: ReportType?,
    ): SimplePage<GalroTixResult> {
        val urlPathItems = mutableListOf("/api", "v1", "galrotix")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("isOnlyViewable" to isOnlyViewable,
                "page" to page,
                "pageSize" to pageSize,
                "reportType" to reportType)
        )

        // Generics are erased at runtime, so Moshi needs the full SimplePage<GalroTixResult>
        // type. Passing SimplePage::class.java alone would lose the element type.
        val clazz: ParameterizedType = Types.newParameterizedType(SimplePage::class.java, GalroTixResult::class.java)

        return super.requestForSimpleNdpResponse(requestInfo, responseType = clazz)
    }

    /**
     *  アナリストレポート詳細取得API
     */
    suspend fun getGalroTixDetail(reportId: String?): GalroTixDetailResult {
        val urlPathItems = mutableListOf("/api", "v1", "galrotix")
        // Same rule for the id as in the preview call. Here the result is
        // "/api/v1/galrotix/R1", one segment shorter than the preview path.
        urlPathItems.add(reportId.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get")

        return super.requestForSimpleNdpResponse<GalroTixDetailResult>(requestInfo, responseType = GalroTixDetailResult::class.java)
    }

    /**
     *  レポート取得API
     */
    suspend fun getReport(reportId: String?): ReportResult {
        // The id goes directly after "report". getReports calls the same "/api/v1/report" prefix
        // with no id segment and sends query parameters instead.
        val urlPathItems = mutableListOf("/api", "v1", "report")
        urlPathItems.add(reportId.toString())
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest("https://broker.example/abm/trade-app-api" + path, "get")

        return super.requestForSimpleNdpResponse<ReportResult>(requestInfo, responseType = ReportResult::class.java)
    }

    /**
     *  レポート一覧取得API
     *
     * @param categories カテゴリコード
     * @param count 取得件数
     * @param fromDate 取得開始日
     * @param toDate 取得終了日
     * @param withContent レポート本文を取得するか否か
     * @return レポートリスト
     */
    suspend fun getReports(
        categories: List<String>?,
        count: Int?,
        fromDate: String?,
        toDate: String?,
        withContent: Boolean?,
    ): List<ReportResult> {
        val urlPathItems = mutableListOf("/api", "v1", "report")
        val path = urlPathItems.joinToString(separator = "/")

        val requestInfo = buildRequest(
            "https://broker.example/abm/trade-app-api" + path,
            "get",
            mapOf("categories" to categories,
                "count" to count,
                "fromDate" to fromDate,
                "toDate" to toDate,
                "withContent" to withContent)
        )

        val clazz: ParameterizedType = Types.newParameterizedType(List::class.java, ReportResult::class.java)

        return super.requestForSimpleNdpResponse(requestInfo, responseType = clazz)
    }
}
