/*
 * Mutable article-detail model whose fields are all nullable. copyTo overwrites all eight fields
 * of the target ArticleDetail with this instance's values. It assigns the same list and Date
 * references rather than duplicating them.
 */
package jp.ne.alravel.sasanqua.models

import java.util.Date

/** 記事詳細データ */
class ArticleDetail(
    var articleId: String? = null,
    var author: String? = null,
    var contentUrl: String? = null,
    var publishDateTime: Date? = null,
    var title: String? = null,
    var relatedArticles: List<Article>? = null,
    var relatedStocks: List<Stock>? = null,
    var relatedReports: List<GalroTix>? = null
) : Model, Copyable<ArticleDetail> {

    /**
     * Each field is set independently, so the order does not matter. A null field here clears the
     * matching field on the target.
     */
    override fun copyTo(model: ArticleDetail) {
        model.articleId = articleId
        model.author = author
        model.contentUrl = contentUrl
        model.publishDateTime = publishDateTime
        model.relatedReports = relatedReports
        model.relatedArticles = relatedArticles
        model.relatedStocks = relatedStocks
        model.title = title
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
