/*
 * Fetches news items by id, by foreign stock code, or by search, each as one GET request decoded
 * by requestForSimpleNdpResponse. The list endpoints pass a Moshi parameterized type instead of a
 * class, so the JSON array is decoded into a typed List.
 */
package jp.ne.alravel.sasanqua.api

import com.squareup.moshi.Types
import jp.ne.alravel.sasanqua.models.ForeignStockNewsResult
import jp.ne.alravel.sasanqua.models.NewsResult
import okhttp3.OkHttpClient

class NewsApi(client: OkHttpClient) : BaseAPI(client) {

    /**
     * ニュース取得
     * 
     * ニュースを取得します。
     * @param id String   ニュースID
     */
    suspend fun getNews(id: String): NewsResult {
        // The news id goes into the path rather than the query.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/market/news/$id"}", "get")
        return requestForSimpleNdpResponse(req, NewsResult::class.java)
    }

    /**
     * 外国株ニュース取得
     * 
     * 外国株ニュースを取得します。
     * @param code String   銘柄コード
     */
    suspend fun getForeignStockNews(code: String): List<ForeignStockNewsResult> {
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/market/news/foreign/stock/$code"}", "get")
        // Type erasure means a Class cannot express List<ForeignStockNewsResult>, so Types builds
        // the generic Type that the decoder needs.
        val type = Types.newParameterizedType(List::class.java, ForeignStockNewsResult::class.java)
        return requestForSimpleNdpResponse(req, type)
    }

    /**
     * ニュース一覧取得
     * 
     * ニュース一覧を取得します。
     * @param code String   銘柄コード
     * @param limit int?   取得件数
     * @param relevance int?   関連度フィルタ
     * @param withBody boolean?   本文も含めるかどうか
     */
    suspend fun searchNews(code: String, limit: Int?, relevance: Int?, withBody: Boolean?): List<NewsResult> {
        // Only code is non-null; limit, relevance and withBody may each be null and are placed in
        // the map as is.
        val req = buildRequest("https://online.securities.example/abm/trade-app-api${"/api/v1/market/news"}", "get", mapOf("code" to code, "limit" to limit, "relevance" to relevance, "withBody" to withBody))
        // Built the same way as in getForeignStockNews, but with NewsResult as the element type.
        val type = Types.newParameterizedType(List::class.java, NewsResult::class.java)
        return requestForSimpleNdpResponse(req, type)
    }
}
