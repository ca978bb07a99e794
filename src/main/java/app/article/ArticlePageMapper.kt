/*
 * Converts a page of raw article results into a page of Article models, building each entry with
 * Article.from and the held Context, while page, size, total and totalPage are copied across
 * unchanged.
 */
package app.article

import android.content.Context
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.ArticleResult
import jp.ne.alravel.sasanqua.models.SimplePage
import jp.ne.alravel.sasanqua.models.extensions.from
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

class ArticlePageMapper(private val context: Context) :
    ResponseTranslator<SimplePage<ArticleResult>, SimplePage<Article>> {
    override fun translate(input: SimplePage<ArticleResult>): SimplePage<Article> {
        // A null content list becomes an empty list, so the mapped page is never given null
        // contents.
        val contents: List<Article> =
            input.content?.map { pageResult ->
                Article.from(pageResult, this.context)
            } ?: listOf()
        return SimplePage<Article>(
            contents,
            input.page,
            input.size,
            input.total,
            input.totalPage
        )
    }
}
