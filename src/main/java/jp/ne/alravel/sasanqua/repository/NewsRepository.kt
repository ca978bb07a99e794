package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ForeignStockNewsResult
import jp.ne.alravel.sasanqua.models.NewsResult

interface NewsRepository {
    /**
     * limit, relevance and withBody are all nullable and optional.
     */
    suspend fun getNews(code: String, limit: Int?, relevance: Int?, withBody: Boolean?): List<NewsResult>
    suspend fun getNewsById(id: String): NewsResult
    suspend fun getForeignStockNews(code: String): List<ForeignStockNewsResult>
}
