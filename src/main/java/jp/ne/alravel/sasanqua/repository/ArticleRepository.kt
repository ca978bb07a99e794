/*
 * Declares suspending article reads: one detail by id, and a SimplePage of results for an article
 * type, with page and pageSize optional.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.models.ArticleDetailResult
import jp.ne.alravel.sasanqua.models.ArticleResult
import jp.ne.alravel.sasanqua.models.SimplePage

interface ArticleRepository {
    suspend fun fetchArticleDetail(id: String): ArticleDetailResult

    suspend fun fetchArticles(articleType: ArticleType,
                              page: Int?,
                              pageSize: Int?): SimplePage<ArticleResult>
}
