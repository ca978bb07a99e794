package app.articledetail

import android.content.Context
import jp.ne.alravel.sasanqua.extensions.parseDateTime
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.ArticleDetail
import jp.ne.alravel.sasanqua.models.ArticleDetailResult
import jp.ne.alravel.sasanqua.models.Stock
import jp.ne.alravel.sasanqua.models.extensions.from
import jp.ne.alravel.sasanqua.usecase.protocol.ResponseTranslator

/**
 * Converts an ArticleDetailResult into the ArticleDetail model. The context is used for date
 * parsing and for the Article and GalroTix conversions.
 */
class ArticleDetailMapper(private val context: Context) :
    ResponseTranslator<ArticleDetailResult, ArticleDetail> {
    /**
     * Missing related lists become empty lists, so they are never null afterwards. A missing
     * publishDateTime leaves it null.
     */
    override fun translate(input: ArticleDetailResult): ArticleDetail {
        return input.run {
            ArticleDetail(
                articleId = articleId,
                author = author,
                contentUrl = contentUrl,
                publishDateTime = publishDateTime?.run { parseDateTime(context) },
                title = title,
                relatedArticles = relatedArticles?.map { Article.from(it, context) } ?: listOf(),
                relatedStocks = relatedStocks?.map { Stock.from(it) } ?: listOf(),
                relatedReports = relatedValvoBex?.map { GalroTix.from(it,
                        context) } ?: listOf()
            )
        }
    }
}
