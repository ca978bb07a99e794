/*
 * Fetches articles from the trade app API, either a single article by id or a page of articles
 * filtered by type. Both methods build a GET request with the inherited buildRequest and pass it,
 * with the expected result type, to requestForSimpleNdpResponse, returning its result unchanged.
 */
package jp.ne.alravel.sasanqua.api

import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.models.ArticleDetailResult
import jp.ne.alravel.sasanqua.models.ArticleResult
import jp.ne.alravel.sasanqua.models.SimplePage
import com.squareup.moshi.Types
import okhttp3.OkHttpClient
import java.lang.reflect.ParameterizedType

class ArticleAPI(client: OkHttpClient) : BaseAPI(client) {
    suspend fun getArticleDetail(articleId: String): ArticleDetailResult {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/article/$articleId"
        val request = buildRequest(url, "get")
        return requestForSimpleNdpResponse(request, ArticleDetailResult::class.java)
    }

    suspend fun getArticles(articleType: ArticleType, page: Int?, pageSize: Int?): SimplePage<ArticleResult> {
        val url = "https://trade.broker.example/abm/trade-app-api/api/v1/article"
        val request =
            buildRequest(url, "get", mapOf<String, Any?>("articleType" to articleType, "page" to page, "pageSize" to pageSize))
        // Moshi needs the full generic type here, because SimplePage::class.java alone would lose
        // the ArticleResult element type to erasure.
        val type: ParameterizedType = Types.newParameterizedType(SimplePage::class.java, ArticleResult::class.java)
        return requestForSimpleNdpResponse(request, type)
    }
}
