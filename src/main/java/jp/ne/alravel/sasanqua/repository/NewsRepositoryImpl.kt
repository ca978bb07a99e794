/*
 * Forwards news queries to a news API that is created from ndpClient, and returns its results
 * unchanged. The three calls cover a search by code, foreign stock news by code, and a single
 * article by id.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.NewsApi as NewsControllerAPI
import jp.ne.alravel.sasanqua.models.ForeignStockNewsResult
import jp.ne.alravel.sasanqua.models.NewsResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class NewsRepositoryImpl(override val kodein: Kodein) : NdpClientHolder(kodein),
    NewsRepository {
    private val api: NewsControllerAPI by newInstance { NewsControllerAPI(ndpClient) }

    override suspend fun getNews(
        code: String,
        limit: Int?,
        relevance: Int?,
        withBody: Boolean?
    ): List<NewsResult> {
        // Named arguments pass limit, relevance and withBody as they are, including null.
        return api.searchNews(
            code = code,
            limit = limit,
            relevance = relevance,
            withBody = withBody
        )
    }

    override suspend fun getForeignStockNews(code: String): List<ForeignStockNewsResult> {
        return api.getForeignStockNews(code)
    }

    override suspend fun getNewsById(id: String): NewsResult {
        return api.getNews(id = id)
    }
}
