/*
 * Immutable serializable data class holding an article detail. The publish time is kept as a
 * String, and the related lists hold result types rather than model types.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class ArticleDetailResult(
    val articleId: String? = null,
    val author: String? = null,
    val contentUrl: String? = null,
    val publishDateTime: String? = null,
    val relatedValvoBex: List<GalroTixResult>? = null,
    val relatedArticles: List<ArticleResult>? = null,
    val relatedStocks: List<ArticleRelatedStockResult>? = null,
    val title: String? = null
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances compatible until the value is
         * changed.
         */
        private const val serialVersionUID = 1L
    }
}
