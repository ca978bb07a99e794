/*
 * Declares suspending news reads by stock code, by article id and for foreign stocks, plus default
 * aliases that forward each call unchanged.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ForeignStockNewsResult
import jp.ne.alravel.sasanqua.models.NewsResult

interface NewsRepository {
    suspend fun getNews(code: String, limit: Int?, relevance: Int?, withBody: Boolean?): List<NewsResult>
    suspend fun getNewsById(id: String): NewsResult
    suspend fun getForeignStockNews(code: String): List<ForeignStockNewsResult>

    /*
     * The names the screens and use cases call these by.
     */
    suspend fun fetchNews(code: String, limit: Int?, relevance: Int?, withBody: Boolean?): List<NewsResult> =
        getNews(code, limit, relevance, withBody)

    suspend fun getStockNews(code: String, limit: Int?, relevance: Int?, withBody: Boolean?): List<NewsResult> =
        getNews(code, limit, relevance, withBody)

    /**
     * This is the only alias with default values: omitted arguments become null. For example,
     * findNews(code) runs getNews(code, null, null, null).
     */
    suspend fun findNews(code: String, limit: Int? = null, relevance: Int? = null, withBody: Boolean? = null): List<NewsResult> =
        getNews(code, limit, relevance, withBody)

    suspend fun fetchNewsDetail(id: String): NewsResult = getNewsById(id)

    suspend fun fetchForeignStockNews(code: String): List<ForeignStockNewsResult> = getForeignStockNews(code)
}
