/*
 * Exposes the article list and article detail to callers of ArticleRepository by delegating each
 * call to an ArticleAPI client built on the inherited ndpClient. Results come back unchanged.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.ArticleAPI as ArticleControllerAPI
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.models.ArticleDetailResult
import jp.ne.alravel.sasanqua.models.ArticleResult
import jp.ne.alravel.sasanqua.models.SimplePage
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class ArticlesRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein),
    ArticleRepository {

    /**
     * Kodein's newInstance builds the ArticleAPI from the ndpClient provided through
     * NdpClientHolder.
     */
    val api by newInstance { ArticleControllerAPI(ndpClient) }

    /**
     * Passes the id unchanged and returns the API's detail result as is.
     */
    override suspend fun fetchArticleDetail(id: String): ArticleDetailResult {
        return api.getArticleDetail(id)
    }
    override suspend fun fetchArticles(
        articleType: ArticleType,
        page: Int?,
        pageSize: Int?
    ): SimplePage<ArticleResult> {
        // A null page or page size goes to the API as is, without defaults.
        return api.getArticles(articleType, page, pageSize)
    }
}
