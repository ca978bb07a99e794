/*
 * Fetches an article's raw detail from the repository using the request string and supplies a
 * mapper that turns that result into ArticleDetail. The context and the repository are resolved
 * from the Kodein container, so both must be bound there before they are first used.
 */
package app.articledetail

import android.content.Context
import jp.ne.alravel.sasanqua.models.ArticleDetail
import jp.ne.alravel.sasanqua.models.ArticleDetailResult
import jp.ne.alravel.sasanqua.repository.ArticlesRepository
import jp.ne.alravel.sasanqua.usecase.protocol.RequestableUseCase
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

open class ArticleDetailUseCase(override val kodein: Kodein) :
    RequestableUseCase<String, ArticleDetailResult, ArticleDetail, ArticleDetailMapper>,
    KodeinAware {
    private val context: Context by instance()
    private val repository: ArticlesRepository by instance()
    /**
     * A new mapper is built on every read of this property, each one holding the injected context.
     */
    override val translator: ArticleDetailMapper
        get() = ArticleDetailMapper(context)

    override suspend fun invoke(request: String): ArticleDetailResult {
        return repository.fetchArticleDetail(request)
    }
}
