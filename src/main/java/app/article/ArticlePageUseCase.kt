/*
 * Fetches one page of articles for an article type, with an optional page number and size, and
 * maps it to Article models through ArticlePageMapper. invoke returns the repository's raw page
 * and translator supplies the mapper. The three public fetch methods each pass the same triple to
 * execute from RequestableUseCase, so they behave alike.
 */
package app.article

import android.content.Context
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.ArticleResult
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.repository.ArticlesRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ArticlePageUseCase(override val kodein: Kodein) : RequestableUseCase<Triple<ArticleType, Int?, Int?>, SimplePage<ArticleResult>, SimplePage<Article>, ArticlePageMapper>, KodeinAware {
    private val context: Context by instance()
    private val repository: ArticlesRepository by instance()
    /**
     * Every read builds a new mapper from the injected Context.
     */
    override val translator: ArticlePageMapper
        get() = ArticlePageMapper(context)

    override suspend fun invoke(request: Triple<ArticleType, Int?, Int?>): SimplePage<ArticleResult> {
        // page and size stay nullable and reach the repository as given.
        val (articleType, page, size) = request
        return repository.fetchArticles(articleType, page, size)
    }

    suspend fun fetchArticlePage(request: Triple<ArticleType, Int?, Int?>): SimplePage<Article> = execute(request)

    suspend fun fetchArticles(request: Triple<ArticleType, Int?, Int?>): SimplePage<Article> = execute(request)

    suspend fun fetchNewArticles(request: Triple<ArticleType, Int?, Int?>): SimplePage<Article> = execute(request)
}
